/*
 * Dialog button listener that makes the held login activity handle the click as a back press,
 * whichever button was pressed.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.LoginActivity;

public final class BackClickListener implements android.content.DialogInterface.OnClickListener {

    public BackClickListener(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    private LoginActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        activity.onBackPressed();
        return;
    }
}
