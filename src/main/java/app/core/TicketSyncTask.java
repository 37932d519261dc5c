package app.core;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.cyviria.luxht.lib.database.TicketContentProvider;
import com.cyviria.luxht.lib.utils.TicketBackupAgent;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * AsyncTask for processing tickets for refreshing and cleanup operations.
 */
public class TicketSyncTask extends AsyncTask
{
    private TicketLoader foregroundChecker;
    private Context context;

    /**
     * The counters start at zero for each instance. An AsyncTask can only execute once, so they
     * cover exactly one run.
     */
    private Integer successCount = 0;
    private Integer deleteCount = 0;
    private Integer skipCount = 0;
    private boolean syncRequested;

    ProgressDialog progressDialog;
    private TicketSyncTask.ResultListener resultListener;

    /**
     * Callback handling sync results.
     */
    public interface ResultListener
    {
        /**
         * Invoked when sync task is finished.
         *
         * @param successCount tickets updated
         * @param deletedCount tickets deleted locally
         * @param skippedCount tickets ignored as they could not be verified
         */
        void onSyncResult(Integer successCount, Integer deletedCount, Integer skippedCount);
    }

    /**
     * Basic ctor.
     *
     * @param context   host context
     * @param foregroundChecker  tells whether the screen is in the foreground
     * @param listener  result handler
     * @param syncRequested whether the tickets should also be synchronized with the server
     */
    public TicketSyncTask(Context context, TicketLoader foregroundChecker, TicketSyncTask.ResultListener listener,
                          boolean syncRequested)
    {
        this.foregroundChecker = foregroundChecker;
        this.context = context;
        resultListener = listener;
        this.syncRequested = syncRequested;
    }

    @Override
    protected void onPreExecute()
    {
        // get all active tickets
        Cursor tickets = context.getContentResolver().query(TicketContentProvider.TICKET_URI,
                TicketRecord.getDecodedStrings(), decodeString(497, encodedChars[67], encodedChars[4]) + TicketState.ACTIVE.code, null, null);
        try {
            // prepare the loader if a sync was requested or active tickets exist
            if (syncRequested || tickets.moveToFirst()) {
                try {
                    foregroundChecker.isReady();
                } catch (Exception e) {
                    Notifier.logEvent(context, decodeString(encodedChars[11], encodedChars[327], -encodedChars[40]) + e.getMessage(), MessageLevel.ERROR);
                    // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
                    // onTaskFinished is called here to dismiss the dialog and inform the listener.
                    cancel(true);
                    onTaskFinished(false);
                }
            }
        } finally {
            // The cursor is only needed for the emptiness check, and the finally block releases it
            // on every path.
            tickets.close();
        }

        super.onPreExecute();
        Log.d(decodeString(467, encodedChars[76], encodedChars[4]), decodeString(413, encodedChars[65], encodedChars[34]));
    }

    /**
     * Processes tickets and verifies each ticket with the cloud service.
     *
     * @param params  not used for this sync
     * @return true if at least one ticket was updated
     */
    protected Boolean processTickets(Void... params) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.load(context);
        String userToken = deviceInfo.getUserToken();
        Integer mandantNr = context.getResources().getInteger(AppResources.IntegerResIds.mandantNr);

        Calendar validDurationCutOff = Calendar.getInstance();
        // Tickets whose validUntil lies before this point are deleted without asking the server.
        // For example, a run on the 10th of a month sets the cut-off to the 3rd at the same time
        // of day.
        validDurationCutOff.add(Calendar.DAY_OF_YEAR, -7);  // clear all tickets older than a week
        Date lastKnownValidDate = validDurationCutOff.getTime();

        // get all active tickets
        Cursor tickets = context.getContentResolver().query(TicketContentProvider.TICKET_URI,
                TicketRecord.getDecodedStrings(), decodeString(497, encodedChars[67], encodedChars[4]) + TicketState.ACTIVE.code, null, null);

