/*
 * Holds one HTTP status line's protocol, code and reason. parse splits a raw line into these
 * fields, and toString rebuilds one. The prefixes and error texts come from decodeString over the
 * byte table. ProtocolExceptions leave parse undeclared through sneakyThrow.
 */
package app.core;

import java.net.ProtocolException;

public final class StatusLine {
    private static final byte[] encodedBytes = {81, -51, 106, 117, -12, 0, 4, 33, -2, 3, -2, -12, 0, 4, 33, -2, 3, -3, 6, -22, 57, -12, 0, 4, 33, -2, 3, -25, 9, -19, 8, 11, 2, -17, 15, 1, 68, -83, -1, 19, -19, -1, 2, 83, -76, 3, -5, 9, 43, 26};
    private static int key = 129;
    public static final int HTTP_PERM_REDIRECT = 308;
    public static final int HTTP_TEMP_REDIRECT = 307;
    public static final int HTTP_CONTINUE = 100;
    public final Protocol protocol;
    public final int code;
    public final String reason;

    public StatusLine(Protocol protocol, int code, String reason) {
        this.protocol = protocol;
        this.code = code;
        this.reason = reason;
    }

    /**
     * Copies the protocol, code and message directly from an existing response.
     */
    public static StatusLine fromResponse(HttpResponse3 response) {
        return new StatusLine(response.protocol(), response.code(), response.message());
    }

    public static StatusLine parse(String statusLine) {
        try {
            Protocol protocol;
            int codeStart;
            // For the first prefix the line needs at least 9 chars with a space at index 8. The
            // char at index 7 minus '0' selects the protocol: 0 gives HTTP_1_0, 1 gives HTTP_1_1,
            // and anything else fails.
            if (statusLine.startsWith(decodeString(-encodedBytes[33], encodedBytes[5], -encodedBytes[33]))) {
                if (statusLine.length() >= 9 && statusLine.charAt(8) == ' ') {
                    switch (statusLine.charAt(7) - 48) {
                        case 0: {
                            protocol = Protocol.HTTP_1_0;
                            break;
                        }
                        case 1: {
                            protocol = Protocol.HTTP_1_1;
                            break;
                        }
                        default: {
                            throw new ProtocolException(decodeString(encodedBytes[5], encodedBytes[5] | 0xd, 23) + statusLine);
                        }
                    }
                    codeStart = 9;
                } else {
                    throw new ProtocolException(decodeString(encodedBytes[5], encodedBytes[5] | 0xd, 23) + statusLine);
                }
            } else {
                // The second accepted prefix always means HTTP_1_0, and the code starts at index
                // 4.
                if (!statusLine.startsWith(decodeString(encodedBytes[39] + 1, encodedBytes[35], encodedBytes[34] - 1))) throw new ProtocolException(decodeString(encodedBytes[5], encodedBytes[5] | 0xd, 23) + statusLine);
                protocol = Protocol.HTTP_1_0;
                codeStart = 4;
            }
            // Exactly three chars must follow codeStart for the code.
            if (statusLine.length() < codeStart + 3) {
                throw new ProtocolException(decodeString(encodedBytes[5], encodedBytes[5] | 0xd, 23) + statusLine);
            }
            int code;
            try {
                // Integer.parseInt also accepts a leading sign, so "-12" passes as -12, while
                // "20x" fails and becomes a ProtocolException.
                code = Integer.parseInt(statusLine.substring(codeStart, codeStart + 3));
            }
            catch (NumberFormatException e) {
                throw new ProtocolException(decodeString(encodedBytes[5], encodedBytes[5] | 0xd, 23) + statusLine);
            }
            // A line ending right after the code gets an empty reason. Otherwise a space must
            // follow the code, and everything after it, possibly empty, becomes the reason.
            String reason = "";
            if (statusLine.length() > codeStart + 3) {
                if (statusLine.charAt(codeStart + 3) != ' ') {
                    throw new ProtocolException(decodeString(encodedBytes[5], encodedBytes[5] | 0xd, 23) + statusLine);
                }
                reason = statusLine.substring(codeStart + 3 + 1);
            }
            return new StatusLine(protocol, code, reason);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Any protocol other than HTTP_1_0 gets the second prefix. A null reason is omitted, while
        // an empty reason leaves a trailing space.
        result.append(this.protocol == Protocol.HTTP_1_0 ? decodeString(encodedBytes[34] + 1, encodedBytes[5], encodedBytes[5]) : decodeString(encodedBytes[34] + 1, encodedBytes[5], encodedBytes[5] | 7));
        result.append(' ').append(this.code);
        if (this.reason != null) {
            result.append(' ').append(this.reason);
        }
        return result.toString();
    }

    /**
     * The output length is 24 - lengthSeed and the first byte is valueSeed + 72. Each next byte
     * subtracts the next table byte, read from index positionSeed + 4 onward.
     */
    private static String decodeString(int lengthSeed, int valueSeed, int positionSeed) {
        int length = 24 - lengthSeed;
        int position = positionSeed + 4;
        int value = valueSeed + 72;
        int index = 0;
        byte[] data = encodedBytes;
        byte[] out = new byte[length];
        if (data == null) {
            int previous = position;
            position++;
            value = previous + -length;
        }
        while (true) {
            out[index++] = (byte) value;
            if (index == length) {
                return new String(out, 0).intern();
            }
            byte delta = data[position];
            position++;
            value += -delta;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as it is, with T
        // inferred as a runtime type at the call site.
        throw (T) thrown;
    }
}
