/*
 * Reads a length-prefixed text section and derives version numbers from fixed character positions
 * plus a label chosen by which marker strings the text contains. Markers and labels come from
 * decodeString over the class table, and parseVersion runs only after the text is read and
 * trimmed.
 */
package app.core;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/*
 * Text section; its first and third characters are read as major and minor version,
 * and a label is chosen from what the text contains.
 */

public class DiskLabel implements Serializable {

    private static final long serialVersionUID = -8401740604020007034L;
    private static final byte[] tableBytes = {25, 75, -40, 58, 12, -2, 8, 9, -5, 5, -13, 7, 5, -10, -1, 9, 4, 5};
    private static int tableOffset = 210;

    private Integer length;
    private String text;
    private Short major;
    private Short minor;
    private String label;

    public DiskLabel(ByteBuffer content) {
        length = UnsignedCodec.readAsciiInt(content);
        // The length is checked against the bytes left before any text is read, so a negative or
        // oversized length throws BufferUnderflowException instead of reading past the buffer.
        if (length < 0 || length > content.remaining()) {
            throw new BufferUnderflowException();
        }
        text = UnsignedCodec.readDefaultString(content, length).trim();
        parseVersion();
    }

    private void parseVersion() {
        // Expects digits at index 0 and 2, e.g. trimmed text "3.1 rest" gives major 3 and minor 1;
        // text under three characters throws StringIndexOutOfBoundsException and a non-digit
        // throws NumberFormatException.
        major = Short.parseShort(text.substring(0, 1));
        minor = Short.parseShort(text.substring(2, 3));
        // The first pair of markers is tested before the second, so text matching both pairs gets
        // the first label, and text matching neither gets the third.
        if ((text.contains(decodeString(tableBytes[16]-1,tableBytes[4],tableBytes[4]>>>1))) || (text.contains(decodeString(tableBytes[16]-1,tableBytes[14],tableBytes[14]+1)))) {
            label = decodeString(-tableBytes[14],tableBytes[11],17);
        } else if (text.contains(decodeString(tableBytes[16]-1,-tableBytes[13],tableBytes[16]-1)) || (text.contains(decodeString(tableBytes[16]-1,tableBytes[16]-1 | 8,(tableBytes[16]-1 | 8)-5)))) {
            label = decodeString(-tableBytes[14],tableBytes[16],17);
        } else {
            label  = decodeString(tableBytes[14]+1,tableBytes[14]+1,tableBytes[3]);
        }
    }

    public Integer getLength() {
        return length;
    }

    public String getText() {
        return text;
    }

    public Short getMajor() {
        return major;
    }

    public Short getMinor() {
        return minor;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Builds size = 5 - len bytes starting at base + 49, each next byte adding the following table
     * entry minus 4, reading from index offset1 + 5.
     */
    private static String decodeString(int len, int offset1, int base) {
        int size = 5 - len;
        byte[] keys = tableBytes;
        int key  = base + 49;
        int iv = 0;
        int offset = offset1 + 4;
        byte[] bytes = new byte[size];
        int last = size - 1;
        if (keys == null) {
            key = last + offset - 4;
        }
        while (true) {
            offset++;
            bytes [iv] = (byte)key;
            if (iv++ == last) {
                return new String(bytes, 0).intern();
            }
            key = key + keys[offset] - 4;
        }
    }
}
