/*
 * Holds two kinds of data. One is a JSONObject with a list of TripQuery connections, a session
 * string and a request id, read and written under decoded keys; the other is a key, a value and an
 * attribute map, set only by the two-string constructor. The JSON accessors turn each
 * JSONException into a RuntimeException with a decoded message prefix. The JSONObject given to the
 * constructor is kept as is, so writes through the setters show in it. toString joins the class
 * name, the key and the attribute map with separators from decodeString.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Session {

    private static final String CONNECTIONS_KEY = "connections";
    private static final String EFA_SESSION_KEY = "efasession";
    private static final String REQ_ID_KEY = "reqid";

    private static final byte[] lookupBytes = {
            3, -121, 28, -88, 15, -10, 10, 7, 1, 7, -16, 16, -12, 2, 12, -4, 3, -43, 2, 5,
            -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6,
            3, 48, -66, 5, -17, 21, 41, 28, -10, 3, 2, 11, 4, -15, 13, -4,
            3, -3
    };
    private static int decodeSeed = 48;

    // Builds a string from the running sum of lookupBytes deltas.
    private static String decode(int lengthBase, int offsetBase, int valueBase) {
        // Emits lengthBase+5 bytes starting from valueBase+69. Because a is raised before every
        // write, each later byte subtracts lookupBytes from index 46 - offsetBase onward and adds
        // 2; decode(25, 29, x) yields 30 bytes using indices 17 to 45.
        int value = valueBase + 69;
        byte[] myDataBytes = lookupBytes;
        int i = 0;
        int a = 45 - offsetBase;
        int length = lengthBase + 5;
        byte[] buf = new byte[length];
        if (myDataBytes == null) {
            value = length + -a + 2;
        }
        while (true) {
            a++;
            buf[i++] = (byte) value;
            if (i == length) {
                return new String(buf, 0);
            }
            value = value + -myDataBytes[a] + 2;
        }
    }

    private final JSONObject json;

    public JSONObject getJson() {
        return json;
    }

    public Session(JSONObject json) {
        this.json = json;
    }

    public Session() {
        this(new JSONObject());
    }

    public Session(Collection<TripQuery> connections, String efaSession, Integer reqId) {
        this();
        setConnections(connections);
        setEfaSession(efaSession);
        setReqId(reqId);
    }

    public Collection<TripQuery> getConnections() {
        Collection<TripQuery> result;
        try {
            // A new list is built on every call, so edits to it do not reach the JSON; an absent
            // key gives an empty list.
            result=new ArrayList<TripQuery>();
            if (json.has(decode(lookupBytes[37], lookupBytes[29], lookupBytes[29] | 0x1e).intern())) {
                JSONArray jsonArray = json.optJSONArray(decode(lookupBytes[37], lookupBytes[29], lookupBytes[29] | 0x1e).intern());
                // An array becomes one TripQuery per element, and getJSONObject throws for any
                // element that is not an object. Any other value is wrapped as a single TripQuery
                // from optJSONObject, which passes null when the value is not an object.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        result.add(new TripQuery(jsonArray.getJSONObject(i)));
                    }
                } else {
                    result.add(new TripQuery(json.optJSONObject(decode(lookupBytes[37], lookupBytes[29], lookupBytes[29] | 0x1e).intern())));
                }
            }
        } catch (JSONException e) {
            // Here the original JSONException is kept as the cause as well as in the message.
            throw new RuntimeException(decode(25, 29, lookupBytes[29]).intern()+e.getMessage(), e);
        }

        return result;
    }

    public void setConnections(Collection<TripQuery> connections) {
        try {
            JSONArray jsonArray=new JSONArray();
            // The whole stored array is replaced, and a null collection throws
            // NullPointerException at this loop. The value is always written as an array, so
            // getConnections reads it back through its array branch.
            for (TripQuery connection:connections) {
                jsonArray.put(connection.toJson());
            }
            json.put(decode(lookupBytes[37], lookupBytes[29], lookupBytes[29] | 0x1e).intern(), jsonArray);
        } catch (JSONException e) {
            throw new RuntimeException(decode(25, 29, lookupBytes[29]).intern()+e.getMessage());
        }
    }

    public String getEfaSession() {
        try {
            // getString throws JSONException when the key is missing. setEfaSession(null) removes
            // the key through put(String, Object), so a later read then fails.
            return json.getString(decode(lookupBytes[19], 38, 32).intern());
        } catch (JSONException e) {
            throw new RuntimeException(decode(25, 29, lookupBytes[29]).intern()+e.getMessage());
        }
    }

    public void setEfaSession(String efaSession) {
        try {
            json.put(decode(lookupBytes[19], 38, 32).intern(), efaSession);
        } catch (JSONException e) {
            throw new RuntimeException(decode(25, 29, lookupBytes[29]).intern()+e.getMessage());
        }
    }

    public Integer getReqId() {
        try {
            // getInt throws when the key is absent, so a Session built by the no-argument or
            // two-string constructor fails here until setReqId has stored a value.
            int offset = lookupBytes[29] | 0x2a;
            return json.getInt(decode(lookupBytes[29], offset, offset + 3).intern());
        } catch (JSONException e) {
            throw new RuntimeException(decode(25, 29, lookupBytes[29]).intern()+e.getMessage());
        }
    }

    public void setReqId(Integer reqId) {
        try {
            int offset = lookupBytes[29] | 0x2a;
            json.put(decode(lookupBytes[29], offset, offset + 3).intern(), reqId);
        } catch (JSONException e) {
            throw new RuntimeException(decode(25, 29, lookupBytes[29]).intern()+e.getMessage());
        }
    }

    // A key, a value and a mutable attribute map; toString prints the key and attributes but not
    // the value.

    private static final byte[] encodedData = new byte[] { 126, 75, -120, 91, 60, -45, 36, -15, 7, -6, -11, 0, 1, -6, -59 };
    private static int seed = 92;
    private Map attributes;
    private String key;
    private String value;

    public Session(String key, String value)
    {
        // Chains to the no-argument constructor, so this object also gets an empty JSONObject.
        // Only this constructor creates attributes, so after the other constructors getAttributes
        // returns null and toString prints null for the map.
        this();
        attributes = new HashMap();
        this.key = key;
        this.value = value;
    }

    private static String decodeString(int valueBase, int positionBase, int lengthBase)
    {
        byte data[] = encodedData;
        // lengthBase 0 gives a length of 12 and 1 gives 1, while 2 or more give a negative length
        // and a NegativeArraySizeException. Each later byte adds encodedData[++position] plus 5,
        // with position starting at 3 - positionBase*2.
        int value = 44 - valueBase;
        int length = 12 - lengthBase * 11;
        int position = 3 - positionBase * 2;
        int index = 0;
        byte result[] = new byte[length];
        int last = length - 1;
        if(data == null)
        {
            value = last + position + 5;
        }
        do
        {
            result[index] = (byte)value;
            if(index == last)
                break;
            position++;
            index++;
            value = value + data[position] + 5;
        } while(true);
        return new String(result, 0);
    }

    @Override
    public final String toString()
    {
        // seed & 7 keeps the first argument in the range 0..7. The key and map go through
        // StringBuilder.append(Object), so null values print as null.
        return(new StringBuilder()).append(getClass().getSimpleName()).append(decodeString(seed & 7, encodedData[11], encodedData[12]).intern()).append(key).append(decodeString(encodedData[11], encodedData[11], encodedData[11]).intern()).append(attributes).append(decodeString(3, encodedData[11], encodedData[12]).intern()).toString();
    }

    public final String getKey()
    {
        return key;
    }

    public final String getValue()
    {
        return value;
    }

    public final Map getAttributes()
    {
        // Returns the live map, so attributes that callers add later show up in toString.
        return attributes;
    }
}
