/*
 * Holds a token with an expiry time in milliseconds, and can restore both from a Parcel, string
 * first, then long.
 */
package app.core;

import android.os.Parcel;

public abstract class ExpiringToken {
    public String token;
    public long expiresAt;

    public ExpiringToken() {
    }

    public final String getToken() {
        return this.token;
    }

    /**
     * Valid only while expiresAt is strictly later than the current wall-clock time.
     */
    public final boolean isValid() {
        return this.expiresAt > System.currentTimeMillis();
    }


    public ExpiringToken(Parcel parcel) {
        this.token = parcel.readString();
        this.expiresAt = parcel.readLong();
    }
}
