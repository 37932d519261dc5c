// Stand-in for the payment SDK's internal authorization code holder (ec): a code and the secret or
// environment that goes with it.
package com.paypal.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class ec implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.EcCreator();

    private final String code;
    private final String secret;

    public ec(String code, String secret) {
        this.code = code;
        this.secret = secret;
    }

    public ec(Parcel parcel) {
        this.code = parcel.readString();
        this.secret = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(secret);
    }
}
