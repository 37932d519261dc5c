/*
 * Asks the server, in the background, for a StatusResponse to a VersionRequest carrying the app's
 * versionNr integer resource. onPreExecute shows a progress dialog only when foregroundChecker
 * reports ready. doInBackground submits the request through the shared SyncClient and records a
 * localized errorMessage on failure. onPostExecute dismisses the dialog and passes the result,
 * null after a failure, together with errorMessage to the ResultCallback. errorMessage is written
 * on the worker thread and read in onPostExecute, which AsyncTask runs after doInBackground
 * returns.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;

public class VersionCheckTask extends AsyncTask<Void, Void, StatusResponse> {

	/**
	 * errorMessage is non-null only when r is null because an exception was caught. On success,
	 * errorMessage stays null.
	 */
	public interface ResultCallback {
		public void onResult(StatusResponse r, final String errorMessage);
	}
	
	private Activity activity;
	/**
	 * Only isReady is used, and it decides whether the progress dialog is created.
	 */
	private TicketLoader foregroundChecker;
	private ResultCallback resultCallback;

	private ProgressDialog progressDialog = null;
	private String errorMessage = null;

	/**
	 * Leaves resultCallback null, so onPostExecute delivers the result to no one.
	 */
	public VersionCheckTask(Activity activity) {
		this.activity = activity;
	}
	
	public VersionCheckTask(Activity activity, TicketLoader foregroundChecker, ResultCallback result) {
		this.foregroundChecker = foregroundChecker;
		this.activity = activity;
		this.resultCallback = result;
	}

	@Override
	protected void onPreExecute() {
		try {
			// The progress dialog is created only while the screen is in the foreground; otherwise
			// progressDialog stays null and both dismiss paths skip it.
			if (foregroundChecker.isReady()) {
	    		progressDialog = new ProgressDialog(activity);
	    		progressDialog.setTitle(activity.getString(R.string.bitte_warten_));
	    		progressDialog.setMessage(activity.getString(R.string.VersionsPruefung));
	    		progressDialog.setOnCancelListener(new CancelListener(this));
	    		progressDialog.show();
			}
		} catch (Exception e) {
			int lengthOffset = encodedTable[57] - 1;
			Notifier.logEvent(activity, decodeString(lengthOffset, lengthOffset | 0x120, 28) + e.getMessage(), MessageLevel.minLogLevel);
			cancel(true);
		}
		
		super.onPreExecute();
		// Both the log tag and the message are built by decodeString.
		Log.d(decodeString(encodedTable[43], 275, -encodedTable[353]), decodeString(encodedTable[68], 101, encodedTable[1] - 1));
	}

    @Override
    protected StatusResponse doInBackground(Void... noparams) {
		int versionNr = activity.getResources().getInteger(R.integer.versionNr);
    	final VersionRequest command = new VersionRequest(versionNr);
		
		try {
			SyncClient client = SyncClient.getInstance(activity);

			StatusResponse answer =  client.submitOrder(command);
			
			return answer;
		} catch (IOException e) {
			Notifier.logEvent(activity, decodeString(encodedTable[75], decodeKey & 0x3cd, 28) + e.getMessage(), MessageLevel.minLogLevel);
			errorMessage = String.format(activity.getString(R.string.es_wurde_ein_fehler_beim_serverzugriff_registriert_fehlermeldung));
		} catch (JSONException e) {
			int logPosition = decodeKey & 0x1d;
			Notifier.logEvent(activity, decodeString(encodedTable[126], logPosition, logPosition + 3) + e.getMessage(), MessageLevel.minLogLevel);
			int lengthOffset = decodeKey & 0x15c;
			int position = encodedTable[57] - 1;
			errorMessage = String.format(activity.getString(R.string.es_wurde_keine_g_ltigen_daten_in_der_serverantwort_gefunden_fehlermeldung) + decodeString(lengthOffset, position, position | 0x18) + e.getClass().toString() + decodeString(87, 199, -encodedTable[11]) + e.getMessage());
		} catch (Exception e) {
			short logLengthOffset = encodedTable[17];
			int logPosition = logLengthOffset | 0x6e;
			Notifier.logEvent(activity, decodeString(logLengthOffset, logPosition, logPosition & 0x1c) + e.getMessage(), MessageLevel.minLogLevel);
			int lengthOffset = -encodedTable[124];
			int position = encodedTable[57] - 1;
			errorMessage = String.format(activity.getString(R.string.es_wurde_ein_allgemeiner_fehler_registriert_fehlermeldung_) + decodeString(lengthOffset, position, position) + e.getClass().toString() + decodeString(87, 199, -encodedTable[11]) + e.getMessage());
		}
		
		// Reached only after one of the catch blocks has set errorMessage.
		return null;
    }

	@Override
    protected void onPostExecute(StatusResponse result) {
		Log.d(decodeString(encodedTable[43], 275, -encodedTable[353]), decodeString(encodedTable[0], encodedTable[57], encodedTable[1] - 1));
		
		// progressDialog is null when the screen was not ready or when dialog creation failed.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		if(resultCallback != null && !isCancelled()) {
			resultCallback.onResult(result, errorMessage);
		}
		
		super.onPostExecute(result);
    }
	
	/**
	 * Only dismisses the dialog; the ResultCallback is not called on cancellation.
	 */
	@Override
	protected void onCancelled() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		super.onCancelled();
	}
	private static final short[] encodedTable = {65, 39, 113, -74, 42, -21, -19, -7, 4, -12, -5, -11, 42, -43, -3, -4, -14, 17,
			-26, -16, 7, -2, -9, 62, -75, -15, 4, -7, -5, -41, -10, -10, 71, -58, -26, -16, 7, -2, -9, 62, -96, -1, -3,
			76, -60, -21, -19, -7, 4, -12, -5, -11, -3, -8, -144, 144, -21, 1, 1, 65, -79, -16, -7, 78, -75, -10, -11,
			3, 63, -48, -15, -2, -5, 3, -57, 15, -8, -17, -10, 5, -12, -5, 72, -71, -26, 9, -7, -4, -21, -4, 7, -21, 9,
			-15, 58, 8, -51, -30, -13, 2, -23, 1, 1, 39, 20, -21, -19, -7, 4, -12, -5, -11, 42, -43, -3, -4, -14, 17,
			-26, -16, 7, -2, -9, 62, -89, -7, 13, -23, -8, 9, -5, -41, -10, -10, 71, -58, -26, -16, 7, -2, -9, 62, -96,
			-1, -3, 76, -60, -21, -19, -7, 4, -12, -5, -11, -3, -8, -144, 144, -21, 1, 1, 65, -79, -16, -7, 78, -75,
			-10, -11, 3, 63, -43, -57, 15, -8, -17, -10, 5, -12, -5, 72, -71, -26, 9, -7, -4, -21, -4, 7, -21, 9, -15,
			58, 8, -51, -30, -13, 2, -23, 1, 1, 39, 20, -19, 7, -41, -10, -10, 71, -58, -26, -16, 7, -2, -9, 62, -96,
			-1, -3, 76, -60, -21, -19, -7, 4, -12, -5, -11, -3, -8, -144, 144, -21, 1, 1, 65, -79, -16, -7, 78, -75,
			-10, -11, 3, 63, -47, -12, 4, -57, 15, -8, -17, -10, 5, -12, -5, 72, -71, -26, 9, -7, -4, -21, -4, 7, -21,
			9, -15, 58, 8, -51, -30, -13, 2, -23, 1, 1, 39, 20, -26, -16, 7, -2, -9, 22, -31, -19, 4, -14, -3, -11, 1,
			-41, -10, 67, -74, -7, -19, 76, -60, -31, -9, 10, -9, -19, 7, -10, -17, -7, 1, 1, 65, -74, -7, -19, 76, -60,
			-21, -19, -7, 4, -12, -5, -11, -3, -8, -144, 144, -21, 1, 1, 65, -79, -16, -7, 78, -75, -10, -11, 72, -71,
			-17, -6, -1, -4, -14, 2, -10, -11, 3, -19, 76, -44, -37, -9, -10, 1, -19, 76, -71, -26, 9, -7, -4, -21, -4,
			7, -21, 9, -15, 58, 8, -51, -30, -13, 2, -23, 1, 1, 39, 20};
	private static int decodeKey = 251;

	// Rebuilds an obfuscated string from the encoded table.
	private static String decodeString(int lengthOffset, int start, int seed) {
		short[] table = encodedTable;
		int length = 90 - lengthOffset;
		int index = 0;
		int position = start + 4;
		int current = seed * 2 + 10;
		byte[] out = new byte[length];
		if (table == null) {
			int previous = position;
			position++;
			current = previous + -current - 6;
		}
		while (true) {
			out[index++] = (byte) current;
			if (index == length) {
				return new String(out, 0).intern();
			}
			short delta = table[position];
			position++;
			current = current + -delta - 6;
		}
	}
}
