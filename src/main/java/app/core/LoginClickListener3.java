/*
 * A click listener that keeps a LoginActivity and, on each click, passes that activity and the
 * clicked view to one of its static methods.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginClickListener3
  implements View.OnClickListener
{
  private LoginActivity activity;

  public LoginClickListener3(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    LoginActivity.ˎ(activity, view);
  }
}
