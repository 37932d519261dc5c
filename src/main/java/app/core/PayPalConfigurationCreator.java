/*
 * Parcelable creator that rebuilds a PayPalConfiguration through its constructor taking a parcel
 * and a byte, which is always 0 here, and allocates typed arrays.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.PayPalConfiguration;

public final class PayPalConfigurationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        return new PayPalConfiguration(p, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PayPalConfiguration[size];
    }

}
