package com.cyviria.luxht.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.cyviria.luxht.lib.database.TicketContentProvider;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import app.core.AppConfig;
import app.core.PaymentConstants;
import app.core.R;
import app.core.TicketInfoLoader;
import app.core.TicketRecord;

/**
 * Buying a ticket on the payment screen, against the backend stand-in (stubs/backend): its
 * tariffs (Einzelfahrt, id 11, 2.80) and its terms (version 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ActBezahlartWahlTest extends ScreenTestBase {

    @After
    public void clearConfirmation() {
        PaymentActivity.setConfirmation(null, null);
    }

    /** A hidden string of the payment screen, computed by its own decoder (the keys its extras go by). */
    static String screenString(int a, int b, int c) throws Exception {
        Method decode = ActBezahlartWahl.class.getDeclaredMethod("decodeString", int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, a, b, c);
    }

    /** The payment screen for a ticket kind, opened by a tap on the kind in the main screen's list. */
    private ActBezahlartWahl openScreen(String kind) {
        ActMain main = startMain();
        ListView kinds = main.findViewById(R.id.listViewTicketArten);
        waitUntil("ticket kinds", () -> kinds.getChildCount() == 3);
        for (int i = 0; i < kinds.getChildCount(); i++) {
            if (kind.equals(text(kinds.getChildAt(i), R.id.tvTicketBez))) {
                kinds.performItemClick(kinds.getChildAt(i), i, kinds.getItemIdAtPosition(i));
            }
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActBezahlartWahl.class.getName(), started.getComponent().getClassName());
        ActBezahlartWahl screen = Robolectric.buildActivity(ActBezahlartWahl.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The terms dialog shown on a first purchase, after the version check and the terms fetch. */
    private static AlertDialog termsDialog() {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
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
        ActBezahlartWahl screen = openScreen("Single ride");
        assertEquals("Single ride", text(screen, R.id.tvHeader));
        assertTrue(text(screen, R.id.tvPreis), text(screen, R.id.tvPreis).contains("2.80"));
        assertEquals("Valid for 60 minutes", text(screen, R.id.tvHint));
    }

    @Test
    public void aFirstPurchaseGoesOnOnlyOnceTheTermsAreAccepted() throws Exception {
        ActBezahlartWahl screen = openScreen("Single ride");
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
        ActBezahlartWahl screen = openScreen("Single ride");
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
        ActBezahlartWahl screen = openScreen("Single ride");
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
