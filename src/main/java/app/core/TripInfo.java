/*
 * Wraps a JSONObject describing one trip: an id, departure and arrival times, a transport type
 * code, a price and a list of changes. Each getter and setter reads or writes one key directly in
 * the wrapped object, so changes made here and through getJson() affect the same data. Dates are
 * stored as epoch milliseconds, the price as its TaxBreakdown's JSON, and changes as a JSONArray
 * of ints. A JSONException from any of them is rethrown as a RuntimeException with a prefix and
 * the original message.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripInfo {
    private final JSONObject json;

    /**
     * Starts empty, so each getter throws until its value has been set.
     */
    public TripInfo() {
        this(new JSONObject());
    }

    /**
     * Keeps the given object itself, so later edits on either side are shared.
     */
    public TripInfo(JSONObject json) {
        this.json = json;
    }

    /**
     * The setters run in order; a null departure, arrival or changes collection throws a
     * NullPointerException partway through.
     */
    public TripInfo(String uuid, Date departure, Date arrival, Integer transportTypeCode, TaxBreakdown price, Collection<Integer> changes) {
        this();
        setUuid(uuid);
        setDeparture(departure);
        setArrival(arrival);
        setTransportTypeCode(transportTypeCode);
        setPrice(price);
        setChanges(changes);
    }

    public JSONObject getJson() {
        return json;
    }

    private static final String UUID_KEY = "uuid";

    public String getUuid() {
        try {
            return json.getString(decodeString(26, encodedKeys[4], encodedKeys[4] | 0x20));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    public void setUuid(String uuid) {
        try {
            json.put(decodeString(26, encodedKeys[4], encodedKeys[4] | 0x20), uuid);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    private static final String DEPARTURE_KEY = "departure";

    public Date getDeparture() {
        try {
            // A missing key throws; a stored value of 0 gives the epoch.
            return new Date(json.getLong(decodeString(-encodedKeys[34], encodedKeys[33], encodedKeys[0] + 1)));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    public void setDeparture(Date departure) {
        try {
            json.put(decodeString(-encodedKeys[34], encodedKeys[33], encodedKeys[0] + 1), departure.getTime());
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    private static final String ARRIVAL_KEY = "arrival";

    public Date getArrival() {
        try {
            return new Date(json.getLong(decodeString(-encodedKeys[52], -encodedKeys[52] - 3, encodedKeys[8])));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    public void setArrival(Date arrival) {
        try {
            json.put(decodeString(-encodedKeys[52], -encodedKeys[52] - 3, encodedKeys[8]), arrival.getTime());
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    private static final String TRANSPORT_TYPE_KEY = "transporttypecode";

    public Integer getTransportTypeCode() {
        try {
            return json.getInt(decodeString(-encodedKeys[52], -encodedKeys[52] - 5, 49));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    public void setTransportTypeCode(Integer transportTypeCode) {
        try {
            // Passing null removes the key in org.json, so a later getTransportTypeCode throws.
            json.put(decodeString(-encodedKeys[52], -encodedKeys[52] - 5, 49), transportTypeCode);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    private static final String PRICE_KEY = "price";

    public TaxBreakdown getPrice() {
        try {
            // Wraps the nested object in a new TaxBreakdown on every call.
            return new TaxBreakdown(json.getJSONObject(decodeString(25, -encodedKeys[10], encodedKeys[15])));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    public void setPrice(TaxBreakdown price) {
        try {
            // A null price removes the key, as put with null does in org.json.
            json.put(decodeString(25, -encodedKeys[10], encodedKeys[15]), price == null ? null : price.getJson());
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    private static final String CHANGES_KEY = "changes";

    public Collection<Integer> getChanges() {
        try {
            // Builds a fresh list on every call, so edits to it are not written back without
            // setChanges.
            Collection<Integer> changes = new ArrayList<Integer>();
            JSONArray json = this.json.getJSONArray(decodeString(-encodedKeys[71], encodedKeys[11], encodedKeys[11] | 0x36));
            for (int i = 0; i < json.length(); i++) {
                // Throws if an element is not numeric, for example a null put there by setChanges.
                changes.add(json.getInt(i));
            }
            return changes;
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    public void setChanges(Collection<Integer> changes) {
        try {
            // Replaces the whole stored array; duplicates are kept, and the order follows the
            // collection's iteration.
            JSONArray json = new JSONArray();
            for (Integer change : changes) {
                json.put(change);
            }
            this.json.put(decodeString(-encodedKeys[71], encodedKeys[11], encodedKeys[11] | 0x36), json);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[4], -encodedKeys[30], encodedKeys[54]) + e.getMessage());
        }
    }

    /**
     * Byte deltas read by decodeString; some entries are also used as its arguments.
     */
    private static final byte[] encodedKeys = {34, 76, 8, -68, 0, -11, -8, 0, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -2, -14, -7, -1, 9, -17, 15, 0, -1, -5, -15, 15, -2, -11, 11, -23, 9, 3, -9, 11, -9, -4, 12, -4, -19, 11, 3, -5, -3, 1, 0, -2, 3, -11, -13, -4, 10, -13, -1};
    private static int seed = 86;

    /**
     * Returns 30 - lengthOffset bytes as an interned string, so repeated calls for the same key
     * share one instance. The first byte is 117 - charOffset, and each later byte is the previous
     * one plus the next table entry plus 2. Table reading begins at entry indexOffset + 5; for
     * instance, lengthOffset 27 makes three bytes from two entries.
     */
    private static String decodeString(int lengthOffset, int charOffset, int indexOffset) {
        int current = 117 - charOffset;
        int index = indexOffset + 4;
        int length = 30 - lengthOffset;
        byte[] table = encodedKeys;
        byte[] out = new byte[length];
        int pos = 0;
        int last = length - 1;
        if (table == null) {
            current = index + current + 2;
        }
        while (true) {
            out[pos] = (byte) current;
            if (pos == last) {
                // A zero high byte is put on each char, so each byte becomes one char from 0 to
                // 255.
                return (new String(out, 0)).intern();
            }
            ++pos;
            ++index;
            current = current + table[index] + 2;
        }
    }
}
