/*
 * Click listener that makes a click on its view act like the back key of the given
 * PaymentConfirmActivity, by calling that activity's onBackPressed.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

public final class ConfirmBackClickListener implements View.OnClickListener {
	private PaymentConfirmActivity activity;
	
	public ConfirmBackClickListener(PaymentConfirmActivity partg){
		this.activity = partg;
	}

    @Override
    public final void onClick(View view) {
    	 this.activity.onBackPressed();
    }
    
   
}