        try {
            // for each active ticket we need to check the state
            while (tickets.moveToNext()) {
                TicketRecord ticket = new TicketRecord(tickets);
                // remove tickets that expired before the cut-off date
                if (ticket.getValidUntil().before(lastKnownValidDate)) {
                    // last valid date reached! we must inform about forced clean-up
                    Notifier.logEvent(context, decodeString(367, encodedChars[76], -encodedChars[138]) +
                            ticket.getContentVersion() + decodeString(530, encodedChars[67], -encodedChars[52]) +
                            DateFormatter.format(ticket.getValidStartCount()) + decodeString(keyMask & 0x170, encodedChars[110], encodedChars[105]),
                            MessageLevel.WARNING);
                    Log.w(getClass().getCanonicalName(), decodeString(367, encodedChars[76], -encodedChars[138]) + ticket.getContentVersion() +
                            decodeString(530, encodedChars[67], -encodedChars[52]) + DateFormatter.format(ticket.getValidStartCount()) + decodeString(keyMask & 0x170, encodedChars[110], encodedChars[105]));

                    // The ticket is matched by its content version. The deletion happens while the
                    // cursor is still open, and the loop continues on the cursor's existing rows.
                    context.getContentResolver().delete(TicketContentProvider.TICKET_URI, decodeString(258, encodedChars[21], encodedChars[4]) +
                            ticket.getContentVersion() + decodeString(139, encodedChars[74], encodedChars[74] | 0x4c), null);
                    deleteCount++;
                } else {
                    // verify ticket against the sync service and process the response
                    TicketDto dto = new TicketDto(ticket.getContentVersion(), ticket.getValidStartCount(),
                            ticket.getValidDuration(), ticket.getValidCount(), ticket.getTicketArtId(),
                            ticket.getTicketRowId(), mandantNr, TicketSaver.getDeviceHash(context),
                            ticket.getValidDurationText(), userToken, "");

                    // Network and parse failures come back as SKIP, so they are counted in
                    // skipCount and never delete a ticket.
                    SyncAction action = classifyTicket(dto);
                    CursorRow updated;
                    switch (action) {
                        case DELETE:
                            Notifier.logEvent(context, decodeString(367, encodedChars[76], -encodedChars[138]) +
                                            dto.getProdOrgId() + decodeString(530, encodedChars[67], -encodedChars[52]) +
                                            DateFormatter.format(dto.getQuantity()) + decodeString(167, keyMask & 0x30, encodedChars[105]),
                                    MessageLevel.WARNING);
                            context.getContentResolver().delete(TicketContentProvider.TICKET_URI, decodeString(258, encodedChars[21], encodedChars[4]) + dto.getProdOrgId() +
                                    decodeString(139, encodedChars[74], encodedChars[74] | 0x4c), null);
                            deleteCount++;
                            break;
                        case SKIP:
                            skipCount++;
                            break;
                        case UPDATE:
                            // The state must be set before toCursorRow() so the row written back
                            // carries SYNCED.
                            ticket.setProductOrgId(TicketState.SYNCED.code);
                            updated = ticket.toTicketArt();
                            // The update matches the row by its raw barcode data, which is the
                            // same value used as the delete key.
                            String selection = decodeString(258, encodedChars[21], encodedChars[4]) + updated.getRawBarcodeData() +
                                    decodeString(139, encodedChars[74], encodedChars[74] | 0x4c);
                            context.getContentResolver().update(TicketContentProvider.TICKET_URI,
                                    updated.toContentValues(), selection, null);
                            successCount++;
                            break;
                        // Any action other than DELETE and UPDATE is counted as skipped.
                        default:
                            skipCount++;
                    }
                }
            }
        } finally {
            tickets.close();
        }
        Log.w(getClass().getCanonicalName(),
                decodeString(380, encodedChars[106], encodedChars[34]) + successCount + decodeString(keyMask | 0x103, -encodedChars[63], -encodedChars[52]) +
                        deleteCount + decodeString(encodedChars[74], encodedChars[11], -encodedChars[52]) + skipCount);

