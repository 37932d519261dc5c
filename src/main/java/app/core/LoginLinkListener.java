/*
 * Click listener that passes each tap, together with the tapped view, to a static login-activity
 * handler.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginLinkListener implements View.OnClickListener {
   private LoginActivity activity;

   public LoginLinkListener(LoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      LoginActivity.ʻ(this.activity, v);
   }
}
