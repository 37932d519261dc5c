/*
 * Wraps a JSONObject that carries a search circle, a time distance and a list of trip stops,
 * reading and writing each field directly on that object, so getJson reflects every setter call.
 * The JSON keys and the error-message prefix come from decodeString. Every accessor turns a
 * JSONException into a RuntimeException whose message starts with that prefix. Stops are stored as
 * each TripStop's JSON and rebuilt into new TripStop objects on every read, so each call returns a
 * fresh collection.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest {
    private static final String SEARCH_CIRCLE_KEY = "searchcircle";
    private static final String TIME_DISTANCE_KEY = "timedistance";
    private static final String SEARCH_POINT_LIST_KEY = "searchpointlist";
    private static final byte[] ENCODED_DATA = new byte[]{5, -88, 120, -67, -13, 2, -10, -3, 3, 8, -1, -21, 11, -13, 0, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -16, -6, 15, -17, 3, -7, 4, 7, -17, 7, -9, -16, -6, 15, -17, 3, 6, -3, -8, 3, 4, -10, -5, 8, -1};
    private static int seed = 87;

    private final JSONObject json;

    public SearchRequest(){
        // Starting from an empty object, getSearchCircle and getTimeDistance throw until their
        // setters have run, while getSearchPointList returns an empty list.
        this(new JSONObject());
    }

    /**
     * The given object is stored by reference, so changes made through either reference are
     * shared.
     */
    public SearchRequest(JSONObject json){
        this.json = json;
    }

    /**
     * listOfSearchPoints must not be null, because setSearchPointList iterates it. A null circle
     * or time distance removes that key, since JSONObject.put with a null value removes the
     * mapping.
     */
    public SearchRequest(Integer searchCircle, Integer timeDistance, Collection<TripStop> listOfSearchPoints) {
        this();
        setSearchCircle(searchCircle);
        setTimeDistance(timeDistance);
        setSearchPointList(listOfSearchPoints);
    }

    public JSONObject getJson() {
        return json;
    }

    public Integer getSearchCircle(){

        try {
            // getInt throws for a missing or non-numeric value, and that error is rethrown as a
            // RuntimeException with the decoded prefix.
            return json.getInt(decodeString(46, ENCODED_DATA[33] - 1, ENCODED_DATA[14]).intern());
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(ENCODED_DATA[14], -ENCODED_DATA[6], ENCODED_DATA[60]).intern() + e.getMessage());
        }
    }

    public void setSearchCircle(Integer searchCircle){
        try {
            json.put(decodeString(46, ENCODED_DATA[33] - 1, ENCODED_DATA[14]).intern(), searchCircle);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(ENCODED_DATA[14], -ENCODED_DATA[6], ENCODED_DATA[60]).intern() + e.getMessage());
        }
    }

    public Integer getTimeDistance(){
        try {
            return json.getInt(decodeString(47, ENCODED_DATA[10], ENCODED_DATA[14]).intern());
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(ENCODED_DATA[14], -ENCODED_DATA[6], ENCODED_DATA[60]).intern() + e.getMessage());
        }
    }

    public void setTimeDistance(Integer timeDistance){
        try {
            json.put(decodeString(47, ENCODED_DATA[10], ENCODED_DATA[14]).intern(), timeDistance);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(ENCODED_DATA[14], -ENCODED_DATA[6], ENCODED_DATA[60]).intern() + e.getMessage());
        }
    }

    public Collection<TripStop> getSearchPointList(){
        JSONArray array;
        try {
            Collection<TripStop> listOfSearchPoints = new ArrayList<TripStop>();
            // The key may hold an array of stop objects or a single object. A missing key gives an
            // empty collection.
            if(json.has(decodeString(46, 50, ENCODED_DATA[18]).intern())){
                array = json.optJSONArray(decodeString(46, 50, ENCODED_DATA[18]).intern());
                TripStop tripStop;
                if(array != null){
                    for(int i = 0; i < array.length(); i++){
                        // getJSONObject throws if any element is not an object, which aborts the
                        // whole read.
                        tripStop = new TripStop(array.getJSONObject(i));
                        listOfSearchPoints.add(tripStop);
                    }
                }else{
                    // A single point may be stored as an object instead of an array
                    JSONObject json = this.json.optJSONObject(decodeString(46, 50, ENCODED_DATA[18]).intern());
                    // If the value is neither an array nor an object, optJSONObject returns null
                    // and that null is passed to TripStop.
                    tripStop = new TripStop(json);
                    listOfSearchPoints.add(tripStop);
                }
            }
            return listOfSearchPoints;
        } catch (JSONException e) {
            // Unlike the other accessors, this rethrow keeps the JSONException as its cause.
            throw new RuntimeException(decodeString(ENCODED_DATA[14], -ENCODED_DATA[6], ENCODED_DATA[60]).intern() + e.getMessage(), e);
        }
    }

    public void setSearchPointList(Collection<TripStop> listOfSearchPoints){
        try {
            JSONArray array = new JSONArray();
            // Each stop contributes its own JSON object. The key is always written as an array,
            // even with one stop or none, and it replaces any earlier value.
            for (TripStop searchPoint : listOfSearchPoints) {
                array.put(searchPoint.getJson());
            }
            json.put(decodeString(46, 50, ENCODED_DATA[18]).intern(), array);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(ENCODED_DATA[14], -ENCODED_DATA[6], ENCODED_DATA[60]).intern() + e.getMessage());
        }
    }

    // Builds a string from ENCODED_DATA, each byte being a running sum of the data
    private static String decodeString(int start, int offset, int length) {
        // Output length is length * 3 + 12, so length 0 gives 12 characters. The first character
        // is start + 69, and each later one adds data[index] + 2.
        byte[] data = ENCODED_DATA;
        int index = offset + 4;
        int size = length * 3 + 12;
        int value = start + 69;
        int position = 0;
        byte[] result = new byte[size];
        int last = size - 1;
        if(data == null) {
            value = value + index + 2;
        }

        while(true) {
            result[position] = (byte)value;
            // index advances before the end test, so the byte at offset + 4 is never read and the
            // first step uses the byte at offset + 5.
            index++;
            if(position++ == last) {
                return new String(result, 0);
            }

            value = value + data[index] + 2;
        }
    }
}
