package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalBroadcastManagerTest {

    static class Recorder extends BroadcastReceiver {
        final List<String> actions = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction());
        }
    }

    @Test
    public void broadcastReachesRegisteredReceiverOnlyOnTheMainLooper() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        Recorder registered = new Recorder();
        Recorder unregistered = new Recorder();
        manager.registerReceiver(registered, new IntentFilter("test.LOCAL_EVENT"));
        manager.registerReceiver(unregistered, new IntentFilter("test.LOCAL_EVENT"));
        manager.unregisterReceiver(unregistered);

        assertTrue(manager.sendBroadcast(new Intent("test.LOCAL_EVENT")));
        assertEquals(0, registered.actions.size());
        ShadowLooper.idleMainLooper();

        assertEquals(1, registered.actions.size());
        assertEquals("test.LOCAL_EVENT", registered.actions.get(0));
        assertEquals(0, unregistered.actions.size());
        manager.unregisterReceiver(registered);
    }
}
