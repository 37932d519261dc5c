/*
 * Builds a signature string from a device id and a payload. The two are joined with a separator,
 * the text is encoded to bytes with a named charset, those bytes are Base64-encoded through
 * ByteString, and a prefix is prepended. The separator, the charset name and the prefix all come
 * from decodeString, and the private constructor leaves the class without instances.
 */
package app.core;

import java.io.UnsupportedEncodingException;

public final class TicketSigner {
    private static final byte[] encoded = new byte[]{90, -109, 108, 12, 28, 14, -16, 29, 18, 15, 22, 6, 22, 49, 36, 8, 12, -49};

    private TicketSigner() {
    }

    public static String sign(String deviceId, String payload) {
        try {
            String toSign = deviceId + decodeString(0, 9, 0).intern() + payload;
            ByteString signed = ByteString.of(toSign.getBytes(decodeString(encoded[9], 0, 0).intern()));
            // The result is the Base64 form of the joined text itself, so the device id and
            // payload can be read back from it.
            String hash = signed.base64();
            byte b = encoded[15];
            int len = b - 4;
            String prefix = decodeString(b, len, len - 3).intern();
            return prefix + hash;
        } catch (UnsupportedEncodingException e) {
            // The charset name is fixed, so an unsupported charset is treated as impossible and
            // turned into an AssertionError.
            throw new AssertionError();
        }
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(int keyBase, int lengthOffset, int position) {
        // The output length is 10-lengthOffset and the first byte is keyBase+58. Each later byte
        // adds the next table entry minus 18, reading from index position*9+4.
        int key = keyBase + 58;
        int keyIdx = position * 9 + 4;
        int resultIdx = 0;
        int len = 10 - lengthOffset;
        byte[] src = encoded;
        byte[] dst = new byte[len];
        int max = len - 1;
        if (src == null) {
            key = key + keyIdx++ - 18;
        }
        while (true) {
            dst[resultIdx] = (byte) key;
            if (resultIdx++ == max) {
                return new String(dst, 0);
            }
            byte b = src[keyIdx];
            keyIdx++;
            key = key + b - 18;
        }
    }
}