        // Runs after the per-ticket pass, so deletions and updates above are already stored when
        // the server list is applied.
        if (syncRequested) {
            String deviceHash = TicketSaver.getDeviceHash(context);
            SyncRequest rq = new SyncRequest(userToken, deviceHash);
            try {
                SyncResponse response = SyncClient.getInstance(context).getCapabilities(rq);
                if (response != null) {
                    // A token that differs, ignoring case, replaces the stored one. It is saved
                    // and a backup is requested so the new token is persisted.
                    if (!response.getUserToken().equalsIgnoreCase(userToken)) {
                        deviceInfo.setUserToken(response.getUserToken());
                        deviceInfo.save(context);
                        TicketBackupAgent.requestBackup(context);
                    }

                    ContentResolver cr = context.getContentResolver();
                    // This clears the rows matched by the selection, using the SYNCED state code
                    // as its argument, before the server's ticket list is inserted. The rows
                    // marked SYNCED above fall under that argument, and so do the other held
                    // tickets (STORED is the same number) with rides left: the list holds them.
                    cr.delete(TicketContentProvider.TICKET_URI,
                            decodeString(443, encodedChars[53], encodedChars[74]),
                            new String[] { Integer.valueOf(TicketState.SYNCED.code).toString() });
                    // Every row inserted here gets the SYNCED code, and an empty list leaves
                    // nothing inserted after the delete.
                    for (TicketDto ticket : response.getTickets()) {
                        CursorRow updated = new CursorRow();
                        updated.setValidCount(ticket.getHour());
                        updated.setArtId(ticket.getMonth());
                        updated.setTicketId(ticket.getQuantity());
                        updated.setBarcode(ticket.getPaymentData());
                        updated.setValidUntil(new Date(ticket.getDay() * 1000L));
                        updated.setRawBarcodeData(ticket.getProdOrgId());
                        updated.setServiceId(Integer.valueOf(TicketState.SYNCED.code));

                        cr.insert(TicketContentProvider.TICKET_URI, updated.toContentValues());
                    }
                }
            } catch (IOException io) {
                io.printStackTrace();
            } catch (JSONException json) {
                json.printStackTrace();
            }
        }

