/*
 * Queries the ticket content provider and turns the first matching row into a ticket object.
 * Lookups are by ticket code, by art id or by the barcode data of a CursorRow, or they take the
 * last row in a sort order. Each selection is built by concatenating byte-table strings around the
 * raw value, so the value is placed in the query text and no selection arguments are used. Each
 * method closes its cursor and returns null when no row matches.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.cyviria.luxht.lib.database.TicketContentProvider;

public class TicketInfoLoader {

	private static int seed = 75;
	private static final byte[] encodedStrings = {34, 74, 74, -66, 11, 6, -8, 6, -15, 43, 5, 7, 22, -21, 6, -8, 6, -15, 1, 69, -70, 11, 6, -8, 6, -15, 43, 5, 7, 22, -21, 6, -8, 6, -15, 1, 69, -49, -10, 5, 11, 6, -8, 6, -15, 19, -17, -2, 21, -10, 5, 39, 22};
	
	/**
	 * Rebuilds an interned string from the byte table: the length is 18 minus key, reading starts
	 * at index 40 minus startPos, the first byte is length plus 39, and each next byte subtracts a
	 * table entry.
	 */
	private static String decodeString(int length, int startPos, int key) {
		byte[] a = encodedStrings;
		byte[] b = new byte[18 - key];
		int x = 40 - startPos;
		int i = 0;
		int y = length + 39;
		if( a == null) {
			y += -(b.length - 1);
			x += 1;
		}
		while (true) {
			b[i] = (byte) y;
			if (i++ == b.length - 1) return new String(b, 0).intern();
			y = y + -a[x];
			x++;
		}		
	}

	public static TicketRecord findByTicketCode(String ticketCode, Context context) {
		ContentResolver resolver = context.getContentResolver();

		Cursor c = resolver.query(TicketContentProvider.TICKET_URI, TicketRecord.getDecodedStrings(), decodeString(45, 27, encodedStrings[18]-1) + ticketCode 
				+ decodeString(encodedStrings[18]-1,  encodedStrings[18]-1 | 36, -encodedStrings[46]), null, null);
		
		// we expect to read only the first record
		TicketRecord res = null;

		// Only the first row is used, even when several rows match.
		if (c.moveToFirst() == true) {
			res = new TicketRecord(c);
		}

		c.close();
		return res;
	}

	public static TicketArt findById(int ticketId, Context context) {
		ContentResolver resolver = context.getContentResolver();

		Cursor c = resolver.query(TicketContentProvider.TICKETART_URI, 
				TicketArt.getColumnNames(), 
				decodeString(seed+2, encodedStrings[18]-1, encodedStrings[18]-1+4)
				+ ticketId + decodeString(encodedStrings[18]-1,  encodedStrings[18]-1 | 36, -encodedStrings[46]), 
				null, null);

		// we expect to read only the first record
		TicketArt res = null;

		if (c.moveToFirst() == true) {
			res = new TicketArt(c);
		}

		c.close();
		return res;
	}

	/**
	 * A null reference skips the query and returns null.
	 */
	public static TicketRecord findByRef(CursorRow past, Context context) {
		TicketRecord res = null;

		if (past != null) {
			ContentResolver resolver = context.getContentResolver();

			Cursor c = resolver.query(TicketContentProvider.TICKET_URI, 
					TicketRecord.getDecodedStrings(), 
					decodeString(seed+2, 36, -encodedStrings[6])
					+ past.getRawBarcodeData() + decodeString(encodedStrings[18]-1,  encodedStrings[18]-1 | 36, -encodedStrings[46]), 
					null, null);

			// we expect to read only the first record
			if (c.moveToFirst() == true) {
				res = new TicketRecord(c);
			}

			c.close();
		}

		return res;
	}

	public static TicketRecord findLatest(Context context) {
		TicketRecord res = null;

		ContentResolver resolver = context.getContentResolver();
		// With no selection every ticket row is fetched, and the last row under the sort order is
		// taken; on an empty table moveToLast is false and null is returned.
		Cursor c = resolver.query(TicketContentProvider.TICKET_URI, 
				TicketRecord.getDecodedStrings(), 
				null, null, 
				decodeString(45, -encodedStrings[38], encodedStrings[11])
				);

		// we read only the last record
		if (c.moveToLast() == true) 
			res = new TicketRecord(c);

		c.close();

		return res;
	}

}
