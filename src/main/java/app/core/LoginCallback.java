/*
 * Result listener for a login activity: isValidToken chooses between two activity handlers, and
 * only the invalid case receives the account id. Any other result goes to a third handler.
 */
package app.core;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginCallback implements ResultListener {
   private LoginActivity activity;

   public LoginCallback(LoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResult(ErrorInfo result) {
      if (result.isValidToken()) {
         LoginActivity.ˏ(this.activity);
      } else {
         LoginActivity.ˊ(this.activity, result.accountId);
      }

   }

   @Override
   public final void onResult(Object result) {
      LoginActivity.ˎ(this.activity);
   }
}
