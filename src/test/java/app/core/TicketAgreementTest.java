package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import backend.TicketBackend;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The terms gate before a purchase, against the backend stand-in's terms (version 2). The dialog
 * shows the terms in the asset template the build writes (TermsTemplateWriter).
 */
@RunWith(RobolectricTestRunner.class)
public class TicketAgreementTest {

    private TicketBackend backend;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        backend = TicketBackend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void onlyAcceptedTermsLetAPurchaseGoOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TermsRecord> passed = new ArrayList<>();
        TicketAgreement.Callback purchase = agreement -> passed.add(agreement.getTicket());

        // A first purchase: the fetched terms are shown, with their text in the page.
        TicketAgreement.requestAgreement(activity, purchase);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        WebView page = dialog.findViewById(R.id.wvContent);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("The network's conditions of carriage apply."));

        // Refused: the purchase stops there.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(passed.isEmpty());
        assertNull(new TicketAgreement(activity).getTicket().getCheckedTime());

        // Accepted: the purchase goes on, and the acceptance is kept.
        TicketAgreement.requestAgreement(activity, purchase);
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, passed.size());
        assertNotNull(new TicketAgreement(activity).getTicket().getCheckedTime());

        // Accepted once, the next purchase goes on without asking.
        ShadowAlertDialog.reset();
        TicketAgreement.requestAgreement(activity, purchase);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, passed.size());
    }
}
