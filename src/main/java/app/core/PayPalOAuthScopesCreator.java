package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.PayPalOAuthScopes;

/**
 * Parcelable.Creator that rebuilds a PayPalOAuthScopes from a Parcel and allocates
 * PayPalOAuthScopes arrays of the requested size.
 */
public final class PayPalOAuthScopesCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new PayPalOAuthScopes(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PayPalOAuthScopes[size];
	}
}
