/*
 * Parcelable creator that rebuilds com.paypal.android.sdk.ev objects through the constructor that
 * takes a Parcel, and allocates empty arrays of that type for a given size.
 */
package app.core;

import android.os.Parcel;

public final class SdkParcelCreatorTwo
    implements android.os.Parcelable.Creator
{

    public SdkParcelCreatorTwo()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new com.paypal.android.sdk.ev(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new com.paypal.android.sdk.ev[i];
    }
}
