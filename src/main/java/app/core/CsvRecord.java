/*
 * Keeps seven values, four Integer and three String, as entries of one backing JSONObject and
 * reads and writes them through typed getter and setter pairs. Each pair works out its JSON key at
 * call time by calling decodeString with arguments taken from literals and fixed positions of the
 * static byte table, so a getter and its setter address the same key only while their three
 * arguments match. Any JSONException is rethrown as an unchecked RuntimeException whose message is
 * a decoded prefix followed by the original message. The table and keySeed are fixed in the static
 * initializer, which runs before any of this code.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class CsvRecord {
    private static final String transactionType = "transtyp";
    private static final String ownerId = "ownerid";
    private static final String ownerRole = "ownerrolle";
    private static final String creatorCode = "erstellerkuerzel";
    private static final String creationDate = "erstellungsdatum";
    private static final String serialNumber = "laufendenummer";
    private static final String csvData = "csvdaten";
    /**
     * Byte table that decodeString walks, one entry for each output character after the first. The
     * accessors also take some decodeString arguments from fixed positions in it, so editing or
     * reordering entries changes every derived key and message.
     */
    private static final byte[] encodedData;
    /**
     * Not final; the static initializer sets it to 190, and within this class it only feeds the
     * arguments for the error-message prefix.
     */
    private static int keySeed;
    private final JSONObject json;

    public CsvRecord() {
        this(new JSONObject());
    }

    /**
     * Stores the given object itself, not a copy, so changes made through this record and through
     * any other holder of the same JSONObject are visible to both.
     */
    public CsvRecord(final JSONObject jsonObject) {
        this.json = jsonObject;
    }

    /**
     * Calls the no-argument constructor first so the backing object exists before the seven
     * setters write into it. A null argument reaches put as null, and Android's JSONObject.put
     * then removes that mapping, so the matching getter later throws.
     */
    public CsvRecord(final Integer transactionType, final Integer ownerId, final Integer ownerRole, final String creatorCode, final String creationDate, final Integer serialNumber, final String csvData) {
        this();
        this.setTransactionType(transactionType);
        this.setOwnerId(ownerId);
        this.setOwnerRole(ownerRole);
        this.setCreatorCode(creatorCode);
        this.setCreationDate(creationDate);
        this.setSerialNumber(serialNumber);
        this.setCsvData(csvData);
    }

    /**
     * Returns the live backing object; callers can change the record through it.
     */
    public JSONObject getJson() {
        return this.json;
    }

    public Integer getTransactionType() {
        try {
            // getInt throws JSONException when the key is absent or its value cannot be read as an
            // int; the int result is autoboxed to Integer.
            return this.json.getInt(decodeString(CsvRecord.encodedData[9], CsvRecord.encodedData[50], CsvRecord.encodedData[16]));
        }
        catch (JSONException ex) {
            // Turns the checked exception into an unchecked one so callers need no throws clause,
            // while keeping the original message after the decoded prefix.
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public void setTransactionType(final Integer value) {
        try {
            // Uses the same three table entries as getTransactionType, so both calls address one
            // key.
            this.json.put(decodeString(CsvRecord.encodedData[9], CsvRecord.encodedData[50], CsvRecord.encodedData[16]), value);
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public Integer getOwnerId() {
        try {
            // The first argument is a literal and the other two come from the table; the setter
            // below must keep all three identical.
            return this.json.getInt(decodeString(92, CsvRecord.encodedData[34], CsvRecord.encodedData[50]));
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public void setOwnerId(final Integer value) {
        try {
            this.json.put(decodeString(92, CsvRecord.encodedData[34], CsvRecord.encodedData[50]), value);
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public Integer getOwnerRole() {
        try {
            return this.json.getInt(decodeString(CsvRecord.encodedData[50], CsvRecord.encodedData[34], CsvRecord.encodedData[13]));
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public void setOwnerRole(final Integer value) {
        try {
            this.json.put(decodeString(CsvRecord.encodedData[50], CsvRecord.encodedData[34], CsvRecord.encodedData[13]), value);
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public String getCreatorCode() {
        try {
            // getString returns any non-null mapped value as text, but it still throws when the
            // key is absent.
            return this.json.getString(decodeString(CsvRecord.encodedData[66] + 1, 15, CsvRecord.encodedData[30]));
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public void setCreatorCode(final String value) {
        try {
            this.json.put(decodeString(CsvRecord.encodedData[66] + 1, 15, CsvRecord.encodedData[30]), value);
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public String getCreationDate() {
        try {
            // Shares the last two arguments with the creator-code key and differs only in the
            // start argument, so the two keys begin at different table positions.
            return this.json.getString(decodeString(73, 15, CsvRecord.encodedData[30]));
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public void setCreationDate(final String value) {
        try {
            this.json.put(decodeString(73, 15, CsvRecord.encodedData[30]), value);
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public Integer getSerialNumber() {
        try {
            // The value argument here is a negated table entry, and decodeString subtracts it from
            // 116, so the sign changes the first character.
            return this.json.getInt(decodeString(CsvRecord.encodedData[55] + 1, -CsvRecord.encodedData[76], CsvRecord.encodedData[9]));
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public void setSerialNumber(final Integer value) {
        try {
            this.json.put(decodeString(CsvRecord.encodedData[55] + 1, -CsvRecord.encodedData[76], CsvRecord.encodedData[9]), value);
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public String getCsvData() {
        try {
            return this.json.getString(decodeString(-CsvRecord.encodedData[82], CsvRecord.encodedData[12], CsvRecord.encodedData[16]));
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    public void setCsvData(final String value) {
        try {
            this.json.put(decodeString(-CsvRecord.encodedData[82], CsvRecord.encodedData[12], CsvRecord.encodedData[16]), value);
        }
        catch (JSONException ex) {
            throw new RuntimeException(decodeString((123 & CsvRecord.keySeed), CsvRecord.keySeed >>> 2, CsvRecord.encodedData[80]) + ex.getMessage());
        }
    }

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decodeString(final int start, int value, final int length) {
        // The table index counts down from 96, so a larger start begins reading earlier in the
        // table.
        int index = 96 - start;
        int pos = 0;
        // The first output byte is 116 minus the value argument.
        value = 116 - value;
        final byte[] encodedData = CsvRecord.encodedData;
        // The result always has length + 7 characters. The loop reads length + 6 table entries
        // starting at index, and all of them must lie inside the table or an
        // ArrayIndexOutOfBoundsException is thrown.
        final int size = length + 7;
        final byte[] out = new byte[size];
        final int last = size - 1;
        if (encodedData == null) {
            final int previous = index;
            index = index + 1;
            value = previous + -value + 2;
        }
        while (true) {
            out[pos] = (byte)value;
            if (pos == last) {
                // The String constructor with a hibyte of 0 maps each byte to the char with its
                // unsigned value. intern() lets repeated calls for one key share a single String
                // instance.
                return new String(out, 0).intern();
            }
            ++pos;
            // Each later byte is the previous value minus the current table entry plus 2, kept as
            // an int and truncated to a byte when it is stored.
            value += -encodedData[index++] + 2;
        }
    }

    static {
        // Runs once at class initialisation, before any constructor or static method, so the table
        // is in place before the first decodeString call.
        encodedData = new byte[] { 2, -55, -69, 119, -6, 11, 11, -11, 11, 7, 13, -18, 17, 3, -7, 12, 1, -7, -5, 10, 2, 10, -11, -11, 1, 1, 17, -5, 2, -7, 9, 9, -10, 17, 5, -17, 1, 10, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -11, 1, 1, 17, -5, 2, 9, -11, 9, -8, 18, -11, -6, 23, -5, -14, -1, 20, 5, -17, 17, -7, 4, 19, -11, -3, 1, -3, 11, -6, 11, 11, -11, 2, 5, 5, 2, 9 };
        CsvRecord.keySeed = 190;
    }
}
