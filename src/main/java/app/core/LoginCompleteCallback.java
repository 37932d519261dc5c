/*
 * Forwards each result callback to a static LoginActivity method with the stored activity, passing
 * a fixed constant on success and the error's accountId on failure.
 */
package app.core;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginCompleteCallback
  implements ResultListener
{
  private LoginActivity activity = null;
  
  public LoginCompleteCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(Object result) {
    LoginActivity.ˊ(this.activity, com.paypal.android.sdk.payments.bg.ι);
  }
  
  @Override
  public final void onResult(ErrorInfo error) {
    LoginActivity.ˋ(this.activity, error.accountId);
  }
}
