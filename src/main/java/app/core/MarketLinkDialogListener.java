/*
 * Handles a dialog button click by starting an activity through an Intent whose action and data
 * URI are rebuilt at runtime from the ENCODED byte table. If no activity can handle the Intent,
 * the failure is logged through Notifier at ERROR level and a long Toast with a resource string is
 * shown. The dialog is dismissed whether or not the launch succeeded.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cyviria.luxht.lib.ActBezahlartWahl;

public class MarketLinkDialogListener implements DialogInterface.OnClickListener {
    private static final byte[] ENCODED = { 34, 74, 74, -66, 11, -18, 6, 5, -16, 57, 10, -1, -54, -2, -16, 18, -9, -4, -8, 51, -43, 4, 38, -41, -17, 70, -59, -2, 1, -2, 22, 34, -64, -8, 10, 5, -9, 5, -16, -41, -1, 7, -6, 6, 68, -49, -29, 10, -25, 88, -88, 1, 2, 13, -2, 68, -79, 4, 5, -6, -13, 83, -72, 1, -2, -16, 6, 9, -2, -10, 63, 13, -46, -25, -8, 7, -18, 6, 6, 44, 25, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -41, 12, 3, -19 };
    private static int KEY = 245;
    final ActBezahlartWahl activity;

    public MarketLinkDialogListener(ActBezahlartWahl paramActBezahlartWahl) {
        this.activity = paramActBezahlartWahl;
    }

    // Decodes an obfuscated string constant from ENCODED.
    private static String decodeString(int paramInt1, int paramInt2, int paramInt3) {
        // The output length is 43 - paramInt2 and the first output byte is 71 + 2 * paramInt3;
        // each later byte at position n is the previous byte minus ENCODED[paramInt1 + 4 + n]
        // minus 1.
        int i = paramInt1 + 4;
        int j = 71 + paramInt3 * 2;
        byte[] arrayOfByte1 = ENCODED;
        int k = 43 - paramInt2;
        int n = 0;
        // The length must be at least 1, because the first byte is written before the end check
        // runs.
        byte[] arrayOfByte2 = new byte[k];
        int m = k - 1;
        if (arrayOfByte1 == null) {
            j = j + -m - 1;
        }
        while (true) {
            arrayOfByte2[n] = ((byte) j);
            int i1 = n;
            i++;
            n++;
            if (i1 == m) {
                // The String constructor with high byte 0 turns each byte's low eight bits
                // straight into a char, with no charset involved.
                return new String(arrayOfByte2, 0);
            }
            j = j + -arrayOfByte1[i] - 1;
        }
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Both the action and the URI are decoded again on every click rather than stored in
        // fields.
        Intent localIntent = new Intent(decodeString(76, -ENCODED[24], ENCODED[53]).intern());
        String str = decodeString(ENCODED[11], ENCODED[41], (byte) -ENCODED[105]).intern();
        localIntent.setData(Uri.parse(str));
        try {
            this.activity.startActivity(localIntent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            // The logged text is a decoded prefix followed by the exception's message.
            Notifier.logEvent(this.activity, new StringBuilder(decodeString(ENCODED[0], ENCODED[100], ENCODED[100]).intern()).append(localActivityNotFoundException.getMessage()).toString(), MessageLevel.ERROR);
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(AppResources.Strings.google_play_app_nicht_gefunden_), Toast.LENGTH_LONG).show();
        }
        // Dismissal runs after both the success path and the failure path.
        paramDialogInterface.dismiss();
    }
}
