/*
 * Tag-length-value record with tag 215, a one-byte medium type and a medium-number string. Jackson
 * annotations map it to JSON, and it exposes ShortRecord's code, status, flags and name accessors.
 * The ByteBuffer constructors read the tag, length and type as unsigned bytes and then length - 1
 * bytes of number. setPayload writes the type and the number into a sub-buffer, which PacketWriter
 * frames under the tag. A tag other than 215 makes both readers throw, with the found tag, the
 * expected tag and the whole buffer in hex.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.codehaus.jackson.annotate.JsonProperty;

public class EncodedMediumRecord implements Serializable, ShortRecord {
    private static final byte[] lookupBytes = {107, -40, -110, -19, -9, 18, 5, -10, 11, 8, -4, -70, 4, 1, 3, -3, -7, 79, -9, -70, 84, 5, -9, -11, -69, 7, 20, -3, -69, 84, -19, 6, -71, 7, -7, 73, 10, -83, 78, 1, 5, -84, 67, 12, 3, 0, -13, -2, 17, -84, 8};
    private static int lookupOffset = 106;
    public static final Short EXPECTED_TAG = Short.valueOf((short) 215);
    private static final long serialVersionUID = -1;
    @JsonProperty("len")
    private Short length;
    @JsonProperty("efsidentifikationsmediumtyp")
    private Short mediumType;
    @JsonProperty("efsidentifikationsmediumnummer")
    private String mediumNumber;
    @JsonProperty("tag")
    private Short tag;

    /**
     * Returns an interned string of offsetCopy + 2 bytes whose first byte is 87 - stackOffset;
     * each next byte adds lookupBytes from index 34 - counter onward. Callers pass table entries
     * as arguments to pick the length and start. Each char is one byte with a zero high byte.
     */
    private static String decodeString(int stackOffset, int offsetCopy, int counter) {
        int counter2 = 0;
        byte[] bArr = lookupBytes;
        int add = 87 - stackOffset;
        int size = offsetCopy + 2;
        int counter3 = 33 - counter;
        byte[] copy = new byte[size];
        if (bArr == null) {
            add = size + add;
        }
        while (true) {
            counter3++;
            copy[counter2] = (byte) add;
            if (++counter2 == size) {
                return new String(copy, 0).intern();
            }
            add += bArr[counter3];
        }
    }

    /**
     * The arguments follow ShortRecord naming: status becomes the length, flags the medium type
     * and name2 the number. None of them is checked, including whether the tag is 215.
     */
    public EncodedMediumRecord(Short tag, Short status, Short flags, String name2) {
        this.tag = tag;
        this.length = status;
        this.mediumType = flags;
        this.mediumNumber = name2;
    }

    @Override // app.core.ShortRecord
    public Short getCode() {
        return this.tag;
    }

    @Override // app.core.ShortRecord
    public void setCode(Short code) {
        this.tag = code;
    }

    @Override // app.core.ShortRecord
    public Short getStatus() {
        return this.length;
    }

    @Override // app.core.ShortRecord
    public void setStatus(Short status) {
        this.length = status;
    }

    @Override // app.core.ShortRecord
    public Short getFlags() {
        return this.mediumType;
    }

    @Override // app.core.ShortRecord
    public void setFlags(Short flags) {
        this.mediumType = flags;
    }

    @Override // app.core.ShortRecord
    public String getName2() {
        return this.mediumNumber;
    }

    @Override // app.core.ShortRecord
    public void setLabel(String label) {
        this.mediumNumber = label;
    }

    /**
     * The length field is not written here. The number is encoded with a charset whose name comes
     * from decodeString, and only the low byte of the type is kept.
     */
    @Override // app.core.ShortRecord
    public void setPayload(ByteBuffer buffer) {
        ByteBuffer subBuffer = PacketWriter.allocateBuffer();
        subBuffer.put(this.mediumType.byteValue());
        subBuffer.put(this.mediumNumber.getBytes(Charset.forName(decodeString(lookupBytes[45], lookupBytes[36], 29))));
        PacketWriter.writeFrame(buffer, EXPECTED_TAG.shortValue(), subBuffer);
    }

    /**
     * The tag stays null in this constructor. setPayload still writes EXPECTED_TAG, but getCode
     * returns null until setCode is called.
     */
    public EncodedMediumRecord() {
        this.length = new Short((short) 0);
        this.mediumType = new Short((short) 0);
        this.mediumNumber = "";
    }

    /**
     * The length counts the type byte, so a length of 5 leaves 4 bytes for the number. The number
     * is read as text and its bytes are stored as hex, for example 8 hex characters when each char
     * encodes to one byte.
     */
    public EncodedMediumRecord(ByteBuffer buffer) {
        this.tag = ShortByteCodec.unsignedByteToShort(buffer.get());
        if (!this.tag.equals(EXPECTED_TAG)) {
            throw new RuntimeException(new StringBuilder().append(decodeString(lookupBytes[14], lookupBytes[25], lookupBytes[9])).append(this.tag).append(decodeString(48, -lookupBytes[4], lookupBytes[5])).append(getClass().getName()).append(decodeString(48, 16, lookupBytes[45])).append(EXPECTED_TAG).append(decodeString(46, lookupBytes[45], lookupBytes[45] | 30)).append(HexUtil.bytesToHex(buffer.array())).toString());
        } else {
            this.length = ShortByteCodec.unsignedByteToShort(buffer.get());
            this.mediumType = ShortByteCodec.unsignedByteToShort(buffer.get());
            this.mediumNumber = HexUtil.bytesToHex(ShortByteCodec.readString(buffer, this.length.shortValue() - 1).getBytes());
        }
    }

    /**
     * Keeps the number as plain text rather than hex, unlike the one-argument constructor.
     */
    public EncodedMediumRecord(ByteBuffer buffer, boolean binary) {
        this.tag = ShortByteCodec.unsignedByteToShort(buffer.get());
        if (!this.tag.equals(EXPECTED_TAG)) {
            throw new RuntimeException(new StringBuilder().append(decodeString(lookupBytes[14], lookupBytes[25], lookupBytes[9])).append(this.tag).append(decodeString(48, -lookupBytes[4], lookupBytes[5])).append(getClass().getName()).append(decodeString(48, 16, lookupBytes[45])).append(EXPECTED_TAG).append(decodeString(46, lookupBytes[45], lookupBytes[45] | 30)).append(HexUtil.bytesToHex(buffer.array())).toString());
        }
        this.length = ShortByteCodec.unsignedByteToShort(buffer.get());
        this.mediumType = ShortByteCodec.unsignedByteToShort(buffer.get());
        this.mediumNumber = new String(ShortByteCodec.readString(buffer, this.length.shortValue() - 1).getBytes());
    }
}
