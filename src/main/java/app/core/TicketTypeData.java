/*
 * Wraps one JSONObject as a typed record of a ticket type, reading and writing each field through
 * a getter and setter pair. Every accessor gets its key by calling decodeString with a fixed
 * triple of arguments. The getter and setter of a field pass the same triple, so both address one
 * key. decodeString rebuilds the string from the encodedKeys table on each call. A JSONException
 * from the library is rethrown as an unchecked RuntimeException whose message prefix is built the
 * same way. A record can wrap an existing JSONObject, start empty, or be filled field by field
 * through the long constructor.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Das Objekt beinhaltet einen Datensatz zu einer Ticket TypeData. ID, 
 * Mandant  referenz auf Basis-Ticket, Sprachenabhängige bezeichnung des Typs. Validity, In Cents, Anzahl Tickets
 */
public class TicketTypeData {
	private static final String KEY_ID_TICKET_TYPE 	= "idtickettype";
	private static final String KEY_PROD_ORG_ID = "prodorgid";
	private static final String KEY_BASE_TICKET_TYPE 	= "basetickettype";


	private static final String KEY_FARE_IN_CENTS 			= "fareincents";
	
	private static final String KEY_NAME_DE 	= "namede";
	private static final String KEY_NAME_EN 	= "nameen";
	private static final String KEY_NAME_FR = "namefr";
	private static final String KEY_CNT_TICKETS		= "cnttickets";
	private static final String KEY_INFO_DE = "infode";
	private static final String KEY_INFO_EN = "infoen";
	private static final String KEY_INFO_FR = "infofr";
    private static final String KEY_VALIDITY_DURATION = "validityduration";
    private static final String KEY_ICON = "icon";
    private static final String KEY_VERSION = "version";

	/**
	 * Starts from an empty JSONObject, so every getter throws until its field has been set.
	 */
	public TicketTypeData() {
        this(new JSONObject());
    }

    /**
     * Keeps the given object itself as the backing store, so later changes through either
     * reference are seen by the other. A null argument is stored as well and then fails with a
     * NullPointerException at the first access.
     */
    public TicketTypeData(JSONObject json) {
        this.json = json;
    }

	public TicketTypeData(Integer idTicketType,
    Integer prodOrgId,
    Integer baseTicketType,
    String nameDe,
    Integer fareInCents,
    Integer validityDuration,
    String nameEn,
    Integer cntTickets,
    String nameFr,
    String infoDe,
    String infoEn,
    String infoFr, 
    String icon, 
    String version) {
        // Chaining to the no-argument constructor gives the setters a fresh empty object to write
        // into. Because org.json's put removes a key when given a null value, any null argument
        // leaves its field absent, and the matching getter throws later.
        this();
        setIdTicketType(idTicketType);
		setProdOrgId(prodOrgId);
		setBaseTicketType(baseTicketType);
		setNameDe(nameDe);
        setFareInCents(fareInCents);
		setValidityDuration(validityDuration);
		setNameEn(nameEn);
		setCntTickets(cntTickets);
	    setNameFr(nameFr);
	    setInfoDe(infoDe);
	    setInfoEn(infoEn);
	    setInfoFr(infoFr);
	    setIcon(icon);
	    setVersion(version);
	}

	/**
	 * Single backing store for all fields; it is final, so the wrapper always refers to the same
	 * object while the setters change its contents.
	 */
	private final JSONObject json;
    
    /**
     * Returns the live backing object, not a copy, so entries changed on it bypass the setters but
     * are seen by the getters.
     */
    public JSONObject getJson() {
        return json;
    }
	
