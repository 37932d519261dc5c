// Stand-in for the payment SDK's PaymentMethodActivity (choose how to pay). It binds PayPalService
// through the SDK's own PaymentServiceConnection2 and loads the choices with the SDK's own
// PaymentMethodTask. The stand-in takes no payment: choosing any way to pay ends the screen with
// RESULT_CANCELED.
package com.paypal.android.sdk.payments;

import android.os.Bundle;

import app.core.PaymentMethodTask;
import app.core.PaymentServiceConnection2;

public class PaymentMethodActivity extends FlowActivity {
    private Object choices;
    private boolean choicesShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindToService(new PaymentServiceConnection2(this));
    }

    public static String ˊ() {
        return PaymentMethodActivity.class.getSimpleName();
    }

    public static void ˊ(PaymentMethodActivity activity, PayPalService service) {
        activity.service = service;
    }

    public static PayPalService ʼ(PaymentMethodActivity activity) {
        return activity.service;
    }

    /** The service is ready: the choices are loaded in the background. */
    public static void ͺ(PaymentMethodActivity activity) {
        new PaymentMethodTask(activity, (byte) 0).execute();
    }

    public static void ˊ(PaymentMethodActivity activity, Object choices) {
        activity.choices = choices;
    }

    /** What the choices were loaded from. */
    public static Object ᐝ(PaymentMethodActivity activity) {
        return activity.choices;
    }

    /** The choices are loaded and shown. */
    public static void ʻ(PaymentMethodActivity activity) {
        activity.choicesShown = true;
    }

    /** The session changed (signed out or payment dropped): the choices are loaded again. */
    public static void ʽ(PaymentMethodActivity activity) {
        activity.choicesShown = false;
        ͺ(activity);
    }

    /** Pay with the account. */
    public static void ˊ(PaymentMethodActivity activity) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    /** Pay with a card. */
    public static void ˋ(PaymentMethodActivity activity) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    /** Cancel. */
    public static void ˏ(PaymentMethodActivity activity) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    /** Go on with the chosen way. */
    public static void ˎ(PaymentMethodActivity activity) {
        activity.finishWith(RESULT_CANCELED, null);
    }
}
