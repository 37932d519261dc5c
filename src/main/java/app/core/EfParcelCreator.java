/*
 * Parcelable creator that rebuilds ef objects from a Parcel and allocates typed ef arrays of the
 * requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class EfParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new com.paypal.android.sdk.ef(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new com.paypal.android.sdk.ef[size];
	}
}
