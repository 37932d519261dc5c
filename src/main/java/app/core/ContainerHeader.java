/*
 * Parses a container header from the buffer's current position in one fixed order: version,
 * checksum, flags and a record count, then that many FileRecord entries, then a section count and
 * that many sections. Each section starts with a four-character name compared against names built
 * by decodeString; the match picks which class reads the following bytes and which field keeps the
 * result. Every reader advances the same buffer, so each part must consume exactly its own bytes
 * for the next read to line up.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Header read from a buffer: fixed fields, a list of file records, then a number of
 * sections, each picked by a four-character name.
 */
public class ContainerHeader implements Serializable {
    private static final long serialVersionUID = -2454120522440516105L;
    /**
     * Table walked by decodeString to build every section name; editing or reordering entries
     * changes the names compared in the constructor, including branches that pass an entry of this
     * table as an argument.
     */
    private static final byte[] tableBytes = {54, -2, 42, -45, 22, -14, -20, 22, -14, -21, 22, -14, -18, 22, -14, -19, 22, -14, -16, 22, -14, -17, 22, -15, -14, 22, -15, -12, 22, -15, -11, 22, -13, -22, 22, -13, -16, 22, -13, -17, 22, -14, -14, 22, -15, -18, 22, -15, -19, 22, -15, -17, 22, -13, -14, 22, -13, -15};
    private static int tableOffset = 234;

    private String title;
    private Short majorVersion;
    private Integer checksum;
    private Short flags;
    private byte recordCount; // Number of File Records
    /**
     * Filled once by the constructor in buffer order; getRecords returns this list itself, so
     * callers share the stored records.
     */
    private ArrayList<FileRecord> records = new ArrayList<>();
    private Short sectionCount; // Number of sections
    private NameString sectionA;
    private HeaderSection sectionB;
    private TextRecord sectionC;
    private ItemRecord sectionD;
    private DiskLabel sectionE;
    private LengthPrefixedString sectionF;
    private LengthPrefixedString sectionG;
    private SizedString sectionH;
    private SizedString sectionI;
    private SizedString sectionJ;
    private SizedString sectionK;
    private LengthPrefixedString sectionL;
    private LengthPrefixedString sectionM;
    private LengthPrefixedString sectionN;
    private LengthPrefixedString sectionO;
    private LengthPrefixedString sectionP;
    private LengthPrefixedString sectionQ;
    private LengthPrefixedString sectionR;
    private LengthPrefixedString sectionS;

    /**
     * Exceptions from any reader propagate out of the constructor, so no partly parsed header is
     * returned.
     */
    public ContainerHeader(ByteBuffer content) {
        setMajorVersion(UnsignedCodec.readAsciiShort(content));
        setChecksum(UnsignedCodec.readAsciiInt(content));
        flags = UnsignedCodec.readAsciiShort(content); // Flags
        recordCount = UnsignedCodec.readAsciiByte(content); // Number of File Records

        // Each FileRecord receives the version read just above, which decides its layout; a
        // negative count runs the loop zero times.
        for (int i = 0; i < recordCount; i++) {
            records.add(new FileRecord(content, getMajorVersion()));
        }

        sectionCount = UnsignedCodec.readAsciiShort(content); // Number of sections
        // Sections may arrive in any order; a name seen twice replaces the earlier object in its
        // field, and a count of zero leaves every section field null.
        for (int i = 0; i < sectionCount; i++) {
            // The name is always four characters, which is why every decodeString call below
            // passes len 0: size = 4 - 0*3 = 4.
            String sectionName = UnsignedCodec.readDefaultString(content, 4);
            if (sectionName.equals(decodeString(0,47,0))) {
                sectionA = new NameString(content);
            } else if (sectionName.equals(decodeString(0,50,0))) {
                sectionB = new HeaderSection(content);
            } else if (sectionName.equals(decodeString(0,29,0))) {
                sectionC = new TextRecord(content);
            } else if (sectionName.equals(decodeString(0,32,0))) {
                sectionD = new ItemRecord(content);
            } else if (sectionName.equals(decodeString(0,26,0))) {
                sectionE = new DiskLabel(content);
            } else if (sectionName.equals(decodeString(0,35,0))) {
                sectionF = new LengthPrefixedString(content);
            } else if (sectionName.equals(decodeString(0,-tableBytes[30],0))) {
                sectionG = new LengthPrefixedString(content);
            } else if (sectionName.equals(decodeString(0,-tableBytes[5],0))) {
                sectionH = new SizedString(content);
            } else if (sectionName.equals(decodeString(0,5,0))) {
                sectionI = new SizedString(content);
            } else if (sectionName.equals(decodeString(0,8,0))) {
                sectionJ  = new SizedString(content);
            } else if (sectionName.equals(decodeString(0,-1,0))) {
                sectionK  = new SizedString(content);
            } else if (sectionName.equals(decodeString(0,-tableBytes[1],-tableBytes[1]-2))) {
                sectionL  = new LengthPrefixedString(content);
            } else if (sectionName.equals(decodeString(0,23,0))) {
                sectionM  = new LengthPrefixedString(content);
            } else if (sectionName.equals(decodeString(0,-tableBytes[6],0))) {
                sectionN  = new LengthPrefixedString(content);
            } else if (sectionName.equals(decodeString(0,-tableBytes[21],0))) {
                sectionO  = new LengthPrefixedString(content);
            } else if (sectionName.equals(decodeString(0,44,0))) {
                sectionP  = new LengthPrefixedString(content);
            } else if (sectionName.equals(decodeString(0,38,0))) {
                sectionQ  = new LengthPrefixedString(content);
            } else if (sectionName.equals(decodeString(0,41,0))) {
                sectionR  = new LengthPrefixedString(content);
            } else {
                // A name matching none of the branches above is still consumed by parsing it as a
                // LengthPrefixedString, which keeps the buffer aligned only if that section uses
                // this layout.
                sectionS  = new LengthPrefixedString(content);
            }

        }
    }

