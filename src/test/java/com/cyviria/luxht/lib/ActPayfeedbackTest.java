package com.cyviria.luxht.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import com.cyviria.luxht.lib.database.TicketContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

import app.core.AppSettings;
import app.core.DeviceInfo;
import app.core.R;
import app.core.TicketArt;
import app.core.TicketInfoLoader;

/**
 * The payment feedback validates the latest bought ticket with the backend stand-in, whose state
 * (stubs/backend/ticket-backend.txt) holds T-5003 as bought with its payment still open.
 */
@RunWith(RobolectricTestRunner.class)
public class ActPayfeedbackTest extends ScreenTestBase {

    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void setUp() throws Exception {
        DeviceInfo info = new DeviceInfo();
        info.setUserToken("U-1001");
        info.save(app);
        // The kind the tickets are of (single ride, 2.80), as the tariff sync stores it.
        resolver.insert(TicketContentProvider.TICKETART_URI, new TicketArt("Einzelfahrt", "Trajet simple", "Single ride",
                "", "", "", 11, 11, 11, 1, 280, "", 1, new Date(), 3).toContentValues());
    }

    private ActPayfeedback feedback() {
        ActPayfeedback screen = Robolectric.buildActivity(ActPayfeedback.class).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String status(ActPayfeedback screen) {
        return ((TextView) screen.findViewById(R.id.tVStatus)).getText().toString();
    }

    /** OK goes back to the main screen; gives whether it asks for the stored tickets' tab. */
    private static boolean okAsksForStoredTickets(ActPayfeedback screen) {
        View ok = screen.findViewById(R.id.btnOk);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
        Bundle extras = main.getExtras();
        assertEquals(1, extras.size());
        return extras.getBoolean(extras.keySet().iterator().next());
    }

    @Test
    public void aConfirmedPaymentValidatesTheTicket() {
        storeBoughtTicket("T-5003", "{\"id\":\"PAY-4711\"}");
        ActPayfeedback screen = feedback();
        assertEquals(app.getString(R.string.bezahlvorgang_erfolgreich), status(screen));
        assertEquals(AppSettings.Status.VALIDATED.intValue(), TicketInfoLoader.findLatest(app).getProductOrgId());
        assertTrue(okAsksForStoredTickets(screen));
    }

    @Test
    public void aRefusedPaymentDeletesTheTicket() {
        storeBoughtTicket("T-0404", "{\"id\":\"PAY-4711\"}");
        ActPayfeedback screen = feedback();
        assertEquals(app.getString(R.string.validierung_fehlgeschlagen), status(screen));
        assertEquals(app.getString(R.string.der_kauf_war_nicht_erfolgreich_),
                ((TextView) screen.findViewById(R.id.tVSubline)).getText().toString());
        assertNull(TicketInfoLoader.findLatest(app));
        assertEquals(false, okAsksForStoredTickets(screen));
    }

    /** The payment app's link back to the app, with the scheme ActMain looks for, which its own decoder computes. */
    private static Uri paymentAppLink(String reference) throws Exception {
        Field table = ActMain.class.getDeclaredField("shortTable");
        table.setAccessible(true);
        short[] s = (short[]) table.get(null);
        Method decode = ActMain.class.getDeclaredMethod("decode", int.class, int.class, int.class);
        decode.setAccessible(true);
        return Uri.parse(decode.invoke(null, s[75], 120, s[84] - 1) + "://paid?reference=" + reference);
    }

    @Test
    public void thePaymentAppsLinkBackOpensTheFeedbackAndOkShowsTheStoredTickets() throws Exception {
        ActMain main = startMain();
        storeBoughtTicket("T-5003", null);
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, paymentAppLink("T-5003")));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActPayfeedback.class.getName(), started.getComponent().getClassName());

        ActPayfeedback screen = Robolectric.buildActivity(ActPayfeedback.class, started).setup().get();
        idle();
        assertEquals(app.getString(R.string.bezahlvorgang_erfolgreich), status(screen));

        screen.findViewById(R.id.btnOk).performClick();
        main.onNewIntent(shadowOf(screen).getNextStartedActivity());
        frames(500);
        assertEquals(1, pager(main).getCurrentItem());
        GridView stored = grid(main, 1);
        waitUntil("the validated ticket in the storage tab", () -> listedIds(stored).contains("T-5003"));
    }
}
