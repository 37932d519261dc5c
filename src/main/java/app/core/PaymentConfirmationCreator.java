package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.PaymentConfirmation;

/**
 * {@link android.os.Parcelable.Creator} implementation for {@link PaymentConfirmation}.
 */
public final class PaymentConfirmationCreator implements Parcelable.Creator
{
	/**
	 * Creates a new {@link com.paypal.android.sdk.payments.PaymentConfirmation} object from the given Parcel
	 */
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		// Builds the confirmation from parcel through its two-argument constructor. The byte
		// argument here is always 0.
		return new PaymentConfirmation(parcel, (byte)0);
	}

	/**
	 * Creates a new Array of {@link com.paypal.android.sdk.payments.PaymentConfirmation} objects
	 */
	@Override
	public final Object[] newArray(int i)
	{
		// Returns an array of i null slots, typed as PaymentConfirmation.
		return new PaymentConfirmation[i];
	}
}
