// Stand-in for the payment SDK's PaymentConfirmation: what PaymentActivity hands back for a
// completed payment (the payment and its proof). The stand-in never completes a payment itself;
// only a test gives one to PaymentActivity.setConfirmation.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public final class PaymentConfirmation implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.PaymentConfirmationCreator();

    private final PayPalPayment payment;
    private final ProofOfPayment proofOfPayment;

    public PaymentConfirmation(PayPalPayment payment, ProofOfPayment proofOfPayment) {
        this.payment = payment;
        this.proofOfPayment = proofOfPayment;
    }

    public PaymentConfirmation(Parcel parcel, byte unused) {
        this.payment = parcel.readParcelable(PayPalPayment.class.getClassLoader());
        this.proofOfPayment = parcel.readParcelable(ProofOfPayment.class.getClassLoader());
    }

    public PayPalPayment getPayment() {
        return payment;
    }

    /** The proof of payment as JSON. */
    public JSONObject ˏ() {
        return proofOfPayment.toJSONObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(payment, flags);
        dest.writeParcelable(proofOfPayment, flags);
    }
}
