/*
 * A dialog button listener that builds an Intent whose action and data URI both come from
 * decodeString, then starts it from the held ActMain. If no activity can handle the intent, it
 * logs an error through Notifier (a decoded prefix plus the exception message) and shows a long
 * toast from a string resource. The dialog is dismissed after either outcome.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cyviria.luxht.lib.ActMain;

public class PlayStoreRedirectListener implements DialogInterface.OnClickListener {

    /**
     * The source table for decodeString. Its entries also serve as seeds, so editing one entry can
     * change several decoded strings.
     */
    private static final byte[] encodedBytes = new byte[] { 89, -43, 116, -53, -11, 18, -6, -5, 16, -57, -10, 1, 54, 2,
            16, -18, 9, 4, 8, -51, 43, -4, -38, 41, 17, -70, 59, 2, -1, 2, -22, -34, 64, 8, -10, -5, 9, -5, 16, 41, 1,
            -7, 6, -6, -68, 49, 29, -10, 25, -88, 88, -1, -2, -13, 2, -68, 79, -4, -5, 6, 13, -83, 72, -1, 2, 16, -6,
            -9, 2, 10, -63, -13, 46, 25, 8, -7, 18, -6, -6, -44, -25, 14, -9, 15, -2, -5, -4, -53, 60, 6, 7, -14, 10,
            7, -69, 52, 3, 18, -10, 7, 0, -63, 41, -12, -3, 19 };
    private static int lookupKey = 25;

    // Decodes a string from the obfuscated byte table.
    private static String decodeString(int indexSeed, int valueSeed, int lengthSeed) {
        // The start index is 80 - 7 × indexSeed and the length is lengthSeed + 26. The first byte
        // is 2 × valueSeed + 71, and each next byte adds the following table entry minus 1. With
        // indexSeed 0, reading starts at entry 81.
        int index = 80 - indexSeed * 7;
        int length = lengthSeed + 26;
        int current = valueSeed * 2 + 71;
        byte[] source = encodedBytes;
        int position = 0;
        byte[] result = new byte[length];
        if (source == null) {
            current = current + length - 1;
        }

        while (true) {
            result[position++] = (byte) current;
            if (position == length) {
                return new String(result, 0);
            }
            index++;
            current = current + source[index] - 1;
        }
    }

    final ActMain activity;

    public PlayStoreRedirectListener(ActMain activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This decodeString returns a fresh String, so each result is interned by the caller.
        Intent intent = new Intent(decodeString(encodedBytes[100], encodedBytes[60],
                encodedBytes[100]).intern());
        intent.setData(Uri.parse(decodeString(-encodedBytes[4],
                encodedBytes[105], encodedBytes[69]).intern()));
        // startActivity throws ActivityNotFoundException when no installed app handles the intent.
        // Catching it keeps the click from crashing the activity.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Notifier.logEvent(activity, decodeString(encodedBytes[42], encodedBytes[100], encodedBytes[24]).intern() + e.getMessage(), MessageLevel.ERROR);
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.google_play_app_nicht_gefunden_), Toast.LENGTH_LONG).show();
        }
        // Placed outside the try so it runs whether the launch succeeded or failed with
        // ActivityNotFoundException.
        dialog.dismiss();
    }

}
