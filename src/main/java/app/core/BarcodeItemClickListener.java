/*
 * Opens the barcode overlay screen for a tapped list row and passes that row's raw barcode data as
 * an intent extra, keyed by a string built at run time from a byte table.
 */
package app.core;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.cyviria.luxht.lib.ActOverlayBarcode;

/**
 * Listener invoked when the user selects a barcode
 *
 */

class BarcodeItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * Each output byte is a running value that starts at 84 minus four times wrt and then adds the
	 * negated next table byte minus 3; buf holds 9 minus twice len bytes.
	 */
	private static String decodeString(int off, int len, int wrt) {
		byte[] d = encodedExtraKey;
		byte[] buf = new byte[9 - len * 2];
		int i = 0;
		int l = 3 - off * 3;
		int r = 84 - wrt * 4;
		if (d == null) {
			r = r - (buf.length - 1) - 3;
		}
		while (true) {
			buf[i] = (byte) r;
			if (i + 1 == buf.length)
				break;
			r = r + (-d[++l]) - 3;
			i++;
		}
		return new String(buf, 0);
	}

	BarcodeItemClickListener(CursorHost host) {
		this.host = host;
	}

	final CursorHost host;

	private static final byte[] encodedExtraKey = {114, -94, 13, 80, 8, 3, -11, 3, -18, -14, 19, 2};
	private static int x = 179;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		Intent extras = new Intent(adapterView.getContext(), ActOverlayBarcode.class);
		Cursor cursor = this.host.adapter.getCursor();
		// moveToPosition returns false for an out-of-range position, and then no screen is
		// started.
		if (cursor.moveToPosition(position)) {
			CursorRow row = new CursorRow(cursor);
			extras.putExtra(decodeString(0, 0, 0).intern(), 
					row.getRawBarcodeData());
			this.host.startActivity(extras);
		}
	}	
}
