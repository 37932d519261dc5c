/*
 * Dialog click listener that forwards every click, whatever the button index, to a static
 * LoginActivity method, passing the activity given to the constructor.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public LoginDialogListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        LoginActivity.ʼ(activity);
    }

    private LoginActivity activity;
}
