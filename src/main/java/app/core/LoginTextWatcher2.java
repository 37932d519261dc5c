/*
 * Notifies the stored LoginActivity through a static method after each change to the watched text.
 * The before and during hooks do nothing, so the activity is told only of finished edits and is
 * not given the text itself.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginTextWatcher2
  implements TextWatcher
{
  private LoginActivity activity = null;
  
  public LoginTextWatcher2(LoginActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void afterTextChanged(Editable editable) {
    LoginActivity.ˊ(this.activity);
  }
  
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {}
}
