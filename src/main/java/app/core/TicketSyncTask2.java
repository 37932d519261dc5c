/*
 * Refreshes the locally stored ticket types from the server as an AsyncTask. onPreExecute shows a
 * non-cancelable progress dialog when the TicketLoader reports ready. doInBackground reads the
 * rows through the content provider, asks the server for tariff details and records the sync time
 * in shared preferences. It replaces the local rows only when the server returned any. Failures
 * are caught there and turned into errorMessage and errorDetail, which onPostExecute passes to the
 * SyncCallback after dismissing the dialog; setListener must be called before the task finishes,
 * because onPostExecute calls the listener without a null check.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.cyviria.luxht.lib.database.TicketContentProvider;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;

/**
 * Synchronisiert die lokal gespeicherten Ticketarten mit den Daten vom Server
 */
public class TicketSyncTask2 extends AsyncTask<Void, String, Boolean> {
	
	/**
	 * Source for decodeString: every log text, error text, query fragment and preference name in
	 * this class is rebuilt from a slice of this table. Many call arguments are read from fixed
	 * positions in it or from the decodeKey field, so editing one byte can alter several strings.
	 */
	private static final byte[] encodedStrings = { 23, -7, -48, -25, -51, 18, -9, 5, -9, 12, -46, 34, -11, 6, -38, 32, -17, 0, -19, 17, 7, -16, -7, 0, -71, 66, 10, 5, -24, 13, -17, 10, 18, -9, 5, -9, 12, -54, 46, -1, -73, 67, -14, -9, 5, -9, 12, -22, 14, -1, -24, 7, -8, -3, -3, 33, 18, 15, -2, -34, 24, -15, -6, 16, -18, -63, -3, -3, 32, 1, 1, -80, 49, 17, 7, -16, -7, 0, -71, 87, -8, -6, -85, 30, 39, 6, -2, -23, 8, -6, 7, -13, -7, 10, 0, -10, -10, -74, 65, -2, 10, -85, 49, 10, 14, -12, -6, -4, -72, 70, 7, -2, -87, 66, 1, 2, -81, 62, 8, -3, -8, -5, 5, -11, 1, 2, -12, 10, -85, 35, 28, 0, 1, -10, 10, -85, 62, 17, -18, -2, -5, 12, -5, -16, 12, -18, 6, -67, -17, 42, 21, 4, -11, 14, -10, -10, -48, -29, 31, -6, 2, -8, -7, 1, -6, -3, -9, -4, 0, 1, -10, 10, -73, -15, 39, 6, -7, -4, 32, 1, 1, -80, 49, 17, 7, -16, -7, 0, -71, 87, -8, -6, -85, 30, 39, 6, -2, -23, 8, -6, 7, -13, -7, 10, 0, -10, -10, -74, 65, -2, 10, -85, 49, 10, 14, -12, -6, -4, -72, 70, 7, -2, -87, 66, 1, 2, -12, -72, 38, 3, -13, 48, -24, -1, 8, 1, -14, 3, -4, -81, 62, 17, -18, -2, -5, 12, -5, -16, 12, -18, 6, -67, -17, 42, 21, 4, -11, 14, -10, -10, -48, -29, 40, -3, -8, -5, 5, -11, 1, 2, -12, 10, -85, 35, 28, 0, 1, -10, 10, 18, -9, 5, -9, 12, -46, 34, -11, 6, -38, 32, -17, 0, -19, 17, 7, -16, -7, 0, -71, 66, 6, -13, -2, -4, -14, -9, 5, -9, 12, -22, 14, -1, -24, 7, -8, -42, 32, 1, -76, 65, -2, 10, -85, 51, 22, 0, -19, 0, 10, -16, 1, 8, -2, -10, -10, -74, 65, -2, 11, -86, 49, 17, 7, -16, -7, 0, 12, -86, 87, -8, -6, -85, 30, 39, 6, -2, -23, 8, -6, 7, -13, -7, 10, 0, -10, -10, -74, 65, -2, 10, -85, 49, 10, 14, -12, -6, -4, -72, 70, 7, -2, -87, 66, 1, 2, -81, 62, 8, -3, -8, -5, 5, -11, 1, 2, -12, 10, -85, 35, 28, 0, 1, -10, 10, -85, 62, 17, -18, -2, -5, 12, -5, -16, 12, -18, 6, -67, -17, 42, 21, 4, -11, 14, -10, -10, -48, -29, 32, 1, 1, -80, 49, 17, 7, -16, -7, 0, -71, 87, -8, -6, -85, 30, 39, 6, -2, -23, 8, -6, 7, -13, -7, 10, 0, -10, -10, -74, 65, -2, 10, -85, 49, 10, 14, -12, -6, -4, -72, 70, 7, -2, -87, 66, 1, 2, -12, -72, 39, 6, -7, -4, -12, 48, -24, -1, 8, 1, -14, 3, -4, -81, 62, 17, -18, -2, -5, 12, -5, -16, 12, -18, 6, -67, -17, 42, 21, 4, -11, 14, -10, -10, -48, -29, 10, -16, 9, -5, -66, 55, -2, -5, -2, 6, -70, 59, 6, 0, -19, 9, 18, -9, 5, -9, 12, -46, 34, -11, 6, -38, 32, -17, 0, -19, 17, 7, -16, -7, 0, -71, 80, -2, -22, 14, -1, -18, -4, 17, 7, -16, -7, 0, -31, 22, 10, -13, 5, -6, 2, -10 }; private static int decodeKey = 241;

/**
 * Der Android-Kontext
 */
private Context context = null;

/**
 * Ein Progressdialog, der evtl. angezeigt wird
 */
private ProgressDialog progressDialog;

/**
 * Anzuzeigende Fehlermeldung
 */
private String errorMessage = null;

/**
 * Technische Details dazu
 */
private String errorDetail = null;

/**
 * Erzwingt einen Vollabgleich
 */
private boolean fullSync = false;

/**
 * Wird ueber die Ergebnisse dieses Task benachrichtigt
 */
private SyncCallback listener;

/**
 * Only its isReady result is used, and it decides whether the progress dialog is shown.
 */
private TicketLoader foregroundChecker;

/**
 * The Activity is kept as the Context for the dialog, string and integer resources, shared
 * preferences and the content resolver; the constructor only logs and stores its arguments.
 */
public TicketSyncTask2(Activity ctx, TicketLoader foregroundChecker, boolean fullSync) {
	Log.w(getClass().getCanonicalName(), decodeString(encodedStrings[15], encodedStrings[17], encodedStrings[17] | 0x54));

	this.foregroundChecker = foregroundChecker;
	this.context = ctx;
	this.fullSync = fullSync;
}

@Override
protected void onPreExecute() {

	try {
		// The dialog exists only while the screen is in the foreground. Otherwise progressDialog stays null, which is why
		// onPostExecute checks it before dismissing.
		if (foregroundChecker.isReady()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setTitle(context.getString(R.string.bitte_warten_));
			progressDialog.setMessage(context.getString(R.string.aktuelle_ticketinformationen_werden_geladen_));
			progressDialog.show();
		}
	}
	catch (Exception e) {
		// If building or showing the dialog throws, the error is logged and the task is cancelled.
		// AsyncTask then delivers onCancelled instead of onPostExecute, so the listener is not
		// called on this path.
		Notifier.logEvent(context,
			decodeString(encodedStrings[323] - 1, (encodedStrings[323] - 1) | 0x105, encodedStrings[17]) + e.getMessage(), MessageLevel.ERROR);
		cancel(true);
	}

	super.onPreExecute();

	Log.d(decodeString(encodedStrings[15], encodedStrings[15] | 0x207, 98), decodeString(encodedStrings[15], 524, 84));
} // onPreExecute




/**
 * Ab hier beginnt der synchronisationsthread (dort darf nicht mit Views
 * herumgepfuscht werden)
 */
@Override
protected Boolean doInBackground(Void... arg0) {

	try {

		// lokale informationen ueber query
		LinkedList<TicketArt> ticketarten = readLocalTickets();
		// vollabgleich?
		int syncVersion = ticketarten.size() > 0 & !fullSync ? ticketarten.get(0).getGueltDauer() : -1;
		// ticketinformationen via json-service holen
		LinkedList<TicketArt> neueTicketarten = fetchTickets(syncVersion);
		// nur, wenn es neue ticketinformationen gab
		if (neueTicketarten.size() > 0) {
			// bisherige lokale ticketarten entfernen
			deleteTickets(ticketarten);
			// neuinsert dieser neuen
			insertTickets(neueTicketarten);
		}

		// On success errorMessage and errorDetail are still null and reach the listener as null.
		return true;
	}
	catch (IOException e) {
		// Network failures come from the server call in fetchTickets; both the display text and
		// the detail are taken from string resources.
		Notifier.logEvent(context, decodeString(encodedStrings[323] - 1, 173, encodedStrings[130] - 1) +
			e.getMessage(), MessageLevel.ERROR);
		errorMessage = context.getString(R.string.netzwerkfehler);
		errorDetail = String.format(context
			.getString(R.string.es_wurde_ein_fehler_beim_serverzugriff_registriert_fehlermeldung));
	}
	catch (JSONException e) {
		// The detail appends the exception class and message to the resource text so the cause
		// stays visible to the listener.
		Notifier.logEvent(context,
			decodeString(encodedStrings[323] - 1, 422, -encodedStrings[3]) + e.getMessage(), MessageLevel.ERROR);
		errorMessage = decodeString(encodedStrings[129] + 1, 153, 91);
		errorDetail =
			String.format(context
				.getString(R.string.es_wurde_keine_g_ltigen_daten_in_der_serverantwort_gefunden_fehlermeldung)
				+ decodeString(encodedStrings[524] - 1, encodedStrings[39], encodedStrings[39] & 0x6e) +
				e.getClass().toString() + decodeString(84, 508, 109)) + e.getMessage();
	}
	catch (Exception e) {
		// Catches any other failure, including ones raised by the content resolver during the
		// query, delete or insert.
		Notifier.logEvent(context,
			decodeString(encodedStrings[323] - 1, -encodedStrings[65], encodedStrings[150]) +
				e.getMessage(), MessageLevel.ERROR);
		errorMessage = decodeString(encodedStrings[323], 257, 94);
		errorDetail =
			String.format(context.getString(R.string.es_wurde_ein_allgemeiner_fehler_registriert_fehlermeldung_) +
				decodeString(106, encodedStrings[39], encodedStrings[39] & 0x6f) +
				e.getClass().toString() + decodeString(84, 508, 109)) + e.getMessage();
	}

	return false;
} // doInBackground

/**
 * Ab hier beginnt wieder der android kontext
 */
@Override
protected void onPostExecute(Boolean result) {

	Log.d(decodeString(encodedStrings[15], encodedStrings[15] | 0x207, 98), decodeString(encodedStrings[15], 274, -encodedStrings[339]));

	// Still null when the loader was not ready in onPreExecute, so there is nothing to dismiss.
	if (progressDialog != null) {
		progressDialog.dismiss();
	}

	listener.onSyncResult(result, errorDetail, errorMessage);

	super.onPostExecute(result);

} // onPostExecute

/**
 * Ueber Ergebnisse dieses Tasks wird benachrichtigt
 */
public void setListener(SyncCallback listener) {
	this.listener = listener;
}

/**
 * Loescht die uebergebenen Ticketarten aus der Datenbank
 */
private void deleteTickets(LinkedList<TicketArt> ticketlist) {

	// Issues one delete per ticket, with the selection formed by appending getInhaltsVersion to a
	// decoded prefix and no selection arguments; a ticket that matches no row deletes nothing.
	for (TicketArt art : ticketlist) {
		context.getContentResolver().delete(TicketContentProvider.TICKETART_URI,
			decodeString(encodedStrings[17], encodedStrings[17] | 0x12b, 99) + art.getInhaltsVersion(), null);
	}
} // deleteTickets

/**
 * Alle aus der Serverantwort werden in die Datenbank inserted
 */
private LinkedList<TicketArt> insertTickets(LinkedList<TicketArt> ticketlist) {

	for (TicketArt art : ticketlist) {
		// One insert per ticket from its ContentValues; the same list is returned unchanged.
		context.getContentResolver().insert(TicketContentProvider.TICKETART_URI, art.toContentValues());
	}

	return ticketlist;
} // insertTickets
/**
 * onPostExecute passes the task result as success, errorDetail as detailMessage and errorMessage
 * as displayMsg.
 */
public static interface SyncCallback {

