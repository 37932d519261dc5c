/*
 * An ArrayList of three interned strings, each decoded from encodedActions in the constructor;
 * PaymentServiceStarter iterates them as session actions.
 */
package app.core;

import java.util.ArrayList;

final class ServiceActionList extends ArrayList {
    private static final byte[] encodedActions = {
            48, 62, 3, -16, -1, 15, -15, 4, -10, 10, -16, 15, -8, 0, 15, 11
    };
    private static int seed = 83;

    ServiceActionList(PaymentServiceStarter paymentServiceStarter) {
        int i = seed & 14;
        add(decodeString(i, encodedActions[13], encodedActions[13]).intern());
        add(decodeString(encodedActions[13], -encodedActions[4], -encodedActions[4] | 6).intern());
        add(decodeString(-encodedActions[4], encodedActions[13], -encodedActions[4]).intern());
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int i, int i2, int i3) {
        byte[] bytes = encodedActions;
        // Output length is i2*3 + 4 and the first byte is i3 + 108. Each later byte adds
        // encodedActions[k] - 2 to the previous one, where k starts at 10 - i*3 and rises by one
        // per byte.
        int b2 = 9 - i * 3;
        int length = i2 * 3 + 4;
        int b3 = i3 + 108;
        int b4 = 0;
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (bytes == null) {
            b3 = b3 + b2 - 2;
        }
        while (true) {
            bArr[b4] = (byte) b3;
            if (b4++ == last) {
                return new String(bArr, 0);
            }
            b2++;
            b3 = b3 + bytes[b2] - 2;
        }
    }
}
