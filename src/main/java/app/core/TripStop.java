/*
 * Wraps a JSONObject as a trip stop with a number, an address, coordinates, a departure and an
 * arrival, each stored under a key that is decoded on every access. Each getter and its setter use
 * the same key expression. Dates are stored as epoch milliseconds. Any JSONException is rethrown
 * as a RuntimeException whose message is a decoded prefix followed by the original message.
 */
package app.core;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TripStop
{
    private static final String ARRIVAL_KEY = "arrival";
    private static final String NUMBER_KEY = "number";
    private static final String ADDRESS_KEY = "address";
    private static final String COORDINATES_KEY = "coordinates";
    private static final String DEPARTURE_KEY = "departure";
    /**
     * Source bytes for decodeString; several keys also take single entries from it as decode
     * arguments.
     */
    private static final byte[] encodedBytes = new byte[] { 25, 75, -40, 58, 5, -10, -13, 1, 11, 1, -2, 12, -15, 12, -2, 10, -2, 1, -16, 3, 3, -15, 17, -17, 12, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -1, 9, -17, 15, 0, -1, -5, -15, 15, -2, -11, 11, -23, 9 };
    /**
     * Only read, as decodeSeed - 1, to form the departure key offset.
     */
    private static int decodeSeed = 50;
    /**
     * The live backing object: getJson returns this same instance, so edits made through it are
     * seen by the getters.
     */
    private final JSONObject json;

    public TripStop() {
        this(new JSONObject());
    }

    /**
     * Stores the caller's object itself, so later edits by the caller show through the getters.
     */
    public TripStop(final JSONObject json) {
        this.json = json;
    }

    /**
     * Starts from an empty object and calls each setter in turn. A null departure or arrival
     * throws NullPointerException, while a null address or coordinates is passed to put as null.
     */
    public TripStop(final Integer n, final Address address, final GeoPoint coordinates, final Date departure, final Date arrival) {
        this();
        this.setNumber(n);
        this.setAddress(address);
        this.setCoordinates(coordinates);
        this.setDeparture(departure);
        this.setArrival(arrival);
    }

    public JSONObject getJson() {
        return this.json;
    }

    /**
     * getInt throws JSONException when the key is missing or its value is not numeric, and that is
     * rethrown unchecked.
     */
    public Integer getNumber() {
        try {
            return this.json.getInt(decodeString(TripStop.encodedBytes[32], TripStop.encodedBytes[37], TripStop.encodedBytes[37]));
        }
        catch (JSONException ex) {
            throw new RuntimeException(new StringBuilder(decodeString(20, 24, -TripStop.encodedBytes[52])).append(ex.getMessage()).toString());
        }
    }

    public void setNumber(final Integer n) {
        try {
            this.json.put(decodeString(TripStop.encodedBytes[32], TripStop.encodedBytes[37], TripStop.encodedBytes[37]), n);
        }
        catch (JSONException ex) {
            throw new RuntimeException(new StringBuilder(decodeString(20, 24, -TripStop.encodedBytes[52])).append(ex.getMessage()).toString());
        }
    }

    public Address getAddress() {
        try {
            return new Address(this.json.getJSONObject(decodeString(TripStop.encodedBytes[4] - 1, TripStop.encodedBytes[7], -TripStop.encodedBytes[6])));
        }
        catch (JSONException ex) {
            throw new RuntimeException(new StringBuilder(decodeString(20, 24, -TripStop.encodedBytes[52])).append(ex.getMessage()).toString());
        }
    }

    public void setAddress(final Address address) {
        try {
            // org.json removes the key when put receives null, so getAddress then fails with the
            // wrapped JSONException.
            this.json.put(decodeString(TripStop.encodedBytes[4] - 1, TripStop.encodedBytes[7], -TripStop.encodedBytes[6]), address == null ? null : address.getJson());
        }
        catch (JSONException ex) {
            throw new RuntimeException(new StringBuilder(decodeString(20, 24, -TripStop.encodedBytes[52])).append(ex.getMessage()).toString());
        }
    }

    public JsonPoint getCoordinates() {
        try {
            // Reads the value back as a JsonPoint, even though the setter takes a GeoPoint.
            return new JsonPoint(this.json.getJSONObject(decodeString(TripStop.encodedBytes[15], TripStop.encodedBytes[4], TripStop.encodedBytes[8])));
        }
        catch (JSONException ex) {
            throw new RuntimeException(new StringBuilder(decodeString(20, 24, -TripStop.encodedBytes[52])).append(ex.getMessage()).toString());
        }
    }

    public void setCoordinates(final GeoPoint geoPoint) {
        try {
            this.json.put(decodeString(TripStop.encodedBytes[15], TripStop.encodedBytes[4], TripStop.encodedBytes[8]), geoPoint == null ? null : geoPoint.getJson());
        }
        catch (JSONException ex) {
            throw new RuntimeException(new StringBuilder(decodeString(20, 24, -TripStop.encodedBytes[52])).append(ex.getMessage()).toString());
        }
    }

    public Date getDeparture() {
        try {
            // The stored long is taken as epoch milliseconds, so 0 gives 1970-01-01T00:00:00Z.
            return new Date(this.json.getLong(decodeString(TripStop.decodeSeed - 1, TripStop.encodedBytes[19], TripStop.encodedBytes[15])));
        }
        catch (JSONException ex) {
            throw new RuntimeException(new StringBuilder(decodeString(20, 24, -TripStop.encodedBytes[52])).append(ex.getMessage()).toString());
        }
    }

    public void setDeparture(final Date date) {
        try {
            // Only JSONException is caught, so a null date's NullPointerException from getTime
            // reaches the caller.
            this.json.put(decodeString(TripStop.decodeSeed - 1, TripStop.encodedBytes[19], TripStop.encodedBytes[15]), date.getTime());
        }
        catch (JSONException ex) {
            throw new RuntimeException(new StringBuilder(decodeString(20, 24, -TripStop.encodedBytes[52])).append(ex.getMessage()).toString());
        }
    }

    public Date getArrival() {
        try {
            return new Date(this.json.getLong(decodeString(TripStop.encodedBytes[3] - 1, TripStop.encodedBytes[7], -TripStop.encodedBytes[6])));
        }
        catch (JSONException ex) {
            throw new RuntimeException(new StringBuilder(decodeString(20, 24, -TripStop.encodedBytes[52])).append(ex.getMessage()).toString());
        }
    }

    public void setArrival(final Date date) {
        try {
            this.json.put(decodeString(TripStop.encodedBytes[3] - 1, TripStop.encodedBytes[7], -TripStop.encodedBytes[6]), date.getTime());
        }
        catch (JSONException ex) {
            throw new RuntimeException(new StringBuilder(decodeString(20, 24, -TripStop.encodedBytes[52])).append(ex.getMessage()).toString());
        }
    }

    // Decodes a string from the byte table
    private static String decodeString(final int offset, final int lengthKey, final int seed) {
        // The output has lengthKey + 6 bytes. The first byte is 110 - seed, and each later byte
        // adds the next entry, starting at offset + 5, plus 2. The error prefix uses offset 20 and
        // lengthKey 24, which gives 30 bytes built from entries 25 through 53. lengthKey below -5
        // throws NegativeArraySizeException.
        int readIndex = offset + 4;
        int outIndex = 0;
        final int length = lengthKey + 6;
        final byte[] encodedBytes = TripStop.encodedBytes;
        int current = 110 - seed;
        byte[] bytes = new byte[length];
        if (encodedBytes == null) {
            current = readIndex + current + 2;
        }
        while (true) {
            bytes[outIndex++] = (byte)current;
            readIndex++;
            if (outIndex == length) {
                // intern lets each key or prefix decode share one String instance across calls.
                return new String(bytes, 0).intern();
            }
            current = current + encodedBytes[readIndex] + 2;
        }
    }
}
