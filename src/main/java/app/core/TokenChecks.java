/*
 * Classifies a token by exact comparison against fixed strings decoded from lookupBytes.
 * isVariantThree accepts everything isVariantTwo does, plus five more strings. isVariantFour is
 * true for every token except one string that is also among isVariantThree's extras. String.equals
 * makes matching case-sensitive, and a null token throws NullPointerException.
 */
package app.core;

public final class TokenChecks {

    private static final byte[] lookupBytes = {115, 79, 82, -86, 2, -3, 0,
            16, -18, 18, -4, -1, 4, 0, 11, -2, -4, 11, -2, 13, -7,
            -1, 4, 0, 1, 16, -18, 18, -4, 0, -3, 12, -5, 2, -4, 0,
            -6, 8, -14, 16, 14, -10, 2, -2, -1, -4, 2, 3, 9, -11,
            4, -1, -6, 18};

    /**
     * Non-final static mixed into some decode arguments. Changing it would change the strings that
     * the checks compare against.
     */
    private static int seed = 120;

    /**
     * Of its five strings, three share their decode arguments with isVariantTwo and one with an
     * extra of isVariantThree, so isVariantThree also accepts those four.
     */
    public static boolean isVariantOne(String token) {
        return token.equals(decodeString(lookupBytes[31], -lookupBytes[32], lookupBytes[11]))
                || token.equals(decodeString(lookupBytes[31], lookupBytes[12], lookupBytes[4]))
                || token.equals(decodeString(lookupBytes[31], -lookupBytes[36], seed & 0xae))
                || token.equals(decodeString(lookupBytes[6], lookupBytes[47], seed >>> 2))
                || token.equals(decodeString(lookupBytes[48], -lookupBytes[32], 46));
    }

    /**
     * The first three candidates have the same decode arguments as isVariantOne's first three, in
     * a different order, which does not change the result.
     */
    public static boolean isVariantTwo(String token) {
        return token.equals(decodeString(lookupBytes[31], -lookupBytes[32], lookupBytes[11]))
                || token.equals(decodeString(lookupBytes[31], -lookupBytes[36], seed & 0xae))
                || token.equals(decodeString(lookupBytes[31], lookupBytes[12], lookupBytes[4]))
                || token.equals(decodeString(lookupBytes[31], lookupBytes[6], lookupBytes[7]))
                || token.equals(decodeString(lookupBytes[40], lookupBytes[47], lookupBytes[47] | 0x20));
    }

    /**
     * isVariantTwo is tried first, so the five extra comparisons run only when it fails.
     */
    public static boolean isVariantThree(String token) {
        return isVariantTwo(token)
                || token.equals(decodeString(lookupBytes[14], lookupBytes[4], seed & 0x1e))
                || token.equals(decodeString(lookupBytes[6], lookupBytes[47], seed >>> 2))
                || token.equals(decodeString(lookupBytes[31], lookupBytes[24], -lookupBytes[36]))
                || token.equals(decodeString(lookupBytes[48], lookupBytes[12], 42))
                || token.equals(decodeString(lookupBytes[37], -lookupBytes[32], lookupBytes[19]));
    }

    /**
     * Negates a single equality test, so any token other than that one string passes.
     */
    public static boolean isVariantFour(String token) {
        return !token.equals(decodeString(lookupBytes[31], lookupBytes[24], -lookupBytes[36]));
    }

    private TokenChecks() {
        // Empty
    }

    // Builds a string from the running differences stored in lookupBytes.
    private static String decodeString(int i, int j, int k) {
        int m = k + 4;
        int n = 9 - j;
        int i1 = i + 68;
        byte[] abyte1 = lookupBytes;
        byte[] abyte2 = new byte[n];
        int j1 = -1;
        int k1 = n - 1;
        if (abyte1 == null) {
            i1 = m + (-i1) + 1;
        }
        // The output is 9 - j bytes long, starting at i + 68. Each later byte is derived from the
        // previous byte and the table entries from index k + 5 on.
        for (;;) {
            m++;
            j1++;
            abyte2[j1] = (byte) i1;
            if (j1 == k1) {
                break;
            }
            i1 = i1 + (-abyte1[m]) + 1;
        }
        return new String(abyte2, 0).intern();
    }

}
