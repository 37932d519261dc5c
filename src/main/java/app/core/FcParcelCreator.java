/*
 * Parcelable creator for fc. createFromParcel builds a new fc from the parcel, and newArray
 * returns an fc array of the requested size with every slot null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.fc;

public final class FcParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel theFcParcel) {
        return new fc(theFcParcel);
    }

    @Override
    public final Object[] newArray(int fcSize) {
        return new fc[fcSize];
    }
}
