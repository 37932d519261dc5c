/*
 * Dialog button handler that ignores which button was pressed. On every click it calls ˊ on the
 * object returned by PayPalProfileSharingActivity.ˋ for the held activity, passing
 * PayPalProfileSharingActivity.ˊ of that activity and true.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;

public final class ProfileSharingClickListener implements DialogInterface.OnClickListener
{
    private PayPalProfileSharingActivity profileActivity;
    
    public ProfileSharingClickListener(final PayPalProfileSharingActivity profileActivity) {
        this.profileActivity = profileActivity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        PayPalProfileSharingActivity.ˋ(this.profileActivity).ˊ(PayPalProfileSharingActivity.ˊ(this.profileActivity), true);
    }
}
