// Stand-in for the payment SDK's FuturePaymentInfoActivity, an information page the user closes.
package com.paypal.android.sdk.payments;

import android.app.Activity;

public class FuturePaymentInfoActivity extends Activity {
}
