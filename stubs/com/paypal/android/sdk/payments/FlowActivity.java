// Part of the payment SDK stand-in: what the stand-in's SDK screens share (the bound PayPalService,
// the timer and deadline of a screen's flow) and how they end. Not a class of the SDK itself.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import java.util.Date;
import java.util.Timer;

abstract class FlowActivity extends Activity {
    PayPalService service;
    Timer timer;
    /** When the screen's flow may go on; the stand-in has nothing to wait for. */
    Date deadline = new Date();
    private ServiceConnection connection;

    /** Binds the screen to PayPalService, handing it the intent the app started the screen with. */
    void bindToService(ServiceConnection connection) {
        this.connection = connection;
        bindService(new Intent(this, PayPalService.class).putExtras(getIntent()), connection, Context.BIND_AUTO_CREATE);
    }

    /** The configuration the app passed in the intent (its key is the app's own), or an empty one. */
    static PayPalConfiguration configurationOf(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof PayPalConfiguration) {
                    return (PayPalConfiguration) value;
                }
            }
        }
        return new PayPalConfiguration();
    }

    /** Ends the screen with the result code, on the main thread. */
    void finishWith(final int resultCode, final Intent data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(resultCode, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (connection != null) {
            unbindService(connection);
        }
        super.onDestroy();
    }
}
