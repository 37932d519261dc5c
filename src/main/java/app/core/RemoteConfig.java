package app.core;

import android.content.Context;

/**
 * The device-data collector's settings for one pairing id: which facts to report (a BitMask in hex;
 * all when none is set) and the address reports go to (none: reports are only collected). They come
 * from the app's manifest meta-data; ServiceStartTask loads them off the main thread.
 */
public final class RemoteConfig {
    static final String META_COLLECT_MASK = "app.core.SdkClient.collectMask";
    static final String META_REPORT_URL = "app.core.SdkClient.reportUrl";

    final String pairingId;
    final BitMask collectMask;
    final String reportUrl;

    public RemoteConfig(Context context, String pairingId) {
        this.pairingId = pairingId;
        String mask = DeviceUtils.getMetaData(context, META_COLLECT_MASK, null);
        this.collectMask = mask == null ? BitMask.EMPTY : new BitMask(mask);
        this.reportUrl = DeviceUtils.getMetaData(context, META_REPORT_URL, null);
    }
}
