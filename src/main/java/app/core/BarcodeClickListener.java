/*
 * Handles a tap on the barcode view by checking the displayed ticket once and showing either a
 * valid or an invalid image. It reads a verification code out of the ticket's hex-encoded barcode
 * and compares it, ignoring case, with the device hash. It then requires the ticket's update date
 * to lie after the current time. The activity's active flag is set before any checking, so later
 * taps do nothing while that flag stays set. Any exception is logged as a warning and leaves the
 * check image hidden.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyviria.luxht.lib.ActOverlayBarcode;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Date;

public class BarcodeClickListener implements View.OnClickListener {

    /**
     * Keeps the activity whose static accessors supply the ticket, the active flag and the check
     * image.
     */
    public BarcodeClickListener(ActOverlayBarcode activity) {

        this.activity = activity;
    }

    final ActOverlayBarcode activity;

    public void onClick(View v) {

        //Only check the ticket once
        if (!ActOverlayBarcode.isActive(activity)) {

            // Set before the check so that a failed or throwing check is also not repeated on a
            // later tap.
            ActOverlayBarcode.setActive(activity, true);

            try {

                //check if the ticket is valid
                boolean valid = false;

                // Falls back to a fixed default code when the barcode cannot yield one (see
                // fetchVerificationCode).
                String verificationCode = fetchVerificationCode();

                final String deviceHash = TicketSaver.getDeviceHash(activity);
                // A null device hash throws here and ends in the catch below, so no image is
                // shown.
                if (deviceHash.equalsIgnoreCase(verificationCode)) {

                    Date verificationTime = ActOverlayBarcode.getTicket(activity).getUpdateDate();
                    // For example, an update date one minute ahead gives valid; a date now or
                    // earlier gives invalid.
                    if (isStillValid(verificationTime, v)) {
                        valid = true;

                    }
                }

                if (valid) {

                    final Drawable valid_image = v.getResources().getDrawable(AppResources.DrawableIds.gueltig);
                    ActOverlayBarcode.getCheckImage(activity).setImageDrawable(valid_image);
                } else {

                    final Drawable invalid_image = v.getResources().getDrawable(AppResources.DrawableIds.ungueltig);
                    ActOverlayBarcode.getCheckImage(activity).setImageDrawable(invalid_image);
                }

                // Reached only when nothing above threw.
                ActOverlayBarcode.getCheckImage(activity).setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                // Writes the same failure to the app's notifier and to the Android log, each with
                // the exception message appended.
                Notifier.logEvent(activity, decodeString(encodedTable[64], encodedTable[64] | 0x27, 65).intern() + ex.getMessage(), MessageLevel.warning);
                Log.e(decodeString(seed & 0x65, encodedTable[93], encodedTable[59]).intern(), decodeString(encodedTable[106], encodedTable[106] | 0x22, encodedTable[64]).intern() + ex.getMessage());
            }


        }
    }


    /**
     * @return whether verificationTime still lies in the future
     */
    private boolean isStillValid(Date verificationTime, View v) {

        Date now = null;
        if (now == null) {
            //set front end time
            now = new Date(System.currentTimeMillis());
        }

        // Both sides are epoch milliseconds, so with now at 1000 and the update date at 1500 the
        // result is true.
        Long t1 = now.getTime();

        Long checked_time = verificationTime.getTime();

        // Strictly less-than, so an update date equal to the current millisecond already counts as
        // expired.
        return t1 < checked_time;
    }

    /**
     * Starts from a default code, decodes the barcode hex into bytes, and reads the first tag.
     * Only for an ENTRY tag is the entry's value passed to a no-argument accessor, found by name
     * on a class loaded at runtime, to get a ShortRecord. Its name2, lower-cased, becomes the
     * code. Runtime failures show a toast and keep the default; any other throwable is rethrown
     * unchecked.
     */
    private String fetchVerificationCode() {
        try {
            String verificationCode = decodeString(encodedTable[52] + 1, encodedTable[64], encodedTable[90]).intern();

            try {
                BinaryReader br = new BinaryReader(ByteBuffer.wrap(HexUtil.hexToBytes(ActOverlayBarcode.getTicket(activity).getBarcode())));

                if (br.readTag().equals(BinaryReader.TypeTag.ENTRY)) {
                    Serializable ticketObject = br.readEntry().getValue();

                    ShortRecord sr = null;
                    try {
                        // the record accessor is resolved by name at runtime
                        Method newRecord = ClassLoaderHelper.loadClass("o.\u05d2").getMethod("\u02bd", new Class[]{});
                        sr = (ShortRecord) newRecord.invoke(ticketObject);
                    } catch (Throwable e) {
                        // Unwraps the reflective wrapper so the accessor's own exception
                        // propagates: runtime ones reach the toast handler below, others reach the
                        // outer catch.
                        throw e.getCause();
                    }

                    if (sr != null) {
                        // A null record leaves the default code in place.
                        verificationCode = sr.getName2().toLowerCase();
                    }
                }
            } catch (RuntimeException ex) {
                // Shows the failure text as a long toast; the method still returns normally with
                // the current code.
                Toast.makeText(activity, ex.getLocalizedMessage(),
                        Toast.LENGTH_LONG).show();
            }
            return verificationCode;
        } catch (Throwable t) {
            // Lets checked throwables leave without a throws clause; onClick's catch of Exception
            // then handles them.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked throwables without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Byte deltas read by decodeString; some entries are also used as its arguments.
     */
    private static final byte[] encodedTable = {55, -21, -30, 43, -18, 9, -5, 9, -12, 87, -87, 8, 11, 80, -30, -42, -9, 24, -1, 5, 5, -6, 81, -84, 5, 6, 17, 2, 72, -75, 8, 9, -2, -9, 87, -68, 5, 2, -12, 10, 13, 2, -6, 67, 17, -42, -21, -4, 11, -14, 10, 10, 48, 29, -1, -28, -14, 18, -9, 14, 2, 34, -24, -5, 0, -6, 6, 16, 71, -30, 22, -16, 53, -32, -10, 85, -72, 13, -10, 3, 81, -75, 8, 9, -2, -9, 87, -62, -17, 5, 15, 5, -15, 21, -10, 1, 18, -12, 87, -84, 21, -10, 17, 2, -6, 80, 4, -35, -28, 0, -1, 10, -10, 59, 29};
    private static int seed = 190;

    /**
     * Returns 51 - lengthOffset bytes as a string. The first byte is charOffset + 45, and each
     * later byte is the previous one minus the next table entry plus 3. Table reading begins at
     * entry 68 - indexOffset + 1; for instance, lengthOffset 48 reads two entries to make three
     * bytes.
     */
    private static String decodeString(int lengthOffset, int charOffset, int indexOffset) {
        int length = 51 - lengthOffset;
        int index = 68 - indexOffset;
        int current = charOffset + 45;
        byte[] table = encodedTable;
        byte[] out = new byte[length];
        int pos = 0;
        int last = length - 1;
        if (table == null) {
            current = current + -index + 3;
        }
        while (true) {
            out[pos] = (byte) current;
            int next = pos + 1;
            if (pos == last) {
                // This constructor puts a zero high byte on each char, so each byte becomes one
                // char from 0 to 255.
                return (new String(out, 0));
            }
            index += 1;
            current = current + -table[index] + 3;
            pos = next;
        }
    }
}
