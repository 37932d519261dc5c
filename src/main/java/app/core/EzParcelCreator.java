/*
 * Android Parcelable creator that builds each object by passing the Parcel to the ez constructor
 * and sizes arrays as requested.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class EzParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel( final Parcel parcel ) {
        return new com.paypal.android.sdk.ez( parcel );
    }

    @Override
    public final Object[] newArray( final int size ) {
        return new com.paypal.android.sdk.ez[ size ];
    }
}
