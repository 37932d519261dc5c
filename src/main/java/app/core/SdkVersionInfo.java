/*
 * Holds constant SDK name, version and build-time strings, together with a private string-building
 * helper.
 */
package app.core;

public class SdkVersionInfo {
    public static final String BUILD_DATE = "01/26/2016 13:29:44 -0600";
    private static final byte[] lookupBytes = {100, -38, -127, 8, 5, 12, 11, 4, 12, 10, 7, 12, 13, 2, 12, 7, 10, 14, -13, 26, 11, 16, 1, 16, 10, 3, 9, -11, 22, 12, 15, 3, 9, 26, 33, -32, 26, 20, -54, 29, 54, -1, 23, 6, 3, 4, -46, 47, -6, 16};
    private static int lookupOffset = 140;
    public static final String SDK_NAME = "PayPal-Android-SDK";
    public static final String VERSION = "2.13.1";

    /**
     * Produces counter + 6 bytes, the first being 48 + 2*offsetCopy. Each next byte adds
     * lookupBytes from index 33 - stackOffset onward and subtracts 9, so an entry of 12 raises the
     * next byte by 3. Each char is one byte with a zero high byte.
     */
    private static String decodeString(int stackOffset, int offsetCopy, int counter) {
        byte[] bArr = lookupBytes;
        int add = 48 + (offsetCopy * 2);
        int counter2 = 33 - stackOffset;
        byte[] copy = new byte[(counter + 6)];
        int sub = copy.length - 1;
        int counter3 = -1;
        if (bArr == null) {
            int i = counter2;
            counter2 = i + 1;
            add = (i + add) - 9;
        }
        while (true) {
            counter3++;
            copy[counter3] = (byte) add;
            if (counter3 == sub) {
                return new String(copy, 0);
            }
            add = (add + bArr[counter2]) - 9;
            counter2++;
        }
    }
}