        // The result reflects only per-ticket updates, not the server sync above.
        if (successCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Object doInBackground(final Object[] args)

    {
        // Runs on the worker thread, and the Boolean it returns is handed to onPostExecute on the
        // main thread.
        return (processTickets());
    }

    @Override
    protected void onPostExecute(final Object obj)
    {
        // obj is the Boolean returned by processTickets.
        onTaskFinished((Boolean) obj);
    }

    /**
     * Checks the current status of a ticket with the sync service.
     *
     * @param ticket  the ticket data
     * @return  current status of the ticket
     */
    private SyncAction classifyTicket(TicketDto ticket)
    {
        // This is the default when refreshStatus throws, so an unverifiable ticket is left in
        // place.
        SyncAction action = SyncAction.SKIP;
        try {
            // force status refresh and get action in return
            SyncClient client = SyncClient.getInstance(context);
            action = client.refreshStatus(ticket);
        } catch (JSONException jerror) {
            Notifier.logEvent(context, decodeString(321, -encodedChars[94], -encodedChars[40]) + ticket.getProdOrgId() +
                    decodeString(480, encodedChars[21], encodedChars[105]) + DateFormatter.format(ticket.getQuantity()) +
                    decodeString(275, -encodedChars[94], encodedChars[105]) + jerror.getMessage(), MessageLevel.ERROR);
            jerror.printStackTrace();
        } catch (IOException e) {
            Notifier.logEvent(context, decodeString(321, -encodedChars[94], -encodedChars[40]) + ticket.getProdOrgId() +
                    decodeString(480, encodedChars[21], encodedChars[105]) + DateFormatter.format(ticket.getQuantity()) +
                    decodeString(215, encodedChars[491] - 1, encodedChars[105]) + e.getMessage(), MessageLevel.ERROR);
            e.printStackTrace();
        }

        return action;
    }

    /**
     * Invoked once processing is finished.
     * Dismisses the progress dialog and reports the counters to the listener.
     *
     * @param status status information about the loading process of each ticket
     */
    protected void onTaskFinished(final Boolean status)
    {
        Log.d(decodeString(467, encodedChars[76], encodedChars[4]), decodeString(139, encodedChars[18], encodedChars[34]));

        // The dialog is only dismissed when one was assigned to the field.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // report the counters to the listener
        if (context != null && resultListener != null) {
            resultListener.onSyncResult(successCount, deleteCount, skipCount);
        }

        super.onPostExecute(status);
    }

    // encoded string table and its decoder
    private static final short[] encodedChars = { 109, 2, 99, 82, 31, -33, -2, 25, 11, 25, 4, 20, 102, -54, 21, 12, 18, 16, 28,
            23, 6, 17, 77, 45, -16, 15, 15, 96, -35, -6, 16, 35, 16, 6, 32, 15, 8, 34, 10, 97, -49, 18, 5, 102, -33, -1,
            9, 32, 23, 16, 4, 102, -71, 24, 22, 101, -33, -2, 25, 11, 25, 4, 90, -19, -19, 30, 30, 14, 9, 22, 20, 24, 9,
            37, 0, 30, 13, 20, 97, -54, 9, 18, 103, -50, 15, 14, 97, -19, -12, 16, 15, 26, 6, 101, -46, -1, 34, 18, 21,
            4, 21, 32, 4, 34, 10, 83, 33, -26, -5, 12, 27, 2, 26, 26, 64, 45, -46, -1, 34, 18, 8, 16, 26, 29, 87, -46,
            18, 14, 21, 12, 30, -1, 34, 20, 10, 28, 6, 101, -39, 8, 15, 8, 89, -19, 30, 30, 14, 9, 22, 20, 24, 2, 40,
            36, -2, 25, 11, 25, 4, 51, -1, 9, 32, 23, 16, 87, -50, 10, 29, 18, 20, -46, -1, 34, 18, 8, 16, 26, 29, 87,
            -59, 28, 17, 25, 0, 30, 6, 36, 6, 101, -14, -26, 13, 16, 27, 16, 17, 103, -67, 26, 20, 97, -67, 40, 8, 22,
            24, 22, 0, 34, 40, 2, -5, 31, 27, 10, 13, 95, 18, -54, 9, 18, 103, -50, 15, 14, 28, 88, -22, 13, 29, -32,
            40, 17, 8, 15, 30, 13, 20, 97, -46, -1, 34, 18, 21, 4, 21, 32, 4, 34, 10, 83, 33, -26, -5, 12, 27, 2, 26,
            26, 64, 45, -2, 25, 11, 25, 4, 20, 88, -51, 30, 25, 11, 25, 4, 62, 24, 26, 41, -54, 9, 18, 103, -50, 15, 14,
            28, 88, -23, 10, 23, 20, 52, -5, -32, 40, 17, 8, 15, 30, 13, 20, 97, -46, -1, 34, 18, 21, 4, 21, 32, 4, 34,
            10, 83, 33, -26, -5, 12, 27, 2, 26, 26, 64, 45, -16, 15, 92, -49, 18, 6, 101, -59, 32, 17, 14, 7, 21, -95,
            144, 14, 22, 25, 14, 22, 10, 97, -35, 8, 8, 22, 24, 14, 23, 6, 16, 26, 26, 90, -49, 18, 5, 102, -33, -2, 25,
            11, 25, 4, 20, 102, -151, 150, 35, 14, 22, 88, -33, -2, 25, 11, 25, 4, 103, -19, 30, 30, 14, 9, 22, 20, 24,
            9, 37, 0, 30, 13, 20, 85, 31, -33, -2, 25, 11, 25, 4, 20, 102, -52, 21, 13, 29, -1, 34, 5, 77, 45, -19, 30,
            30, 14, 9, 22, 20, 24, 2, 40, 36, -2, 25, 11, 25, 4, 51, -1, 9, 32, 23, 16, 87, -64, 18, 38, 2, 17, 34, 20,
            18, 38, 0, 18, 21, 73, 17, 50, -14, 6, 29, 55, -46, 6, 7, 70, -27, 35, 12, 11, 30, 21, 60, 33, -1, 9, 32,
            23, 16, 47, -6, 6, 29, 11, 22, 14, 26, -58, 23, 8, 103, -15, -16, -2, 44, 12, 15, 27, 14, 23, 10, 14, 18,
            103, -2, 25, 11, 25, 4, 20, 88, -50, 18, 38, 0, 18, 21, 73, 31, -33, -2, 25, 11, 25, 4, 20, 102, -52, 21,
            12, -119, 150, 35, 14, 7, 77, 45, 31, -15, -16, -2, 44, 12, 15, 27, 14, 23, 10, 14, 18, 103 };
    private static int keyMask = 0xFC;
    /**
     * Rebuilds a string from the static table. The first char code is 115 minus seed. Each
     * following code is the previous one minus the table entry at the running index plus 19.
     * Reading starts at table position start + 4.
     */
    private static String decodeString(int start, int lastIndex, int seed) {
        int current = 115 - seed;
        int index = start + 4;
        // The result has lastIndex + 1 chars, and the loop reads lastIndex table entries, from
        // start + 4 up to start + 3 + lastIndex. A negative lastIndex fails here.
        byte[] bytes = new byte[lastIndex + 1];
        if (encodedChars == null) {
            current = current - index + 19;
            index++;
        }
        for (int pos = 0; ; pos++) {
            // The cast keeps only the low 8 bits of the running value. Later steps still work from
            // the full int.
            bytes[pos] = (byte) current;
            if (pos == lastIndex) {
                // With high byte 0, this constructor maps each byte to a char from 0 to 255.
                // intern() returns the shared canonical instance for equal strings.
                return new String(bytes, 0).intern();
            }
            current = current - encodedChars[index] + 19;
            index++;
        }
    }

}