    public Integer getIdTicketType() {
        Integer idTicketType;
        try {
            // getInt throws JSONException when the key is absent or its value cannot be read as an
            // int. The primitive result is boxed, so this getter never returns null; a missing
            // field ends in an exception instead.
            idTicketType	= json.getInt(decodeString(-encodedKeys[33], -encodedKeys[61], encodedKeys[47]));
        }
        catch (JSONException e) {
            // The message prefix also comes from decodeString, and the library's message is
            // appended to it; only that text of the JSONException is carried into the
            // RuntimeException.
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return idTicketType;
    }
    
    public void setIdTicketType(final Integer idTicketType) {
        try {
            // Passes the same triple as getIdTicketType, so the value lands under the key that
            // getter reads. A null argument removes the key rather than storing a null.
            json.put(decodeString(-encodedKeys[33], -encodedKeys[61], encodedKeys[47]), idTicketType);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
    
    public Integer getProdOrgId() {
        Integer prodOrgId;
        try {
            // The arguments mix table entries with a literal. Since many accessors take arguments
            // straight from encodedKeys, editing the table can change several keys at once.
            prodOrgId = json.getInt(decodeString(-encodedKeys[6], 106, encodedKeys[45]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return prodOrgId;
    }
    
    public void setProdOrgId(final Integer prodOrgId) {
        try {
            json.put(decodeString(-encodedKeys[6], 106, encodedKeys[45]), prodOrgId);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
    
    public Integer getBaseTicketType() {
        Integer baseTicketType;
        try {
            // The third argument is a table entry with the 0x14 bits forced on, so it still
            // depends on that entry and changes whenever the entry changes.
            baseTicketType	= json.getInt(decodeString(encodedKeys[34], encodedKeys[19], encodedKeys[19] | 0x14));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return baseTicketType;
    }
    
    public void setBaseTicketType(final Integer baseTicketType) {
        try {
            json.put(decodeString(encodedKeys[34], encodedKeys[19], encodedKeys[19] | 0x14), baseTicketType);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
    
    public String getNameDe() {
        String nameDeString;
        try {
            // getString throws JSONException when the key is absent, so an unset name surfaces as
            // a RuntimeException rather than as null or an empty string.
            nameDeString = json.getString(decodeString(encodedKeys[19], encodedKeys[19] | 0x5c, encodedKeys[47]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return nameDeString;
    }
    
    public void setNameDe(final String nameDe) {
        try {
            json.put(decodeString(encodedKeys[19], encodedKeys[19] | 0x5c, encodedKeys[47]), nameDe);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
    
    public Integer getCntTickets() {
        Integer cntTickets;
        try {
            // As with the other int fields, an unset count ends in a RuntimeException rather than
            // a default such as 0, so callers need the field set before reading it.
            cntTickets	= json.getInt(decodeString(encodedKeys[40], encodedKeys[34], encodedKeys[126]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return cntTickets;
    }
    
    public void setCntTickets(final Integer cntTickets) {
        try {
            json.put(decodeString(encodedKeys[40], encodedKeys[34], encodedKeys[126]), cntTickets);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }

    public Integer getValidityDuration() {
        Integer validity;
        try {
            // The middle argument is a literal while the outer two come from the table, so this
            // key depends on both that literal and encodedKeys.
            validity = json.getInt(decodeString(encodedKeys[8], 98, encodedKeys[19]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return validity;
    }
    
    public void setValidityDuration(final Integer validity) {
        try {
            json.put(decodeString(encodedKeys[8], 98, encodedKeys[19]), validity);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
    
    public String getNameEn() {
        String nameEn;
        try {
            nameEn = json.getString(decodeString(encodedKeys[72], 121, encodedKeys[19]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return nameEn;
    }

    public void setNameEn(final String nameEn) {
        try {
            json.put(decodeString(encodedKeys[72], 121, encodedKeys[19]), nameEn);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
    
    public Integer getFareInCents() {
        Integer fareInCents;
        try {
            // The third argument is a negated table entry. decodeString subtracts start from 118,
            // so the sign flip shifts where the running sum begins.
            fareInCents = json.getInt(decodeString(encodedKeys[45], 34, -encodedKeys[14]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return fareInCents;
    }
    
    public void setFareInCents(final Integer fareInCents) {
        try {
            json.put(decodeString(encodedKeys[45], 34, -encodedKeys[14]), fareInCents);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }

    public String getNameFr() {
        String nameFr;
        try {
            // The index is seed masked with 0x17f. Because seed is a mutable static field, this
            // key depends on seed holding its initial value whenever the getter and setter run.
            nameFr = json.getString(decodeString(encodedKeys[118], seed & 0x17f, -encodedKeys[33]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return nameFr;
    }
    
    public void setNameFr(final String nameFr) {
        try {
            json.put(decodeString(encodedKeys[118], seed & 0x17f, -encodedKeys[33]), nameFr);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }

    public String getInfoDe() {
        String infoDe;
        try {
            // Shares length and start with getNameFr and getInfoEn and differs only in index,
            // which selects where in encodedKeys the deltas are read from.
            infoDe = json.getString(decodeString(encodedKeys[118], 89, -encodedKeys[33]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return infoDe;
    }
    
    public void setInfoDe(final String infoDe) {
        try {
            json.put(decodeString(encodedKeys[118], 89, -encodedKeys[33]), infoDe);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
    
    public String getInfoEn() {
        String infoEn;
        try {
            infoEn = json.getString(decodeString(encodedKeys[118], 25, -encodedKeys[33]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return infoEn;
    }
    
    public void setInfoEn(final String infoEn) {
        try {
            json.put(decodeString(encodedKeys[118], 25, -encodedKeys[33]), infoEn);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
    
    public String getInfoFr() {
        String infoFr;
        try {
            infoFr = json.getString(decodeString(encodedKeys[118], encodedKeys[12], encodedKeys[47]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return infoFr;
    }
    
    public void setInfoFr(final String infoFr) {
        try {
            json.put(decodeString(encodedKeys[118], encodedKeys[12], encodedKeys[47]), infoFr);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
	
    public String getIcon() {
        String icon;
        try {
            // Uses the same length and start as the other string fields that pass encodedKeys[118]
            // and encodedKeys[47]; the literal index alone makes the key distinct.
            icon = json.getString(decodeString(encodedKeys[118], 20, encodedKeys[47]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return icon;
    }
    
    public void setIcon(final String icon) {
        try {			
			json.put(decodeString(encodedKeys[118], 20, encodedKeys[47]), icon);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
	
    public String getVersion() {
        String version;
        try {
            // The index is encodedKeys[118] with the 0x25 bits forced on, so it shifts whenever
            // that table entry changes.
            version = json.getString(decodeString(encodedKeys[118], encodedKeys[118] | 0x25, encodedKeys[47]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
        return version;
    }
    
    public void setVersion(final String version) {
        try {			
			json.put(decodeString(encodedKeys[118], encodedKeys[118] | 0x25, encodedKeys[47]), version);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(26, 68, 49)+e.getMessage());
        }
    }
	
	/**
	 * Delta table read by decodeString. Each decoded string consumes a run of consecutive entries,
	 * and single entries also serve as arguments. Any edit can therefore change several keys and
	 * the error message together.
	 */
	private static final byte[] encodedKeys = new byte[] { 59, -126, 46, -95, -23, 9, -5, -7, 3, 9, 3, -23, 15, -5, -19, 17, -13, 4, -3, 0, -5, -13, 9, 1, -13, 0, -7, -19, 11, -1, -12, 4, -3, -8, 10, -3, -15, 10, -10, -2, 7, -7, 14, -13, -8, 6, -8, 13, -2, 3, -11, -13, -15, 10, -10, -3, -1, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, 3, -10, 7, -11, 10, 9, 4, -2, -13, -8, 6, -8, 13, -3, -15, 10, -10, -1, 10, 3, -10, 7, -12, 7, 3, -10, 7, -13, -1, -7, 15, -15, 2, 3, -13, 0, 7, 4, -3, -3, 16, -16, 13, -13, -8, 6, -8, 13, -2, 3, -11, -13 };
	/**
	 * Read only by getNameFr and setNameFr through a mask. It is not final, so assigning it would
	 * change the key those two use.
	 */
	private static int seed = 201;

	// Builds a string from the running sum of the table deltas.
	private static String decodeString(int length, int index, int start) {
		// The result has length + 4 bytes. The first byte is 118 - start, and each later byte is
		// the previous one plus the next table entry plus 2. Entries are read upward from index
		// 125 - index. For example, length 26 and index 68 give a 30-byte result built from the 29
		// entries at 57 through 85. Arguments that push reads past the table raise
		// ArrayIndexOutOfBoundsException.
		int pos = 0;
		int o = 125 - index;
		byte[] table = encodedKeys;
		int e = 118 - start;
		int size = length + 4;
		byte[] out = new byte[size];
		int last = size - 1;
		if (table == null) {
			e = last + o++ + 2;
		}
		while (true) {
			// Narrowing to byte wraps the running sum, so values outside the byte range cycle
			// around instead of failing.
			out[pos] = (byte) e;
			if (pos++ == last) {
				// The two-argument String constructor maps each byte to a char with a zero high
				// byte, giving one char per byte. intern then returns one shared instance for
				// equal results.
				return new String(out, 0).intern();
			}
			byte delta = table[o];
			o++;
			e = e + delta + 2;
		}
	}
}
