/*
 * Reacts to a TicketAgreement result. When the ticket has a checked time, it stamps the current
 * time into the activity's shared preferences and starts a TicketSyncTask2 that reports back to
 * the activity. Any exception along the way is logged as an error, and a no-internet dialog is
 * shown for the activity instead.
 */
package app.core;

import android.content.SharedPreferences;

import com.cyviria.luxht.lib.ActBezahlartWahl;

import java.util.Date;

public class PaymentResultHandler implements TicketAgreement.Callback {

	final ActBezahlartWahl activity;

	public PaymentResultHandler(ActBezahlartWahl act) {
		activity = act;
	}

	@Override
	public void onResult(TicketAgreement ta) {
		TermsRecord rec = ta.getTicket();
		// No ticket or no checked time means nothing is saved or synced.
		if (rec == null || rec.getCheckedTime() == null)
			return;
		try {
			SharedPreferences settings = activity.getSharedPreferences(
					decodeString(-LOOKUP[9], LOOKUP[86], LOOKUP[47]).intern(), 0);
			Date newDate = new Date();
			// commit writes synchronously, so the timestamp is stored before the sync task starts.
			settings.edit()
					.putLong(
							decodeString(-LOOKUP[65], LOOKUP[47], -LOOKUP[56])
									.intern(), newDate.getTime()).commit();
			TicketSyncTask2 ticketSyncTask = new TicketSyncTask2(activity,
					activity, true);

			ticketSyncTask.setListener(activity);
			ticketSyncTask.execute();
		} catch (Exception e) {
			Notifier.logEvent(activity, new StringBuilder(decodeString(
					LOOKUP[47], -LOOKUP[70], LOOKUP[39]).intern()).append(
					e.getMessage()).toString(),
					MessageLevel.ERROR);
			ActBezahlartWahl.showNoInternetDialogFor(activity);
		}
	}

	private final static byte[] LOOKUP = new byte[] { 23, -40, 98, -6, -34,
			-12, -13, 70, -49, -45, -14, 7, -21, -4, 1, -23, 76, -74, -11, -12,
			-12, 69, -41, -50, -17, -9, 12, -19, -5, -18, 2, -4, -21, 5, -17,
			70, -76, -9, -21, 74, -56, -42, -5, 3, -25, 2, -17, 0, -5, -18, -9,
			7, 47, 6, -53, -32, -15, 0, -25, -1, -1, 37, 18, -8, -8, -44, -29,
			-26, -9, 23, -35, 4, -5, -27, 7, 52, -8, -8, -20, -6, 55, -66, -9,
			-6, -9, -17, 59, -70, -17, -11, 8, -20 };
	private static int seed = 189;

	/**
	 * Builds 60 - len bytes: the first is adjust + 40, and each next one subtracts LOOKUP[i] + 8,
	 * with i starting at 78 - offset.
	 */
	private static String decodeString(int len, int adjust, int offset) {
		byte[] remap = LOOKUP;
		int remapSize = 60 - len;
		int offset_ = 78 - offset;
		int key = adjust + 40;
		return new String(decodeBytes(remap, key, remapSize, offset_), 0);
	}

	private static byte[] decodeBytes(byte[] remap, int key, int size,
			int offset) {
		byte[] out = new byte[size];
		if (remap == null) {
			key = offset + -size - 8;
			offset++;
		}
		int i = 0;
		while (true) {
			out[i] = (byte) key;
			if (++i == size)
				return out;
			key += -remap[offset] - 8;
			offset++;
		}
	}
}
