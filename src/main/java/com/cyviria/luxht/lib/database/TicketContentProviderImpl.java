/*
 * Implements query, insert, update, delete and type lookup over an SQLCipher database reached
 * through a DatabaseHelper created in onCreate. Each operation matches the URI against the
 * inherited URI_MATCHER. Table names, id clauses, MIME types and error text are rebuilt by the
 * local decodeString from ENCODED_TABLE2. Item URIs take their numeric id from path segment 1 and
 * then fall through to their directory case to pick the table. Writes notify observers of the URI
 * they received, and query registers that URI on the cursor, so open cursors learn of changes.
 */
package com.cyviria.luxht.lib.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

import app.core.DatabaseHelper;

public class TicketContentProviderImpl extends TicketContentProvider {

	/**
	 * Set in onCreate; every operation dereferences it, so none may run before onCreate.
	 */
	private DatabaseHelper databaseHelper;

	/**
	 * Read only by this class's decodeString, which subtracts entries where the parent's version
	 * adds them. Some entries are also used directly as numeric arguments to decodeString.
	 */
	private static final byte[] ENCODED_TABLE2 = new byte[] { 90, -71, -77,
			-24, -13, -2, -56, -28, -1, -15, -1, -22, -6, 76, -48, -12, -7, 2,
			-20, 43, -49, -12, -1, -12, 39, -59, -28, -1, -15, -1, -22, 44,
			-56, -9, 77, -54, -6, 39, -15, -51, -28, -1, -15, -1, -22, -6, 62,
			-58, -24, -9, 14, 15, -34, 61, -36, 22, -59, -28, -1, -15, -1, -22,
			44, -56, -9, 63, -77, 4, -1, -15, -1, -22, 12, -24, -9, 14, -17,
			-2, 52, 1, 3, 47, -58, -20, 3, -21, -4, -1, -2, 47, -60, -25, -4,
			-8, -3, -10, 61, -66, -18, 8, -15, 55, -76, 4, -1, -15, -1, -22,
			12, -24, -9, 1, 3, 47, -58, -20, 3, -21, -4, -1, -2, 47, -60, -25,
			-4, -8, -3, -10, 61, -66, -18, 8, -15, 55, -57, -13, -2, 1, 3, 47,
			-58, -20, 3, -21, -4, -1, -2, 47, -60, -25, -4, -8, -3, -10, 61,
			-61, -12, -16, 60, -76, 4, -1, -15, -1, -22, -32, -4, -10, -8, -15,
			2, 71, -60, -4, 2, 8, 19, -40, -20, 3, 29, -15, -28, -1, -15, -1,
			-22, -6, -28, -1, -15, -1, -22, 44, -56, -9, 1, 3, 47, -58, -20, 3,
			-21, -4, -1, -2, 47, -60, -25, -4, -8, -3, -10, 61, -61, -12, -16,
			60, -76, 4, -1, -15, -1, -22, 12, -24, -9, 1, 3, 47, -58, -20, 3,
			-21, -4, -1, -2, 47, -60, -25, -4, -8, -3, -10, 61, -61, -12, -16,
			60, -57, -13, -2, 1, 3, 47, -58, -20, 3, -21, -4, -1, -2, 47, -60,
			-25, -4, -8, -3, -10, 61, -66, -18, 8, -15, 55, -76, 4, -1, -15,
			-1, -22, -17, -2, 32 };
	/**
	 * Evaluates to 26; because it feeds decodeString arguments, changing it changes the decoded
	 * strings.
	 */
	private static int PATH_OFFSET = 36 - 10;

