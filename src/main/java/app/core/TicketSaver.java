/*
 * Saves a purchased ticket and reports the result. saveTicket stores the activity and callback and
 * starts a TicketPurchaseTask that reports back to this object. onPurchaseFinished then lowers the
 * ticket's counter, updates the stored row through the content resolver, inserts a follow-up row
 * while the counter stays at 1 or above, shows a toast and calls the callback. Because those two
 * fields are shared, a second saveTicket made before the first task finishes redirects the first
 * result. Static helpers hash device identifiers with MessageDigest and return hex text.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyviria.luxht.lib.database.TicketContentProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class TicketSaver implements TicketPurchaseTask.OnPurchaseListener {
    /**
     * Delta table read by decodeString; several methods also index it directly to get decoder
     * arguments.
     */
    private static final byte[] encodedStrings;
    private static int seed = 66;
    private Activity activity;
    private SaveCallback callback;

    /**
     * success says whether the ticket was stored. exhausted is true once the decremented counter
     * has fallen below 1.
     */
    public interface SaveCallback {
        void onResult(boolean success, boolean exhausted);
    }

    static {
        encodedStrings = new byte[]{(byte) 89, (byte) -43, (byte) 116, (byte) -53, (byte) -1, (byte) 13, (byte) -44, (byte) -23, (byte) -6, (byte) 9, (byte) -16, (byte) 8, (byte) 8, (byte) 46, (byte) 27, (byte) -34, (byte) -3, (byte) -3, (byte) 78, (byte) -36, (byte) -40, (byte) -5, (byte) -2, (byte) 19, (byte) -12, (byte) -1, (byte) 16, (byte) -8, (byte) 79, (byte) -72, (byte) -9, (byte) 0, (byte) 85, (byte) -68, (byte) -3, (byte) -4, (byte) 79, (byte) -37, (byte) -30, (byte) -2, (byte) -3, (byte) 8, (byte) -12, (byte) 83, (byte) -64, (byte) -19, (byte) 16, (byte) 0, (byte) 3, (byte) -14, (byte) 3, (byte) 14, (byte) -14, (byte) 16, (byte) -8, (byte) 65, (byte) 15, (byte) -32, (byte) -44, (byte) -11, (byte) 52, (byte) -45, (byte) 17, (byte) -6, (byte) -7, (byte) 12, (byte) 3, (byte) 46, (byte) 27, (byte) -34, (byte) -3, (byte) -3, (byte) 78, (byte) -36, (byte) -44, (byte) -7, (byte) 22, (byte) -15, (byte) 15, (byte) 3, (byte) -8, (byte) 79, (byte) -67, (byte) 0, (byte) -13, (byte) 84, (byte) -38, (byte) -29, (byte) -12, (byte) -113, (byte) 113, (byte) 16, (byte) 57, (byte) -26, (byte) -24, (byte) -17, (byte) 12, (byte) -14, (byte) 19, (byte) -12, (byte) -1, (byte) 16, (byte) -13, (byte) 84, (byte) -72, (byte) -9, (byte) 0, (byte) 85, (byte) -68, (byte) -3, (byte) -4, (byte) 79, (byte) -37, (byte) -30, (byte) -2, (byte) -3, (byte) 8, (byte) -12, (byte) 83, (byte) -64, (byte) -19, (byte) 16, (byte) 0, (byte) 3, (byte) -14, (byte) 3, (byte) 14, (byte) -14, (byte) 16, (byte) -8, (byte) 65, (byte) 15, (byte) -44, (byte) -23, (byte) -6, (byte) 9, (byte) -16, (byte) 8, (byte) 8, (byte) 46, (byte) 27, (byte) 9, (byte) -6, (byte) 2, (byte) 10, (byte) 13, (byte) -51, (byte) -20, (byte) 7, (byte) -7, (byte) 7, (byte) -14, (byte) 44, (byte) -26, (byte) 43, (byte) 27, (byte) 12, (byte) 8, (byte) 21, (byte) -3, (byte) -20, (byte) 7, (byte) -7, (byte) 7, (byte) -14, (byte) 2, (byte) 70, (byte) -69, (byte) 12, (byte) 7, (byte) -7, (byte) 7, (byte) -14, (byte) 44, (byte) 6, (byte) 8, (byte) 23, (byte) 0, (byte) -15, (byte) 10, (byte) 22, (byte) -10, (byte) 4, (byte) 6, (byte) -26, (byte) 24, (byte) 8, (byte) -17, (byte) 12, (byte) -22, (byte) 31, (byte) -20, (byte) 22, (byte) -7, (byte) -2, (byte) 12, (byte) 0, (byte) -9, (byte) 8, (byte) -12, (byte) 11, (byte) -13, (byte) 4, (byte) 7, (byte) 6, (byte) 6, (byte) -9, (byte) 6};
    }

    // Rebuilds an obfuscated string from the delta table.
    private static String decodeString(int firstChar, int keyOffset, int lengthOffset) {
        // The output has 73 - lengthOffset bytes. The first byte is firstChar + 32, and each later
        // byte is the previous one minus key[keyIndex] plus 1. keyIndex is pre-incremented, so the
        // first entry read is keyOffset + 5.
        int keyIndex = keyOffset + 4;
        int length = 73 - lengthOffset;
        int pos = 0;
        byte[] key = encodedStrings;
        int value = firstChar + 32;
        byte[] out = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = value + -last + 1;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos++ == last) {
                return new String(out, 0).intern();
            }
            keyIndex++;
            value = value + -key[keyIndex] + 1;
        }
    }

    public void saveTicket(TicketRecord ticket, SaveCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
        // The activity must also implement TicketLoader, or the cast throws ClassCastException.
        // The ticket is passed as a one-element array.
        new TicketPurchaseTask(activity, (TicketLoader) activity, this).execute(new TicketRecord[]{ticket});
    }

    public static String getDeviceHash(Context context) {
        // Reads a secure system setting and the telephony device id. The device id's hash is
        // preferred, then the setting's hash, and if both are empty the decoded default is
        // returned.
        String appId = Settings.Secure.getString(context.getContentResolver(), decodeString(encodedStrings[55], seed | 128, seed - 3));
        String deviceId = ((TelephonyManager) context.getSystemService(decodeString(encodedStrings[28] + 1, 136, -encodedStrings[33]))).getDeviceId();
        String tmpId = decodeString(encodedStrings[13], 172, 50);
        try {
            // TextUtils.isEmpty is true for both null and "". So a null device id with the setting
            // "abc" returns the hash of "abc".
            if (!TextUtils.isEmpty(deviceId)) {
                tmpId = digestHex(deviceId.getBytes());
            } else if (TextUtils.isEmpty(appId)) {
                return tmpId;
            } else {
                tmpId = digestHex(appId.getBytes());
            }
        } catch (Exception ex) {
            // If hashing fails, the error is logged and tmpId still holds the decoded default,
            // which is what gets returned.
            Notifier.logEvent(context, decodeString(-encodedStrings[15], -encodedStrings[44], encodedStrings[31]) + ex.getMessage(), MessageLevel.ERROR);
        }
        return tmpId;
    }

    public static String getCombinedDeviceHash(Context context) {
        String deviceHash = "";
        String appId = Settings.Secure.getString(context.getContentResolver(), decodeString(encodedStrings[55], seed | 128, seed - 3));
        String deviceId = ((TelephonyManager) context.getSystemService(decodeString(encodedStrings[28] + 1, 136, -encodedStrings[33]))).getDeviceId();
        try {
            // String concatenation turns a null part into the text "null", so the hash is still
            // computed when one id is missing. On failure the method returns "".
            return digestHex((deviceId + appId).getBytes());
        } catch (Exception ex) {
            Notifier.logEvent(context, decodeString(-encodedStrings[15], -encodedStrings[44], encodedStrings[31]) + ex.getMessage(), MessageLevel.ERROR);
            return deviceHash;
        }
    }

    public static String digestHex(byte[] data) throws NoSuchAlgorithmException {
        // The algorithm name comes from the decoder. The whole array is hashed, and HexUtil turns
        // the digest bytes into text.
        MessageDigest sha = MessageDigest.getInstance(decodeString(-encodedStrings[146], 151, -encodedStrings[33]));
        sha.update(data, 0, data.length);
        return HexUtil.bytesToHex(sha.digest());
    }

    public void onPurchaseFinished(TicketRecord savedTicket) {
        boolean exhausted = false;
        // A null result skips all storage and reports onResult(false, false).
        if (savedTicket != null) {
            try {
                // The dates are read before the counter changes, so the follow-up row keeps the
                // original dates.
                Date startDate = savedTicket.getUpdateDate();
                Date endDate = savedTicket.getCancellationDate();
                // Lowers the counter by one before the update. A count of 3 becomes 2, is stored,
                // and leads to a follow-up insert. A count of 1 becomes 0 and sets exhausted.
                savedTicket.setSingleTicketArtId(savedTicket.getSingleTicketArtId() - 1);
                // The selection is built from decoded fragments around the content version, and no
                // selection arguments are passed.
                this.activity.getContentResolver().update(TicketContentProvider.TICKET_URI, savedTicket.toTicketArt().toContentValues(), decodeString(encodedStrings[60], 155, 55) + savedTicket.getContentVersion() + decodeString(encodedStrings[148], encodedStrings[144], -encodedStrings[29]), null);
                if (savedTicket.getSingleTicketArtId() < 1) {
                    exhausted = true;
                } else {
                    // The follow-up row keeps the original dates, holds the integer 0, and is
                    // keyed by the content version, a decoded separator and the new counter.
                    CursorRow row = new CursorRow(savedTicket.toTicketArtWithId().toContentValues(), startDate, endDate, Integer.valueOf(0), savedTicket.getContentVersion() + decodeString(seed - 3, 151, -encodedStrings[29]) + savedTicket.getSingleTicketArtId());
                    this.activity.getContentResolver().insert(TicketContentProvider.TICKET_URI, row.toContentValues());
                    exhausted = false;
                }
                // The toast joins two string resources with decoded separators. Duration 1 equals
                // Toast.LENGTH_LONG.
                Toast.makeText(this.activity, this.activity.getString(/*string/ihr_ticket_finden_sie_nun_im_bereich*/AppResources.Strings.ihr_ticket_finden_sie_nun_im_bereich)
                        + decodeString(encodedStrings[31], encodedStrings[4], encodedStrings[4] & 0x47)
                        + this.activity.getString(/*string/title_section3*/AppResources.Strings.title_section3)
                        + decodeString(encodedStrings[143], encodedStrings[31], -encodedStrings[29]), 1)
                        .show();
                this.callback.onResult(true, exhausted);
                return;
            } catch (Exception e) {
                // An exception anywhere in the try, including inside the success callback, is
                // logged with the counter and content version. Control then falls through to
                // onResult(false, exhausted), with exhausted holding the last value it was given.
                Notifier.logEvent(this.activity, decodeString(-encodedStrings[15], encodedStrings[144], encodedStrings[23] - 1) + savedTicket.getSingleTicketArtId() + decodeString(encodedStrings[65], encodedStrings[65] | 0x80, seed - 5) + savedTicket.getContentVersion() + decodeString(encodedStrings[65], encodedStrings[31], encodedStrings[31] | 0x3e) + e.getMessage(), MessageLevel.ERROR);
            }
        }
        this.callback.onResult(false, exhausted);
    }
}
