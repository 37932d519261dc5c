// Stand-in for the payment SDK's PayPalAuthorization (result of a future-payment consent). The app's code calls no member of it
// besides the constructors its parcel creator uses, so it carries no data of its own: it is written
// to and read from a Parcel as an empty record.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayPalAuthorization implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.PayPalAuthorizationCreator();

    public PayPalAuthorization(Parcel parcel, byte unused) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
