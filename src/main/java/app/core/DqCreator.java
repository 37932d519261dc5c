/*
 * Parcelable.Creator that rebuilds a dq from a Parcel and allocates dq arrays of the requested
 * length.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class DqCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new com.paypal.android.sdk.dq(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new com.paypal.android.sdk.dq[i];
    }
}
