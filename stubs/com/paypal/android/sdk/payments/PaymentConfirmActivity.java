// Stand-in for the payment SDK's PaymentConfirmActivity (review and confirm a payment). The stand-in
// takes no payment: confirming ends the screen with RESULT_CANCELED.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;
import android.widget.Button;

import java.util.List;

import app.core.PaymentStatus;

public class PaymentConfirmActivity extends FlowActivity {
    private PaymentStatus status = PaymentStatus.IDLE;
    private final Controls controls = new Controls();
    private boolean busy;
    private Object choice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controls.confirmButton = new Button(this);
        if (getIntent().hasExtra("status")) {
            status = (PaymentStatus) getIntent().getSerializableExtra("status");
        }
        setContentView(controls.confirmButton);
    }

    /** Starts the screen for result from the payment choice. */
    public static void ˊ(Activity caller, int requestCode, PaymentStatus status, PayPalPayment payment, PayPalConfiguration configuration) {
        Intent intent = new Intent(caller, PaymentConfirmActivity.class)
                .putExtra("status", status).putExtra("payment", payment).putExtra("configuration", configuration);
        caller.startActivityForResult(intent, requestCode);
    }

    /** One of the offered choices was picked. */
    public static void ˊ(PaymentConfirmActivity activity, List options, int index) {
        activity.choice = options.get(index);
    }

    public static String ˊ() {
        return PaymentConfirmActivity.class.getSimpleName();
    }

    /** The service is ready. */
    public static void ˋ(PaymentConfirmActivity activity) {
        activity.controls.ˋ(true);
    }

    /** Work starts. */
    public static void ʾ(PaymentConfirmActivity activity) {
        activity.busy = true;
    }

    /** Work ended. */
    public static void ʻ(PaymentConfirmActivity activity) {
        activity.busy = false;
    }

    public static PaymentStatus ʼ(PaymentConfirmActivity activity) {
        return activity.status;
    }

    public static Controls ͺ(PaymentConfirmActivity activity) {
        return activity.controls;
    }

    /** Confirm pressed. */
    public static void ˊ(PaymentConfirmActivity activity) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    /** Try again, from the error dialog. */
    public static void ι(PaymentConfirmActivity activity) {
        activity.controls.ˋ(true);
    }

    /** The screen's controls. */
    public static final class Controls {
        Button confirmButton;

        /** Enables or disables confirming. */
        public void ˋ(final boolean enabled) {
            if (confirmButton != null) {
                confirmButton.post(new Runnable() {
                    @Override
                    public void run() {
                        confirmButton.setEnabled(enabled);
                    }
                });
            }
        }
    }
}
