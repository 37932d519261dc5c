/*
 * Parcelable creator that restores PayPalPaymentDetails from a Parcel via its (Parcel, byte)
 * constructor and supplies typed, null-filled arrays of the requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.PayPalPaymentDetails;

public final class PayPalPaymentDetailsCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel( Parcel parcel )
    {
	return new PayPalPaymentDetails( parcel, ( byte )0 );
    }

    @Override
    public final Object[] newArray( int i )
    {
	return new PayPalPaymentDetails[ i ];
    }
}
