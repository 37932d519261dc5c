// Stand-in for Google Play services' GooglePlayServicesUtil. Play services are not part of this
// build, so the availability check always reports them missing.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
