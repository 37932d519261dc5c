// Stand-in for the payment SDK's internal session model (fc). The app's code calls no member of it
// besides the constructors its parcel creator uses, so it carries no data of its own: it is written
// to and read from a Parcel as an empty record.
package com.paypal.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class fc implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.FcParcelCreator();

    public fc() {
    }

    public fc(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
