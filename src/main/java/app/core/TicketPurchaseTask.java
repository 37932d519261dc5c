/*
 * Fetches a barcode for a ticket on a background thread and reports the outcome both to the user
 * and to a listener. doInBackground sends SyncClient a request built from the ticket, device hash,
 * app version number and user token. It copies the returned barcode data onto the ticket and
 * returns the ticket only if SyncClient's whitelist check also passes. Every failure is logged,
 * and exceptions also fill errorTitle and errorMessage, which deliverResult reads on the UI thread
 * to build an alert; success shows a toast instead. In both cases the listener is called last.
 */
package app.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;

public class TicketPurchaseTask extends AsyncTask<TicketRecord, Void, TicketRecord> {

    /**
     * Table read by decode; every fixed log text, the two error titles not taken from resources
     * and the separators in the error messages are built from spans of it.
     */
    private static final short[] ENCODED_STRINGS = {103, 32, -81, 20, 54, -29, 2, 79, -62, 5, -7, 88, -31, -35, 0, 3, 24, -7, 4, 5,
            13, 13, 77, -67, -4, 5, 90, -63, 2, 1, 15, 75, -36, -3, 10, 7, 15, -45, 27, 4, -5, 2, 17, 0, 7, 84, -59,
            -14, 21, 5, 8, -9, 8, 19, -9, 21, -3, 70, 20, -39, -18, -1, 14, -11, 13, 13, 51, 32, -28, -2, 3, 5, -2, 17,
            13, 7, 3, 8, 75, -64, -144, 144, 88, -46, -15, 12, -2, 12, -9, 49, -21, 74, 15, -46, -15, 12, -2, 12, -9,
            49, -21, 48, 32, -28, 9, 1, 11, 10, 2, 9, 6, 12, 7, 3, 2, 13, -7, 76, 18, -36, -3, 10, 7, -37, 6, 11, 8, -2,
            14, 2, 1, 15, -7, 88, -32, -25, 3, 2, 13, -7, -29, 2, 79, -62, 5, -7, 88, -31, -35, 0, 3, 24, -7, 4, 5, 13,
            13, 77, -67, -4, 5, 90, -63, 2, 1, 15, 75, -35, 0, 40, -18, -45, 27, 4, -5, 2, 17, 0, 7, 84, -59, -14, 21,
            5, 8, -9, 8, 19, -9, 21, -3, 70, 20, -39, -18, -1, 14, -11, 13, 13, 51, 32, -27, 25, -13, 5, 8, 89, -60, 3,
            2, 79, -62, 5, -7, 88, -31, -35, 0, 3, 24, -7, 4, 5, 13, 13, 77, -72, 11, 12, 1, -6, 90, -69, 2, 3, 6, 19,
            0, -3, 89, 7, -2, -37, -27, 25, -13, 5, 8, 89, -64, 7, 3, 2, 11, 8, -8, 22, 1, 2, 17, 0, 8, -3, -25, -11,
            21, -6, 17, 5, 38, -35, 0, 3, 24, -7, 4, 21, -3, 32, -14, -4, 19, 10, 3, 74, -77, 5, 25, -11, 4, 21, 7, -7,
            19, -29, 2, 79, -62, 5, -7, 88, -31, -35, 0, 3, 24, -7, 4, 5, 13, 13, 77, -67, -4, 5, 90, -63, 2, 1, 84,
            -59, -5, 6, 11, 8, -2, 14, 2, 1, 15, -7, 88, -32, -25, 3, 2, 13, -7, 88, -59, -14, 21, 5, 8, -9, 8, 19, -9,
            21, -3, 70, 20, -39, -18, -1, 14, -11, 13, 13, 51, 32, -15, 12, -2, 12, -9, 49, -31, 14, -3, 2, 89, -72, 19,
            4, 1, 78, -31, -35, 0, 3, 24, -7, 4, 5, 13, 13, -6, 24, -7, 14, -6, 23, 0, 8, 75, -77, 16, 1, 16, 74, -40,
            -1, 15, 6, 49, 7, -46, -15, 12, -2, 12, -9, 49, -21, 48, 32, -25, -11, 21, -6, 17, 5, 38, -35, 0, 3, 24, -7,
            4, 21, -3, 32, -14, -4, 19, 10, 3, 74, -63, -3, 16, 5, 7, -29, 2, 2, 83, -48, -19, 3, 22, 3, -7, 19, 2, -5,
            21, -3, 84, -62, 5, -8, 89, -31, -35, 0, 3, 24, -7, 4, 5, 13, 13, -6, 76, -33, -14, -4, 19, 10, 3, -9, 89,
            -67, -4, 5, 90, -63, 2, 1, 84, -32, -25, 3, 2, 13, -7, 88, -59, -14, 21, 5, 8, -9, 8, 19, -9, 21, -3, 70,
            20, -39, -18, -1, 14, -11, 13, 13, 51, 32, -14, -4, 19, 10, 3, 34, -19, -7, 16, -2, 9, 1, 13};
    /**
     * Masked or shifted into several decode arguments; it is not reassigned in this class.
     */
    private static int stringSeed = 233;

