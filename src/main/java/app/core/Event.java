/*
 * Abstract base for events that carry a type, an owning ResultHandler, an ordered parameter map,
 * an optional URL suffix and the reply state: code, title, body, tag and at most one error.
 * Subclasses supply the endpoint and the serialize, parse and validate steps. parseJsonObject
 * reads the stored body as a JSON object. resolveString asks the handler for a URL and appends the
 * suffix. Message texts are rebuilt from a private byte table by decodeString.
 */
package app.core;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class Event {
    private static final String TAG = Event.class.getSimpleName();
    private static final byte[] encodedData = new byte[]{61, -71, 99, 49, 5, -1, 7, 7, 92, -69, 48, -37, 8, 11, 5, 61, -92, 17, -11, 12, 38, -3, -3, -1, 24, 51, -43, 13, 28, -64, 15, -10, 91, -70, 7, 87, -74, 21, 10, -4, 5, 22, 76, -62, -1, 5, 90, -75, 22, -5, 4, 25, -5, 90, -7, 15, 49, -32, 17, 0, 19, 1, 12, 15, 77, -61, -11, 29, 6, -3, 4, 19, 2, 9, 3, 91, -74, 21, -3, 9, 5, 6, 23, 9, -4, 2, 17, 16, 76, -70, 7, 3, 92, -72, 23, -9, 7, 22, 51, 22, 10, -4, 9, 18, 76, -69, 48, -37, 8, 11, 5, 61};
    /**
     * Read only to compute decodeString arguments; nothing in the class assigns it.
     */
    private static int seed = 91;
    private static long idCounter = 1L;
    private final RequestKey type;
    private final String suffix;
    private final long id;
    /**
     * Filled by putParam; LinkedHashMap keeps keys in insertion order, and putting an existing key
     * replaces its value without moving it.
     */
    private final Map values;
    private final ResultHandler source;
    private Integer code;
    private TextPair error;
    private String body;
    private String title;
    private String tag;

    public Event(final RequestKey type, final ResultHandler source, final TextLabels labels, final String suffix) {
        // The counter is shared by all Event instances, so ids run 1, 2, 3 in creation order.
        this.id = Event.idCounter++;
        this.type = type;
        this.suffix = suffix;
        this.source = source;
        this.values = new LinkedHashMap();
    }

    public static void warmUp() {
    }

    /**
     * Builds the text one byte at a time. The first byte is valueKey + 10 and the output has 28 -
     * lengthKey bytes. Each next byte is the previous one minus the table byte at the current
     * index plus 8, with the index starting at 4 + offsetKey. A table byte of 3 therefore raises
     * the next code by 5.
     */
    private static String decodeString(final int offsetKey, final int lengthKey, final int valueKey) {
        final byte[] data = Event.encodedData;
        final int initialIndex = 4 + offsetKey;
        final int initialValue = valueKey + 10;
        final int length = 28 - lengthKey;
        final byte[] result = new byte[length];
        int position = 0;
        int last = length - 1;
        int index;
        int value;
        if (data == null) {
            index = initialIndex + 1;
            value = last + -initialValue + 8;
        } else {
            index = initialIndex;
            value = initialValue;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                break;
            }
            ++position;
            final byte step = data[index];
            ++index;
            value += -step + 8;
        }
        // With a high byte of 0, this String constructor maps each byte to the char of its
        // unsigned value (0 to 255); intern returns the shared canonical instance.
        return new String(result, 0).intern();
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getBody() {
        return this.body;
    }

    public final RequestKey getType() {
        return this.type;
    }

    public void onFinished() {
    }

    protected final JSONObject parseJsonObject() throws JSONException {
        final String json;
        final Object parsed;
        // The first value in the body must be a JSON object. An array or a primitive causes a
        // JSONException whose message carries the body and the parsed value.
        if (!((parsed = new JSONTokener(json = this.body).nextValue()) instanceof JSONObject)) {
            throw new JSONException(new StringBuilder().append(decodeString(500 & Event.seed, Event.encodedData[19], Event.seed - 2)).append(json).append(decodeString(Event.encodedData[19], Event.encodedData[17], Event.encodedData[59])).append(parsed).toString());
        }
        return (JSONObject) parsed;
    }

    public final String describe() {
        // Simple class name, then a decoded separator, then the numeric id.
        return getClass().getSimpleName() + decodeString(Event.encodedData[41], Event.encodedData[24], Event.encodedData[41]) + this.id;
    }

    public String resolveString(final RequestKey key) {
        final String url;
        // A null URL from the handler is fatal; the exception text names the key and the handler's
        // base URL.
        if ((url = this.source.resolveUrl(key)) == null) {
            throw new RuntimeException(new StringBuilder().append(decodeString(Event.encodedData[25] - 1, Event.encodedData[24], 55)).append(key.toString()).append(decodeString(Event.encodedData[51], Event.encodedData[72], Event.encodedData[41])).append(this.source.getBaseUrl()).toString());
        }
        // The suffix is appended verbatim, so URL "u" with suffix "/x" gives "u/x".
        if (this.suffix != null) {
            return new StringBuilder(String.valueOf(url)).append(this.suffix).toString();
        }
        return url;
    }

    public final void setCode(final Integer code) {
        this.code = code;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    protected final void putParam(final String key, final String value) {
        this.values.put(key, value);
    }

    public final void setError(final String first, final String second, final String third) {
        // This goes through setError(TextPair), so the once-only rule applies here too.
        this.setError(new ErrorResponse(first, second, third));
    }

    public final void setError(final TextPair error) {
        // The error can be set only once. A second call logs the old and new errors plus a stack
        // trace, then throws, and the first error stays in place.
        if (this.error != null) {
            final IllegalStateException exception = new IllegalStateException(Event.decodeString(53, Event.encodedData[59], Event.encodedData[59] | 'C'));
            Log.e(Event.TAG, new StringBuilder().append(Event.decodeString(Event.encodedData[59], Event.encodedData[30], Event.encodedData[8])).append(this.error).toString());
            Log.e(Event.TAG, new StringBuilder().append(Event.decodeString(Event.seed + 4, Event.seed + 4 & 46, 105)).append(error).toString());
            Log.e(Event.TAG, "", exception);
            throw exception;
        }
        this.error = error;
    }

    public boolean isCacheable() {
        return false;
    }

    public abstract String serialize() throws JSONException, UnsupportedEncodingException;

    public final void setBody(final String body) {
        this.body = body;
    }

    public final long getId() {
        return this.id;
    }

    public final TextPair getError() {
        return this.error;
    }

    public abstract void parse() throws JSONException;

    public final void setTag(final String tag) {
        this.tag = tag;
    }

    public abstract void validate() throws JSONException;

    /**
     * True until setError stores an error; once stored, the error can never be cleared.
     */
    public final boolean isOk() {
        return this.error == null;
    }

    public final Map getValues() {
        return this.values;
    }

    public final Integer getCode() {
        return this.code;
    }

    public abstract String getEndpoint();

    public final ResultHandler getSource() {
        return this.source;
    }

    public final String getTag() {
        return this.tag;
    }
}
