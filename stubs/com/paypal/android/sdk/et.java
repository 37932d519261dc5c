// Stand-in for an internal parcelable model (et) of the payment SDK. The app's code calls no member of it
// besides the constructors its parcel creator uses, so it carries no data of its own: it is written
// to and read from a Parcel as an empty record.
package com.paypal.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class et implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.SdkParcelCreatorOne();

    public et(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
