package com.cyviria.luxht.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.GridView;

import app.core.AppConfig;
import app.core.BarcodeRefreshThread;
import app.core.CursorRow;
import app.core.DateFormatter;
import app.core.DeviceInfo;
import app.core.PaymentConstants;
import app.core.R;
import app.core.TicketRecord;

import backend.TicketBackend;

import com.cyviria.luxht.lib.database.TicketContentProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: the app on a phone with a device id, the backend stand-in on
 * loopback (its state file, some records replaced), and no other network, so the time servers are
 * out of reach. The app's AsyncTasks run their background part on the calling thread; the ticket
 * lists load on the support library's own threads, so a test waits for them, and each test ends
 * once they are done.
 */
public abstract class ScreenTestBase {

    /** Lets connections reach this machine only. */
    private static final class LoopbackOnly extends SecurityManager {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkConnect(String host, int port) {
            if (!host.equals("localhost") && !host.startsWith("127.") && !host.equals("::1") && !host.equals("0:0:0:0:0:0:0:1")) {
                throw new SecurityException("no network beyond loopback in this test: " + host);
            }
        }
    }

    protected final Application app = RuntimeEnvironment.getApplication();
    protected TicketBackend backend;
    private SecurityManager previousSecurity;

    @Before
    public void setUpPhone() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        previousSecurity = System.getSecurityManager();
        System.setSecurityManager(new LoopbackOnly());
        startBackend();
    }

    @After
    public void tearDownPhone() throws ReflectiveOperationException, InterruptedException {
        // The barcode screen's clock posts to the main thread each second until it is interrupted:
        // a post after this test's looper is reset would draw its window in the next test's setup.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof BarcodeRefreshThread) {
                thread.interrupt();
                thread.join();
            }
        }
        // A ticket list still loading after the test would open the ticket provider again, after
        // Robolectric has dropped it, on this test's app: the next test would get this database.
        Field pool = Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
        pool.setAccessible(true);
        ThreadPoolExecutor loads = (ThreadPoolExecutor) pool.get(null);
        waitUntil("ticket lists loaded", () -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
        if (backend != null) {
            backend.stop();
        }
        System.setSecurityManager(previousSecurity);
    }

    /** (Re)starts the backend with its state file, the given records replacing those of their kind. */
    protected void startBackend(String... records) throws IOException {
        if (backend != null) {
            backend.stop();
        }
        backend = startBackend(app, records);
    }

    /** Starts the backend on the app's server port with its state file, the given records replacing those of their kind. */
    public static TicketBackend startBackend(Context app, String... records) throws IOException {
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
        return TicketBackend.start(URI.create(app.getString(R.string.app_server_url_test)).getPort(), data);
    }

    /** Opens the main screen as the splash does and lets its first tasks and frames run. */
    protected ActMain startMain() {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        frames(100);
        return main;
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the given time pass on the main thread: frames are drawn, delayed work runs. */
    protected static void frames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (up to 5 s) for work of other threads to reach the main thread. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            frames(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static ViewPager pager(ActMain main) {
        return main.findViewById(R.id.pager);
    }

    protected static Fragment tab(ActMain main, int position) {
        ViewPager pager = pager(main);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The ticket grid of tab 1 (stored tickets) or 2 (used tickets). */
    protected static GridView grid(ActMain main, int position) {
        return tab(main, position).getView().findViewById(R.id.gridViewTickets);
    }

    /** Shows the tab, as a swipe or a tap on its title does. */
    protected static void showTab(ActMain main, int position) {
        pager(main).setCurrentItem(position);
        frames(500);
    }

    protected static int rows(GridView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    /** The ids of the tickets the grid lists. */
    protected static List<String> listedIds(GridView grid) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows(grid); i++) {
            ids.add(new TicketRecord((Cursor) grid.getAdapter().getItem(i)).getContentVersion());
        }
        return ids;
    }

    /** Taps a laid-out row of the grid. */
    protected static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, grid.getItemIdAtPosition(position));
        idle();
    }

    /** The last dialog shown that asks or tells the user something (progress dialogs aside). */
    protected static AlertDialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    protected String titleOf(AlertDialog dialog) {
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    protected void saveUserToken(String token) {
        DeviceInfo info = new DeviceInfo();
        info.setUserToken(token);
        info.save(app);
    }

    /**
     * A ticket row of a kind the main screen has synced: its id, kind, state and rides left; valid
     * from and until (null before it is voided; TicketRecord reads them from these two columns),
     * and the data its payment was made with.
     */
    protected void storeTicket(String id, int tariff, int state, int rides, Date from, Date until, String payment) {
        app.getContentResolver().insert(TicketContentProvider.TICKET_URI, new CursorRow(id, tariff, until, from, null, null,
                rides, state, DateFormatter.Status.REDEEMED, 280, payment).toContentValues());
    }

    /** A ticket row as the payment screen leaves it: with the payment's confirmation, or none (payment app). */
    protected void storeBoughtTicket(String reference, String confirmation) {
        app.getContentResolver().insert(TicketContentProvider.TICKET_URI, new CursorRow(reference, 11, null, null, null, null, 1,
                AppConfig.DEFAULTS.PRODUCT_ORG_ID, PaymentConstants.PAYPAL.code, 280, confirmation).toContentValues());
    }
}
