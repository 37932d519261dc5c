// Stand-in for the payment SDK's internal stored card (dx): what the service keeps of a card it had
// stored for later payments (app.core.SessionInfo): the environment it belongs to, the stored card's
// id, the payer it was stored for, its type, the further detail given with it, its expiry month and
// year, and the time until which the stored card may be used.
package com.paypal.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public final class dx implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.DxParcelCreator();

    private final String environment;
    private final String id;
    private final String payerId;
    private final String type;
    private final String detail;
    private final int expireMonth;
    private final int expireYear;
    private final Date validUntil;

    public dx(String environment, String id, String payerId, String type, String detail, int expireMonth,
            int expireYear, Date validUntil) {
        this.environment = environment;
        this.id = id;
        this.payerId = payerId;
        this.type = type;
        this.detail = detail;
        this.expireMonth = expireMonth;
        this.expireYear = expireYear;
        this.validUntil = validUntil;
    }

    public dx(Parcel parcel, byte unused) {
        environment = parcel.readString();
        id = parcel.readString();
        payerId = parcel.readString();
        type = parcel.readString();
        detail = parcel.readString();
        expireMonth = parcel.readInt();
        expireYear = parcel.readInt();
        long until = parcel.readLong();
        validUntil = until == 0L ? null : new Date(until);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(id);
        dest.writeString(payerId);
        dest.writeString(type);
        dest.writeString(detail);
        dest.writeInt(expireMonth);
        dest.writeInt(expireYear);
        dest.writeLong(validUntil == null ? 0L : validUntil.getTime());
    }
}
