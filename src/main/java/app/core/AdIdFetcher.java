package app.core;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Looks up the advertising id (it must not be looked up on the main thread) and hands it to the
 * callback. Without Play services there is none, and the callback is not called.
 */
final class AdIdFetcher implements Runnable {
    private final Context context;
    private final AdIdCallback callback;

    AdIdFetcher(Context context, AdIdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            if (callback != null) {
                callback.onAdvertisingId(id);
            }
        } catch (Exception e) {
            DeviceUtils.traceError(DeviceUtils.TAG, e.getMessage(), e);
        }
    }
}
