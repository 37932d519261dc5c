// Stand-in for the payment SDK's internal money value (ev): an amount in a currency.
package com.paypal.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Currency;

public final class ev implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.SdkParcelCreatorTwo();

    private final BigDecimal value;
    private final Currency currency;

    public ev(Parcel parcel) {
        this.value = new BigDecimal(parcel.readString());
        this.currency = Currency.getInstance(parcel.readString());
    }

    public BigDecimal getValue() {
        return value;
    }

    /** The amount (the total a payment request sends). */
    public BigDecimal ˊ() {
        return value;
    }

    /** The currency's ISO code. */
    public String getCurrency() {
        return currency.getCurrencyCode();
    }

    public Currency ˋ() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value.toPlainString());
        dest.writeString(currency.getCurrencyCode());
    }
}
