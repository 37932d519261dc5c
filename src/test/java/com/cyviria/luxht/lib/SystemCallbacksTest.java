package com.cyviria.luxht.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyviria.luxht.lib.utils.ConnectionChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the application class and the connectivity receiver (both from the manifest) do when the
 * system calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemCallbacksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applicationKeepsItsContextForTheScreens() {
        assertTrue(app instanceof MyApplication);
        assertSame(app.getApplicationContext(), MyApplication.getAppContext());
    }

    @Test
    public void connectivityChangeReachesTheRegisteredListenersAsConnected() {
        List<Boolean> changes = new ArrayList<>();
        ConnectionChangeReceiver.ConnectionChangeListener listener = changes::add;
        assertTrue(ConnectionChangeReceiver.registerListener(listener));
        assertFalse(ConnectionChangeReceiver.registerListener(new Object()));
        try {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertEquals(Collections.singletonList(true), changes);
        } finally {
            assertTrue(ConnectionChangeReceiver.unregisterListener(listener));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes.size());
    }
}
