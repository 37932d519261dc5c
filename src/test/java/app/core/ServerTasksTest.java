package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import backend.TicketBackend;

import com.cyviria.android.logging.database.LoggingContentProvider;
import com.cyviria.luxht.lib.database.TicketContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server calls as the app's tasks make them, against the backend stand-in in this process
 * (its state: stubs/backend/ticket-backend.txt). AsyncTasks run their background part on the
 * calling thread; idling the main looper delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTasksTest {

    /** An activity in the foreground, as the app's screens are when they start a task. */
    public static class ForegroundActivity extends Activity implements TicketLoader {
        @Override
        public boolean isReady() {
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private ForegroundActivity activity;
    private TicketBackend backend;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(ForegroundActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Starts the backend with its state file, the given records replacing those of their kind. */
    private void startBackend(String... records) throws IOException {
        if (backend != null) {
            backend.stop();
        }
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(new File(TicketBackend.DEFAULT_DATA).toPath(), StandardCharsets.UTF_8)) {
            boolean replaced = false;
            for (String record : records) {
                replaced |= line.startsWith(record.substring(0, record.indexOf('|')));
            }
            if (!replaced) {
                lines.add(line);
            }
        }
        for (String record : records) {
            lines.add(record);
        }
        File data = File.createTempFile("backend", ".txt");
        data.deleteOnExit();
        Files.write(data.toPath(), lines, StandardCharsets.UTF_8);
        backend = TicketBackend.start(URI.create(app.getString(R.string.app_server_url_test)).getPort(), data);
    }

    private static void deliver() {
        ShadowLooper.idleMainLooper();
    }

    private static CharSequence latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage();
    }

    private void saveUserToken(String token) {
        DeviceInfo info = new DeviceInfo();
        info.setUserToken(token);
        info.save(app);
    }

    /** A ticket kind as a tariff sync stores it: joined by ticket rows through its first id. */
    private void storeKind(int tariff, int rides) {
        resolver.insert(TicketContentProvider.TICKETART_URI, new TicketArt("Karte " + tariff, "fr", "en", "info", "info", "info",
                tariff, tariff, tariff, 1, rides, "", 280, new Date(), 3).toContentValues());
    }

    /** A ticket row: its id, kind, state and rides left, and the code its payment was made with. */
    private Uri storeTicket(String id, int tariff, int state, int rides, String paymentCode) {
        Date now = new Date();
        return resolver.insert(TicketContentProvider.TICKET_URI, new CursorRow(id, tariff, now, new Date(now.getTime() + 3600000L),
                null, null, rides, state, 1, 280, paymentCode).toContentValues());
    }

    /** The rows of the ticket table by id (their raw data). */
    private Map<String, CursorRow> ticketRows() {
        Map<String, CursorRow> rows = new HashMap<>();
        try (Cursor c = resolver.query(TicketContentProvider.TICKET_URI, CursorRow.getColumnNames(), null, null, null)) {
            while (c.moveToNext()) {
                CursorRow row = new CursorRow(c);
                rows.put(row.getRawBarcodeData(), row);
            }
        }
        return rows;
    }

    private TicketRecord storedTicket(String id) {
        try (Cursor c = resolver.query(TicketContentProvider.TICKET_URI, TicketRecord.getDecodedStrings(), null, null, null)) {
            while (c.moveToNext()) {
                TicketRecord record = new TicketRecord(c);
                if (id.equals(record.getContentVersion())) {
                    return record;
                }
            }
        }
        return null;
    }

    @Test
    public void versionCheckAnswersUpToDateOptionalOrMandatoryUpdate() throws Exception {
        // The app's versionNr is 10.
        Object[][] cases = {
                {"versions | 10 | 8", VersionChecker.STATUS_OK},
                {"versions | 11 | 10", VersionChecker.STATUS_SKIPPABLE},
                {"versions | 12 | 11", VersionChecker.VERSION_OUTDATED}};
        for (Object[] c : cases) {
            startBackend((String) c[0]);
            StatusResponse[] result = new StatusResponse[1];
            new VersionCheckTask(activity, activity, (response, error) -> result[0] = response).execute();
            deliver();
            assertEquals((String) c[0], ((VersionChecker) c[1]).code, result[0].getStatus().intValue());
        }
    }
}
