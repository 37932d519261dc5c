/*
 * Parses one record from a ByteBuffer through UnsignedCodec and exposes the fields through
 * getters. The record holds four short fields, a format byte, a length and a string of that
 * length, read in that order. Each instance also builds a names map of eight Byte-keyed strings
 * decoded from NAME_BYTES. The buffer position moves past the record, so a caller such as
 * TableHeader can read records back to back.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class NameRecord implements Serializable {
    private static final long serialVersionUID = 6595893418850620666L;
    private static final byte[] NAME_BYTES = { 69, -35, 59, -80, 5, 5, -1, 24, -5, 12, -2, -8, 15, 4, -72, 15, -7, 70, 17, 1, -4, 17, 1, -4, -64, 10, -2, 77, 15, -15, 15, 1, -2, -2, -8, 15, 4, -72, 74, 13, 3, 10, -80, 12, 80, -8, 1, -65, 6, 19, 6, 3, -1, 61, 13, 3, 10, -78, 2, 77, 9, -74, 54, -11, 21, -35, 9, -5, 15, -15, 15, 1, -2, -2, -8, 15, 4, -72, 15, -7, 77, 15, -15, 15, 1, -2, 17, 1, -4, -2, -8, 15, 4, -72, 15, -7, 70, 17, 1, -4, -64, 15, -7, 77, 15, -15, 15, 1, -2 };
    private static int STRING_KEY = 13;
    /**
     * initNames refills this map for each instance with keys 0 through 7; as a non-transient field
     * it is part of the serialized state.
     */
    private Map<Byte, String> names;
    private Short platformId;
    private Short encodingId;
    private Short languageId;
    private Short nameId;
    private byte formatType;
    private Integer length;
    private String value;

    public NameRecord(ByteBuffer bb) {
        // The map is filled before any buffer read, so it already exists if a later field read
        // fails.
        initNames();
        this.platformId = UnsignedCodec.readAsciiShort(bb);
        this.encodingId = UnsignedCodec.readAsciiShort(bb);
        this.languageId = UnsignedCodec.readAsciiShort(bb);
        this.nameId = UnsignedCodec.readAsciiShort(bb);
        this.formatType = UnsignedCodec.readAsciiByte(bb);
        // The length read here sets how many bytes readDefaultString consumes next, so these two
        // reads must stay in this order.
        this.length = UnsignedCodec.readAsciiInt(bb);
        this.value = UnsignedCodec.readDefaultString(bb, this.length);
    }

    // Decodes an obfuscated string constant from NAME_BYTES.
    private static String decodeString(int paramInt1, int paramInt2, int paramInt3) {
        int m = 0;
        // The output length is 36 - paramInt3 and the first byte is 115 - paramInt1; each later
        // byte at position n is the previous byte plus NAME_BYTES[88 - paramInt2 + n] minus 4.
        int i = 36 - paramInt3;
        int j = 88 - paramInt2;
        int k = 115 - paramInt1;
        byte[] arrayOfByte1 = NAME_BYTES;
        // The length must be at least 1, since the first byte is stored before the end check.
        byte[] arrayOfByte2 = new byte[i];
        int last = i - 1;
        if (arrayOfByte1 == null) {
            k = last + j - 4;
        }
        while (true) {
            j++;
            arrayOfByte2[m] = ((byte) k);
            if (m == last) {
                return new String(arrayOfByte2, 0).intern();
            }
            byte b = arrayOfByte1[j];
            m++;
            k = k + b - 4;
        }
    }

    /**
     * Each entry's decode arguments come from fixed positions in NAME_BYTES, combined with
     * constants or STRING_KEY by subtraction, a left shift or bitwise OR.
     */
    private void initNames() {
        this.names = new HashMap<Byte, String>();
        // The third argument is STRING_KEY with bit 0x10 set, cast to byte.
        this.names.put((byte) 0, decodeString(NAME_BYTES[12], 85, (byte) (STRING_KEY | 0x10)).intern());
        this.names.put((byte) 1, decodeString(NAME_BYTES[18], NAME_BYTES[40], 32).intern());
        this.names.put((byte) 2, decodeString(NAME_BYTES[25], NAME_BYTES[64], 30).intern());
        Map localMap1 = this.names;
        Byte localByte1 = 3;
        int i = NAME_BYTES[18];
        // The second argument is the same table value shifted left by two, which multiplies it by
        // four.
        String str1 = decodeString(i, i << 2, NAME_BYTES[7] - 1).intern();
        localMap1.put(localByte1, str1);
        Map localMap2 = this.names;
        Byte localByte2 = 4;
        int j = NAME_BYTES[19] - 1;
        int k = j | 0x38;
        int m = NAME_BYTES[19] - 1;
        String str2 = decodeString(j, k, m).intern();
        localMap2.put(localByte2, str2);
        Map localMap3 = this.names;
        Byte localByte3 = 5;
        int n = NAME_BYTES[19] - 1;
        int i1 = n | 0x4F;
        String str3 = decodeString(n, i1, NAME_BYTES[7]).intern();
        localMap3.put(localByte3, str3);
        Map localMap4 = this.names;
        Byte localByte4 = 6;
        int i2 = NAME_BYTES[19] - 1;
        int i3 = 0x10 | i2;
        String str4 = decodeString(i2, i3, i3 | 0x6).intern();
        localMap4.put(localByte4, str4);
        Map localMap5 = this.names;
        Byte localByte5 = 7;
        int i4 = NAME_BYTES[19] - 1;
        String str5 = decodeString(i4, i4, NAME_BYTES[12]).intern();
        localMap5.put(localByte5, str5);
    }

    public byte getFormatType() {
        return this.formatType;
    }

    public Integer getLength() {
        return this.length;
    }

    public Short getPlatformId() {
        return this.platformId;
    }

    public Short getEncodingId() {
        return this.encodingId;
    }

    public Short getLanguageId() {
        return this.languageId;
    }

    public Short getNameId() {
        return this.nameId;
    }

    public String getValue() {
        return this.value;
    }
}
