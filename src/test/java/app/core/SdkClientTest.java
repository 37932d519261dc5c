package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The device-data collector reports on a device without Play services. */
@RunWith(RobolectricTestRunner.class)
public class SdkClientTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reportsTheDeviceWithoutAnAdvertisingId() throws Exception {
        assertNull(DeviceUtils.getAdvertisingId(app, SdkClient.getInstance()));
        assertEquals("none", DeviceUtils.getMetaData(app, RemoteConfig.META_REPORT_URL, "none"));

        String pairingId = new PaymentClient().executeRequest(app, "app-guid", null, Collections.<String, String>emptyMap());
        assertNotNull(pairingId);
        JSONObject report = SdkClient.getInstance().collectJson();
        assertEquals(pairingId, report.getString("pairing_id"));
        assertEquals(PaymentConfig.ENVIORNMENT_TYPE, report.getString("environment"));
        assertEquals(app.getPackageName(), report.getString(BitIndex.APP_ID.key()));
        assertEquals(Build.MODEL, report.getString(BitIndex.DEVICE_MODEL.key()));
        assertEquals(Build.VERSION.RELEASE, report.getString(BitIndex.OS_VERSION.key()));
        assertFalse(report.has(BitIndex.ADVERTISING_ID.key()));

        String next = SdkClient.getInstance().refreshSession();
        assertNotEquals(pairingId, next);
        assertEquals(next, SdkClient.getInstance().collectJson().getString("pairing_id"));
    }
}