    public Short getFlags() {
        return flags;
    }

    public byte getRecordCount() {
        return recordCount;
    }

    public ArrayList<FileRecord> getRecords() {
        return records;
    }

    public Short getSectionCount() {
        return sectionCount;
    }

    public NameString getSectionA() {
        return sectionA;
    }

    public HeaderSection getSectionB() {
        return sectionB;
    }

    public TextRecord getSectionC() {
        return sectionC;
    }

    public ItemRecord getSectionD() {
        return sectionD;
    }

    public DiskLabel getSectionE() {
        return sectionE;
    }

    public LengthPrefixedString getSectionL() {
        return sectionL;
    }

    public LengthPrefixedString getSectionM() {
        return sectionM;
    }

    public LengthPrefixedString getSectionN() {
        return sectionN;
    }

    public LengthPrefixedString getSectionO() {
        return sectionO;
    }

    public LengthPrefixedString getSectionP() {
        return sectionP;
    }

    public LengthPrefixedString getSectionQ() {
        return sectionQ;
    }

    public LengthPrefixedString getSectionF() {
        return sectionF;
    }

    public LengthPrefixedString getSectionG() {
        return sectionG;
    }

    public SizedString getSectionH() {
        return sectionH;
    }

    public SizedString getSectionI() {
        return sectionI;
    }

    public SizedString getSectionJ() {
        return sectionJ;
    }

    public SizedString getSectionK() {
        return sectionK;
    }

    public LengthPrefixedString getSectionR() {
        return sectionR;
    }

    /**
     * The constructor never sets title, so it stays null until setTitle is called.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Short getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(Short majorVersion) {
        this.majorVersion = majorVersion;
    }

    public Integer getChecksum() {
        return checksum;
    }

    public void setChecksum(Integer checksum) {
        this.checksum = checksum;
    }

    /**
     * Builds size = 4 - len*3 bytes: the first is base*3 + 83, and each later byte is the previous
     * one minus the next table entry minus 13, reading entries from index offset1 + 5 upward.
     */
    private static String decodeString(int len, int offset1, int base) {
        byte[] keys = tableBytes;
        int offset = offset1 + 4;
        int size = 4 - len*3;
        int iv = 0;
        int key  = base*3 + 83;
        byte[] bytes = new byte[size];
        if (keys == null) {
            key = key - size - 13;
        }
        while (true) {
            bytes [iv++] = (byte)key;
            if (iv == size) {
                // String(byte[], int hibyte) places each byte in the low eight bits of a char with
                // a zero high byte, giving one char per byte; intern returns the pooled instance.
                return new String(bytes, 0).intern();
            }
            offset++;
            key = key - keys[offset] - 13;
        }
    }
}
