package app.core;

import static org.junit.Assert.assertEquals;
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
import com.cyviria.luxht.lib.ScreenTestBase;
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
        backend = ScreenTestBase.startBackend(app, records);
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
                tariff, tariff, tariff, rides, 280, "", 1, new Date(), 3).toContentValues());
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

    @Test
    public void codeCheckGivesTheCodesTicketOnceAndNullWithoutServer() throws Exception {
        startBackend();
        saveUserToken("U-1001");
        List<CursorRow> confirmed = new ArrayList<>();
        new CodeNumberCheckTask(activity, activity, confirmed::add).execute("LUX-4711-AB");
        deliver();
        assertEquals(1, confirmed.size());
        assertEquals(11, confirmed.get(0).getArtId());
        assertEquals(Integer.valueOf(TicketState.STORED.code), confirmed.get(0).getServiceId());

        String refused = app.getString(R.string.die_von_ihnen_eingegebene_codenummer_ist_ung_ltig_oder_bereits_verbraucht_);
        for (String code : new String[] {"LUX-4711-AB", "LUX-0000-XX"}) {
            ShadowAlertDialog.reset();
            new CodeNumberCheckTask(activity, activity, confirmed::add).execute(code);
            deliver();
            assertEquals(code, refused, latestDialogMessage().toString());
        }
        backend.stop();
        backend = null;
        new CodeNumberCheckTask(activity, activity, confirmed::add).execute("LUX-0815-CD");
        deliver();
        assertEquals(app.getString(R.string.der_codenummern_server_ist_nicht_erreichbar_versuchen_sie_es_noch_einmal_),
                latestDialogMessage().toString());
        assertEquals(1, confirmed.size());
    }

    @Test
    public void ticketKindSyncStoresTheServersTariffsAndKeepsTheSyncTime() throws Exception {
        startBackend();
        long before = System.currentTimeMillis();
        boolean[] success = new boolean[1];
        TicketSyncTask2 task = new TicketSyncTask2(activity, activity, false);
        task.setListener((ok, detail, message) -> success[0] = ok);
        task.execute();
        deliver();
        long after = System.currentTimeMillis();

        assertTrue(success[0]);
        List<String> names = new ArrayList<>();
        try (Cursor c = resolver.query(TicketContentProvider.TICKETART_URI, TicketArt.getColumnNames(), null, null, null)) {
            while (c.moveToNext()) {
                TicketArt kind = new TicketArt(c);
                names.add(kind.getBezDe() + "/" + kind.getAnzGueltigAnfangs() + "/" + kind.getProdOrgId());
            }
        }
        assertEquals(3, names.size());
        assertTrue(names.toString(), names.contains("6-Fahrten-Karte/1500/6"));
        // Some preference of the app now holds the time of this sync.
        boolean kept = false;
        File[] prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        for (File file : prefs == null ? new File[0] : prefs) {
            SharedPreferences p = app.getSharedPreferences(file.getName().replace(".xml", ""), 0);
            for (Object value : p.getAll().values()) {
                kept |= value instanceof Long && (Long) value >= before && (Long) value <= after;
            }
        }
        assertTrue(kept);
    }

    @Test
    public void termsFetchStoresANewerVersionAndOnlyRefreshesTheSameOne() throws Exception {
        startBackend();
        TicketAgreement[] result = new TicketAgreement[1];
        new TicketAgreement(activity).verifyTicket(agreement -> result[0] = agreement);
        deliver();
        assertEquals(2, result[0].getTicket().getKey());
        assertNull(result[0].getTicket().getCheckedTime());

        // Accepted two days ago: fetched again; the same version only gets a new accepted time.
        TermsRecord stored = result[0].getTicket();
        stored.setAcceptedTime(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        resolver.update(Uri.withAppendedPath(TicketContentProvider.AGB_URI, stored.getId().toString()), stored.toContentValues(), null, null);
        long before = System.currentTimeMillis();
        new TicketAgreement(activity).verifyTicket(agreement -> result[0] = agreement);
        deliver();
        assertEquals(stored.getId(), result[0].getTicket().getId());
        assertTrue(result[0].getTicket().getAcceptedTime().getTime() >= before - 1000);

        // A newer version on the server is stored as a new record.
        startBackend("terms | 3 | neu | nouveau | new");
        stored = result[0].getTicket();
        stored.setAcceptedTime(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        resolver.update(Uri.withAppendedPath(TicketContentProvider.AGB_URI, stored.getId().toString()), stored.toContentValues(), null, null);
        new TicketAgreement(activity).verifyTicket(agreement -> result[0] = agreement);
        deliver();
        assertEquals(3, result[0].getTicket().getKey());
        assertEquals("neu", result[0].getTicket().getTextDe());
        try (Cursor c = resolver.query(TicketContentProvider.AGB_URI, TermsRecord.getColumns(), null, null, null)) {
            assertEquals(2, c.getCount());
        }
    }

    @Test
    public void ticketStatusSyncKeepsUpdatesOrDeletesAndTakesOverTheServersListAndToken() throws Exception {
        startBackend();
        // U-0900's token has expired on the server; it holds T-5005, two rides left, its last
        // voided ride valid until 2024-02-01.
        saveUserToken("U-0900");
        storeKind(11, 1);
        storeKind(12, 6);
        storeKind(21, 1);
        storeTicket("T-5004", 21, TicketState.ACTIVE.code, 0, null);  // valid: updated
        storeTicket("T-5002", 11, TicketState.ACTIVE.code, 0, null);  // void: deleted
        storeTicket("T-5003", 11, TicketState.ACTIVE.code, 1, null);  // payment open: kept
        Integer[] counts = new Integer[3];
        new TicketSyncTask(activity, activity, (updated, deleted, skipped) -> {
            counts[0] = updated;
            counts[1] = deleted;
            counts[2] = skipped;
        }, true).execute();
        deliver();

        assertEquals("updated, deleted, skipped", "[1, 1, 1]", java.util.Arrays.toString(counts));
        Map<String, CursorRow> rows = ticketRows();
        assertEquals(rows.keySet().toString(), 3, rows.size());
        assertEquals(Integer.valueOf(TicketState.ACTIVE.code), rows.get("T-5003").getServiceId());
        assertEquals(Integer.valueOf(TicketState.SYNCED.code), rows.get("T-5004").getServiceId());
        CursorRow fromServer = rows.get("T-5005");
        assertEquals(Integer.valueOf(TicketState.SYNCED.code), fromServer.getServiceId());
        assertEquals(2, fromServer.getValidCount());
        assertEquals("2024-02-01", new SimpleDateFormat("yyyy-MM-dd").format(fromServer.getValidUntil()));
        DeviceInfo info = new DeviceInfo();
        info.load(app);
        assertNotEquals("U-0900", info.getUserToken());
        assertTrue(info.getUserToken().startsWith("U-"));
    }

    @Test
    public void barcodePurchaseGivesBarcodeAndValidityOnlyForAUsableTicket() throws Exception {
        startBackend();
        saveUserToken("U-1001");
        storeKind(12, 6);
        storeKind(11, 1);
        storeTicket("T-5001", 12, TicketState.STORED.code, 6, null);
        storeTicket("T-5002", 11, TicketState.STORED.code, 1, null);
        List<String> results = new ArrayList<>();
        TicketSaver.SaveCallback callback = (ok, exhausted) -> results.add(ok + "/" + exhausted);

        long before = System.currentTimeMillis();
        new TicketSaver().saveTicket(storedTicket("T-5001"), callback, activity);
        deliver();
        assertEquals("true/false", results.get(0));
        TicketRecord bought = storedTicket("T-5001");
        assertNotNull(bought.getBarcode());
        assertTrue(bought.getBarcode().matches("([0-9A-Fa-f]{2})+"));
        assertTrue(java.util.Base64.getDecoder().decode(bought.getValidStartInfo()).length > 0);
        // Valid from now for the tariff's 60 minutes.
        assertTrue(bought.getCancellationDate().getTime() >= before - 1000);
        assertEquals(60 * 60000L, bought.getUpdateDate().getTime() - bought.getCancellationDate().getTime());
        assertEquals(5, bought.getSingleTicketArtId());

        // A void ticket gets another status: no barcode, the row stays as it was.
        new TicketSaver().saveTicket(storedTicket("T-5002"), callback, activity);
        deliver();
        assertEquals("false/false", results.get(1));
        assertNull(storedTicket("T-5002").getBarcode());
    }

    @Test
    public void paymentValidationConfirmsAPaidTicketAndDeletesARefusedOne() throws Exception {
        startBackend();
        saveUserToken("U-1001");
        storeKind(11, 1);
        storeTicket("T-5003", 11, AppSettings.Mode.MANDANT_MODE, 1, "PAYPAL-CONFIRMATION-1");
        storeTicket("T-5002", 11, AppSettings.Mode.MANDANT_MODE, 1, "PAYPAL-CONFIRMATION-2");
        List<SyncAction> results = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        for (String id : new String[] {"T-5003", "T-5002"}) {
            TicketRecord ticket = storedTicket(id);
            // As the payment feedback screen builds it.
            TicketDto dto = new TicketDto(ticket.getContentVersion(), ticket.getValidStartCount(), ticket.getValidDuration(),
                    ticket.getValidCount(), ticket.getTicketArtId(), ticket.getTicketRowId(),
                    app.getResources().getInteger(R.integer.mandantNr), TicketSaver.getDeviceHash(app),
                    ticket.getValidDurationText(), "U-1001", "");
            new TicketDeleteTask(activity, (result, message) -> {
                results.add(result);
                messages.add(message);
            }).execute(dto);
            deliver();
        }
        assertEquals(SyncAction.SUCCESS, results.get(0));
        assertEquals(SyncAction.FAILED, results.get(1));
        assertEquals(app.getString(R.string.der_kauf_war_nicht_erfolgreich_), messages.get(1));
        assertNotNull(storedTicket("T-5003"));
        assertNull(storedTicket("T-5002"));
    }

    @Test
    public void logUploadClearsTheSentEntriesOnlyAfterTheServerTookThem() throws Exception {
        Notifier.logEvent(app, "first problem", MessageLevel.ERROR);
        Notifier.logEvent(app, "second problem", MessageLevel.ERROR);
        String url = app.getString(R.string.app_server_url_test);

        // No server: the entries stay.
        new Notifier().reportAppInfo(app, url, 10);
        deliver();
        assertEquals(2, storedLogCount());

        startBackend();
        new Notifier().reportAppInfo(app, url, 10);
        deliver();
        assertTrue(backend.uploadedMessages().contains("first problem"));
        assertTrue(backend.uploadedMessages().contains("second problem"));
        assertEquals(0, storedLogCount());
    }

    private int storedLogCount() {
        try (Cursor c = resolver.query(LoggingContentProvider.CONTENT_URI, LogEntry.getColumnNames(), null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void networkTimeWithoutAReachableTimeServerLeavesTheDeviceClock() {
        // No connection may leave this machine: every host lookup and connect is refused.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkConnect(String host, int port) {
                throw new SecurityException("no network in this test");
            }
        });
        List<Date> received = new ArrayList<>();
        try {
            NetworkTime.requestTime(received::add);
            deliver();
        } finally {
            System.setSecurityManager(previous);
        }
        // The callback gets no network time; its receiver then takes the device clock.
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }
}
