package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record representation of Nm.
 */
public class NmRecord
{
    /**
     * Constructor with JSONObject.
     * @param anObject the JSONObject to wrap.
     */
    public NmRecord(final JSONObject anObject)
    {
        // Keeps the caller's object rather than a copy. A null here makes every accessor throw
        // NullPointerException, which is not caught below.
        json = anObject;
    }

    /**
     * Constructor with the given values.
     * @param sessionId The session id.
     * @param pkcs The Nm Auth Cert Sign PKCS.
     * @param pkcsTc The Nm Auth Cert Sign PKCS Tc.
     */
    public NmRecord(final Long sessionId,
                       final String pkcs,
                       final String pkcsTc)
    {
        this();

        // A null argument removes its key instead of storing a JSON null, so the matching getter
        // later throws.
        setNmSessionId(sessionId);
        setNmAuthCertSigPkcs(pkcs);
        setNmAuthCertSigPkcsTc(pkcsTc);
    }

    /**
     * Constructor with an empty JSONObject.
     */
    public NmRecord()
    {
        this(new JSONObject());
    }

    /**
     * Get the encapsulation of JSONObject.
     * @return Retrieve the JSONObject.
     */
    public JSONObject getJson()
    {
        return json;
    }

    /**
     * Returns the session id.
     * @return Identify the session id.
     */
    public Long getNmSessionId()
    {
        try
        {
            // With seed 251, seed & 0x1e is 26, so this 9-byte key is built from the deltas
            // source[33..40]. Changing seed renames the key.
            return json.getLong(decodeString(21, 46, seed & 0x1e).intern());
        }
        catch (JSONException e)
        {
            // This class's helper takes (lengthBase, value, start), an order different from
            // TerminalRecord's. Here lengthBase 0 gives a 30-byte prefix, and only the message
            // text is carried over.
            throw new RuntimeException(decodeString(0, 0, 55).intern() + e.getMessage());
        }
    }

    /**
     * Set the session id.
     * @param id The session id.
     */
    public void setNmSessionId(final Long id)
    {
        try
        {
            json.put(decodeString(21, 46, seed & 0x1e).intern(), id);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(0, 0, 55).intern() + e.getMessage());
        }
    }

    /**
     * Get the Nm Auth Cert Sign PKCS.
     * @return Retrieve the Nm Auth Cert Sign PKCS.
     */
    public String getNmAuthCertSigPkcs()
    {
        try
        {
            // lengthBase 13 gives a 17-byte key whose deltas run from source[59] to source[74],
            // the table's final entry.
            return json.getString(decodeString(13, 41, 0).intern());
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(0, 0, 55).intern() + e.getMessage());
        }
    }

    /**
     * Set the Nm Auth Cert Sign PKCS.
     * @param pkcs The Nm Auth Cert Sign PKCS.
     */
    public void setNmAuthCertSigPkcs(final String pkcs)
    {
        try
        {
            json.put(decodeString(13, 41, 0).intern(), pkcs);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(0, 0, 55).intern() + e.getMessage());
        }
    }

    /**
     * Get the Nm Auth Cert Sign PKCS Tc.
     * @return Retrieve the Nm Auth Cert Sign PKCS Tc.
     */
    public String getNmAuthCertSigPkcsTc()
    {
        try
        {
            return json.getString(decodeString(11, 41, 18).intern());
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(0, 0, 55).intern() + e.getMessage());
        }
    }

    /**
     * Set the Nm Auth Cert Sign PKCS Tc.
     * @param pkcs The Nm Auth Cert Sign PKCS Tc.
     */
    public void setNmAuthCertSigPkcsTc(final String pkcs)
    {
        try
        {
            json.put(decodeString(11, 41, 18).intern(), pkcs);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decodeString(0, 0, 55).intern() + e.getMessage());
        }
    }

    /**
     * Decodes an obfuscated string from the encoded bytes.
     * @param lengthBase The string length is 30 minus this value.
     * @param value The first character minus 69.
     * @param start Offset from which the read position is derived.
     * @return The decoded string.
     */
    private static String decodeString(int lengthBase, int value, int start)
    {
        // The length is 30 - lengthBase and must be between 1 and 30. A length of 0 fails on the
        // first store, and a negative length fails when the array is allocated. The deltas are
        // read from source[59 - start] onward, and the last index read, 87 - start - lengthBase,
        // must not exceed 74.
        int index = 0;
        byte[] source = encodedBytes;
        int length = 30 - lengthBase;
        int current = value + 69;
        int position = 58 - start;
        byte[] result = new byte[length];
        if (source == null)
        {
            current = length + -current + 2;
        }
        while (true)
        {
            result[index] = (byte) current;
            position++;
            if (++index == length)
            {
                // Unlike TerminalRecord's helper, this one does not intern its result, so every
                // caller interns it.
                return new String(result, 0);
            }
            current = current + -source[position] + 2;
        }
    }

    /**
     * The contained JSONObject instance to this NmRecord.
     */
    private final JSONObject json;

    /**
     * Session ID.
     */
    private static final String SESSION_ID_KEY = "sessionid";

    /**
     * The nmauthcertsigpkcs.
     */
    private static final String NM_AUTH_CERT_SIG_PKCS_KEY = "nmauthcertsigpkcs";

    /**
     * The nmauthcertsigpkcstc.
     */
    private static final String NM_AUTH_CERT_SIG_PKCS_TC_KEY = "nmauthcertsigpkcstc";

    /**
     * The encoded bytes.
     */
    private static final byte[] encodedBytes = {
                                                   77, 2, 110, 18, -43, 2, 5, -1, 84, -85,
                                                   17, 1, -1, 9, 71, -63, 0, 2, 0, -12,
                                                   2, 85, -40, -7, 6, 3, 48, -66, 5, -17,
                                                   21, 41, 28, 16, -12, 2, 12, -4, 3, 7,
                                                   7, 3, 14, -18, 3, 14, 7, 0, -11, 0,
                                                   3, 12, 4, -7, 7, 10, -14, 1, 19, 3,
                                                   14, -18, 3, 14, 7, 0, -11, 0, 3, 12,
                                                   4, -7, 7, 10, -14
                                               };

    /**
     * The seed.
     */
    private static int seed = 251;
}
