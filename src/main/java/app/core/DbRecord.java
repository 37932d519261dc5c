package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * Provides a basic database record abstraction.
 */
public abstract class DbRecord implements Serializable {

    /** The ID column. */
    public static final String ID_COLUMN = "_id";

    /** The serial version UID. */
    private static final long serialVersionUID = 2042498241520623108L;

    /** The encoded data. */
    private static final byte[] encodedData = { 107, 30, 118, -103, 21, -2,
            -68, 68, 13, 0, 7, -14, 10, 7, -83, 87, -20, 12, 10, -15, 15,
            -82, 78, -11, 25, -88, 79, 2, 6, -83, 67, 4, -68, 79, 8, -8, 1,
            -75, 85, -4, -78, 68, 16, -12, -3, 20, -14, -68, 66, -64, 79,
            -8, 19, -86, 37, -1, -33, 80, -12, 9, -4, -1, 18, 11, -4, 21,
            -2, -68, 42, -4, -35, 80, -8, -69, 66, -64, 37, -1, -33, 70, 10,
            7, -10, 12, 6, -88, 78, -11, 25, -88, 79, 2, 6, -83, 67, 4, -68,
            79, 8, -8, 1, -75, 66, 20, -83, 66, 12, 1 };

    /** The salt. */
    private static int salt = 177;

    /** The values. */
    protected ContentValues values = null;

    /**
     * Creates a base record and initializes the values.
     */
    public DbRecord() {
        this.values = new ContentValues();
    }

    /**
     * Creates a base record and sets the values.
     *
     * @param _values
     *            The values.
     */
    public DbRecord(ContentValues _values) {
        // Rejects a null map, so every constructor leaves values non-null.
        if (_values == null)
            throw new NullPointerException(
                    decodeString(encodedData[9], encodedData[9],
                            encodedData[36]).intern());

        this.values = _values;
    }

    /**
     * Creates a base record from an existing cursor and initializes the
     * values.
     *
     * @param c
     *            The cursor.
     */
    public DbRecord(Cursor c) {
        this.values = new ContentValues();
        int index;

        // Only the ID column is copied and other columns are left to subclasses. Without that
        // column, values stays empty and getId throws.
        index = c.getColumnIndex(decodeString(59, 57, encodedData[9])
                .intern());
        if (index >= 0) {
            long id = c.getLong(index);
            this.values.put(decodeString(59, 57, encodedData[9]).intern(),
                    id);
        }

    }

    /**
     * Gets all of the values.
     *
     * @return The values.
     */
    public ContentValues getValues() {
        // Returns the live map, not a copy, so changes by the caller alter this record.
        return this.values;
    }

    /**
     * Gets the values to store in a content provider.
     *
     * @return The values.
     */
    public ContentValues toContentValues() {
        return this.values;
    }

    /**
     * Gets the record ID.
     *
     * @return The ID.
     */
    public Long getId() {
        // This key is decoded with the same arguments as in the cursor constructor, so both
        // address one entry. Count 57 gives a 3-byte key.
        Long val = this.values.getAsLong(decodeString(59, 57, encodedData[9])
                .intern());
        if (val == null)
            throw new RuntimeException(decodeString(61, encodedData[42],
                    encodedData[36]).intern());
        else
            return val;
    }

    /**
     * Decodes a string from the encoded data.
     *
     * @param offset
     *            The start index into the encoded data, less four.
     * @param count
     *            Determines the string length, which is 60 minus this value.
     * @param salt
     *            Determines the first character.
     * @return The decoded string.
     */
    private static String decodeString(int offset, int count, int salt) {
        // The length is 60 - count and must be at least 1. The first byte is 95 - salt * 11,
        // truncated to a byte; salt 1 gives 84.
        byte[] data = new byte[60 - count];
        byte last = (byte) (95 - salt * 11);
        int off = offset + 4;

        int index = 0;
        if (encodedData == null) {
            last += off++ - 1;
        }
        while (true) {
            data[index++] = last;

            if (index == data.length) {
                break;
            }

            // Each next byte adds the stored value minus 1, wrapping within byte range; a stored 1
            // repeats the previous byte.
            last += encodedData[off++] - 1;
        }

        return new String(data, 0);
    }
}
