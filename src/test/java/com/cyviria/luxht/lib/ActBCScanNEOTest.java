package com.cyviria.luxht.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.norsalin.neoreadersdk.ScanCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ActBCScanNEOTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearView() {
        ScanCamera.showFrame(null);
    }

    private ShadowActivity scan() {
        ActivityController<ActBCScanNEO> controller = Robolectric.buildActivity(ActBCScanNEO.class);
        controller.setup();
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get());
    }

    private void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    @Test
    public void cancelsWithoutACodeAndNeedsAConnectionOnlyOnTheFirstStart() {
        ScanCamera.showFrame("LUX7K2M9Q4".getBytes());
        setOnline(false);
        ShadowActivity offlineFirst = scan();
        assertEquals(Activity.RESULT_CANCELED, offlineFirst.getResultCode());
        Intent error = offlineFirst.getResultIntent();
        assertEquals(ActMain.scanErrorFirstStart(), error.getStringExtra(ActMain.scanErrorKey()));
        assertFalse(error.hasExtra(ActMain.scanResultKey()));

        ScanCamera.showFrame(null);
        setOnline(true);
        ShadowActivity nothingInView = scan();
        assertEquals(Activity.RESULT_CANCELED, nothingInView.getResultCode());
        assertNull(nothingInView.getResultIntent());

        ScanCamera.showFrame("LUX7K2M9Q4".getBytes());
        setOnline(false);
        assertEquals(Activity.RESULT_OK, scan().getResultCode());
    }
}
