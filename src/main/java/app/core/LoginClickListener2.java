/*
 * Click listener that forwards each view click, together with the held login activity, to the
 * static LoginActivity method ˋ.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginClickListener2 implements android.view.View.OnClickListener {

    public LoginClickListener2(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    private LoginActivity activity;

    @Override
    public final void onClick(View view) {
        LoginActivity.ˋ(activity, view);
        return;
    }
}
