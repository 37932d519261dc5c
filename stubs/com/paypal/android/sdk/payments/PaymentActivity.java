// Stand-in for the payment SDK's PaymentActivity, the screen the app starts for result to have a
// payment made. It checks the intent with the SDK's own checks (PaymentActivityCheck): a missing or
// unusable configuration or payment ends it with result code 2. Otherwise it answers unpaid
// (RESULT_CANCELED): this stand-in takes no payment. Only a test can make it answer paid, by handing
// it a confirmation through setConfirmation.
package com.paypal.android.sdk.payments;

import android.content.Intent;
import android.os.Bundle;

import java.util.Date;
import java.util.Timer;

import app.core.ActionCallback;
import app.core.ExpiryWatcher;
import app.core.PaymentActivityCheck;

public class PaymentActivity extends FlowActivity {
    private static String confirmationKey;
    private static PaymentConfirmation confirmation;

    private ExpiryWatcher flow;

    /**
     * For tests only: the next payments answer RESULT_OK with this confirmation as a Parcelable
     * extra under the given key (the key the app reads it by); null confirmation restores the
     * unpaid answer.
     */
    public static void setConfirmation(String extraKey, PaymentConfirmation paymentConfirmation) {
        confirmationKey = extraKey;
        confirmation = paymentConfirmation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentActivityCheck check = new PaymentActivityCheck(getIntent(), configurationOf(getIntent()));
        if (!check.isConfigured() || !check.isReady()) {
            finishWith(2, null);
            return;
        }
        flow = new ExpiryWatcher(this);
        flow.start();
    }

    /** The log tag. */
    public static String ˊ() {
        return PaymentActivity.class.getSimpleName();
    }

    public static void ˊ(PaymentActivity activity, PayPalService service) {
        activity.service = service;
    }

    public static PayPalService ˋ(PaymentActivity activity) {
        return activity.service;
    }

    /** The screen's flow, which the service runs. */
    public static ActionCallback ˊ(PaymentActivity activity) {
        return activity.flow;
    }

    /** The service is ready: it runs the screen's flow. */
    public static void ˎ(PaymentActivity activity) {
        activity.service.ˊ(activity.flow, false);
    }

    public static void ˊ(PaymentActivity activity, Timer timer) {
        activity.timer = timer;
    }

    public static Timer ʻ(PaymentActivity activity) {
        return activity.timer;
    }

    /** When the flow may go on. */
    public static Date ˏ(PaymentActivity activity) {
        return activity.deadline;
    }

    /** The flow goes on: the screen answers. */
    public static void ᐝ(PaymentActivity activity) {
        if (confirmation == null) {
            activity.finishWith(RESULT_CANCELED, null);
        } else {
            activity.finishWith(RESULT_OK, new Intent().putExtra(confirmationKey, confirmation));
        }
    }
}
