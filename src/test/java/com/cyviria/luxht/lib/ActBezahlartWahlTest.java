package com.cyviria.luxht.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import backend.TicketBackend;

import com.cyviria.luxht.lib.database.TicketContentProvider;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import app.core.AppConfig;
import app.core.PaymentConstants;
import app.core.R;
import app.core.TicketInfoLoader;
import app.core.TicketRecord;
import app.core.TicketSyncTask2;

/**
 * Buying a ticket on the payment screen, against the backend stand-in (stubs/backend): its
 * tariffs (Einzelfahrt, id 11, 2.80) and its terms (version 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ActBezahlartWahlTest {

    private static final int SINGLE_RIDE = 11;

    private final Application app = RuntimeEnvironment.getApplication();
    private TicketBackend backend;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        backend = TicketBackend.start(app);
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
        PaymentActivity.setConfirmation(null, null);
    }

    /** A hidden string of the payment screen, computed by its own decoder (the keys its extras go by). */
    static String screenString(int a, int b, int c) throws Exception {
        Method decode = ActBezahlartWahl.class.getDeclaredMethod("decodeString", int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, a, b, c);
    }

    /**
     * The payment screen for a ticket kind, started as a tap on the kind in the main screen's list
     * starts it (PaymentOptionClickListener, part of the main screen): the kind's id under the key
     * the screen reads it by, which its own decoder computes.
     */
    private ActBezahlartWahl openScreen(int kind) throws Exception {
        // The tariffs as the main screen's list holds them after its sync.
        TicketSyncTask2 sync = new TicketSyncTask2(Robolectric.buildActivity(Activity.class).setup().get(), () -> false, true);
        sync.setListener((ok, detail, message) -> assertTrue(detail, ok));
        sync.execute();
        Intent intent = new Intent(app, ActBezahlartWahl.class).putExtra(screenString(1075, 75, 9), kind);
        ActBezahlartWahl screen = Robolectric.buildActivity(ActBezahlartWahl.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The terms dialog shown on a first purchase, after the version check and the terms fetch. */
    private static AlertDialog termsDialog() {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int ticketRows() {
        try (Cursor c = app.getContentResolver().query(TicketContentProvider.TICKET_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Buys a ticket of the kind on its screen, with the terms accepted; gives the payment started. */
    private Intent buy(ActBezahlartWahl screen, boolean payPal) {
        if (payPal) {
            screen.onPayPalClick(null);
        } else {
            screen.onDigicashClick(null);
        }
        press(termsDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** The payment SDK's screen run on the app's payment intent; its answer handed back to the app. */
    private static void pay(ActBezahlartWahl screen, Intent started) {
        Activity sdk = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
        assertTrue(sdk.isFinishing());
        shadowOf(screen).receiveResult(started, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static PayPalPayment paymentIn(Intent intent) {
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof PayPalPayment) {
                return (PayPalPayment) extras.get(key);
            }
        }
        throw new AssertionError("no payment in the intent");
    }

    private static PaymentConfirmation confirmation(PayPalPayment payment) {
        return new PaymentConfirmation(payment, new ProofOfPayment("PAY-4711", "approved"));
    }

    @Test
    public void aTicketKindShowsItsNamePriceAndHint() throws Exception {
        ActBezahlartWahl screen = openScreen(SINGLE_RIDE);
        assertEquals("Single ride", text(screen, R.id.tvHeader));
        assertTrue(text(screen, R.id.tvPreis), text(screen, R.id.tvPreis).contains("2.80"));
        assertEquals("Valid for 60 minutes", text(screen, R.id.tvHint));
    }

    @Test
    public void aFirstPurchaseGoesOnOnlyOnceTheTermsAreAccepted() throws Exception {
        ActBezahlartWahl screen = openScreen(SINGLE_RIDE);
        screen.onPayPalClick(null);
        // Refused: nothing is bought.
        AlertDialog terms = termsDialog();
        press(terms, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(terms.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, ticketRows());

        // Accepted: the ticket row is made and its payment starts.
        screen.onPayPalClick(null);
        press(termsDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertNotNull(payment);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(1, ticketRows());
    }

    @Test
    public void aPaymentThroughTheSdkIsCheckedAndConfirmsTheTicket() throws Exception {
        ActBezahlartWahl screen = openScreen(SINGLE_RIDE);
        Intent started = buy(screen, true);
        // The ticket row waits for its payment: state, amount in cents, payment type.
        TicketRecord row = TicketInfoLoader.findLatest(app);
        assertEquals(AppConfig.DEFAULTS.PRODUCT_ORG_ID, row.getProductOrgId());
        assertEquals(Integer.valueOf(280), row.getIconArtId());
        assertEquals(Integer.valueOf(PaymentConstants.PAYPAL.code), row.getValidStartCount());

        // By default the SDK answers cancelled.
        pay(screen, started);
        assertEquals(app.getString(R.string.KaufNichtErfolgreich), ShadowToast.getTextOfLatestToast());
        assertNull(TicketInfoLoader.findLatest(app).getValidDurationText());
        assertFalse(screen.isFinishing());

        // A confirmation of another amount than the ticket's is refused. (The SDK hands it back
        // under the key the screen reads it by, which only the screen's decoder computes.)
        String confirmationKey = screenString(554, 42, 26);
        PayPalPayment asked = paymentIn(started);
        PaymentActivity.setConfirmation(confirmationKey, confirmation(new PayPalPayment(new BigDecimal("1.00"),
                "EUR", "Single ride", "sale")));
        try {
            pay(screen, started);
            fail("a confirmation of 1.00 for a ticket of 2.80 was taken");
        } catch (RuntimeException expected) {
            // The app's own refusal (its message names the ticket's amount and payment type).
            assertTrue(String.valueOf(expected.getMessage()).contains("280"));
            assertNull(TicketInfoLoader.findLatest(app).getValidDurationText());
        }

        // The confirmation of the payment asked for confirms the row and opens the feedback.
        PaymentActivity.setConfirmation(confirmationKey, confirmation(asked));
        pay(screen, started);
        TicketRecord confirmed = TicketInfoLoader.findLatest(app);
        assertEquals(row.getContentVersion(), confirmed.getContentVersion());
        assertTrue(confirmed.getValidDurationText().contains("PAY-4711"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActPayfeedback.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPaymentThroughThePaymentAppCarriesAmountAndReference() throws Exception {
        ActBezahlartWahl screen = openScreen(SINGLE_RIDE);
        Intent started = buy(screen, false);
        TicketRecord row = TicketInfoLoader.findLatest(app);
        assertEquals(Integer.valueOf(PaymentConstants.DIGICASH.code), row.getValidStartCount());
        assertTrue(row.getContentVersion().startsWith("T-"));
        // The payment app is asked by a link, with the amount in cents and the ticket's reference.
        assertNull(started.getComponent());
        String link = started.getDataString();
        assertTrue(link.contains("280"));
        assertTrue(link.contains(row.getContentVersion()));
    }
}
