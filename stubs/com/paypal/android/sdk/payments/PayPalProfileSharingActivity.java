// Stand-in for the payment SDK's PayPalProfileSharingActivity (consent to share the user's
// profile). It binds PayPalService through the SDK's own PayPalServiceConnection, which checks the
// configuration and the intent (unusable input ends it with result code 2) and then runs the
// screen's flow; the flow answers RESULT_CANCELED, since the stand-in shares no profile.
package com.paypal.android.sdk.payments;

import android.os.Bundle;

import java.util.Date;
import java.util.Timer;

import app.core.ActionCallback;
import app.core.PayPalServiceConnection;
import app.core.ProfileSharingTimer;

public class PayPalProfileSharingActivity extends FlowActivity {
    private final ProfileSharingTimer flow = new ProfileSharingTimer(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindToService(new PayPalServiceConnection(this));
    }

    public static String ˊ() {
        return PayPalProfileSharingActivity.class.getSimpleName();
    }

    public static void ˊ(PayPalProfileSharingActivity activity, PayPalService service) {
        activity.service = service;
    }

    public static PayPalService ˋ(PayPalProfileSharingActivity activity) {
        return activity.service;
    }

    public static ActionCallback ˊ(PayPalProfileSharingActivity activity) {
        return activity.flow;
    }

    public static void ˊ(PayPalProfileSharingActivity activity, Date deadline) {
        activity.deadline = deadline;
    }

    public static Date ˏ(PayPalProfileSharingActivity activity) {
        return activity.deadline;
    }

    public static void ˊ(PayPalProfileSharingActivity activity, Timer timer) {
        activity.timer = timer;
    }

    public static Timer ᐝ(PayPalProfileSharingActivity activity) {
        return activity.timer;
    }

    /** The flow goes on: no profile is shared. */
    public static void ˎ(PayPalProfileSharingActivity activity) {
        activity.finishWith(RESULT_CANCELED, null);
    }
}
