package app.core;

import java.io.IOException;

/**
 * An {@link Interceptor} that replaces a request header with a fixed value.
 */
public final class AuthHeaderInterceptor implements Interceptor {

    /**
     * Every call passes 0 for each offset, so decode builds 10 bytes from table[4..12], the last
     * nine entries.
     */
    private static final byte[] encodedBytes = {100, -38, -127, 8, 45, 1, 28, -54, 35, 53, 13, 24, 21};
    private static int decodeKey = 127;

    /**
     * Default String Decode Method
     *
     * @return String
     */
    private static String decode(int posOffset, int lengthOffset, int valueOffset) {
        // Length is 2 * lengthOffset + 10, and each step adds table[pos] - 15. Positions must stay
        // within the 13-entry table.
        int i2 = -1;                                                        // output index
        int pos = 4 - posOffset * 2;                                        // current encoded
        int value = valueOffset * 2 + 85;                                   // decoded value
        byte[] table = encodedBytes;
        int length = lengthOffset * 2 + 10;                                 // cipher text length
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (table == null) {
            int start = pos;
            pos++;
            value = start + last - 15;
        }
        while (true) {                                                      // decode loop
            i2++;
            bArr[i2] = (byte) value;
            if (i2 == last) {
                return new String(bArr, 0);                                 // return plain text
            }
            byte b = table[pos];
            pos++;
            value = value + b - 15;
        }
    }

    private final String headerValue;

    /**
     * Constructs an instance using the given header value.
     *
     * @param headerValue the header value
     */
    public AuthHeaderInterceptor(String headerValue) {
        this.headerValue = headerValue;
    }

    @Override
    public final HttpResponse3 intercept(Chain chain) throws IOException {
        // The same name is removed and then set, so the outgoing request carries headerValue under
        // it in place of any earlier value.
        HttpRequest request = chain.getRequest().newBuilder()
                .removeHeader(decode(encodedBytes[5] - 1, encodedBytes[5] - 1, encodedBytes[5] - 1).intern())
                .header(decode(encodedBytes[5] - 1, encodedBytes[5] - 1, encodedBytes[5] - 1).intern(), headerValue)
                .build();
        return chain.proceed(request);
    }
}
