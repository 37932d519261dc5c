/*
 * Forwards results to static LoginActivity methods with the stored activity: an error is passed
 * through whole, while a plain result's value is ignored.
 */
package app.core;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginRetryCallback
  implements ResultListener
{
  private LoginActivity activity = null;
  
  public LoginRetryCallback(LoginActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onResult(ErrorInfo error) {
    LoginActivity.ˊ(this.activity, error);
  }
  
  @Override
  public final void onResult(Object result) {
    LoginActivity.ˎ(this.activity);
  }
}
