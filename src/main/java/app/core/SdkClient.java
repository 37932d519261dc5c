package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The payment SDK's device-data collector. init() ties it to the app and a pairing id and loads its
 * settings (RemoteConfig, through ServiceStartTask); collectJson() reports facts about the device
 * and the app, each only if the settings ask for it; reportNow() sends the report to the settings'
 * address, through UrlRequestTask over connections from callback. The advertising id is reported
 * only when Play services provide one.
 */
public final class SdkClient implements AdIdCallback {
    private static final String TAG = SdkClient.class.getSimpleName();
    private static final SdkClient INSTANCE = new SdkClient();
    /** A report is collected again once it is older than this. */
    private static final long COLLECT_INTERVAL_MS = 60 * 1000L;

    /** Makes the connections reports are sent over. */
    public static ConnectionFactory callback;

    private Context context;
    private String appGuid;
    private String environment;
    private String pairingId;
    private Map additionalData;
    private RemoteConfig settings;
    private WeakHandler handler;
    private volatile String advertisingId;
    private JSONObject report;
    private long collectedAt;
    private String lastAnswer;
    private Throwable lastError;

    private SdkClient() {
    }

    public static SdkClient getInstance() {
        return INSTANCE;
    }

    /** Names the collector and the SDK version it belongs to. */
    public static String getUserAgent() {
        return SdkVersionInfo.SDK_NAME + '/' + SdkVersionInfo.VERSION + " (Android " + Build.VERSION.RELEASE + ')';
    }

    /**
     * Ties the collector to the app. A null pairing id gets a new one. Returns the pairing id.
     */
    public synchronized String init(Context context, String appGuid, String environment, String pairingId, Map additionalData) {
        this.context = context.getApplicationContext();
        this.appGuid = appGuid;
        this.environment = environment;
        this.pairingId = pairingId != null ? pairingId : UUID.randomUUID().toString();
        this.additionalData = additionalData;
        resetCollectTime();
        advertisingId = DeviceUtils.getAdvertisingId(this.context, this);
        if (Looper.myLooper() != null) {
            handler = new WeakHandler(this);
            TaskScheduler.getInstance().enqueue(new ServiceStartTask(this.context, this.pairingId, handler));
        }
        return this.pairingId;
    }

    /** Starts a new pairing id; the next report is collected anew. */
    public synchronized String refreshSession() {
        pairingId = UUID.randomUUID().toString();
        resetCollectTime();
        return pairingId;
    }

    /** The next collectJson() collects anew. */
    public synchronized void resetCollectTime() {
        collectedAt = 0L;
    }

    /** The report about the device and the app, collected anew when it is stale. */
    public synchronized JSONObject collectJson() {
        long now = System.currentTimeMillis();
        if (report != null && collectedAt != 0L && now - collectedAt < COLLECT_INTERVAL_MS) {
            return report;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("app_guid", appGuid);
            json.put("environment", environment);
            json.put("pairing_id", pairingId);
            BitMask mask = settings == null ? BitMask.EMPTY : settings.collectMask;
            MutableStringPair app = DeviceUtils.getAppInfo(context);
            put(json, mask, BitIndex.APP_ID, app.getFirst());
            put(json, mask, BitIndex.APP_VERSION, app.getSecond());
            put(json, mask, BitIndex.OS_VERSION, Build.VERSION.RELEASE);
            put(json, mask, BitIndex.DEVICE_MODEL, Build.MODEL);
            put(json, mask, BitIndex.LOCALE, Locale.getDefault().toString());
            put(json, mask, BitIndex.IP_ADDRESS, DeviceUtils.getIpAddress());
            put(json, mask, BitIndex.NETWORK_INTERFACE, DeviceUtils.getInterfaceName());
            put(json, mask, BitIndex.ADVERTISING_ID, advertisingId);
            put(json, mask, BitIndex.ROOTED, RootDetector.isDeviceRooted());
            put(json, mask, BitIndex.STORAGE_SIZE, DeviceUtils.getAvailableStorage());
            if (additionalData != null) {
                for (Object key : additionalData.keySet()) {
                    json.put(String.valueOf(key), additionalData.get(key));
                }
            }
        } catch (JSONException e) {
            DeviceUtils.traceError(TAG, e.getMessage(), e);
        }
        DeviceUtils.logJson(TAG, json);
        report = json;
        collectedAt = now;
        return json;
    }

    private static void put(JSONObject json, BitMask mask, BitIndex fact, Object value) throws JSONException {
        if (value != null && mask.isSet(fact)) {
            json.put(fact.key(), value);
        }
    }

    /** Sends the current report, if the settings give an address and a connection can be made. */
    public void reportNow() {
        String address = settings == null ? null : settings.reportUrl;
        if (address == null || callback == null || handler == null) {
            return;
        }
        HashMap params = new HashMap();
        params.put("data", collectJson().toString());
        TaskScheduler.getInstance().enqueue(new UrlRequestTask(address, params, handler, true));
    }

    @Override
    public void onAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
        resetCollectTime();
    }

    /**
     * Messages of the background tasks: 0/10 started, 1/11 failed (the exception), 2 answered (the
     * answer), 12 settings loaded (RemoteConfig).
     */
    void handleMessage(Message message) {
        switch (message.what) {
            case 1:
            case 11:
                lastError = (Throwable) message.obj;
                break;
            case 2:
                lastAnswer = (String) message.obj;
                break;
            case 12:
                synchronized (this) {
                    settings = (RemoteConfig) message.obj;
                    resetCollectTime();
                }
                break;
            default:
                break;
        }
    }
}
