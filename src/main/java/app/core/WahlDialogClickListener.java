/*
 * Handles a dialog button press by going back to ActMain. It clears the activities above ActMain,
 * passes a boolean extra set to true under a key from decode, finishes the current
 * ActBezahlartWahl and dismisses the dialog. The which argument is ignored, so every button
 * behaves the same.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyviria.luxht.lib.ActBezahlartWahl;
import com.cyviria.luxht.lib.ActMain;

public class WahlDialogClickListener implements DialogInterface.OnClickListener {
	final ActBezahlartWahl activity;

	public WahlDialogClickListener(ActBezahlartWahl a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent openStartingPoint = new Intent(activity, ActMain.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing ActMain in the task,
		// so back navigation does not return to this screen.
		openStartingPoint.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		openStartingPoint.putExtra(decode(0, 0, 0).intern(), true);
		activity.startActivity(openStartingPoint);
		activity.finish();
		dialog.dismiss();
	}

	private static final byte[] keyBytes = new byte[] { 65, 39, 113, -74, -13, -8, 6, -8, 13, -11, -12, 18, -17 };
	private static int scrambleSeed = 193;

	// Builds a string from the running sum of the key table deltas.
	private static String decode(int b, int c, int h) {
		// With all arguments 0, decode produces 10 bytes. After the first, each byte adds the next
		// keyBytes entry plus 2 to the previous one, reading entries 4 through 12.
		int index = c * 4 + 4;
		int l = h * 4 + 10;
		int i = -1;
		int s = b * 4 + 84;
		byte[] key = keyBytes;
		byte[] keyOut = new byte[l];
		int last = l - 1;
		if (key == null) {
			s = s + index++ + 2;
		}
		while (true) {
			i++;
			keyOut[i] = (byte) s;
			if (i == last) {
				// Each byte becomes one char with a zero high byte; the caller interns the result
				// before using it as the extra key.
				return new String(keyOut, 0);
			}
			byte delta = key[index];
			index++;
			s = s + delta + 2;
		}
	}
}
