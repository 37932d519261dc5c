package com.cyviria.luxht.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.MessageLevel;
import app.core.Notifier;
import app.core.R;
import app.core.TicketRecord;
import app.core.TicketState;

import com.cyviria.luxht.lib.database.TicketContentProvider;
import com.cyviria.luxht.lib.utils.MemoryImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The main screen's jobs as a user meets them, from the splash on, against the backend stand-in
 * (stubs/backend/ticket-backend.txt: codes LUX-4711-AB and LUX-0815-CD, user U-1001 holding the
 * 6-ride ticket T-5001, the ticket T-5003 whose payment is still open).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenTestBase {

    @Test
    public void splashOpensTheMainScreenWithItsFourTabsAndActionBar() {
        ActivityController<ActSplash> splash = Robolectric.buildActivity(ActSplash.class).setup();
        frames(2900);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        frames(100);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        ActMain main = Robolectric.buildActivity(ActMain.class, next).setup().get();
        PagerAdapter tabs = pager(main).getAdapter();
        int[] titles = {R.string.title_section1, R.string.title_section2, R.string.title_section3, R.string.title_section5};
        assertEquals(titles.length, tabs.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(main.getString(titles[i]).toUpperCase(Locale.getDefault()), tabs.getPageTitle(i));
        }
        assertEquals(0, pager(main).getCurrentItem());
        assertTrue(main.getActionBar().isShowing());
        assertTrue(main.getActionBar().getCustomView() instanceof MemoryImageView);
    }

    @Test
    public void ticketKindTabListsTheKindsSyncedFromTheServer() {
        ActMain main = startMain();
        ListView kinds = main.findViewById(R.id.listViewTicketArten);
        waitUntil("ticket kinds", () -> kinds.getChildCount() == 3);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < kinds.getChildCount(); i++) {
            names.add(((TextView) kinds.getChildAt(i).findViewById(R.id.tvTicketBez)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Single ride", "6-ride card", "Day ticket")), names);
    }

    @Test
    public void redeemingAnIssuedCodeStoresItsTicketAndShowsTheStorageTab() {
        ActMain main = startMain();
        enterCode(main, " LUX-4711-AB ");
        AlertDialog redeemed = latestDialog();
        assertEquals(main.getString(R.string.code_eingel_st), titleOf(redeemed));
        press(redeemed, AlertDialog.BUTTON_POSITIVE);
        frames(500);
        assertEquals(1, pager(main).getCurrentItem());
        assertEquals(main.getString(R.string.ihr_ticket_finden_sie_nun_im_ticketspeicher_), ShadowToast.getTextOfLatestToast());
        GridView stored = grid(main, 1);
        waitUntil("the redeemed ticket in the storage tab", () -> rows(stored) == 1);

        // The server gives a code's ticket once.
        enterCode(main, "LUX-4711-AB");
        assertEquals(main.getString(R.string.codenummer_ung_ltig), titleOf(latestDialog()));
        assertEquals(1, rows(stored));
    }

    @Test
    public void anEmptyCodeGivesItsToastAndNoRequest() {
        ActMain main = startMain();
        int dialogs = ShadowDialog.getShownDialogs().size();
        enterCode(main, "");
        assertEquals(main.getString(R.string.codenummer_darf_nicht_leer_sein), ShadowToast.getTextOfLatestToast());
        // A request would show its progress dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void resumeSyncShowsThePaymentDialogWhenATicketWasPaid() {
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        frames(100);
        assertNull(latestDialog());
        // T-5003 was paid, but its payment was never validated: its row is as the payment screen
        // left it, with the payment's data.
        storeBoughtTicket("T-5003", "PAYPAL-CONFIRMATION-1");
        controller.pause().resume();
        frames(100);
        AlertDialog paid = latestDialog();
        assertEquals(controller.get().getString(R.string.bezahlvorgang_erfolgreich), titleOf(paid));
        press(paid, AlertDialog.BUTTON_POSITIVE);
        frames(500);
        assertEquals(1, pager(controller.get()).getCurrentItem());
        GridView stored = grid(controller.get(), 1);
        waitUntil("the paid ticket in the storage tab", () -> listedIds(stored).equals(Arrays.asList("T-5003")));
    }

    @Test
    public void anOutdatedVersionShowsTheUpdatePromptOnce() throws IOException {
        startBackend("versions | 11 | 8");
        ActMain main = startMain();
        List<AlertDialog> prompts = dialogsTitled(main.getString(R.string.version_nicht_aktuell));
        assertEquals(1, prompts.size());
        press(prompts.get(0), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prompts.get(0).isShowing());

        // An optional update lets a code through, and the prompt does not come again.
        enterCode(main, "LUX-0815-CD");
        assertEquals(main.getString(R.string.code_eingel_st), titleOf(latestDialog()));
        assertEquals(1, dialogsTitled(main.getString(R.string.version_nicht_aktuell)).size());
    }

    @Test
    public void aMandatoryUpdateStopsCodesAndItsPromptOpensTheStore() throws IOException {
        startBackend("versions | 12 | 11");
        ActMain main = startMain();
        AlertDialog prompt = latestDialog();
        assertEquals(main.getString(R.string.version_nicht_aktuell), titleOf(prompt));
        press(prompt, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(shadowOf(main).getNextStartedActivity());

        enterCode(main, "LUX-4711-AB");
        assertEquals(main.getString(R.string.CodeeiloesungVersionPruefung), ShadowToast.getTextOfLatestToast());
        assertSame(prompt, latestDialog());
    }

    @Test
    public void voidingAStoredTicketBuysItsBarcodeAndMovesTheRideToTheUsedTab() {
        // The main screen's sync brings the user's T-5001 (6 rides) into the storage tab.
        saveUserToken("U-1001");
        ActMain main = startMain();
        voidFirstStoredTicket(main);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.ihr_ticket_finden_sie_nun_im_bereich)));
        GridView used = grid(main, 2);
        waitUntil("the used ride", () -> rows(used) == 1);
        // The other five rides stay stored.
        waitUntil("the rest of the ticket", () -> rows(grid(main, 1)) == 1);
    }

    @Test
    public void leavingTheScreenBeforeTheTimeServersAnswerEndsItCleanly() {
        ActivityController<ActMain> screen = Robolectric.buildActivity(ActMain.class).setup();
        frames(100);
        // Showing tab 1 makes tab 2, which asks the time servers; the screen goes before they answer.
        pager(screen.get()).setCurrentItem(1);
        screen.pause().stop().destroy();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil("the time request", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        frames(100);
    }

    @Test
    public void usedTabDropsRidesPastTwoHoursAndShowsARidesBarcodeToCheck() {
        saveUserToken("U-1001");
        ActMain main = startMain();
        // A ride voided three hours ago, valid until two hours ago.
        storeTicket("T-5002", 11, TicketState.STORED.code, 0, hoursAgo(3), hoursAgo(2), null);
        // Showing tab 1 makes tab 2: no time server answers, so the device's clock counts.
        showTab(main, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.gel_scht_aufgrund_ung_ltigkeit)));
        assertFalse(storedIds().contains("T-5002"));

        voidFirstStoredTicket(main);
        GridView used = grid(main, 2);
        waitUntil("the used ride", () -> rows(used) == 1);
        tap(used, 0);
        Intent shown = shadowOf(main).getNextStartedActivity();
        ActOverlayBarcode overlay = Robolectric.buildActivity(ActOverlayBarcode.class, shown).setup().get();
        ImageView barcode = overlay.findViewById(R.id.barcode_image);
        assertNotNull(((BitmapDrawable) barcode.getDrawable()).getBitmap());
        TextView validity = overlay.findViewById(R.id.tvEntwertetAm);
        assertTrue(validity.getText().toString().startsWith(main.getString(R.string.g_ltig_bis)));
        TextView clock = overlay.findViewById(R.id.tvBez);
        String description = clock.getText().toString();
        assertEquals("6-ride card", description);
        waitUntil("the clock", () -> clock.getText().length() > description.length());
        assertTrue(clock.getText().toString().startsWith(description));

        // The ride was bought on this phone and is still valid.
        assertEquals(R.drawable.gueltig, check(overlay));
        // On another phone the same ride does not count.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
        assertEquals(R.drawable.ungueltig, check(Robolectric.buildActivity(ActOverlayBarcode.class, shown).setup().get()));
    }

    @Test
    public void settingsItemOpensTheSettingsScreen() {
        ActMain main = startMain();
        assertTrue(choose(main, R.id.menu_settings));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertNotNull(settings.findPreference("notifications"));
    }

    @Test
    public void reportAProblemUploadsTheStoredLogAndThanks() {
        ActMain main = startMain();
        Notifier.logEvent(main, "The barcode did not show", MessageLevel.ERROR);
        choose(main, R.id.menu_problems);
        idle();
        assertTrue(backend.uploadedMessages().contains("The barcode did not show"));
        assertEquals(main.getString(R.string.log_gesendet_vielen_dank_), ShadowToast.getTextOfLatestToast());
    }

    private static void enterCode(ActMain main, String code) {
        ((EditText) main.findViewById(R.id.editTextCode)).setText(code);
        main.findViewById(R.id.btnEinloesen).performClick();
        frames(100);
    }

    /** Taps the first stored ticket, says yes to voiding it and waits for the used tab. */
    private static void voidFirstStoredTicket(ActMain main) {
        showTab(main, 1);
        GridView stored = grid(main, 1);
        waitUntil("a stored ticket", () -> stored.getChildCount() > 0);
        tap(stored, 0);
        AlertDialog ask = latestDialog();
        assertEquals(main.getString(R.string.wollen_sie_dieses_ticket_nun_entwerten_), String.valueOf(shadowOf(ask).getMessage()));
        press(ask, AlertDialog.BUTTON_POSITIVE);
        // The ticket fades while its barcode is bought; then the used tab shows.
        waitUntil("the used tab", () -> pager(main).getCurrentItem() == 2);
    }

    private static int check(ActOverlayBarcode overlay) {
        overlay.findViewById(R.id.barcode_image).performClick();
        ImageView check = overlay.findViewById(R.id.iVCheck);
        assertEquals(View.VISIBLE, check.getVisibility());
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    private static boolean choose(ActMain main, int item) {
        return main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
    }

    private List<AlertDialog> dialogsTitled(String title) {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && title.equals(titleOf((AlertDialog) dialog))) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }

    private Set<String> storedIds() {
        Set<String> ids = new HashSet<>();
        try (Cursor c = app.getContentResolver().query(TicketContentProvider.TICKET_URI, TicketRecord.getDecodedStrings(), null, null, null)) {
            while (c.moveToNext()) {
                ids.add(new TicketRecord(c).getContentVersion());
            }
        }
        return ids;
    }

    private static Date hoursAgo(int hours) {
        return new Date(System.currentTimeMillis() - hours * 3600000L);
    }
}
