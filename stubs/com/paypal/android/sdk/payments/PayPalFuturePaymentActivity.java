// Stand-in for the payment SDK's PayPalFuturePaymentActivity (consent to future payments). It checks
// the intent with the SDK's own check (ProfileSharingValidator): unusable input ends it with result
// code 2; otherwise it answers RESULT_CANCELED, since the stand-in gives no consent.
package com.paypal.android.sdk.payments;

import android.os.Bundle;

import java.util.Date;
import java.util.Timer;

import app.core.ActionCallback;
import app.core.FuturePaymentTimer;
import app.core.ProfileSharingValidator;

public class PayPalFuturePaymentActivity extends FlowActivity {
    private FuturePaymentTimer flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileSharingValidator check = new ProfileSharingValidator(getIntent(), configurationOf(getIntent()), false);
        if (!check.isConfigured() || !check.isReady()) {
            finishWith(2, null);
            return;
        }
        flow = new FuturePaymentTimer(this);
        flow.start();
    }

    public static String ˊ() {
        return PayPalFuturePaymentActivity.class.getSimpleName();
    }

    public static void ˊ(PayPalFuturePaymentActivity activity, PayPalService service) {
        activity.service = service;
    }

    public static PayPalService ˋ(PayPalFuturePaymentActivity activity) {
        return activity.service;
    }

    public static ActionCallback ˊ(PayPalFuturePaymentActivity activity) {
        return activity.flow;
    }

    /** The service is ready: it runs the screen's flow. */
    public static void ˎ(PayPalFuturePaymentActivity activity) {
        activity.service.ˊ(activity.flow, false);
    }

    public static void ˊ(PayPalFuturePaymentActivity activity, Timer timer) {
        activity.timer = timer;
    }

    public static Timer ʻ(PayPalFuturePaymentActivity activity) {
        return activity.timer;
    }

    public static Date ˏ(PayPalFuturePaymentActivity activity) {
        return activity.deadline;
    }

    /** The flow goes on: no consent is given. */
    public static void ᐝ(PayPalFuturePaymentActivity activity) {
        activity.finishWith(RESULT_CANCELED, null);
    }
}
