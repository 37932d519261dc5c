// Stand-in for Google Play services' ConnectionResult: the result codes of the availability check.
// Play services are not part of this build; see GooglePlayServicesUtil.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    /** Play services are missing on the device. */
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