	public void onSyncResult(boolean success, String detailMessage, String displayMsg);
}

/**
 * Produces 112 - blockNumber characters. The first byte is 116 - startIdx, and each following byte
 * adds encodedStrings[index] + 3, with index starting at padding1 + 5 because it is incremented
 * before each byte is written. For example, blockNumber 109 yields three characters using two
 * table bytes. Results are interned, so equal calls return the same String instance.
 */
private static String decodeString(final int startIdx, final int padding1, int blockNumber)
{
	int index = padding1 + 4;
	int value = 116 - startIdx;
	int bufIdx = 0;
	byte[] source = encodedStrings;
	int length = 112 - blockNumber;
	byte[] buffer = new byte[length];
	int last = length - 1;
	if (source == null) {
		value = index + value + 3;
	}
	while (true) {
		index++;
		buffer[bufIdx] = (byte) value;
		if (bufIdx++ == last) {
			return new String(buffer, 0).intern();
		}
		value = value + source[index] + 3;
	}
}

/**
 * Sucht alle vorhandenen Ticketarten aus der Datenbank zusammen
 */
private LinkedList<TicketArt> readLocalTickets() {
	LinkedList<TicketArt> result = new LinkedList<TicketArt>();
	// The sort order matters because doInBackground takes its sync version from the first row
	// returned.
	Cursor c = context.getContentResolver().query(TicketContentProvider.TICKETART_URI, TicketArt.getColumnNames(), null, null,
		decodeString(encodedStrings[15], encodedStrings[15] - 5, 90));
	try {
		while (c.moveToNext()) {
			result.add(new TicketArt(c));
		}

	}
	finally {
		// Closed in finally so the cursor is released even when a TicketArt constructor throws.
		c.close();
	}
	return result;
} // readLocalTickets
/**
 * Lädt die neuen Ticketarten vom Server
 */
private LinkedList<TicketArt> fetchTickets(int letztesSyncJahr) throws IOException, JSONException {
	ClientSession clientSession = new ClientSession();
	clientSession.setAppVersion(context.getResources().getInteger(R.integer.versionNr));
	clientSession.setMandant(context.getResources().getInteger(R.integer.mandantNr));
	// letztesSyncJahr is the value chosen in doInBackground, -1 for a full sync.
	clientSession.setTarifVersion(letztesSyncJahr);
	// holen der tarifdetails vom server
	TariffList tariffList = SyncClient.getInstance(context).fetchDetails(clientSession);
	// wann wurde es das letzte mal upgedatet?
	long sync = new Date().getTime();
	// The timestamp is written before the sorts are converted and even when the server returns
	// none. commit writes synchronously, but this runs inside doInBackground, so the UI thread is
	// not blocked.
	SharedPreferences lastVersionPrefs =
		context.getSharedPreferences(decodeString(encodedStrings[19],
			510, decodeKey
			& 0x16f),
			Context.MODE_PRIVATE);
	// messtab machen
	lastVersionPrefs.edit().putLong(
		decodeString(
			-encodedStrings[318], encodedStrings[231], encodedStrings[231] << 1), sync)
		.commit();

	// in ticketarten umwandeln
	LinkedList<TicketArt> ticketlist = new LinkedList<TicketArt>();
	// Each tariff sort becomes a TicketArt stamped with the current date and the list's version.
	// The arguments follow the TicketArt constructor's positions, not the getter letters, so
	// getIntC precedes getIntB and an empty string precedes getIntD.
	for (JsonFareParams param : tariffList.getSorts()) {
		TicketArt _performant = new TicketArt(param.getStrB(), param.getStrC(), param.getStrD(), param
			.getStrE(), param.getStrF(), param.getStrG(), param.getIntA(), param.getIntC(), param
				.getIntB(), param.getIntE(), param.getIntF(), "", param.getIntD(), new Date(),
			tariffList.getVersion());
		ticketlist.add(_performant);
	}

	return ticketlist;
} // fetchTickets
}
