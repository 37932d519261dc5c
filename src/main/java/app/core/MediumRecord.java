/*
 * Tag-215 record like EncodedMediumRecord, but it holds the medium number as a hex string. The
 * one-argument reader stores the number through readHexString, and setPayload turns the hex back
 * into bytes with HexUtil.hexToBytes. The two-argument reader keeps raw text instead when binary
 * is true. Type and length are read as unsigned bytes and the number spans length - 1 bytes. A
 * wrong tag throws, with both tags and the buffer in hex.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class MediumRecord implements Serializable, ShortRecord {
    private static final byte[] lookupBytes = {107, -40, -110, -19, 9, 7, -79, 9, 70, -84, -5, 9, 11, 69, -7, -20, 3, 69, -84, 19, -6, 71, -7, 7, -73, -10, 83, -78, -1, -5, 84, -67, -12, -3, 0, 13, 2, -17, 84, -8};
    private static int lookupOffset = 139;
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
     * Builds stackOffset + 2 bytes starting at 84 - offsetCopy; each next byte subtracts
     * lookupBytes from index counter + 4 onward. The result is not interned here, so callers
     * intern it. Each char is one byte with a zero high byte.
     */
    private static String decodeString(int stackOffset, int offsetCopy, int counter) {
        int counter2 = counter + 4;
        int add = stackOffset + 2;
        byte[] bArr = lookupBytes;
        int counter3 = 0;
        int add2 = 84 - offsetCopy;
        byte[] copy = new byte[add];
        int sub = copy.length - 1;
        if (bArr == null) {
            add2 = sub - counter2;
            counter2++;
        }
        while (true) {
            copy[counter3] = (byte) add2;
            if (counter3 == sub) {
                return new String(copy, 0);
            }
            counter3++;
            add2 += -bArr[counter2];
            counter2++;
        }
    }

    /**
     * No checks: status sets the length and flags sets the medium type.
     */
    public MediumRecord(Short tag, Short status, Short flags, String name2) {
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
     * The number must be valid hex for HexUtil.hexToBytes. The length field is not written here,
     * and only the low byte of the type is kept.
     */
    @Override // app.core.ShortRecord
    public void setPayload(ByteBuffer buffer) {
        ByteBuffer subBuffer = PacketWriter.allocateBuffer();
        subBuffer.put(this.mediumType.byteValue());
        subBuffer.put(HexUtil.hexToBytes(this.mediumNumber));
        PacketWriter.writeFrame(buffer, EXPECTED_TAG.shortValue(), subBuffer);
    }

    /**
     * The tag is left null, so getCode returns null until setCode is called.
     */
    public MediumRecord() {
        this.length = new Short((short) 0);
        this.mediumType = new Short((short) 0);
        this.mediumNumber = "";
    }

    /**
     * The length counts the type byte, so a length of 3 leaves 2 number bytes for readHexString.
     */
    public MediumRecord(ByteBuffer buffer) {
        this.tag = ShortByteCodec.unsignedByteToShort(buffer.get());
        if (!this.tag.equals(EXPECTED_TAG)) {
            throw new RuntimeException(new StringBuilder().append(decodeString(lookupBytes[5], lookupBytes[34], lookupBytes[12]).intern()).append(this.tag).append(decodeString(lookupBytes[4], lookupBytes[4] | 36, -lookupBytes[28]).intern()).append(getClass().getName()).append(decodeString(16, 45, lookupBytes[19]).intern()).append(EXPECTED_TAG).append(decodeString(lookupBytes[34], 43 | lookupBytes[34], lookupBytes[34]).intern()).append(HexUtil.bytesToHex(buffer.array())).toString());
        } else {
            this.length = ShortByteCodec.unsignedByteToShort(buffer.get());
            this.mediumType = ShortByteCodec.unsignedByteToShort(buffer.get());
            this.mediumNumber = ShortByteCodec.readHexString(buffer, this.length.shortValue() - 1);
        }
    }

    /**
     * binary picks the number's form: true keeps the bytes as text, and false reads them as the
     * one-argument constructor does. setPayload hex-decodes the number in both cases.
     */
    public MediumRecord(ByteBuffer buffer, boolean binary) {
        this.tag = ShortByteCodec.unsignedByteToShort(buffer.get());
        if (!this.tag.equals(EXPECTED_TAG)) {
            throw new RuntimeException(new StringBuilder().append(decodeString(lookupBytes[5], lookupBytes[34], lookupBytes[12]).intern()).append(this.tag).append(decodeString(lookupBytes[4], lookupBytes[4] | 36, -lookupBytes[28]).intern()).append(getClass().getName()).append(decodeString(16, 45, lookupBytes[19]).intern()).append(EXPECTED_TAG).append(decodeString(lookupBytes[34], 43 | lookupBytes[34], lookupBytes[34]).intern()).append(HexUtil.bytesToHex(buffer.array())).toString());
        }
        this.length = ShortByteCodec.unsignedByteToShort(buffer.get());
        this.mediumType = ShortByteCodec.unsignedByteToShort(buffer.get());
        if (binary) {
            this.mediumNumber = new String(ShortByteCodec.readString(buffer, this.length.shortValue() - 1).getBytes());
        } else {
            this.mediumNumber = ShortByteCodec.readHexString(buffer, this.length.shortValue() - 1);
        }
    }
}
