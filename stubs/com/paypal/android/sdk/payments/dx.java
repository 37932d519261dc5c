// Stand-in for the payment SDK's internal parcelable (payments.dx) that PaymentIntentReader reads
// from a payment intent. The app's code calls no member of it, so it carries no data of its own.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class dx implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
