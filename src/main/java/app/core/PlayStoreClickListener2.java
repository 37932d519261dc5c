/*
 * Dialog button handler that starts an activity through the owning fragment, using an intent whose
 * action and data URI are rebuilt by decode. If no activity can handle the intent, it logs the
 * failure with a decoded prefix and shows a toast. The dialog is dismissed in both cases.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class PlayStoreClickListener2 implements DialogInterface.OnClickListener {
	
	final TicketStorageFragment owner;
	
	PlayStoreClickListener2(TicketStorageFragment owner)
	{
		this.owner = owner;
	}
	
	
	private static final byte[] table =
			{15, -63, 21, -46, 11, -18, 6, 5, -16, 57, 10, -1, -54, -2, -16, 18, -9, -4, -8,
				51, -43, 4, 38, -41, -17, 70, -59, -2, 1, -2, 22, 34, -64, -8, 10, 5, -9, 5, -16,
				-41, -1, 7, -6, 6, 68, -49, -29, 10, -25, 88, -88, 1, 2, 13, -2, 68, -79, 4, 5,
				-6, -13, 83, -72, 1, -2, -16, 6, 9, -2, -10, 63, 13, -46, -25, -8, 7, -18, 6, 6,
				44, 25, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10,
				-7, 0, 63, -41, 12, 3, -19};
	
	private static int seed = 237;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(decode(table[100],table[53],
				-table[24]).intern());
		intent.setData(Uri.parse(
				decode(table[4], -table[105], table[41]).intern()));
		// Only ActivityNotFoundException is caught. Any other exception from startActivity
		// propagates and skips the dismiss below.
		try {
			owner.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Notifier.logEvent(
					owner.getActivity(),
					new StringBuilder().append(
					decode(table[6],table[100],table[100]).intern()).
					append(e.getMessage()).
					toString(),
					MessageLevel.ERROR);
			Toast.makeText(owner.getActivity(),
					owner.getResources().getString(
							AppResources.Strings.
							google_play_app_nicht_gefunden_),
							Toast.LENGTH_LONG)
							.show();
		}

		dialog.dismiss();
	}
	
	
	// Rebuilds an encoded string from the offset table
	private static String decode(int p1, int p2, int p3)
	{
		// The first byte is 71 + 2*p2 and the length is 43 - p3. q starts at 80 - 7*p1 and is
		// raised before each read, so the first offset used is t[81 - 7*p1]. Each later byte
		// subtracts the offset and 1.
		int a = 71 + p2*2;
		int b = 80 - p1*7;
		int l = 43 - p3;
		byte[] r = new byte[l];
		
		byte[] t = table;
		int q = b;
		b = l-1;
		
		if (t == null)
		{
			a = b + -q - 1;
		}
		
		int index = 0;
		while (true) {
			q++;
			r[index] = (byte)(a);
			if (index++ == b)
				return new String(r, 0);
			a = a + -t[q] - 1;
		}
	}

}
