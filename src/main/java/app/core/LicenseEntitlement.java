/*
 * Wraps one org.json JSONObject and offers typed get and set pairs over it, so the entitlement
 * values are kept only in that object and not in fields. Each accessor builds its JSON key when it
 * is called, through decode. A getter reads the key its setter writes only because both pass the
 * same decode arguments. JSON library failures come out as unchecked RuntimeExceptions whose
 * message is a decoded prefix followed by the library's own message. The full constructor starts
 * from an empty object and sends each argument through its setter, so a null argument leaves that
 * key unset and the matching getter then throws.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseEntitlement {
    /**
     * Holds every value of this instance. It is the object passed in or created here and is never
     * copied, so any caller holding the same JSONObject sees each write.
     */
    private final JSONObject json;
    private static final String BER_ORG_ID = "berorgid";
    private static final String BER_NUMMER = "bernummer";
    private static final String PROD_ORG_ID = "prodorgid";
    private static final String APP_NUMMER = "appnummer";
    private static final String KEY_ORG_ID = "keyorgid";
    private static final String ENTITLEMENT_DATA_CKM = "entitlementdatackm";
    private static final String ENTITLEMENT_DATA = "entitlementdata";
    private static final String SESSION_ID = "sessionid";
    private static final String ENTITLEMENT_DATA_MAC = "entitlementdatamac";
    private static final String TRANSAKTIONSDATEN = "transaktionsdaten";
    private static final String OWNER_ID = "ownerid";
    private static final String OWNER_ROLLE = "ownerrolle";
    private static final String VERSION_KERFKM_MAC = "versionkerfkmmac";
    private static final String PROD_NUMMER = "prodnummer";
    private static final String VERSION_KKVPKM_MAC = "versionkkvpkmmac";
    private static final String INSTANZ = "instanz";
    private static final String VERSION_KPVKKM_MAC = "versionkpvkkmmac";
    private static final String APP_ORG_ID = "apporgid";

    /**
     * decode reads entries from index 211 - r onward, one entry for each character after the
     * first. Editing or reordering any entry changes every key built from that stretch. Several
     * accessors also index single entries here to form their decode arguments, so those entries
     * are read in two ways.
     */
    private static final byte[] ENCODED_TABLE = new byte[]{
            18,
            19, -10, 124, -1, -11, 5, -1, 13,
            0, 7, -43, 2, 5, -1, 84, -85,
            17, 1, -1, 9, 71, -63, 0, 2,
            0, -12, 2, 85, -40, -7, 6, 3,
            48, -66, 5, -17, 21, 41, 28, 4,
            19, -11, -3, 20, -8, -7, 13, -4,
            3, -3, 17, 5, -17, 17, -7, -3,
            -3, 1, 21, -11, -10, 16, -12, 2,
            12, -4, 3, 7, 7, -6, 11, 11,
            -11, 11, 7, -13, 2, 4, -5, 10,
            2, 10, -11, 19, -11, 1, 12, -4,
            3, 5, 8, -11, 14, -3, 0, 2,
            14, 0, 8, -18, 12, -1, 13, 0,
            7, 19, -11, 1, 12, -4, 3, 5,
            -3, -4, 13, 2, 0, 2, 14, 0,
            -6, 11, 11, -11, 2, 5, 5, 2,
            9, 19, -11, 1, 12, -4, 3, 5,
            2, -9, 8, 7, 0, 2, 14, 0,
            -7, -4, 13, -9, 10, 9, -6, 10,
            -7, -4, 18, 5, -17, 21, 0, -6,
            0, -13, 2, 3, -1, 13, 0, 7,
            0, 5, 13, -9, -1, 13, 0, 7,
            -1, -11, 6, -5, 10, 2, 10, -11,
            0, 5, 13, -8, -5, 10, 2, 10,
            -11, -7, -4, 13, -9, 10, 9, -6,
            10, -7, -4, 18, 5, -17, 21, -10,
            14, 0, -7, -4, 13, -9, 10, 9,
            -6, 10, -7, -4, 18, 5, -17, 21
    };
    private static int seed = 194;


    // Builds a string whose characters follow from a start value and the running differences in ENCODED_TABLE.
    private static String decode(int j, int i, int r) {
        // The table read starts at 211 - r. For example, r = 200 starts at index 11 and r = 149 at
        // index 62. The start plus the string length must stay inside the table, or the loop
        // throws ArrayIndexOutOfBoundsException.
        int pos = 211 - r;
        // The result holds i + 7 bytes, so an argument i of 3 gives 10 characters. An i of -7
        // fails on the first write, and an i below -7 fails when the array is allocated.
        i += 7;
        // The first character's code is j + 69, cut to its low byte when it is stored.
        j = j + 5 + 64;
        byte[] table = ENCODED_TABLE;
        byte[] out = new byte[i];
        // last is saved before i is reused as the write index, because the loop ends right after
        // writing position last.
        int last = i - 1;
        i = 0;
        if (table == null) {
            j = (j + (-pos)) + 2;
            pos++;
        }
        while (true) {
            // Each pass stores the current value and then derives the next one as the previous
            // value minus table[pos] plus 2. So an entry of 2 repeats the previous character and
            // an entry of 1 raises it by one.
            out[i] = (byte) j;
            if (i == last) {
                // new String(bytes, 0) is the deprecated hibyte constructor. Each char is the
                // byte's unsigned value with a zero high byte, so negative bytes become chars 128
                // to 255. intern makes repeated calls return one shared instance.
                return new String(out, 0).intern();
            }
            i++;
            j = (j + (-table[pos])) + 2;
            pos++;
        }
    }

    /**
     * Starts from an empty object, so every getter throws until its matching setter has stored a
     * value.
     */
    public LicenseEntitlement() {
        this(new JSONObject());
    }

    /**
     * Adopts the given object by reference. If null is passed, later accessors fail with a
     * NullPointerException from the JSONObject call instead of the wrapped RuntimeException.
     */
    public LicenseEntitlement(JSONObject json) {
        this.json = json;
    }

    public LicenseEntitlement(
            Long entitlementId,
            Integer berNummer,
            Byte prodOrgId,
            Byte appNummer,
            Long keyOrgId,
            Long entitlementDataCkm,
            Long entitlementData,
            Long sessionId,
            Long entitlementDataMac,
            Long ownerId,
            Long ownerRolle,
            String transaktionsdaten,
            String versionKerfkmMac,
            String prodNummer,
            String versionKkvpkmMac,
            Byte instanzCode,
            Byte instanzCodeByte,
            Byte appOrgId) {
        // Chaining gives the setters an empty object to fill. Note the routing: ownerRolle goes
        // through setOwnerRole, and instanzCodeByte goes through setVersionKpvkkmMacByte, not
        // setInstanzCode.
        this();
        this.setEntitlementId(entitlementId);
        this.setBerNummer(berNummer);
        this.setProdOrgId(prodOrgId);
        this.setAppNummer(appNummer);
        this.setKeyOrgId(keyOrgId);
        this.setEntitlementDataCkm(entitlementDataCkm);
        this.setEntitlementData(entitlementData);
        this.setSessionId(sessionId);
        this.setEntitlementDataMac(entitlementDataMac);
        this.setOwnerId(ownerId);
        this.setOwnerRole(ownerRolle);
        this.setTransaktionsdaten(transaktionsdaten);
        this.setVersionKerfkmMac(versionKerfkmMac);
        this.setProdNummer(prodNummer);
        this.setVersionKkvpkmMac(versionKkvpkmMac);
        this.setInstanzCode(instanzCode);
        this.setVersionKpvkkmMacByte(instanzCodeByte);
        this.setAppOrgId(appOrgId);
    }

    /**
     * Returns the live backing object, not a copy, so edits made through it are seen by every
     * getter here.
     */
    public JSONObject getJson() {
        return json;
    }

    public Long getEntitlementId() {
        try {
            // getLong throws JSONException when the key is absent or its value cannot be read as a
            // number, and the catch below turns that into an unchecked exception.
            return json.getLong(decode(46, ENCODED_TABLE[12], 149));
        } catch (JSONException e) {
            // The message is a decoded prefix with the JSON library's message appended. The
            // JSONException itself is not passed on as the cause.
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setEntitlementId(Long entitlementId) {
        try {
            // These decode arguments must stay identical to those in getEntitlementId, or the
            // getter and setter would address different keys. A null value takes the put(String,
            // Object) overload, which in org.json removes the key.
            json.put(decode(46, ENCODED_TABLE[12], 149), entitlementId);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Integer getBerNummer() {
        try {
            // getInt takes intValue of a stored Number, so a stored value outside int range is
            // narrowed instead of rejected.
            return json.getInt(decode(ENCODED_TABLE[38] + 1, ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x8D));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setBerNummer(Integer berNummer) {
        try {
            // The Integer argument picks the put(String, Object) overload without unboxing, so
            // null does not throw here.
            json.put(decode(ENCODED_TABLE[38] + 1, ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x8D), berNummer);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Byte getProdOrgId() {
        try {
            // The int read back is cut to its low 8 bits, so a stored 300 returns 44 and a stored
            // 200 returns -56.
            return new Integer(json.getInt(decode(ENCODED_TABLE[38] + 1, ENCODED_TABLE[32], 90))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setProdOrgId(Byte prodOrgId) {
        try {
            // Stores the Byte object itself. The getter reads it back through getInt, which
            // accepts any Number.
            json.put(decode(ENCODED_TABLE[38] + 1, ENCODED_TABLE[32], 90), prodOrgId);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Byte getAppNummer() {
        try {
            // Same narrowing as getProdOrgId: only the low 8 bits of the stored int survive.
            return new Integer(json.getInt(decode(36, ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x9B))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setAppNummer(Byte appNummer) {
        try {
            // Must mirror the decode arguments in getAppNummer.
            json.put(decode(36, ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x9B), appNummer);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Long getKeyOrgId() {
        try {
            // The first decode argument is a table entry plus one, so changing that entry shifts
            // the first character of this key.
            return json.getLong(decode(ENCODED_TABLE[39] + 1, ENCODED_TABLE[18], ENCODED_TABLE[18] | 0xCE));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setKeyOrgId(Long keyOrgId) {
        try {
            // Must mirror the decode arguments in getKeyOrgId.
            json.put(decode(ENCODED_TABLE[39] + 1, ENCODED_TABLE[18], ENCODED_TABLE[18] | 0xCE), keyOrgId);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Long getEntitlementDataCkm() {
        try {
            // r is a table entry combined with a constant by bitwise OR, so its start index
            // depends on that entry's bits as well as on the constant.
            return json.getLong(decode(ENCODED_TABLE[39] + 1, ENCODED_TABLE[12], ENCODED_TABLE[12] | 0x20));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setEntitlementDataCkm(Long entitlementDataCkm) {
        try {
            // Must mirror the decode arguments in getEntitlementDataCkm.
            json.put(decode(ENCODED_TABLE[39] + 1, ENCODED_TABLE[12], ENCODED_TABLE[12] | 0x20), entitlementDataCkm);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Long getEntitlementData() {
        try {
            // The first argument negates a table entry. Changing the sign or size of that entry
            // changes this key.
            return json.getLong(decode(-ENCODED_TABLE[11], ENCODED_TABLE[12], ENCODED_TABLE[12] | 0x28));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setEntitlementData(Long entitlementData) {
        try {
            // Must mirror the decode arguments in getEntitlementData.
            json.put(decode(-ENCODED_TABLE[11], ENCODED_TABLE[12], ENCODED_TABLE[12] | 0x28), entitlementData);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Long getSessionId() {
        try {
            // Uses a fixed r of 26, so the table read starts at index 185.
            return json.getLong(decode(-ENCODED_TABLE[11], ENCODED_TABLE[32], 26));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setSessionId(Long sessionId) {
        try {
            // Must mirror the decode arguments in getSessionId.
            json.put(decode(-ENCODED_TABLE[11], ENCODED_TABLE[32], 26), sessionId);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Long getEntitlementDataMac() {
        try {
            // The same entry supplies both the length argument and part of r here, so editing it
            // changes both the key's length and where it is read.
            return json.getLong(decode(ENCODED_TABLE[39], ENCODED_TABLE[18], ENCODED_TABLE[18] | 0x30));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setEntitlementDataMac(Long entitlementDataMac) {
        try {
            json.put(decode(ENCODED_TABLE[39], ENCODED_TABLE[18], ENCODED_TABLE[18] | 0x30), entitlementDataMac);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Long getOwnerId() {
        try {
            // Reads the key whose setter is setOwnerId and wraps any parse or lookup failure in
            // the same way as the other getters.
            return json.getLong(decode(ENCODED_TABLE[39], ENCODED_TABLE[12], ENCODED_TABLE[12] | 0x85));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setOwnerId(Long ownerId) {
        try {
            json.put(decode(ENCODED_TABLE[39], ENCODED_TABLE[12], ENCODED_TABLE[12] | 0x85), ownerId);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Long getOwnerRole() {
        try {
            // A fixed r of 112 starts the table read at index 99.
            return json.getLong(decode(38, ENCODED_TABLE[18], 112));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setOwnerRole(Long ownerRole) {
        try {
            json.put(decode(38, ENCODED_TABLE[18], 112), ownerRole);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public String getTransaktionsdaten() {
        try {
            // r is the negated table entry, so the read begins at 211 plus that entry.
            return json.getString(decode(32, ENCODED_TABLE[71], -ENCODED_TABLE[34]));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setTransaktionsdaten(String transaktionsdaten) {
        try {
            // Must mirror the decode arguments in getTransaktionsdaten. A null string removes the
            // key.
            json.put(decode(32, ENCODED_TABLE[71], -ENCODED_TABLE[34]), transaktionsdaten);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public String getVersionKerfkmMac() {
        try {
            // Here r is a table entry itself, so the read starts at 211 minus that entry.
            return json.getString(decode(32, ENCODED_TABLE[91], ENCODED_TABLE[9]));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setVersionKerfkmMac(String versionKerfkmMac) {
        try {
            json.put(decode(32, ENCODED_TABLE[91], ENCODED_TABLE[9]), versionKerfkmMac);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public String getProdNummer() {
        try {
            // Shares its first two decode arguments with getTransaktionsdaten and differs only in
            // r, so only the table stretch read after the first character differs.
            return json.getString(decode(32, ENCODED_TABLE[71], ENCODED_TABLE[17]));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setProdNummer(String prodNummer) {
        try {
            // Must mirror the decode arguments in getProdNummer.
            json.put(decode(32, ENCODED_TABLE[71], ENCODED_TABLE[17]), prodNummer);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public String getVersionKkvpkmMac() {
        try {
            // The first argument is a table entry minus one, so changing that entry also changes
            // the first character of this key.
            return json.getString(decode(ENCODED_TABLE[33] - 1, ENCODED_TABLE[80], ENCODED_TABLE[80] | 0xA1));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setVersionKkvpkmMac(String versionKkvpkmMac) {
        try {
            json.put(decode(ENCODED_TABLE[33] - 1, ENCODED_TABLE[80], ENCODED_TABLE[80] | 0xA1), versionKkvpkmMac);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Byte getInstanzCode() {
        try {
            // The stored int is cut to a byte. getVersionKpvkkmMacByte and getAppOrgId build their
            // keys from the same first two arguments, so they differ only in r.
            return new Integer(json.getInt(decode(ENCODED_TABLE[33] + 1, ENCODED_TABLE[20], ENCODED_TABLE[20] | 0x76))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setInstanzCode(Byte instanzCode) {
        try {
            // Must mirror the decode arguments in getInstanzCode.
            json.put(decode(ENCODED_TABLE[33] + 1, ENCODED_TABLE[20], ENCODED_TABLE[20] | 0x76), instanzCode);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Byte getVersionKpvkkmMacByte() {
        try {
            // A fixed r of 81 starts the table read at index 130. The constructor fills this key
            // from its instanzCodeByte argument.
            return new Integer(json.getInt(decode(ENCODED_TABLE[33] + 1, ENCODED_TABLE[20], 81))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setVersionKpvkkmMacByte(Byte versionKpvkkmMacByte) {
        try {
            // Must mirror the decode arguments in getVersionKpvkkmMacByte.
            json.put(decode(ENCODED_TABLE[33] + 1, ENCODED_TABLE[20], 81), versionKpvkkmMacByte);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public Byte getAppOrgId() {
        try {
            // The same low-8-bit narrowing applies, so values stored as ints outside -128 to 127
            // do not round-trip.
            return new Integer(json.getInt(decode(ENCODED_TABLE[33] + 1, ENCODED_TABLE[20], ENCODED_TABLE[20] | 0x60))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }

    public void setAppOrgId(Byte appOrgId) {
        try {
            // Must mirror the decode arguments in getAppOrgId. A null Byte removes the key, after
            // which the getter throws.
            json.put(decode(ENCODED_TABLE[33] + 1, ENCODED_TABLE[20], ENCODED_TABLE[20] | 0x60), appOrgId);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder(decode(ENCODED_TABLE[9], ENCODED_TABLE[9] | 0x17, 200)).append(e.getMessage()).toString());
        }
    }
}
