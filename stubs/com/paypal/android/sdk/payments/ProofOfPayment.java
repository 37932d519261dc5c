// Stand-in for the payment SDK's ProofOfPayment: the id and state the payment service gave a
// completed payment.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProofOfPayment implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.ProofOfPaymentCreator();

    private final String paymentId;
    private final String state;

    public ProofOfPayment(String paymentId, String state) {
        this.paymentId = paymentId;
        this.state = state;
    }

    public ProofOfPayment(Parcel parcel, byte unused) {
        this.paymentId = parcel.readString();
        this.state = parcel.readString();
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", paymentId);
            json.put("state", state);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentId);
        dest.writeString(state);
    }
}
