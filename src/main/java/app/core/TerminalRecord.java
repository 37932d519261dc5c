package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record representation of Terminal object.
 */
public class TerminalRecord
{
    /**
     * Constructor with JSONObject.
     * @param anObject the JSONObject to wrap.
     */
    public TerminalRecord(final JSONObject anObject)
    {
        // Keeps the caller's object itself, not a copy, so writes through the setters and through
        // the caller's reference are seen on both sides. A null object is accepted here, but every
        // accessor then throws NullPointerException, which the JSONException handlers do not
        // catch.
        json = anObject;
    }

    /**
     * Constructor with the given values.
     * @param id The record id.
     * @param aStatus The status code.
     * @param aFlag The terminal flag.
     * @param aLength The pin length.
     * @param aSlot The card slot.
     * @param aCount The batch count.
     * @param aPkcs The SAM Auth Cert Sig PKCS.
     * @param aPkcsTc The SAM Auth Cert Sig PKCS Tc.
     * @param aCsam The CSAM.
     * @param aIdSam The ID of SAM.
     * @param aIdNm The ID of NM.
     * @param aBerData The BER Data.
     * @param aTransactionData The Transaction Data.
     * @param aBerOrgID The BER Organization ID.
     * @param aBerNumber The BER Number.
     * @param aProdOrgId The Production Organization ID.
     * @param aProdNumber The Production Number.
     * @param aKeyOrgId The Key Organization ID.
     */
    public TerminalRecord(final Long id,
                            final Byte aStatus,
                            final Byte aFlag,
                            final Integer aLength,
                            final Integer aSlot,
                            final Integer aCount,
                            final String aPkcs,
                            final String aPkcsTc,
                            final String aCsam,
                            final String aIdSam,
                            final String aIdNm,
                            final String aBerData,
                            final String aTransactionData,
                            final Long aBerOrgID,
                            final Long aBerNumber,
                            final Long aProdOrgId,
                            final Long aProdNumber,
                            final Long aKeyOrgId)
    {
        // Starts from a fresh empty JSONObject before filling it. A null argument leaves its key
        // absent, because JSONObject.put with a null value removes the key, so the matching getter
        // later throws.
        this();

        setRecordId(id);
        setStatusCode(aStatus);
        setTerminalFlag(aFlag);
        setPinLength(aLength);
        setCardSlot(aSlot);
        setBatchCount(aCount);
        setSamAuthCertSigPkcs(aPkcs);
        setSamAuthCertSigPkcsTc(aPkcsTc);
        setCsam(aCsam);
        setIdSam(aIdSam);
        setIdNm(aIdNm);
        setBerData(aBerData);
        setTransactionData(aTransactionData);
        setBerOrgId(aBerOrgID);
        setBerNumber(aBerNumber);
        setProdOrgId(aProdOrgId);
        setProdNumber(aProdNumber);
        setKeyOrgId(aKeyOrgId);
    }

    /**
     * Constructor with an empty JSONObject.
     */
    public TerminalRecord()
    {
        this(new JSONObject());
    }

    /**
     * Get the encapsulation of JSONObject.
     * @return Retrieve the JSONObject.
     */
    public JSONObject getJson()
    {
        // Returns the live object, so changes made to it change what this record's getters return.
        return json;
    }

