/*
 * Reads a table header from a ByteBuffer: a short, an int size, a string of length 4 and an int
 * count. It then parses count NameRecord entries back to back from the same buffer position and
 * exposes everything through getters.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class TableHeader implements Serializable {
    private static final long serialVersionUID = -3383769768365849770L;
    private Short header;
    private Integer size;
    private String code;
    private Integer count;
    private ArrayList<NameRecord> entries;

    public TableHeader(ByteBuffer bb) {
        header = UnsignedCodec.readAsciiShort(bb);
        size = UnsignedCodec.readAsciiInt(bb);
        code = UnsignedCodec.readDefaultString(bb, 4);
        count = UnsignedCodec.readAsciiInt(bb);

        entries = new ArrayList<NameRecord>();
        // A count of zero or less gives an empty list, and each NameRecord advances the buffer
        // past its own bytes, so the records must be read in sequence.
        for (int i = 0; i < count; i++) {
            NameRecord name = new NameRecord(bb);
            entries.add(name);
        }
    }

    public Short getHeader() {
        return header;
    }

    public Integer getSize() {
        return size;
    }

    public String getCode() {
        return code;
    }

    public Integer getCount() {
        return count;
    }

    public ArrayList<NameRecord> getEntries() {
        return entries;
    }

}
