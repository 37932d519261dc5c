package de.norsalin.neoreadersdk;

/**
 * This class represents a structured name in a VCard.
 */
public class StructuredName {

    /**
     * Family name of a contact
     */
    private String familyName = null;
    
    /**
     * Given name of a contact
     */
    private String givenName = null;
    
    /**
     * Middle name of a contact
     */
    private String middleName = null;
    
    /**
     * Name prefix of a contact
     */
    private String namePrefix = null;
    
    /**
     * Name suffix of a contact
     */
    private String nameSuffix = null;
    
    /**
     * Constructor for the structured name
     * 
     * @param familyName Family name of the user
     * @param givenName Given name of the user
     * @param middleName Middle name or initials of the user
     * @param namePrefix Prefix of the user
     * @param nameSuffix Suffix of the user
     */
    StructuredName (String familyName, String givenName, String middleName, String namePrefix, String nameSuffix) {
        // toString treats null as an absent part, so a part is skipped only when checkIfNotEmpty
        // returns null for it.
        this.familyName = CodeParameters.checkIfNotEmpty(familyName);
        this.givenName = CodeParameters.checkIfNotEmpty(givenName);
        this.middleName = CodeParameters.checkIfNotEmpty(middleName);
        this.namePrefix = CodeParameters.checkIfNotEmpty(namePrefix);
        this.nameSuffix = CodeParameters.checkIfNotEmpty(nameSuffix);
    }
    
    /**
     * Gets the family name.
     *
     * @return The family name.
     */
    public String getFamilyName() { return this.familyName; }

    /**
     * Gets the given name.
     *
     * @return The given name.
     */
    public String getGivenName() { return this.givenName; }

    /**
     * Gets the middle name.
     *
     * @return The middle name.
     */
    public String getMiddleName() { return this.middleName; }

    /**
     * Gets the name prefix.
     *
     * @return The name prefix.
     */
    public String getNamePrefix() { return this.namePrefix; }

    /**
     * Gets the name suffix.
     *
     * @return The suffix.
     */
    public String getNameSuffix() { return this.nameSuffix; }

    /**
     * The table is only read when len is above zero, and every call here passes zero.
     */
    private static final byte data[] = {  25, 75, -40, 58};
    private static int key = 150;

    @Override
    public String toString() {
        
        // Parts are appended as prefix, given, middle, family, suffix, which is not the
        // constructor order. Each part is followed by one separator character.
        StringBuffer strBuf = new StringBuffer("");

        if (namePrefix != null)
            strBuf.append(namePrefix).append(decode(0, 0, 0).intern());

        if (givenName != null)
            strBuf.append(givenName).append(decode(0, 0, 0).intern());

        if (middleName != null)
            strBuf.append(middleName).append(decode(0, 0, 0).intern());

        if (familyName != null)
            strBuf.append(familyName).append(decode(0, 0, 0).intern());

        if (nameSuffix != null)
            strBuf.append(nameSuffix).append(decode(0, 0, 0).intern());

        // drop the trailing separator
        if (strBuf.length() > 0)
            strBuf.deleteCharAt(strBuf.length() - 1);
        
        // Returns an empty string when every part is null.
        return strBuf.toString();
    }

    /**
     * Decodes a string from the data table.
     */
    private static String decode(int len, int firstcon, int off) {
        // size is len * 4 + 1, so the all-zero calls in toString yield a single character and
        // return before the table is read. Removing the trailing separator with one deleteCharAt
        // relies on that one-character length.
        int size = len * 4 + 1;
        int con = firstcon * 2 + 32;
        int offset = off * 2 + 4;
        int counter = 0;
        byte[] idx = StructuredName.data;
        byte[] value = new byte[size];
        if (idx == null) {
            con = offset + con;
            offset++;
        }
        while (true) {
            value[counter++] = (byte) con;
            if (counter == size)
                return new String(value, 0);
            con += idx[offset];
            offset++;
        }
    }
}
