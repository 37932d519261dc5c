// Part of the payment SDK stand-in: strings that the host app computes and the stand-in has to meet.
// The app keeps them hidden and reads them through its own private decoder; nothing else computes
// them, so the stand-in calls that decoder at run time with the arguments the app uses, and keeps
// no copy of the values.
package com.paypal.android.sdk.payments;

import java.lang.reflect.Method;

final class HostStrings {
    private static final String PAYMENT_SCREEN = "com.cyviria.luxht.lib.ActBezahlartWahl";

    private HostStrings() {
    }

    /** The key under which the app reads the amount from PayPalPayment.toJSONObject(). */
    static String paymentAmountKey() {
        return fromPaymentScreen(62, 78, 28);
    }

    private static String fromPaymentScreen(int a, int b, int c) {
        try {
            Method decode = Class.forName(PAYMENT_SCREEN).getDeclaredMethod("decodeString", int.class, int.class, int.class);
            decode.setAccessible(true);
            return (String) decode.invoke(null, a, b, c);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's payment screen is not there to name its keys", e);
        }
    }
}
