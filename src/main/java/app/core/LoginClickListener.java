/*
 * Click listener tied to one LoginActivity; each click passes that activity and the clicked view
 * to the static LoginActivity method ˊ.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginClickListener implements View.OnClickListener
{
	private LoginActivity activity;

	public LoginClickListener(com.paypal.android.sdk.payments.LoginActivity loginActivity)
	{
		this.activity = loginActivity;
	}

	@Override
	public final void onClick(View view)
	{
		LoginActivity.ˊ(this.activity, view);
	}
}
