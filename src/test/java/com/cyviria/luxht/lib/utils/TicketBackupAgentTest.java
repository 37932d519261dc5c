package com.cyviria.luxht.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import app.core.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The backup agent named in the manifest: its helpers, and the backup request the sync makes when
 * the user token changes.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketBackupAgentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void createRegistersPreferencesAndTokenFileHelpers() {
        TicketBackupAgent agent = Robolectric.setupBackupAgent(TicketBackupAgent.class);

        Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        assertEquals(2, helpers.size());
        List<Class<?>> kinds = new ArrayList<>();
        String[] files = null;
        for (BackupHelper helper : helpers.values()) {
            kinds.add(helper.getClass());
            if (helper instanceof FileBackupHelper) {
                files = ReflectionHelpers.getField(helper, "mFiles");
            }
        }
        assertTrue(kinds.contains(SharedPreferencesBackupHelper.class));
        assertTrue(kinds.contains(FileBackupHelper.class));
        // The file helper backs up the user-token store's file.
        assertEquals(Arrays.asList(DeviceInfo.getStorageFile(app).getName()), Arrays.asList(files));
    }

    @Test
    public void requestBackupTellsTheBackupManager() {
        BackupManager manager = new BackupManager(app);
        assertFalse(shadowOf(manager).isDataChanged());

        TicketBackupAgent.requestBackup(app);

        assertTrue(shadowOf(manager).isDataChanged());
        assertEquals(1, shadowOf(manager).getDataChangedCount());
    }
}
