// Stand-in for the payment SDK's internal tracking session (fc): the session the service's tracking
// requests (app.core.PayPalRequest) are counted in, with its id and the time it started. A session
// lasts 30 minutes; PayPalRequest starts a new one when the current one has run out.
package com.paypal.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public final class fc implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.FcParcelCreator();

    private static final long LIFETIME_MILLIS = 30L * 60L * 1000L;

    private final String id;
    private final long startedAt;

    public fc() {
        this.id = UUID.randomUUID().toString();
        this.startedAt = System.currentTimeMillis();
    }

    public fc(Parcel parcel) {
        this.id = parcel.readString();
        this.startedAt = parcel.readLong();
    }

    /** True while the session has not run out. */
    public boolean ˋ() {
        return System.currentTimeMillis() - startedAt < LIFETIME_MILLIS;
    }

    /** The session's id. */
    public String ˎ() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(startedAt);
    }
}
