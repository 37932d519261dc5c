/*
 * Checks a code number against the server off the UI thread and turns an accepted reply into a
 * ticket row for the caller. The code travels as the first execute parameter. onPreExecute may
 * show a blocking progress dialog. doInBackground builds a checkout request from the stored
 * session, device and app data and sends it through the shared SyncClient. onPostExecute passes
 * the reply to showResult, which dismisses the dialog, shows an error dialog for a failed or
 * rejected check, and otherwise builds a CursorRow and hands it to the ResultListener.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;

public class CodeNumberCheckTask extends AsyncTask {

    /**
     * Consulted only in onPreExecute, to decide whether the progress dialog is shown at all.
     */
    TicketLoader foregroundChecker;
    Activity activity;
    /**
     * Stays null unless onPreExecute showed the dialog, which is why showResult checks it before
     * dismissing.
     */
    ProgressDialog progressDialog;
    ResultListener resultListener;

    /**
     * Receives the ticket row only when the server answered with status 0, and from onPostExecute,
     * so on the UI thread.
     */
    public interface ResultListener {
        public void onResult(CursorRow k);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Only the first parameter is used, and it must be a String for the cast to succeed.
        return requestCode((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is null whenever requestCode caught an exception, and showResult reports that
        // as an unreachable server.
        showResult((TicketInfo) result);
    }

    public CodeNumberCheckTask(Activity activity, TicketLoader foregroundChecker, ResultListener resultListener) {
        Log.w(this.getClass().getCanonicalName(), decodeString(encodedChars[281] - 1, 35, 208));
        this.foregroundChecker = foregroundChecker;
        this.activity = activity;
        this.resultListener = resultListener;
    }

    @Override
    protected void onPreExecute() {
        try {
            // If isReady throws, the message is logged and the task is cancelled. AsyncTask then
            // calls onCancelled in place of onPostExecute, so no result dialog appears.
            if (foregroundChecker.isReady()) {

                // The dialog cannot be cancelled by the user and is closed only in showResult.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(activity.getString(AppResources.Strings.bitte_warten_));
                progressDialog.setMessage(activity.getString(AppResources.Strings.codenummer_wird_berpr_ft_));
                progressDialog.show();
            }

        } catch (Exception e) {
            Notifier.logEvent(activity, decodeString(decodeOffset - 4, (decodeOffset - 4) | 0x22, decodeOffset - 4) + e.getMessage(), MessageLevel.ERROR);
            cancel(true);
        }
        super.onPreExecute();
        Log.d(decodeString(decodeOffset | 0x42, decodeOffset | 0x30, encodedChars[159]),
                decodeString(-encodedChars[44], -encodedChars[44] & 0xef, 90));
    }

    /**
     * Catches JSON, I/O and any other exception, logs each with the code number, and returns null
     * so the UI side can report failure. Only the JSON and I/O branches also print a stack trace.
     * Only code[0] is used.
     */
    protected TicketInfo requestCode(final String... code) {
        {
            try {
                return fetchCode(code[0]);
            } catch (JSONException e) {
                Notifier.logEvent(activity, decodeString(-encodedChars[110], 34, decodeOffset | 0xb9) + code[0] + decodeString(decodeOffset | 0x22, decodeOffset - 4, encodedChars[42]) + e.getMessage(), MessageLevel.ERROR);
                e.printStackTrace();
            } catch (IOException e) {
                Notifier.logEvent(activity, decodeString(-encodedChars[110], 34, decodeOffset | 0xb9) + code[0] + decodeString(-encodedChars[77], decodeOffset - 4, (decodeOffset - 4) | 0xa3) + e.getMessage(), MessageLevel.ERROR);
                e.printStackTrace();
            } catch (Exception e) {
                Notifier.logEvent(activity, decodeString(-encodedChars[110], 34, decodeOffset | 0xb9) + code[0] + decodeString(34, decodeOffset - 4, (decodeOffset - 4) | 0x101) + e.getMessage(), MessageLevel.ERROR);
            }
            return null;
        }
    }

    /**
     * Reads the session ticket from TicketStore and adds the device hash and the client number
     * from an integer resource, turned into a decimal string. It then adds system, version, app
     * and device info from DeviceInfo3, packs everything into an AppInfo and sends it with
     * checkout. I/O and JSON failures propagate to requestCode.
     */
    private TicketInfo fetchCode(final String code) throws IOException, JSONException {
        String sessionId = (new TicketStore(this.activity)).getTicket();
        DeviceInfo3 deviceInfo = new DeviceInfo3(this.activity);

        AppInfo clientCheckout = new AppInfo(code,
                TicketSaver.getDeviceHash(this.activity),
                Integer.valueOf(this.activity.getResources().getInteger(AppResources.IntegerResIds.mandantNr)).toString(), deviceInfo.getSystemInfo(), deviceInfo.getVersionNumber(),
                deviceInfo.getAppInfo(), deviceInfo.getDeviceInfo(),
                sessionId);

        // One shared client instance is obtained per call.
        SyncClient syncClient = SyncClient.getInstance(activity);
        return syncClient.checkout(clientCheckout);
    }

    protected void showResult(TicketInfo serverTicketinfo) {
        Log.d(decodeString(decodeOffset | 0x42, decodeOffset | 0x30, encodedChars[159]), decodeString(decodeOffset | 0x31, 35, 120));
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Null means requestCode failed. Otherwise a status other than 0 shows the invalid-or-used
        // dialog, and only status 0 builds a ticket.
        if (serverTicketinfo == null) {

            (new AlertDialog.Builder(activity)).setTitle(AppResources.Strings.fehler)
                    .setMessage(AppResources.Strings.der_codenummern_server_ist_nicht_erreichbar_versuchen_sie_es_noch_einmal_)
                    .setPositiveButton(AppResources.Strings.ok, null).show();

        } else if (!serverTicketinfo.getStatus().equals(0)) {

            (new AlertDialog.Builder(activity)).setTitle(AppResources.Strings.codenummer_ung_ltig)
                    .setMessage(AppResources.Strings.die_von_ihnen_eingegebene_codenummer_ist_ung_ltig_oder_bereits_verbraucht_)
                    .setPositiveButton(AppResources.Strings.ok, null).show();

        } else {
            // Maps the reply into the row: product id to art id, product org id to price, ticket
            // id to raw barcode data. It also sets the cancellation date from
            // DateFormatter.INSTANCE and the service id parsed from AppSettings.INSTANCE.
            CursorRow ticket = new CursorRow();
            ticket.setArtId(serverTicketinfo.getProdId().intValue());
            ticket.setCancellationDate(DateFormatter.INSTANCE.date);
            ticket.setServiceId(Integer.valueOf(AppSettings.INSTANCE.serviceId));
            ticket.setPrice(serverTicketinfo.getProdOrgId());
            ticket.setRawBarcodeData(serverTicketinfo.getTicketId());

            // Runs after the progress dialog has already been dismissed.
            resultListener.onResult(ticket);
        }
        super.onPostExecute(serverTicketinfo);
    }

    /**
     * Builds an interned string of 84 - lengthBase chars. The first char is start + 32 and each
     * next one is the previous value minus encodedChars[shift] minus 6, reading forward from index
     * 261 - position. Each value is cut to its low 8 bits and becomes a char with high byte 0.
     */
    private static String decodeString(int lengthBase, int start, int position) {
        int shift = 261 - position;
        int value = start + 32;
        short[] key = encodedChars;
        int i = 0;
        int length = 84 - lengthBase;
        byte[] decodedBytes = new byte[length];
        int last = length - 1;
        if (key == null) {
            shift++;
            value = last + -value - 6;
        }
        for (; ; ) {
            decodedBytes[i] = (byte) value;
            if (i == last) {
                return new String(decodedBytes, 0).intern();
            }
            i++;
            short step = key[shift];
            shift++;
            value = value + -step - 6;
        }
    }


    /**
     * Base for many decodeString arguments, so changing it changes every text built from it.
     */
    private static int decodeOffset = 4;

    /**
     * Read both as step values inside decodeString and directly as call arguments, so editing one
     * entry can alter several texts.
     */
    private static final short[] encodedChars = {
        97, 28, 49, -73, -79, -16, -7, 78, -75, -10, -11, 72, -71, -17, -6, -1, -4, -14, 2, -10, -11,
        3, -19, 76, -44, -37, -9, -10, 1, -19, 76, -71, -26, 9, -7, -4, -21, -4, 7, -21, 9, -15, 58, 
        8, -51, -30, -13, 2, -23, 1, 1, 39, 20, -50, 5, -7, 17, -42, 24, -26, -16, 7, -2, -9, 62, 
        -75, -19, -14, 15, -22, 8, -19, -41, -10, -10, 71, -54, -40, -144, 144, -5, -15, 72, -74, -7,
        -19, 76, -41, -50, 5, -7, -15, -13, 2, -6, 2, -19, 76, -79, -16, -7, 78, -75, -10, -11, 3,
        63, -47, -12, 4, -57, 15, -8, -17, -10, 5, -12, -5, 72, -71, -26, 9, -7, -4, -21, -4, 7, 
        -21, 9, -15, 58, 8, -51, -30, -13, 2, -23, 1, 1, 39, 20, -50, 5, -7, 17, -42, -2, 21, -24, 
        -19, -10, 11, -19, 43, -51, 2, -18, 11, -12, 13, -26, -16, 7, -2, -9, 62, -75, -15, 4, -7, 
        -5, -50, 5, -7, 17, -42, -2, 21, -24, -19, -10, 11, -19, 43, -51, 2, -18, 11, -12, 13, -26,
        -16, 7, -2, -9, 62, -89, -7, 13, -23, -8, 9, -5, -79, -16, -7, 78, -75, -10, -11, 3, 63, 
        -48, -15, -2, -5, 3, -57, 15, -8, -17, -10, 5, -12, -5, 72, -71, -26, 9, -7, -4, -21, -4, 7,
        -21, 9, -15, 58, 8, -51, -30, -13, 2, -23, 1, 1, 39, 20, -26, -16, 7, -2, -9, 22, -31, -19,
        4, -14, -3, -11, 1, -41, -10, -10, 71, -74, -7, -19, 76, -60, -31, -9, 10, -9, -19, 7, -10,
        -17, -7, 1, 1, 65, -74, -7, -20, 77, -41, -50, 5, -7, 50, -30, -42, -11, -4, -144, 125, 8, 50,
        -45, -26, -16, 7, -2, -9, -21, 77, -79, -16, -7, 78, -75, -10, -11, 72, -44, -37, -9, -10, 1, 
        -19, 76, -71, -26, 9, -7, -4, -21, -4, 7, -21, 9, -15, 58, 8, -51, -30, -13, 2, -23, 1, 1, 39, 20,
    };

}
