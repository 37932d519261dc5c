/*
 * Forwards each click to the static LoginActivity.ˏ handler, passing the activity captured at
 * construction and the clicked view.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginClickListener4 implements View.OnClickListener {
    private LoginActivity activity;

    public LoginClickListener4(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.ˏ(this.activity, view);
    }
}
