/*
 * Dialog click handler bound to one LoginActivity. Any click, whatever the button id, passes that
 * activity to LoginActivity's static method ʽ. The dialog argument is ignored.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginSecondClickListener implements android.content.DialogInterface.OnClickListener {

    public LoginSecondClickListener(LoginActivity loginactivity) {
        loginActivity2 = loginactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        LoginActivity.ʽ(loginActivity2);
    }

    private LoginActivity loginActivity2;
}