    private ProgressDialog progressDialog = null;
    private Context context;
    private OnPurchaseListener listener;
    /**
     * Asked once, in onPreExecute, whether the screen can show a dialog.
     */
    private TicketLoader foregroundChecker;

    /**
     * Set only by the exception handlers in doInBackground; the failure paths that are only logged
     * leave both texts null, and deliverResult then falls back to generic resource strings.
     */
    private String errorTitle = null;
    private String errorMessage = null;

    /**
     * Receives doInBackground's result on the UI thread, where the error fields written in the
     * background are read.
     */
    protected void onPostExecute(TicketRecord result) {
        deliverResult(result);
    }

    public TicketPurchaseTask(Context context, TicketLoader foregroundChecker, OnPurchaseListener listener) {
        this.context = context;
        this.foregroundChecker = foregroundChecker;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {

        try {

            // The dialog is shown only while the screen is in the foreground. Otherwise progressDialog stays
            // null and deliverResult skips dismissing it.
            if(foregroundChecker.isReady()) {

                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(context.getString(AppResources.Strings.bitte_warten_));
                progressDialog.setMessage(context.getString(AppResources.Strings.ticketkauf_barcode_wird_ausgef_hrt_));
                progressDialog.show();
            }

        } catch (Exception e) {
            Notifier.logEvent(context, decode(56, ENCODED_STRINGS[22], ENCODED_STRINGS[22]) + e.getMessage(), MessageLevel.ERROR);
            // A failure while building or showing the dialog cancels the task, so AsyncTask calls
            // onCancelled instead of onPostExecute and deliverResult does not run.
            cancel(true);
        }

        super.onPreExecute();

        Log.d(decode(ENCODED_STRINGS[91], ENCODED_STRINGS[14], ENCODED_STRINGS[20]), decode(56, 258, -ENCODED_STRINGS[5]));
    }

    @Override
    protected TicketRecord doInBackground(TicketRecord... arg) {

        // Only the first ticket argument is used; it is modified in place and returned on success.
        TicketRecord incomingTicket = arg[0];

        DeviceInfo info = new DeviceInfo();
        info.load(context);
        // The token is loaded before the try block, so a failure in DeviceInfo is not caught by
        // the handlers below.
        String userToken = info.getUserToken();


        try {
            // The version number comes from an integer resource and the device hash from
            // TicketSaver.
            TicketRequest request = new TicketRequest(incomingTicket.getContentVersion(), incomingTicket.getValidStartCount(), TicketSaver.getDeviceHash(context), context.getResources().getInteger(AppResources.Integers.versionNr), userToken);

            SyncClient client = SyncClient.getInstance(context);

            TicketBarcode barcodeData = client.getBalance(request);
            // A null response, a nonzero code and a failed whitelist check are only logged; each
            // falls through to return null without setting an error text.
            if(barcodeData == null) {
                Notifier.logEvent(context, decode(ENCODED_STRINGS[91], stringSeed & 0x3b0, 56) + incomingTicket.getContentVersion(), MessageLevel.ERROR);
            } else {

                // Code 0 counts as success; any other code is logged with the ticket's content
                // version.
                if(!barcodeData.getCode().equals(0)) {
                    Notifier.logEvent(context, decode(stringSeed & 0x15f, 320, ENCODED_STRINGS[101]) + barcodeData.getCode() + decode(-ENCODED_STRINGS[12], 430, ENCODED_STRINGS[106]) + incomingTicket.getContentVersion(), MessageLevel.ERROR);
                } else {
                    // These fields are written before the whitelist check, so the caller's ticket
                    // carries them even when null is returned.
                    incomingTicket.setValidStartInfo(barcodeData.getJpgData());
                    incomingTicket.setBarcode(barcodeData.getRawData());
                    incomingTicket.setUpdateDate(new Date(barcodeData.getValidUntil()));
                    incomingTicket.setCancellationDate(new Date(barcodeData.getValidFrom()));

                    // A second SyncClient call, keyed by content version and valid-start count,
                    // decides whether the updated ticket is returned.
                    if(SyncClient.getInstance(context).isWhitelisted(new TicketData(incomingTicket.getContentVersion(), incomingTicket.getValidStartCount()))) {
                        return incomingTicket;
                    } else {
                        Notifier.logEvent(context, decode(ENCODED_STRINGS[4] + 1, 454, ENCODED_STRINGS[16]) + incomingTicket.getContentVersion() + decode(ENCODED_STRINGS[257], 272, ENCODED_STRINGS[62]), MessageLevel.ERROR);
                    }
                }
            }
        } catch (IOException e) {
            Notifier.logEvent(context, decode(56, 382, -ENCODED_STRINGS[8]) + e.getMessage(), MessageLevel.ERROR);

            // Network errors get a fixed title and message from resources.
            errorTitle = context.getString(AppResources.Strings.netzwerkfehler);
            // Formatting without arguments only resolves escapes such as %% in the resource text.
            errorMessage = String.format(context.getString(AppResources.Strings.es_wurde_ein_fehler_beim_serverzugriff_registriert_fehlermeldung));

        } catch (JSONException e) {
            Notifier.logEvent(context, decode(56, 517, -ENCODED_STRINGS[27]) + e.getMessage(), MessageLevel.ERROR);

            // Unlike the network case, the title here comes from decode, not from a resource.
            errorTitle = decode(ENCODED_STRINGS[57], 419, ENCODED_STRINGS[3]);
            // the exception message is escaped so that it is not read as a format pattern
            errorMessage = String.format(context.getString(AppResources.Strings.es_wurde_keine_g_ltigen_daten_in_der_serverantwort_gefunden_fehlermeldung) +
                    decode(ENCODED_STRINGS[101], 518, ENCODED_STRINGS[29]) + e.getClass().toString() +
                    decode(ENCODED_STRINGS[257], stringSeed - 4, ENCODED_STRINGS[6]) +
                    String.valueOf(e.getMessage()).replace("%", "%%"));

        } catch (Exception e) {
            // Any other exception, such as a runtime error from SyncClient or the ticket getters,
            // is logged and reported with its class and message.
            Notifier.logEvent(context, decode(56, 227, -ENCODED_STRINGS[23]) + e.getMessage(), MessageLevel.ERROR);

            // String.valueOf turns a null exception message into the text null, so the replace
            // call does not throw.
            errorTitle = decode(ENCODED_STRINGS[4] + 1, 399, ENCODED_STRINGS[42]);
            // the exception message is escaped so that it is not read as a format pattern
            errorMessage = String.format(context.getString(AppResources.Strings.es_wurde_ein_allgemeiner_fehler_registriert_fehlermeldung_) +
                    decode(ENCODED_STRINGS[14], ENCODED_STRINGS[14] | 0x206, ENCODED_STRINGS[14]) + e.getClass().toString() +
                    decode(ENCODED_STRINGS[257], stringSeed - 4, ENCODED_STRINGS[6]) +
                    String.valueOf(e.getMessage()).replace("%", "%%"));

        }

        // Reached by every failure path, including the whitelist rejection.
        return null;
    }

    /**
     * Runs on the UI thread: closes the dialog if one was shown, then shows an alert built from
     * the error texts or a success toast, and calls the listener with the same value.
     */
    protected void deliverResult(TicketRecord ticket) {
        Log.d(decode(ENCODED_STRINGS[91], ENCODED_STRINGS[14], ENCODED_STRINGS[20]), decode(56, stringSeed & 0x17e, ENCODED_STRINGS[38]));

        if (progressDialog != null)
            progressDialog.dismiss();

        if(ticket == null) {

            // The fallbacks apply when no exception handler ran; the OK button has no listener and
            // only closes the alert.
            new AlertDialog.Builder(context).setTitle(errorTitle != null ? errorTitle : context.getString(AppResources.Strings.fehler))
                    .setMessage(errorMessage != null ? errorMessage : context.getString(AppResources.Strings.es_ist_ein_allgemeiner_fehler_aufgetreten_versuchen_sie_es_noch_einmal_))
                    .setPositiveButton(context.getString(AppResources.Strings.ok), null)
                    .show();
        } else Toast.makeText(context, AppResources.Strings.ticket_barcode_erfolgreich_gekauft, Toast.LENGTH_LONG).show();

        // The listener is called after the alert or toast is shown and receives null on failure.
        listener.onPurchaseFinished(ticket);

        super.onPostExecute(ticket);
    }

    // Decodes an obfuscated string from ENCODED_STRINGS
    private static String decode(int base, int offset, int size) {
        // Builds size + 1 bytes: the first is base + 10, and each later one is the previous value
        // minus codes[index] plus 6, reading upward from index 522 - offset; each value keeps only
        // its low 8 bits when stored.
        int index = 522 - offset;
        short[] codes = ENCODED_STRINGS;
        int value = base + 10;
        int length = size + 1;
        int position = 0;
        byte[] decoded = new byte[length];
        int last = length - 1;
        if (codes == null) {
            value = last + -value + 6;
            index++;
        }
        while (true) {
            decoded[position] = (byte) value;
            if (position++ == last) {
                // String(byte[], 0) gives each char a zero high byte, and intern shares equal
                // strings.
                return new String(decoded, 0).intern();
            }
            value = value + -codes[index] + 6;
            index++;
        }
    }

    /**
     * Called from deliverResult with the updated ticket, or null after any failure.
     */
    public interface OnPurchaseListener {
        void onPurchaseFinished(TicketRecord record);
    }
}
