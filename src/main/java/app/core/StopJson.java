/*
 * Wraps a JSONObject and exposes six stop properties through typed getters and setters. Each
 * accessor computes its JSON key with decodeText, and the getter and setter of one property pass
 * identical arguments so both address the same key. The object given to the constructor is kept
 * rather than copied, and getJson returns it, so changes made through either side show in the
 * other. Every JSONException is rethrown as an unchecked RuntimeException whose message is a
 * decodeText prefix followed by the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class StopJson
{
    private static final String KEY_TYPE = "t";
    private static final String KEY_QUANTITY = "q";
    private static final String KEY_NAME = "n";
    private static final String KEY_LATITUDE = "y";
    private static final String KEY_LONGITUDE = "x";
    private static final String KEY_ID = "id";
    private final JSONObject json;

    public StopJson()
    {
        // A fresh empty JSONObject, so every getter throws until its setter has stored a value.
        this(new JSONObject());
    }

    public StopJson(final JSONObject mJson)
    {
        super();
        this.json = mJson;
    }

    public StopJson(final String name, final Double latitude, final Double longitude, final String id, final String type,
                    final Integer quantity)
    {
        // Each setter goes through json.put; with org.json a null value removes the key, so a null
        // argument leaves that property absent and its getter then throws.
        this();
        setName(name);
        setLatitude(latitude);
        setLongitude(longitude);
        setId(id);
        setType(type);
        setQuantity(quantity);
    }

    /**
     * @return the json
     */
    public JSONObject getJson()
    {
        return json;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        try
        {
            // getString throws JSONException when the key is absent, which reaches the caller as
            // RuntimeException.
            return json.getString(decodeText(ENCODED_BYTES[17], -ENCODED_BYTES[32], ENCODED_BYTES[17]));
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(final String name)
    {
        try
        {
            json.put(decodeText(ENCODED_BYTES[17], -ENCODED_BYTES[32], ENCODED_BYTES[17]), name);
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @return the latitude
     */
    public Double getLatitude()
    {
        try
        {
            final byte b = ENCODED_BYTES[17];
            // getDouble also accepts a numeric string and converts it; a value that is neither a
            // number nor a numeric string throws.
            return json.getDouble(decodeText(b, b | 0x34, ENCODED_BYTES[17]));
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @param latitude
     *            the latitude to set
     */
    public void setLatitude(final Double latitude)
    {
        try
        {
            final byte b = ENCODED_BYTES[17];
            // A Double argument selects put(String, Object); JSONObject refuses NaN or infinite
            // numbers with JSONException, which becomes a RuntimeException here.
            json.put(decodeText(b, b | 0x34, ENCODED_BYTES[17]), latitude);
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @return the longitude
     */
    public Double getLongitude()
    {
        try
        {
            final byte b = ENCODED_BYTES[17];
            return json.getDouble(decodeText(b, b | 0x33, ENCODED_BYTES[17]));
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @param longitude
     *            the longitude to set
     */
    public void setLongitude(final Double longitude)
    {
        try
        {
            final byte b = ENCODED_BYTES[17];
            json.put(decodeText(b, b | 0x33, ENCODED_BYTES[17]), longitude);
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @return the id
     */
    public String getId()
    {
        try
        {
            // The id key uses different decodeText arguments from the other five properties; setId
            // passes the same ones as this getter.
            return json.getString(decodeText(ENCODED_BYTES[8], 36, ENCODED_BYTES[8]));
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @param stopId
     *            the id to set
     */
    public void setId(final String stopId)
    {
        try
        {
            json.put(decodeText(ENCODED_BYTES[8], 36, ENCODED_BYTES[8]), stopId);
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @return the type
     */
    public String getType()
    {
        try
        {
            final byte b = ENCODED_BYTES[17];
            return json.getString(decodeText(b, b | 0x2f, ENCODED_BYTES[17]));
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(final String type)
    {
        try
        {
            final byte b = ENCODED_BYTES[17];
            json.put(decodeText(b, b | 0x2f, ENCODED_BYTES[17]), type);
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @return the quantity
     */
    public Integer getQuantity()
    {
        try
        {
            final byte b = ENCODED_BYTES[17];
            // getInt truncates a stored fractional number, so 2.7 reads back as 2; the int is then
            // boxed, so the result is never null.
            return json.getInt(decodeText(b, b | 0x2c, ENCODED_BYTES[17]));
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    /**
     * @param quantity
     *            the quantity to set
     */
    public void setQuantity(final Integer quantity)
    {
        try
        {
            final byte b = ENCODED_BYTES[17];
            // Like the Double setters, an Integer goes through put(String, Object), so null
            // removes the key instead of storing a value.
            json.put(decodeText(b, b | 0x2c, ENCODED_BYTES[17]), quantity);
        }
        catch (final JSONException e)
        {
            final byte b = ENCODED_BYTES[17];
            throw new RuntimeException(decodeText(29, b, b) + e.getMessage());
        }
    }

    // Decodes an obfuscated string from ENCODED_BYTES.
    private static String decodeText(final int lengthBase, final int charBase, final int offset)
    {
        // Builds lengthBase + 1 bytes: the first is charBase + 69 and each next adds
        // ENCODED_BYTES[index] + 2, with index starting at 5 − offset. For example, the
        // error-prefix call with lengthBase 29 produces 30 bytes using 29 entries from
        // ENCODED_BYTES[5 − offset] on. The result is interned, so repeated calls with the same
        // arguments return one shared String.
        int i = 0;
        int index = 4 - offset;
        final int first = charBase + 69;
        final int length = lengthBase + 1;
        final byte[] encoded = ENCODED_BYTES;
        int value = first;
        final byte[] chars = new byte[length];
        final int last = chars.length - 1;
        if (encoded == null)
        {
            value += (last + 2);
        }
        while (true)
        {
            chars[i] = (byte)value;
            if (i == last)
            {
                return new String(chars, 0).intern();
            }
            index++;
            i++;
            value += (encoded[index] + 2);
        }
    }

    private static int SEED = 209;
    private static final byte[] ENCODED_BYTES =
    { 81, 42, -56, 78, -7, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21,
                    -41, -28 };

}
