// Stand-in for the payment SDK's internal endpoint model (em), handed out by ResourceProvider. The app's code calls no member of it
// besides the constructors its parcel creator uses, so it carries no data of its own: it is written
// to and read from a Parcel as an empty record.
package com.paypal.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class em implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.EmParcelableCreator();

    public em(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
