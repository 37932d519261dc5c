package com.cyviria.luxht.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.widget.EditText;

import app.core.R;

import de.norsalin.neoreadersdk.ScanCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/**
 * Scanning a code from the ticket-kind tab of a phone with a camera: ActMain starts the scanner
 * for a result and reads what it hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest extends ScreenTestBase {

    @Before
    public void addCamera() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @After
    public void clearView() {
        ScanCamera.showFrame(null);
    }

    @Test
    public void aScannedCodeFillsTheCodeFieldAndIsRedeemed() {
        ActMain main = startMain();
        // At most 30 characters, then trimmed.
        ScanCamera.showFrame(" LUX-4711-AB  LUX-0815-CD      LUX-0000-XX".getBytes());
        scan(main);
        assertEquals("LUX-4711-AB  LUX-0815-CD", codeField(main).getText().toString());

        ScanCamera.showFrame(" LUX-4711-AB\n".getBytes());
        scan(main);
        assertEquals("LUX-4711-AB", codeField(main).getText().toString());
        main.findViewById(R.id.btnEinloesen).performClick();
        frames(100);
        assertEquals(main.getString(R.string.code_eingel_st), titleOf(latestDialog()));
    }

    @Test
    public void aScanCancelledOnTheFirstStartWithoutInternetSaysSo() {
        ActMain main = startMain();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ScanCamera.showFrame("LUX-4711-AB".getBytes());
        scan(main);
        AlertDialog dialog = latestDialog();
        assertEquals(main.getString(R.string.keine_internetverbindung), titleOf(dialog));
        assertEquals(main.getString(R.string.firstStartInternet), String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals("", codeField(main).getText().toString());
    }

    @Test
    public void aPlainCancelShowsNothing() {
        ActMain main = startMain();
        scan(main);
        assertNull(latestDialog());
        assertEquals("", codeField(main).getText().toString());
    }

    private static EditText codeField(ActMain main) {
        return main.findViewById(R.id.editTextCode);
    }

    /** Taps the scan button; the scanner started for a result reads the camera and hands back. */
    private static void scan(ActMain main) {
        main.findViewById(R.id.btnScan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<ActBCScanNEO> scanner = Robolectric.buildActivity(ActBCScanNEO.class, request.intent);
        shadowOf(scanner.get()).setCallingActivity(main.getComponentName());
        scanner.setup();
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
        idle();
    }
}
