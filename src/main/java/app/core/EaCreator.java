/*
 * Parcelable creator that rebuilds com.paypal.android.sdk.ea objects from a Parcel and allocates
 * arrays of that type.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class EaCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new com.paypal.android.sdk.ea(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new com.paypal.android.sdk.ea[size];
	}
}