	// Rebuilds a string from the encoded table; each step subtracts the delta and 7
	private static String decodeString(int lengthBase, int tableOffset,
			int charBase) {
		// Length is lengthBase + 1 and the first char code is 118 - charBase. Each later char is
		// the previous one minus the next table byte minus 7, reading from index tableOffset + 5.
		// For example, a char of 100 followed by a byte of -10 gives 100 + 10 - 7 = 103.
		int length = lengthBase + 1;
		int i = 0;
		byte[] buffer_table = ENCODED_TABLE2;
		int src = tableOffset + 4;
		int c = 118 - charBase;
		byte[] data = new byte[length];

		if (buffer_table == null) {
			c = src + -c - 7;
		}

		while (true) {
			src++;
			// The char is stored before the length check, so n chars read n - 1 table bytes. A
			// lengthBase below 0 gives a length that fails at allocation or on the first store.
			data[i++] = (byte) c;
			if (i == length) {
				return new String(data, 0).intern();
			}
			c = c + -buffer_table[src] - 7;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = databaseHelper.getWritableDb();

		String table = null;

		// An unmatched URI yields -1 and reaches the default branch, which throws with the URI
		// appended to a decoded message.
		switch (URI_MATCHER.match(uri)) {
		case AGB_ITEM_CODE:
			// The selection becomes a decoded id prefix plus the numeric id from path segment 1. A
			// non-empty caller selection is wrapped in two decoded fragments and appended after
			// it. Long.parseLong throws on a non-numeric segment before the database is touched.
			// There is no break, so control falls through to AGB_CODE to set the table.
			selection = new StringBuilder(decodeString(ENCODED_TABLE2[80],
					276, PATH_OFFSET - 3))
					.append(Long.parseLong(uri.getPathSegments().get(1)))
					.append(TextUtils.isEmpty(selection) ? ""
							: new StringBuilder(decodeString(
									ENCODED_TABLE2[67] + 1, 172, 86))
									.append(selection)
									.append(decodeString(
											ENCODED_TABLE2[79] - 1,
											(ENCODED_TABLE2[79] - 1) | 0x4a,
											ENCODED_TABLE2[34])))
					.toString();
		// Shared by the directory URI and the item case above; only the table name is chosen here.
		case AGB_CODE:
			table = decodeString(ENCODED_TABLE2[80], ENCODED_TABLE2[8],
					ENCODED_TABLE2[8] & 0x35);
			break;

		case TICKETART_ITEM_CODE:
			selection = new StringBuilder(decodeString(ENCODED_TABLE2[80],
					276, PATH_OFFSET - 3))
					.append(Long.parseLong(uri.getPathSegments().get(1)))
					.append(TextUtils.isEmpty(selection) ? ""
							: new StringBuilder(decodeString(
									ENCODED_TABLE2[67] + 1, 172, 86))
									.append(selection)
									.append(decodeString(
											ENCODED_TABLE2[79] - 1,
											(ENCODED_TABLE2[79] - 1) | 0x4a,
											ENCODED_TABLE2[34])))
					.toString();
		case TICKETART_CODE:
			table = decodeString(ENCODED_TABLE2[99], 183, -ENCODED_TABLE2[52]);
			break;

		case TICKET_ITEM_CODE:
			selection = new StringBuilder(decodeString(ENCODED_TABLE2[80],
					276, PATH_OFFSET - 3))
					.append(Long.parseLong(uri.getPathSegments().get(1)))
					.append(TextUtils.isEmpty(selection) ? ""
							: new StringBuilder(decodeString(
									ENCODED_TABLE2[67] + 1, 172, 86))
									.append(selection)
									.append(decodeString(
											ENCODED_TABLE2[79] - 1,
											(ENCODED_TABLE2[79] - 1) | 0x4a,
											ENCODED_TABLE2[34])))
					.toString();
		case TICKET_CODE:
			table = decodeString(-ENCODED_TABLE2[12], 177, -ENCODED_TABLE2[52]);
			break;

		default:
			throw new IllegalArgumentException(new StringBuilder(decodeString(
					ENCODED_TABLE2[72], 160, ENCODED_TABLE2[283] + 1))
					.append(uri).toString());
		}
		// A null selection, which only a directory URI can leave here, is replaced by a decoded
		// fallback string before the delete.
		selection = selection != null ? selection : decodeString(
				ENCODED_TABLE2[79] - 1, (ENCODED_TABLE2[79] - 1) | 0x4a,
				((ENCODED_TABLE2[79] - 1) | 0x4a) - 5);

		// The notification is sent after the delete whatever the count; a null observer excludes
		// no registered observer.
		Integer retCount = db.delete(table, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);

		return retCount;
	}

	@Override
	public String getType(Uri uri) {
		String returnValue = null;

		// Each code maps to its own decoded string; the type constants declared in the parent are
		// not read here.
		switch (URI_MATCHER.match(uri)) {
		case AGB_ITEM_CODE:
			returnValue = decodeString(PATH_OFFSET, 106,
					ENCODED_TABLE2[79] - 1);
			break;
		case AGB_CODE:
			returnValue = decodeString(-ENCODED_TABLE2[91],
					PATH_OFFSET | 0xc4, ENCODED_TABLE2[79] - 1);
			break;
		case TICKETART_ITEM_CODE:
			returnValue = decodeString(ENCODED_TABLE2[283], 74,
					ENCODED_TABLE2[79] - 1);
			break;
		case TICKETART_CODE:
			returnValue = decodeString(PATH_OFFSET + 5,
					(PATH_OFFSET + 5) | 0xa0, ENCODED_TABLE2[79] - 1);
			break;
		case TICKET_ITEM_CODE:
			returnValue = decodeString(ENCODED_TABLE2[180], 247,
					ENCODED_TABLE2[79] - 1);
			break;
		case TICKET_CODE:
			returnValue = decodeString(-ENCODED_TABLE2[7], 132,
					ENCODED_TABLE2[79] - 1);
			break;
		default:
			throw new IllegalArgumentException(new StringBuilder(decodeString(
					ENCODED_TABLE2[72], 160, ENCODED_TABLE2[283] + 1))
					.append(uri).toString());
		}

		return returnValue;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = databaseHelper.getWritableDb();

		String table = null;
		// Only directory codes are accepted, so an item URI falls to default and throws.
		switch (URI_MATCHER.match(uri)) {
		case AGB_CODE:
			table = decodeString(ENCODED_TABLE2[80], ENCODED_TABLE2[8],
					ENCODED_TABLE2[8] & 0x35);
			break;
		case TICKETART_CODE:
			table = decodeString(ENCODED_TABLE2[99], 183, -ENCODED_TABLE2[52]);
			break;
		case TICKET_CODE:
			table = decodeString(-ENCODED_TABLE2[12], 177, -ENCODED_TABLE2[52]);
			break;
		default:
			throw new IllegalArgumentException(new StringBuilder(decodeString(
					ENCODED_TABLE2[72], 160, ENCODED_TABLE2[283] + 1))
					.append(uri).toString());
		}

		// db.insert returns -1 when no row is written. Only a non-negative id produces a row URI
		// and a notification; on failure null is returned without notifying.
		long id = db.insert(table, null, values);
		if (id > -1) {
			// The row URI is the directory URI with the id appended, so id 7 adds a final segment
			// "7". The notification goes to the directory URI, not the row URI.
			Uri insertUri = ContentUris.withAppendedId(uri, id);
			getContext().getContentResolver().notifyChange(uri, null);
			return insertUri;
		} else {
			return null;
		}
	}

	@Override
	public boolean onCreate() {
		// Returns true unconditionally; no database is opened here.
		databaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = databaseHelper.getReadableDb();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		// The item cases add their id clause through appendWhere, and the builder combines it with
		// the caller's selection, where delete and update rewrite the selection string instead.
		switch (URI_MATCHER.match(uri)) {

		case AGB_ITEM_CODE:
			queryBuilder.appendWhere(new StringBuilder(decodeString(
					ENCODED_TABLE2[80], 276, PATH_OFFSET - 3)).append(
					Long.parseLong(uri.getPathSegments().get(1))).toString());
		case AGB_CODE:
			queryBuilder.setTables(decodeString(ENCODED_TABLE2[80],
					ENCODED_TABLE2[8], ENCODED_TABLE2[8] & 0x35));
			break;
		case TICKETART_ITEM_CODE:
			queryBuilder.appendWhere(new StringBuilder(decodeString(
					ENCODED_TABLE2[80], 276, PATH_OFFSET - 3)).append(
					Long.parseLong(uri.getPathSegments().get(1))).toString());
		case TICKETART_CODE:
			queryBuilder.setTables(new StringBuilder(decodeString(
					ENCODED_TABLE2[99], 183, -ENCODED_TABLE2[52])).toString());
			break;
		case TICKET_ITEM_CODE:
			// The ticket query joins two tables that both have an id column, so the id is
			// qualified with the ticket table's name.
			queryBuilder.appendWhere(new StringBuilder(decodeString(
					-ENCODED_TABLE2[12], 177, -ENCODED_TABLE2[52])).append('.').append(decodeString(
					ENCODED_TABLE2[80], 276, PATH_OFFSET - 3)).append(
					Long.parseLong(uri.getPathSegments().get(1))).toString());
		case TICKET_CODE:
			// The ticket table string comes from its own decodeString call, separate from the
			// TICKET_CODE table name in the write methods, so editing one does not change the
			// other.
			queryBuilder.setTables(new StringBuilder(decodeString(
					ENCODED_TABLE2[171] + 1, ENCODED_TABLE2[17],
					-ENCODED_TABLE2[52])).toString());
			break;

		default:
			throw new IllegalArgumentException(new StringBuilder(decodeString(
					ENCODED_TABLE2[72], 160, ENCODED_TABLE2[283] + 1))
					.append(uri).toString());
		}
		// groupBy and having are null; sortOrder passes through unchanged.
		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Binds the cursor to this URI so that notifyChange calls from insert, update and delete
		// can reach it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = databaseHelper.getWritableDb();

		String table = null;

		switch (URI_MATCHER.match(uri)) {
		// Builds the same id clause and falls through the same way as the item cases in delete.
		case AGB_ITEM_CODE:
			selection = new StringBuilder(decodeString(ENCODED_TABLE2[80],
					276, PATH_OFFSET - 3))
					.append(Long.parseLong(uri.getPathSegments().get(1)))
					.append(TextUtils.isEmpty(selection) ? ""
							: new StringBuilder(decodeString(
									ENCODED_TABLE2[67] + 1, 172, 86))
									.append(selection)
									.append(decodeString(
											ENCODED_TABLE2[79] - 1,
											(ENCODED_TABLE2[79] - 1) | 0x4a,
											ENCODED_TABLE2[34])))
					.toString();
		case AGB_CODE:
			table = decodeString(ENCODED_TABLE2[80], ENCODED_TABLE2[8],
					ENCODED_TABLE2[8] & 0x35);
			break;

		case TICKETART_ITEM_CODE:
			selection = new StringBuilder(decodeString(ENCODED_TABLE2[80],
					276, PATH_OFFSET - 3))
					.append(Long.parseLong(uri.getPathSegments().get(1)))
					.append(TextUtils.isEmpty(selection) ? ""
							: new StringBuilder(decodeString(
									ENCODED_TABLE2[67] + 1, 172, 86))
									.append(selection)
									.append(decodeString(
											ENCODED_TABLE2[79] - 1,
											(ENCODED_TABLE2[79] - 1) | 0x4a,
											ENCODED_TABLE2[34])))
					.toString();
		case TICKETART_CODE:
			table = decodeString(ENCODED_TABLE2[99], 183, -ENCODED_TABLE2[52]);
			break;

		case TICKET_ITEM_CODE:
			selection = new StringBuilder(decodeString(ENCODED_TABLE2[80],
					276, PATH_OFFSET - 3))
					.append(Long.parseLong(uri.getPathSegments().get(1)))
					.append(TextUtils.isEmpty(selection) ? ""
							: new StringBuilder(decodeString(
									ENCODED_TABLE2[67] + 1, 172, 86))
									.append(selection)
									.append(decodeString(
											ENCODED_TABLE2[79] - 1,
											(ENCODED_TABLE2[79] - 1) | 0x4a,
											ENCODED_TABLE2[34])))
					.toString();
		case TICKET_CODE:
			table = decodeString(-ENCODED_TABLE2[12], 177, -ENCODED_TABLE2[52]);
			break;

		default:
			throw new IllegalArgumentException(new StringBuilder(decodeString(
					ENCODED_TABLE2[72], 160, ENCODED_TABLE2[283] + 1))
					.append(uri).toString());
		}
		// The same null-selection fallback as in delete, applied before the update.
		selection = selection != null ? selection : decodeString(
				ENCODED_TABLE2[79] - 1, (ENCODED_TABLE2[79] - 1) | 0x4a,
				((ENCODED_TABLE2[79] - 1) | 0x4a) - 5);

		// db.update returns the number of rows changed; observers are notified even when it is
		// zero.
		Integer retCount = db.update(table, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);

		return retCount;
	}
}
