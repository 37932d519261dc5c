/*
 * Text watcher that calls a static handler on the login activity after every edit. The
 * before-change and during-change callbacks are empty, so the activity reacts only once the text
 * has been updated.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginTextWatcher implements TextWatcher {
   private LoginActivity activity;

   public LoginTextWatcher(LoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      LoginActivity.ˋ(this.activity);
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}
