// Stand-in for the payment SDK's PayPalPayment: amount, currency, description and intent of one
// payment, plus the custom field the app fills with its auth token.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

import app.core.CurrencyFormatter;
import app.core.StringUtils;

public final class PayPalPayment implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.PayPalPaymentCreator();

    private final BigDecimal amount;
    private final String currencyCode;
    private final String shortDescription;
    private final String paymentIntent;
    private String custom;

    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.shortDescription = shortDescription;
        this.paymentIntent = paymentIntent;
    }

    public PayPalPayment(Parcel parcel, byte unused) {
        String amountText = parcel.readString();
        this.amount = amountText == null ? null : new BigDecimal(amountText);
        this.currencyCode = parcel.readString();
        this.shortDescription = parcel.readString();
        this.paymentIntent = parcel.readString();
        this.custom = parcel.readString();
    }

    /** Sets the custom field. */
    public PayPalPayment ˋ(String custom) {
        this.custom = custom;
        return this;
    }

    /** True if the payment can be processed: a valid positive amount in a supported currency, a description and an intent. */
    public boolean ˋ() {
        return CurrencyFormatter.isValidAmount(amount, currencyCode, true)
                && StringUtils.isNotBlank(shortDescription) && StringUtils.isNotBlank(paymentIntent);
    }

    /**
     * The payment as JSON. It holds the amount under the key the app reads it by, which the app
     * computes itself (HostStrings).
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(HostStrings.paymentAmountKey(), amount.doubleValue());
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
        dest.writeString(amount == null ? null : amount.toPlainString());
        dest.writeString(currencyCode);
        dest.writeString(shortDescription);
        dest.writeString(paymentIntent);
        dest.writeString(custom);
    }
}
