/*
 * Parses one file record whose layout depends on the container version passed in. Version 3
 * records take their name from decodeString instead of the buffer, read created date, modified
 * date and owner with length 8 each, then skip 2 bytes; any other version reads an 11-length name,
 * skips 11 bytes, then the same three fields. DateParser turns the two date strings into Date
 * objects.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Date;

public class FileRecord implements Serializable {
    private static final long serialVersionUID = -1298362100964901944L;
    private static final byte[] tableBytes = {52, -66, -124, -52, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static int tableOffset = 6;

    private String name;
    private Date created;
    private Date modified;
    private String owner;

    public FileRecord(ByteBuffer content, Short containerVersion) {
        // Comparing the Short with 3 unboxes it, so a null version throws NullPointerException.
        if(containerVersion == 3) {
            name = decodeString(tableBytes[4],tableBytes[4],tableBytes[4]).intern();
            String tempCreated = UnsignedCodec.readDefaultString(content, 8);
            created = DateParser.parseDate(tempCreated);
            String tempModified = UnsignedCodec.readDefaultString(content, 8);
            modified = DateParser.parseDate(tempModified);
            owner = UnsignedCodec.readDefaultString(content, 8);
            // These two bytes are read only to move the buffer forward so the next record or the
            // section count starts in the right place.
            byte[] tail = new byte[2];
            content.get(tail);
        } else {
            name = UnsignedCodec.readDefaultString(content, 11);
            byte[] tail = new byte[11];
            content.get(tail);
            String tempCreated = UnsignedCodec.readDefaultString(content, 8);
            created = DateParser.parseDate(tempCreated);
            String tempModified = UnsignedCodec.readDefaultString(content, 8);
            modified = DateParser.parseDate(tempModified);
            owner = UnsignedCodec.readDefaultString(content, 8);
        }
    }

    public String getName() {
        return name;
    }

    public Date getCreated() {
        return created;
    }

    public Date getModified() {
        return modified;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Returns size = len*4 + 11 bytes starting at base*4 + 48, each later byte subtracting the
     * next table entry, reading from index 4 - offset1*3.
     */
    private static String decodeString(int offset1, int len, int base) {
        int size = len*4 + 11;
        int key  = base*4 + 48;
        int offset = 4 - offset1*3;
        byte[] bytes = new byte[size];
        byte[] keys = tableBytes;
        int iv = 0;
        if (keys == null) {
            key = key - size;
            offset = offset + 1;
        }
        while (true) {
            bytes [iv] = (byte)key;
            if (++iv == size) {
                return new String(bytes, 0);
            }
            key -= keys[offset];
            offset++;
        }
    }
}
