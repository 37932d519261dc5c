/*
 * Parcelable.Creator that rebuilds ProofOfPayment objects from a Parcel and allocates
 * ProofOfPayment arrays when Android unparcels them.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.ProofOfPayment;

public final class ProofOfPaymentCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ProofOfPayment(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ProofOfPayment[i];
    }
}
