/*
 * Parcelable creator that rebuilds a PayPalPayment from a Parcel through its (Parcel, byte)
 * constructor and makes typed arrays of length i.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.PayPalPayment;

public final class PayPalPaymentCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel( Parcel parcel )
    {
	return new PayPalPayment( parcel, ( byte )0 );
    }

    @Override
    public final Object[] newArray( int i )
    {
	return new PayPalPayment[ i ];
    }
}
