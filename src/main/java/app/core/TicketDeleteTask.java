/*
 * Runs a ticket status refresh off the UI thread as an Android AsyncTask and reports the outcome.
 * doInBackground passes the first TicketDto to SyncClient.refreshStatus; a FAILED result deletes
 * that ticket's row through the content resolver and logs an event, while caught exceptions are
 * logged and become SERVER_ERROR. On the UI thread, onPostExecute hands the result to the optional
 * ResultListener with a message chosen by result.
 */
package app.core;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.cyviria.luxht.lib.database.TicketContentProvider;

import java.io.IOException;

import org.json.JSONException;

public class TicketDeleteTask extends AsyncTask<TicketDto, SyncAction, SyncAction> {
	
	/**
	 * Receives the final result together with a user-facing message, which is empty for results
	 * other than FAILED and SERVER_ERROR.
	 */
	public interface ResultListener {
		void onResult(SyncAction result, String msg);	
	}
	
	Activity activity;
	
	ResultListener resultListener;
	
	/**
	 * Without a listener, the outcome is only written to the debug log.
	 */
	public TicketDeleteTask(Activity activity) {
		this.activity = activity;
	}
	
	public TicketDeleteTask(Activity activity, ResultListener listener) {
		this.activity = activity;
		resultListener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		Log.d(decodeString(267, -decodeTable[30], decodeTable[111]),
				decodeString(297, -decodeTable[4], decodeTable[22]));
	}
	
	@Override
	protected void onPostExecute(SyncAction result) {
		notifyResult(result);
	}

	@Override
	protected SyncAction doInBackground(TicketDto... params) {
		// Runs on the worker thread; the activity is still needed there for the SyncClient and the
		// content resolver.
		return processTicket(params);
	}
	
	protected SyncAction processTicket(TicketDto ... params) {
    	// Only the first argument is used, so execute must be given at least one ticket, or
    	// params[0] throws ArrayIndexOutOfBoundsException.
    	TicketDto ticket = params[0];
		SyncAction result = SyncAction.SERVER_ERROR;
		// A null ticket skips all work and falls through to SERVER_ERROR.
		if (ticket != null) {
			try {
				SyncClient syncClient = SyncClient.getInstance(activity);
				result = syncClient.refreshStatus(ticket);
				// Only FAILED deletes the stored ticket; every other status from refreshStatus is
				// returned unchanged.
				if (result.equals(SyncAction.FAILED)) {
					// The where clause embeds the ticket's prodOrgId between two fixed fragments,
					// and delete is called with no selection arguments.
					String where = decodeString(174, decodeTable[65], decodeTable[111]) + 
							ticket.getProdOrgId() + 
							decodeString(decodeTable[111], -decodeTable[147], decodeTable[191]);
					activity.getContentResolver().delete(TicketContentProvider.TICKET_URI, where, null);
					Notifier.logEvent(activity, 
							decodeString(decodeTable[111], -decodeTable[50], decodeTable[111]) + 
							ticket.getProdOrgId() + 
							decodeString(280, decodeTable[65], -decodeTable[114]) +
							DateFormatter.format(ticket.getQuantity().intValue()) + 
							decodeString(decodeTable[29] - 1, decodeTable[12], -decodeTable[114]), MessageLevel.INFO);
				}
				// A normal return skips the fallback below, so the caller sees exactly what
				// refreshStatus reported.
				return result;
			} catch (JSONException e) {
				// Each catch logs an error event naming the ticket and its formatted quantity,
				// followed by the exception message, then falls through to SERVER_ERROR.
				Notifier.logEvent(activity, 
						decodeString(off - 1, decodeTable[131], decodeTable[131]) +
						ticket.getProdOrgId() + 
						decodeString(280, decodeTable[65], -decodeTable[114]) +
						DateFormatter.format(ticket.getQuantity().intValue()) + 
						decodeString(191, decodeTable[22], -decodeTable[114]) + e.getMessage(), 
						MessageLevel.ERROR);
				e.printStackTrace();
			} catch (IOException e) {
				Notifier.logEvent(activity, 
						decodeString(off - 1, decodeTable[131], decodeTable[131]) +
						ticket.getProdOrgId() + 
						decodeString(280, decodeTable[65], -decodeTable[114]) +
						DateFormatter.format(ticket.getQuantity().intValue()) + 
						decodeString(131, decodeTable[79], -decodeTable[114]) + e.getMessage(), 
						MessageLevel.ERROR);
				e.printStackTrace();
			} catch (Exception e) {
				Notifier.logEvent(activity, 
						decodeString(off - 1, decodeTable[131], decodeTable[131]) +
						ticket.getProdOrgId() + 
						decodeString(280, decodeTable[65], -decodeTable[114]) +
						DateFormatter.format(ticket.getQuantity().intValue()) + 
						decodeString(decodeTable[79], decodeTable[111], -decodeTable[114]) + e.getMessage(), 
						MessageLevel.ERROR);
			} 
		}
		// Reached only after a caught exception or a null ticket.
		return SyncAction.SERVER_ERROR; 
	}

