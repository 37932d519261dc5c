package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The user-token store: the token is kept in an encrypted file and read back by a new instance.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedTokenIsLoadedByANewInstanceAndNotStoredInPlainText() throws Exception {
        DeviceInfo store = new DeviceInfo();
        assertFalse(store.load(app));
        assertNull(store.getUserToken());
        store.setUserToken("token-4711");
        assertTrue(store.save(app));

        DeviceInfo again = new DeviceInfo();
        assertTrue(again.load(app));
        assertEquals("token-4711", again.getUserToken());

        byte[] stored = Files.readAllBytes(DeviceInfo.getStorageFile(app).toPath());
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("token-4711"));
    }

    @Test
    public void unreadableFileLoadsAsNoToken() throws Exception {
        File file = DeviceInfo.getStorageFile(app);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        DeviceInfo store = new DeviceInfo();
        assertFalse(store.load(app));
        assertNull(store.getUserToken());
    }
}
