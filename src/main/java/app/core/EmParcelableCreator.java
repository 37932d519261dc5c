/*
 * Parcelable.Creator that rebuilds em objects through em's Parcel constructor and allocates em
 * arrays of the requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.em;

public final class EmParcelableCreator implements Parcelable.Creator {

    public EmParcelableCreator() {
        super();
    }

    public final Object createFromParcel(Parcel parcel) {
        return new em(parcel);
    }

    public final Object[] newArray(int size) {
        return new em[size];
    }
}
