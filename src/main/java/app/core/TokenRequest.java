/*
 * Represents a TOKEN request whose body is the token string given at construction. serialize
 * returns that string unchanged and parse does nothing. validate parses the response JSON with the
 * inherited parseJsonObject and hands it to parseError. The endpoint text is produced by decode.
 */
package app.core;

import org.json.JSONException;

public final class TokenRequest extends JsonErrorParser {

    private static final byte[] ENCODED = {14, -73, 98, -13, 3, -11, 9, -38, 34, 8, -6, 16, -14, -33, 48, -12, 0, 6, 12, -48,
            31, 18, -13, -17, 20, 15, -2, 0, 0, 6, -13};
    private static int seed = 176;

    private String tokenValue;

    public TokenRequest(ResultHandler requestHandler, TextLabels textLabels, String host, String tokenValue) {
        super(ApiConfig.TOKEN, requestHandler, textLabels, host);
        this.tokenValue = tokenValue;
    }

    // Decodes an obfuscated string stored in ENCODED.
    private static String decode(int count, int offset, int start) {
        // Size is 28 - count * 4 and the first byte is start * 4 + 109. Deltas, each minus 1, are
        // read from ENCODED[offset + 5] on.
        int value = start * 4 + 109;
        int size = 28 - count * 4;
        byte[] data = ENCODED;
        int position = -1;
        int index = offset + 4;
        byte[] result = new byte[size];
        int last = size - 1;
        if ( data == null ) {
            value = value + index - 1;
        }
        while ( true ) {
            position++;
            result[position] = (byte) value;
            index++;
            if ( position == last ) {
                return new String(result, 0);
            }
            value = value + data[index] - 1;
        }
    }

    @Override
    public final String serialize() {
        return tokenValue;
    }

    @Override
    public final void parse() {
    }

    @Override
    public final void validate() throws JSONException {
        parseError(parseJsonObject());
    }

    @Override
    public final String getEndpoint() {
        byte[] data = ENCODED;
        // ENCODED[16] is 0, so this calls decode(0, -1, 0): 28 bytes using ENCODED[4] through
        // ENCODED[30], the table's last entry.
        int start = data[16];
        return decode(start, start - 1, data[16]).intern();
    }
}
