/*
 * Parses the start of a binary buffer by reading one marker byte and one version byte, then
 * handing the same buffer to three section constructors in a fixed order. Either header check
 * fails with FormatException before any section is read. After construction, the three sections
 * are available through getters, and setters can replace them.
 */
package app.core;

import java.nio.ByteBuffer;

public class BinaryHeader {

    private static final short[] lookupTable = {
            79, -65, 118, 81, 148,
            -122, -11, -6, -73, 64,
            -3, 9, -86, 32, 25,
            15, -19, 5, 1, -3,
            -6, -1, -14, 5, -3,
            -7, -86, 64, -3, 10,
            -87, 50, 11, 9, 4,
            -25, 0, -10, 1, 2,
            -9, 6, -50, 32, 1,
            2, -6, -21, 2, -6,
            10, -87, 81, -11, -11,
            145, -148, 4, -15, -6,
            -74, 9, 2, -75, 66,
            146, -142, -86, 50, 11,
            9, 4, -25, 0, -10,
            1, 2, -9, 6, -50,
            32, 1, 2, -6, -21,
            2, -75, 74, -9, -10,
            1, 8, -88, 71, 0,
            -1, -4, -17, 2, 5,
            -87
    };

    private static int lookupOffset = 160;

    /**
     * A boxed Short, so the marker check below uses equals() against the converted first byte
     * rather than ==.
     */
    public static final Short headerMagic = (short) 0xEC;

    private IndexSection indexSection;

    private Short headerFlag;

    private MetaSection metaSection;

    private DataSection dataSection;

    private int version;

    public BinaryHeader(ByteBuffer buffer) throws FormatException {
        // The first byte is converted through ShortByteCodec before the comparison. A mismatch
        // stops parsing after just this one byte has been consumed.
        if (!headerMagic.equals(ShortByteCodec.unsignedByteToShort(buffer.get()))) {
            throw new FormatException(decode(lookupTable[18], lookupTable[36], lookupTable[18]).intern());
        }

        // The byte is read as a signed value, and only 0x1D passes the check below.
        version = buffer.get();

        if (version != 0x1D) {
            throw new FormatException(decode(lookupTable[36], lookupTable[18], lookupTable[36]).intern());
        }

        // The order is meta, data, then index. Each constructor receives the buffer at its current
        // position, so reordering these calls changes which bytes each section is given.
        setMetaSection(new MetaSection(buffer));
        setDataSection(new DataSection(buffer));
        setIndexSection(new IndexSection(buffer));
    }

    public MetaSection getMetaSection() {
        return metaSection;
    }

    public void setMetaSection(MetaSection metaSection) {
        this.metaSection = metaSection;
    }

    public DataSection getDataSection() {
        return dataSection;
    }

    public void setDataSection(DataSection dataSection) {
        this.dataSection = dataSection;
    }

    public IndexSection getIndexSection() {
        return indexSection;
    }

    public void setIndexSection(IndexSection indexSection) {
        this.indexSection = indexSection;
    }

    // Rebuilds an obfuscated string from the lookup table.
    private static String decode(int n, int n2, int n3) {
        // n2 sets the table position, n sets the output length (58 - 17n), and n3 sets the first
        // byte value (8*n3 + 76). Each later byte adds the next table entry plus 4, and the bytes
        // become a String once the length is reached.
        int n4 = 60 - n2 * 57;
        int n5 = 0;
        short[] arrn = lookupTable;
        int n6 = 58 - n * 17;
        int n7 = n3 * 8 + 76;
        byte[] arrby = new byte[n6];
        if (arrn == null) {
            n7 = n7 + n6 + 4;
        }
        do {
            int n8 = n4 + 1;
            int n9 = (byte) n7;
            arrby[n5] = (byte) n9;
            if (++n5 == n6) {
                return new String(arrby, 0);
            }
            n7 = n7 + arrn[n8] + 4;
            n4 = n8;
        } while (true);
    }
}