	/**
	 * Called from onPostExecute, so the listener runs on the UI thread.
	 */
	protected void notifyResult(SyncAction result) {
		Log.d(decodeString(267, -decodeTable[30], decodeTable[111]),
				decodeString(55, decodeTable[326], decodeTable[22]));
		if (resultListener != null) {
			// FAILED and SERVER_ERROR each map to a localized string resource; every other result
			// is passed on with an empty message.
			if (result.equals(SyncAction.FAILED)) {
				resultListener.onResult((result), activity.getString(AppResources.Strings.der_kauf_war_nicht_erfolgreich_));
			} else if (result.equals(SyncAction.SERVER_ERROR)) {
				resultListener.onResult((result), activity.getString(AppResources.Strings.kaufServerFehler));
			} else {
				resultListener.onResult((result), "");
			}
		}
		super.onPostExecute(result);
	}

	private static final short[] decodeTable = { 65, 39, 113, -74, -19, 8, -6,
			8, -13, 86, -71, -8, 1, 86, -67, -2, -3, 80,
			-63, -9, 2, 7, 4, -6, 10, -2, -3, 11, -11,
			84, -36, -29, -1, -2, 9, -11, 84, -63, -18,
			17, 1, 4, -13, 4, 15, -13, 17, -7, 66, 16,
			-43, -22, -5, 10, -15, 9, 9, 47, 28, -15, -22,
			14, 10, -7, -4, 32, -9, -9, 5, 7, 5, -17, 13,
			-4, 3, 28, -18, -8, 15, 6, -1, 70, -67, -7,
			12, 1, 3, -63, -18, 17, 1, -9, -1, 9, 12, 70,
			-51, -23, 9, -147, 146, -6, 13, 4, -2, 8, -2,
			-9, 86, -76, 15, 0, -3, 74, -52, -9, -9, 5, 7,
			-3, 6, -11, -1, 9, 9, 73, -69, 4, -5, -136, 133,
			18, -3, -10, 72, -71, -8, 1, 86, -67, -2, -3,
			11, 71, -39, -4, 12, -49, 23, 0, -9, -2, 13, -4,
			3, 80, -63, -18, 17, 1, 4, -13, 4, 15, -13,
			17, -7, 66, 16, -43, -22, -5, 10, -15, 9, 9,
			47, 28, -19, 8, -6, 8, -13, 3, 71, -68, 13,
			8, -6, 8, -13, 45, 7, 9, 24, -71, -8, 1,
			86, -67, -2, -3, 11, 71, -40, -7, 6, 3, 11,
			-49, 23, 0, -9, -2, 13, -4, 3, 80, -63, -18,
			17, 1, 4, -13, 4, 15, -13, 17, -7, 66, 16,
			-43, -22, -5, 10, -15, 9, 9, 47, 28, -33, -2,
			75, -66, 1, -11, 84, -52, -9, -9, 5, 7, -3,
			6, -11, -1, 9, 9, 73, -66, 1, -12, 85, -50,
			-19, 8, -6, 8, -13, 3, 85, -18, -8, 15, 6,
			-1, 30, -23, -11, 12, -6, 5, -3, 9, -75, 6,
			-9, 86, -32, -33, -19, 27, -5, -2, 10, -3, 6,
			-7, -3, 1, 86, -15, -22, 14, 10, -7, -4, 32,
			-9, -9, 5, 7, 5, -17, 13, -4, 3, 28, -18,
			-8, 15, 6, -1, 70, -81, 1, 21, -15, 0, 17,
			3 };
	private static int off = 237;

	// decodes an obfuscated string from decodeTable
	private static String decodeString(int indexOffset, int lengthOffset, int keyOffset) {
		// Builds size = 50 - lengthOffset bytes: the first byte is 84 - keyOffset, and each later
		// byte is the previous one minus the next table entry plus 2, with entries read from
		// indexOffset + 4 onward; the result is interned.
		int size = 50 - lengthOffset;
		int count = 0;
		int index = indexOffset + 4;
		int key = 84 - keyOffset;
		short[] table = decodeTable;
		byte[] result = new byte[size];
		int last = size - 1;
		if (table == null) {
			index++;
			key = key + -last + 2;
		}
		while (true) {
			result[count] = (byte) key;
			if (count++ == last) {
				return new String(result, 0).intern();
			}
			short step = table[index];
			index++;
			key = key + -step + 2;
		}
	}

}
