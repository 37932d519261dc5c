/*
 * Parcelable creator that rebuilds a PayPalAuthorization through its constructor taking a parcel
 * and a byte, which is always 0 here, and allocates typed arrays.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.PayPalAuthorization;

public final class PayPalAuthorizationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        return new PayPalAuthorization(p, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PayPalAuthorization[size];
    }

}
