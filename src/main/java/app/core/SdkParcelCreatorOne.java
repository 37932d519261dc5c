/*
 * Parcelable creator that rebuilds com.paypal.android.sdk.et objects through the constructor that
 * takes a Parcel, and allocates empty arrays of that type for a given size.
 */
package app.core;

import android.os.Parcel;

public final class SdkParcelCreatorOne
    implements android.os.Parcelable.Creator
{

    public SdkParcelCreatorOne()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new com.paypal.android.sdk.et(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new com.paypal.android.sdk.et[i];
    }
}
