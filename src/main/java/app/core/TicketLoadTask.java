/*
 * Loads the current terms record on a background thread and hands it to a listener. onPreExecute
 * shows a blocking progress dialog. doInBackground reads the newest locally stored terms and asks
 * SyncClient for the server's version. It then either inserts the fetched record or stamps an
 * acceptance time on the stored one. onPostExecute passes the outcome to deliverResult, which
 * closes the dialog and calls the listener, so the context, listener and dialog fields are shared
 * across these callbacks.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.cyviria.luxht.lib.database.TicketContentProvider;

import java.util.Date;

public class TicketLoadTask extends AsyncTask<Void, Void, TermsRecord> {

    /**
     * Table read by decode; the fixed text in every log call and the query sort order here are
     * built from spans of it.
     */
    private static final byte[] ENCODED_STRINGS = {103, 32, -81, 20, -7, 8, 71, -62, -15, 19, -62, -17, 18, 2, 5, -12, 5, 16, -12,
            18, -6, 67, 17, -42, -21, -4, 11, -14, 10, 10, 48, 29, -32, -1, -1, 80, -49, -17, -7, 16, 7, 0, 71, -87, 8,
            6, 85, -30, -39, -6, 2, 23, -8, 6, -7, 13, 7, -10, 0, 10, 10, 74, -65, 2, -10, 85, -30, -3, 8, -46, 86, -70,
            -7, 2, 87, -66, -1, -2, 81, -35, -28, 0, -1, 10, -10, 85, -83, 10, 5, 80, -49, -34, 12, 83, -3, 8, -15, -17,
            -7, 16, 7, 0, 71, -80, 2, 22, -14, 1, 18, 4, -3, 8, -15, -17, -7, 16, 7, 0, 71, -66, -6, 13, 2, 4, -17, -7,
            16, 7, 0, 31, -22, -10, 13, -5, 6, -2, 10, -32, -1, 76, -65, 2, -10, 85, -51, -22, 0, 19, 0, -10, 16, -1,
            -8, 2, 10, 10, 74, -65, 2, -11, 86, -49, -17, -7, 16, 7, 0, -12, 86, -87, 8, 6, 85, -30, -39, -6, 2, 23, -8,
            6, -7, 13, 7, -10, 0, 10, 10, 74, -65, 2, -10, 85, -30, -3, 8, -46, 86, -70, -7, 2, 87, -66, -1, -2, 81,
            -62, -8, 3, 8, 5, -5, 11, -1, -2, 12, -10, 85, -35, -28, 0, -1, 10, -10, 85, -62, -17, 18, 2, 5, -12, 5, 16,
            -12, 18, -6, 67, 17, -42, -21, -4, 11, -14, 10, 10, 48, 29};
    /**
     * Mixed into one decode argument in doInBackground's error path.
     */
    private static int stringSeed = 75;

    private ProgressDialog progressDialog;
    private OnTicketLoadedListener listener;
    private Context context;

    /**
     * Runs on the UI thread with doInBackground's return value, which is null on failure; the work
     * itself is kept in deliverResult.
     */
    protected void onPostExecute(TermsRecord result) {
        deliverResult(result);
    }

    public TicketLoadTask(Context context, OnTicketLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {

        try {
            progressDialog = new ProgressDialog(context);
            // Not cancelable, so the user cannot dismiss it before deliverResult closes it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(context.getString(AppResources.Strings.bitte_warten_));
            progressDialog.show();
        } catch (Exception e) {
            Notifier.logEvent(context, decode(ENCODED_STRINGS[41], -ENCODED_STRINGS[91], ENCODED_STRINGS[0]) + e.getMessage(), MessageLevel.ERROR);
            // If the dialog cannot be built or shown, the task is cancelled; AsyncTask then calls
            // onCancelled instead of onPostExecute, so deliverResult is not reached.
            cancel(true);
        }

        super.onPreExecute();

        Log.d(decode(ENCODED_STRINGS[55], ENCODED_STRINGS[55] << 2, ENCODED_STRINGS[40]), decode(43, 33, ENCODED_STRINGS[28]));
    }

    @Override
    protected TermsRecord doInBackground(Void... arg) {

        try {
            //get latest agb from local db
            Cursor initCursor = context.getContentResolver().query(TicketContentProvider.AGB_URI, TermsRecord.getColumns(), null, null, decode(133, 63, ENCODED_STRINGS[41]));
            TermsRecord currTerms = null;
            try {
                // moveToLast takes the final row in the sort order that decode supplies; on an
                // empty table currTerms stays null.
                if (initCursor.moveToLast())
                    currTerms = new TermsRecord(initCursor);
            } finally {
                // Closed in finally so the cursor is released even if building the record throws.
                initCursor.close();
            }

            //get new agb
            SyncClient client = SyncClient.getInstance(context);
            // The request carries the stored key, or -1 when nothing is stored locally.
            AgbDocument agbDoc = client.getConfig(new AgbVersionData(currTerms != null ? currTerms.getKey() : -1));
            TermsRecord newTerms = new TermsRecord(agbDoc.getVersion(), agbDoc.getTextDe(), agbDoc.getTextFr(), agbDoc.getTextEn(), new Date(), null);

            TermsRecord result;

            // Example: a stored key of 3 and a fetched key of 4 insert the fetched record; a
            // fetched key of 3 or lower keeps the stored row and only refreshes its acceptance
            // time.
            if (currTerms == null || currTerms.getKey() < newTerms.getKey()) {
                //new version does not exist: save new version
                newTerms.setCheckedTime(null);
                newTerms.setAcceptedTime(new Date());
                // insert returns the URI of the new row, which is used next to read it back.
                Uri uri = context.getContentResolver().insert(TicketContentProvider.AGB_URI, newTerms.toContentValues());

                //query uri, which is returned by insert
                Cursor cursor = context.getContentResolver().query(uri, TermsRecord.getColumns(), null, null, null);
                try {
                    // Reading back yields the record as the provider stored it, not the in-memory
                    // newTerms.
                    cursor.moveToFirst();
                    result = new TermsRecord(cursor);
                } finally {
                    cursor.close();
                }
            } else {
                //new version exist already
                currTerms.setAcceptedTime(new Date());
                // The row is addressed by appending its id to AGB_URI, with no selection.
                context.getContentResolver().update(Uri.withAppendedPath(TicketContentProvider.AGB_URI, currTerms.getId().toString()), currTerms.toContentValues(), null, null);
                result = currTerms;
            }

            return result;

        } catch (Exception e) {
            Notifier.logEvent(context, decode(105, -ENCODED_STRINGS[91], 56) + e.getClass().getName() + decode(stringSeed | 0x34, ENCODED_STRINGS[41], ENCODED_STRINGS[17]) + e.getMessage(), MessageLevel.ERROR);
            // Any failure, including a null cursor or an error from SyncClient, is logged with the
            // exception class and message and gives the listener null.
            return null;
        }
    }

    /**
     * Dismisses the dialog only if onPreExecute created it, then passes the result, possibly null,
     * to the listener.
     */
    protected void deliverResult(TermsRecord result) {
        Log.d(decode(ENCODED_STRINGS[55], ENCODED_STRINGS[55] << 2, ENCODED_STRINGS[40]), decode(27, ENCODED_STRINGS[1] + 1, ENCODED_STRINGS[5]));

        if (progressDialog != null) progressDialog.dismiss();

        listener.onTicketLoaded(result);

        super.onPostExecute(result);
    }

    // Decodes an obfuscated string from ENCODED_STRINGS
    private static String decode(int offset, int base, int size) {
        // Builds size + 7 bytes: the first is base + 32, and each later one is the previous value
        // minus the next table entry plus 3, reading upward from index 137 - offset.
        int index = 136 - offset;
        byte[] bytes = ENCODED_STRINGS;
        int value = base + 32;
        int position = 0;
        int length = size + 7;
        byte[] decoded = new byte[length];
        if (bytes == null) {
            value = length + -index + 3;
        }
        while (true) {
            index++;
            decoded[position] = (byte) value;
            if (++position == length) {
                // String(byte[], 0) widens each byte to a char with a zero high byte; intern
                // returns the shared instance for equal text.
                return new String(decoded, 0).intern();
            }
            value = value + -bytes[index] + 3;
        }
    }

    /**
     * Called on the UI thread from deliverResult with the record, or null when loading failed.
     */
    public interface OnTicketLoadedListener {
        void onTicketLoaded(TermsRecord record);
    }
}
