package app.core;

public class ErrorResponse
extends TextPair {
    private static final byte[] encodedData = new byte[]{72, -44, 72, -74, -20, -13, -5, 15, -15, -2, 46, -46, -1, 2, -4};
    private static int key = 161;

    // Rebuilds an obfuscated string from the deltas stored in encodedData.
    private static String decodeString(int startIndex, int keyOffset, int lengthAdjust) {
        // encodedData[12] is -1, so every constructor passes 0, 0, 0. That gives a 12-byte result
        // whose deltas are read from index 4 through 14, the last entry.
        int srcLength = startIndex * 4 + 12;
        int keySeed = lengthAdjust * 3 + 82;
        int srcPos = 3 - keyOffset * 2;
        int index = 0;
        byte[] out = new byte[srcLength];
        if (encodedData == null) {
            keySeed = srcPos + -srcLength - 1;
        }

        while (true) {
            out[index++] = (byte) keySeed;
            if (index == srcLength) {
                break;
            }

            keySeed = keySeed + -encodedData[++srcPos] - 1;
        }

        return new String(out, 0);
    }

    public ErrorResponse(String string) {
        super(ErrorResponse.decodeString(encodedData[12] + 1, encodedData[12] + 1, encodedData[12] + 1).intern(), string);
    }

    public ErrorResponse(String string, String string2, String string3) {
        super(ErrorResponse.decodeString(encodedData[12] + 1, encodedData[12] + 1, encodedData[12] + 1).intern(), string, string2, string3);
    }

    /**
     * The throwable must not be null. Its class name fills the first field, and getMessage() may
     * contribute a null.
     */
    public ErrorResponse(String string, Throwable throwable) {
        super(throwable.getClass().toString(), string, throwable.toString(), throwable.getMessage());
    }

    public ErrorResponse(ErrorCode errorCode, Exception exception) {
        // errorCode must be non-null, because toString() is called on it before delegating.
        this(errorCode.toString(), exception);
    }
}