    /**
     * Returns the record ID.
     * @return Identify the record ID.
     */
    public Long getRecordId()
    {
        try
        {
            // The key is rebuilt from encodedBytes on every call. For example, start 50 and length
            // 5 give a 9-byte key built from the deltas source[139..146]. A missing key, or a
            // value JSONObject cannot turn into a number, raises JSONException. The result is
            // never null.
            return json.getLong(decodeString(50, 5, 46));
        }
        catch (JSONException e)
        {
            // Only the message text of the JSONException reaches the RuntimeException. Every
            // accessor in this class uses the same 30-byte prefix (start 156, length 26).
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the record ID.
     * @param id The record ID.
     */
    public void setRecordId(final Long id)
    {
        try
        {
            // A null id removes the key instead of storing a JSON null, so a later getRecordId
            // throws.
            json.put(decodeString(50, 5, 46), id);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the status code.
     * @return Identify the status code.
     */
    public Byte getStatusCode()
    {
        try
        {
            // The stored int is narrowed to a byte, which keeps only its low 8 bits, so a stored
            // 200 comes back as -56. Values written through setStatusCode always fit.
            return new Integer(json.getInt(decodeString(85, 2, 46))).byteValue();
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the Status Code.
     * @param code The Status Code.
     */
    public void setStatusCode(final Byte code)
    {
        try
        {
            json.put(decodeString(85, 2, 46), code);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the Terminal Flag.
     * @return Get the flag of Terminal.
     */
    public Byte getTerminalFlag()
    {
        try
        {
            // The same byte narrowing as in getStatusCode applies here.
            return new Integer(json.getInt(decodeString(19, 7, 47))).byteValue();
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the Terminal Flag.
     * @param flag The Terminal Flag.
     */
    public void setTerminalFlag(final Byte flag)
    {
        try
        {
            json.put(decodeString(19, 7, 47), flag);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the pinLength.
     * @return Retrieve the Pin Length.
     */
    public Integer getPinLength()
    {
        try
        {
            return json.getInt(decodeString(63, 10, 47));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the pinLength.
     * @param length The Pin Length.
     */
    public void setPinLength(final Integer length)
    {
        try
        {
            json.put(decodeString(63, 10, 47), length);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the card Slot.
     * @return Retrieve the Card Slot.
     */
    public Integer getCardSlot()
    {
        try
        {
            return json.getInt(decodeString(168, 9, 47));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the Card Slot.
     * @param slot The Slot Number.
     */
    public void setCardSlot(final Integer slot)
    {
        try
        {
            json.put(decodeString(168, 9, 47), slot);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the Batch Count.
     * @return Retrieve the Batch Count.
     */
    public Integer getBatchCount()
    {
        try
        {
            // This key depends on the mutable static seed, as several below do. Here seed + 3 is
            // 39 while seed is 36. Changing seed renames these keys, and data stored under the old
            // names is no longer found. Start 0 with length 21 gives 25 bytes, reading
            // source[189..212] up to the table's final entry.
            return json.getInt(decodeString(0, 21, seed + 3));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the Batch Count.
     * @param count The Batch Count.
     */
    public void setBatchCount(final Integer count)
    {
        try
        {
            json.put(decodeString(0, 21, seed + 3), count);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the SAM Auth Cert Sig PKCS.
     * @return Retrieve the SAM Auth Cert Sig PKCS.
     */
    public String getSamAuthCertSigPkcs()
    {
        try
        {
            return json.getString(decodeString(80, 14, 46));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the SAM Auth Cert Sig PKCS.
     * @param sig The SAM Auth Cert Sig PKCS.
     */
    public void setSamAuthCertSigPkcs(final String sig)
    {
        try
        {
            json.put(decodeString(80, 14, 46), sig);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the SAM Auth Cert Sig PKCS Tc.
     * @return Retrieve the SAM Auth Cert Sig PKCS Tc.
     */
    public String getSamAuthCertSigPkcsTc()
    {
        try
        {
            // With seed 36, seed | 0x5b is 127, so the deltas start at source[62] and the key has
            // 20 bytes.
            return json.getString(decodeString(seed | 0x5b, 16, 46));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the SAM Auth Cert Sig PKCS Tc.
     * @param sig The SAM Auth Cert Sig PKCS Tc.
     */
    public void setSamAuthCertSigPkcsTc(final String sig)
    {
        try
        {
            json.put(decodeString(seed | 0x5b, 16, 46), sig);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the CSAM.
     * @return Retrieve the CSAM.
     */
    public String getCsam()
    {
        try
        {
            return json.getString(decodeString(92, 0, 30));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the CSAM.
     * @param csam The CSAM.
     */
    public void setCsam(final String csam)
    {
        try
        {
            json.put(decodeString(92, 0, 30), csam);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the ID of SAM.
     * @return Retrieve the ID of SAM.
     */
    public String getIdSam()
    {
        try
        {
            // Here seed is passed as the first-byte argument, so the key's first byte is seed + 69
            // and any change to seed alters it.
            return json.getString(decodeString(89, 1, seed));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the ID of SAM.
     * @param id Identifier of SAM.
     */
    public void setIdSam(final String id)
    {
        try
        {
            json.put(decodeString(89, 1, seed), id);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the ID of NM.
     * @return Retrieve the ID of NM.
     */
    public String getIdNm()
    {
        try
        {
            return json.getString(decodeString(178, 0, seed));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the ID of NM.
     * @param id Identifier of NM.
     */
    public void setIdNm(final String id)
    {
        try
        {
            json.put(decodeString(178, 0, seed), id);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the BER Data.
     * @return Retrieve the BER Data.
     */
    public String getBerData()
    {
        try
        {
            return json.getString(decodeString(185, 4, 29));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the BER Data.
     * @param data The BER Data.
     */
    public void setBerData(final String data)
    {
        try
        {
            json.put(decodeString(185, 4, 29), data);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the Transaction Data.
     * @return Retrieve the Transaction Data.
     */
    public String getTransactionData()
    {
        try
        {
            // With seed 36, seed | 0x48 is 108, so the deltas start at source[81] and the key has
            // 17 bytes.
            return json.getString(decodeString(seed | 0x48, 13, 47));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the Transaction Data.
     * @param data The Transaction Data.
     */
    public void setTransactionData(final String data)
    {
        try
        {
            json.put(decodeString(seed | 0x48, 13, 47), data);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the BER Organization ID.
     * @return Retrieve the BER Organization ID.
     */
    public Long getBerOrgId()
    {
        try
        {
            // With seed 36, seed | 0x8b is 175, so the deltas start at source[14] and the key has
            // 8 bytes.
            return json.getLong(decodeString(seed | 0x8b, 4, 29));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the BER Organization ID.
     * @param id The BER Organization ID.
     */
    public void setBerOrgId(final Long id)
    {
        try
        {
            json.put(decodeString(seed | 0x8b, 4, 29), id);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the BER Number.
     * @return Retrieve the BER Number.
     */
    public Long getBerNumber()
    {
        try
        {
            return json.getLong(decodeString(27, 5, 29));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the BER Number.
     * @param number The BER Number.
     */
    public void setBerNumber(final Long number)
    {
        try
        {
            json.put(decodeString(27, 5, 29), number);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the Production Organization ID.
     * @return Retrieve the Production Organization ID.
     */
    public Long getProdOrgId()
    {
        try
        {
            // With seed 36, seed - 1 is 35, so the deltas start at source[154] and the key has 9
            // bytes.
            return json.getLong(decodeString(seed - 1, 5, 43));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the Production Organization ID.
     * @param id The Production Organization ID.
     */
    public void setProdOrgId(final Long id)
    {
        try
        {
            json.put(decodeString(seed - 1, 5, 43), id);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the Production Number.
     * @return Retrieve the Production Number.
     */
    public Long getProdNumber()
    {
        try
        {
            return json.getLong(decodeString(9, 6, 43));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the Production Number.
     * @param number The Production Number.
     */
    public void setProdNumber(final Long number)
    {
        try
        {
            json.put(decodeString(9, 6, 43), number);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Get the Key Organization ID.
     * @return Retrieve the key Organization ID.
     */
    public Long getKeyOrgId()
    {
        try
        {
            return json.getLong(decodeString(42, 4, 38));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Set the Key Organization ID.
     * @param id The Key Organization ID.
     */
    public void setKeyOrgId(final Long id)
    {
        try
        {
            json.put(decodeString(42, 4, 38), id);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(156, 26, 0) + e.getMessage());
        }
    }

    /**
     * Decodes an obfuscated string from the encoded bytes.
     * @param start Offset from which the read position is derived.
     * @param length The string length minus four.
     * @param value The first character minus 69.
     * @return The interned decoded string.
     */
    private static String decodeString(int start, int length, int value)
    {
        // Byte 0 is value + 69, and each following byte is the previous one minus a delta from
        // source plus 2. The position is advanced before each read, so the deltas run from
        // source[189 - start] and size - 1 of them are used. The last index read is 191 - start +
        // length, and it must stay within the 213-entry table (0..212). For example, start 0 with
        // length 21 ends exactly at 212. Length must be at least -3, or result[0] has no slot.
        int index = 0;
        int position = 188 - start;
        int current = value + 69;
        byte[] source = encodedBytes;
        int size = length + 4;
        byte[] result = new byte[size];
        int last = size - 1;
        if (source == null)
        {
            current = position + -current + 2;
        }
        while (true)
        {
            position++;
            // Only the low 8 bits of the running total are stored, so the total may drift outside
            // the byte range without changing the result.
            result[index] = (byte) current;
            if (index == last)
            {
                // With a high byte of 0, String(byte[], int) turns each byte into the char of the
                // same unsigned value (0..255), without using a charset. Interning makes repeated
                // keys the same instance.
                return new String(result, 0).intern();
            }
            // A delta is read only when another byte is still needed, so the last byte produced
            // consumes no delta.
            byte delta = source[position];
            index++;
            current = current + -delta + 2;
        }
    }

    /**
     * The contained JSONObject instance to this TerminalRecord.
     */
    private final JSONObject json;

    /**
     * The terminalorgid.
     */
    private static final String TERMINAL_ORG_ID_KEY = "terminalorgid";

    /**
     * The logtransaktionsoperatorid.
     */
    private static final String LOG_TRANSACTION_OPERATOR_ID_KEY = "logtransaktionsoperatorid";

    /**
     * The samauthcertsigpkcs.
     */
    private static final String SAM_AUTH_CERT_SIG_PKCS_KEY = "samauthcertsigpkcs";

    /**
     * The idsam.
     */
    private static final String ID_SAM_KEY = "idsam";

    /**
     * The idnm.
     */
    private static final String ID_NM_KEY = "idnm";

    /**
     * The berdaten.
     */
    private static final String BER_DATA_KEY = "berdaten";

    /**
     * The transaktionsdaten.
     */
    private static final String TRANSACTION_DATA_KEY = "transaktionsdaten";

    /**
     * The sessionid.
     */
    private static final String SESSION_ID_KEY = "sessionid";

    /**
     * The berorgid.
     */
    private static final String BER_ORG_ID_KEY = "berorgid";

    /**
     * The bernummer.
     */
    private static final String BER_NUMBER_KEY = "bernummer";

    /**
     * The status.
     */
    private static final String STATUS_KEY = "status";

    /**
     * The terminaltyp.
     */
    private static final String TERMINAL_TYPE_KEY = "terminaltyp";

    /**
     * The prodorgid.
     */
    private static final String PROD_ORG_ID_KEY = "prodorgid";

    /**
     * The samauthcertsigpkcstc.
     */
    private static final String SAM_AUTH_CERT_SIG_PKCS_TC_KEY = "samauthcertsigpkcstc";

    /**
     * The prodnummer.
     */
    private static final String PROD_NUMBER_KEY = "prodnummer";

    /**
     * The terminalnummer.
     */
    private static final String TERMINAL_NUMBER_KEY = "terminalnummer";

    /**
     * The keyorgid.
     */
    private static final String KEY_ORG_ID_KEY = "keyorgid";

    /**
     * The csam.
     */
    private static final String CSAM_KEY = "csam";

    /**
     * The encoded bytes.
     */
    private static final byte[] encodedBytes = {
                                                   46, 101, 64, 17, -1, -11, 16, 5, -17, 17,
                                                   -7, 7, -8, 3, -1, -11, 5, -1, 13, 0,
                                                   7, 17, -11, 7, 6, -3, 15, -9, -1, -1,
                                                   13, 0, 7, -43, 2, 5, -1, 84, -85, 17,
                                                   1, -1, 9, 71, -63, 0, 2, 0, -12, 2,
                                                   85, -40, -7, 6, 3, 48, -66, 5, -17, 21,
                                                   41, 28, 20, -10, 14, -18, 3, 14, 7, 0,
                                                   -11, 0, 3, 12, 4, -7, 7, 10, -14, 1,
                                                   19, 4, 19, -11, -3, 20, -8, -7, 13, -4,
                                                   3, -3, 17, 5, -17, 17, -7, -14, 20, -10,
                                                   7, -13, 20, -10, 1, 21, -17, 1, 4, 20,
                                                   -10, 14, -18, 3, 14, 7, 0, -11, 0, 3,
                                                   12, 4, -7, 7, 10, -14, 17, -11, 7, 6,
                                                   -3, 15, -9, 0, -5, 10, 2, 10, -11, 16,
                                                   -12, 2, 12, -4, 3, 7, 7, 8, -18, 12,
                                                   -1, 13, 0, 7, 0, 5, 13, -9, -1, 13,
                                                   0, 7, -1, -11, 6, -5, 10, 2, 10, -11,
                                                   17, -11, 7, 6, -3, 15, -9, -6, -3, 11,
                                                   0, 5, 13, -8, -5, 10, 2, 10, -11, -1,
                                                   10, -11, 4, 19, -11, -3, 20, -8, -7, 13,
                                                   -4, 3, -3, 6, 1, 13, -11, 19, -17, 7,
                                                   -1, 11, 7
                                               };

    /**
     * The seed.
     */
    private static int seed = 36;
}
