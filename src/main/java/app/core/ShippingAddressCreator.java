/*
 * Parcelable creator for ShippingAddress: it rebuilds instances through the constructor that takes
 * a Parcel and a byte 0, and it allocates typed arrays of the requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.ShippingAddress;

public final class ShippingAddressCreator implements Parcelable.Creator  {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ShippingAddress(parcel, (byte)0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ShippingAddress[size];
	}
}
