// Stand-in for the payment SDK's internal access credential (ea): a token with its secret and the
// instant it expires, built by the service when a token is issued and kept in ServiceRegistry.
package com.paypal.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ExpiringToken;

public final class ea extends ExpiringToken implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.EaCreator();

    private final String secret;
    private final boolean persistent;

    public ea(String token, String secret, long expiresAt, boolean persistent) {
        this.token = token;
        this.secret = secret;
        this.expiresAt = expiresAt;
        this.persistent = persistent;
    }

    public ea(Parcel parcel) {
        super(parcel);
        this.secret = parcel.readString();
        this.persistent = parcel.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Same order as the constructors read: token, expiry (ExpiringToken), then secret and flag. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeLong(expiresAt);
        dest.writeString(secret);
        dest.writeInt(persistent ? 1 : 0);
    }
}
