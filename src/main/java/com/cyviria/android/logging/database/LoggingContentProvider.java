/*
 * Exposes one SQLite table through a ContentProvider. Insert, query, update and delete each run
 * against a single table whose name, like every other string here, is rebuilt at run time by
 * decode from encodedBytes. Static setup has to run in textual order: the byte table first, then
 * authority, then CONTENT_URI and the UriMatcher, which are both built from authority. Only
 * getType consults the matcher; the other operations use the uri only as the target of change
 * notifications. Those notifications pair with the notification uri set on query cursors, so
 * observers re-query after writes.
 */
package com.cyviria.android.logging.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.cyviria.app.data.CyviriaContentProviderAuthority;

import app.core.DatabaseHelper2;

public class LoggingContentProvider extends ContentProvider {
	 
	
	/**
	 * Source for decode. Every string this provider needs is derived from these bytes, so changing
	 * or reordering any entry changes the table name, URIs and clauses at once.
	 */
	private static final byte[] encodedBytes = new byte[]{100, -113, -70, 71, 8, -6, 2, -9, -58, 53, -3, 11, -2, 5, -16, 8, 5, -59, -12, -1, 19, -2, -13, 6, 2, -10, 10, 4, 5, -20, 2, -9, 53, 8, 5, -3, 6, 11, -3, -64, 57, 0, -3, 0, 8, -68, 50, 14, -1, -67, 53, -4, 18, -20, -52, 25, 32, -3, 0, 8, -47, 43, -2, 5, -16, 8, 5, -37, 33, -4, 6, -14, -6, 0, 12, -50, 51, -2, -13, 6, 2, -10, 10, 4, 24, 4, 1, -6, -1, -2, 2, 1, -16, -2, -69, 52, -4, -10, -16, -27, 2, -9, -1, 1, 4, -8, 11, 8, 5, -3, 6, -9, -11, -55, 50, 12, -11, 13, -4, -7, -6, -55, 52, 17, -4, 0, -5, 2, -69, 53, 4, 8, -68, 70, -9, -11, -55, 57, 0, -3, 0, 8, -68, 54, 6, -8, 7, -9, 8, 5, -20, 10};
	/**
	 * Only read as seed >>> 1, which gives 95 while seed keeps its initial 190.
	 */
	private static int seed = 190;
	private static final String authority = readFieldValue();
	public static final Uri CONTENT_URI = Uri.parse(decode(encodedBytes[23], encodedBytes[95], -encodedBytes[7]) + LoggingContentProvider.authority + decode(-encodedBytes[99], encodedBytes[41], encodedBytes[13]));

	private static final UriMatcher uriMatcher;
	static
	{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Registers the single pattern under code 1 (MATCH_ITEM). If readFieldValue failed, the
		// pattern is registered under the empty authority.
		uriMatcher.addURI(authority, decode(102, encodedBytes[143], encodedBytes[27]), 1);

	}


	private static final int MATCH_ITEM = 1;

	private DatabaseHelper2 databaseHelper;

	/**
	 * Loads CyviriaContentProviderAuthority through this class's loader and reads a static field
	 * whose name is decoded; get(null) is enough because the field is static. The four reflective
	 * exceptions are swallowed, so authority falls back to the empty string instead of failing
	 * class initialisation.
	 */
	private static String readFieldValue() {
		String fieldValue = "";
		try {
			fieldValue = LoggingContentProvider.class.getClassLoader().loadClass(CyviriaContentProviderAuthority.class.getName()).getDeclaredField(decode(1 + encodedBytes[47], encodedBytes[52], encodedBytes[74])).get(null).toString();
		} catch (ClassNotFoundException e) {
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		return fieldValue;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection is replaced by a fixed decoded clause rather than passed on to SQLite
		// as null; update does the same.
		int affectedRows = databaseHelper.getWritableDatabase().delete(decode(seed >>> 1, 61, encodedBytes[146]), selection==null?decode(encodedBytes[23], encodedBytes[6], encodedBytes[41]):selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return affectedRows;
	}

	@Override
	public String getType(Uri uri) {
		// Any uri that matched the one registered pattern reports the same decoded MIME type.
		// Anything else throws, with the uri appended to a decoded message.
		switch (uriMatcher.match(uri)) {

		case MATCH_ITEM:
			return decode(106, encodedBytes[3], 41);
		default:
			throw new IllegalArgumentException(decode(79, seed & 103, -encodedBytes[14]) + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowID = databaseHelper.getWritableDatabase().insert(decode(seed >>> 1, 61, encodedBytes[146]), null, values);
		// SQLiteDatabase.insert returns -1 on failure, so only a real row id builds a result. The
		// change is announced on the caller's uri, not on the returned CONTENT_URI plus id.
		if (rowID > -1) {
			Uri uriResult = ContentUris.withAppendedId(CONTENT_URI, rowID);
			getContext().getContentResolver().notifyChange(uri, null);
			return uriResult;
		}

		// A failed insert returns null and sends no notification.
		return null;
	}

	@Override
	public boolean onCreate() {
		// Built with a decoded name and version 1; returning true tells the platform the provider
		// loaded.
		databaseHelper = new DatabaseHelper2(getContext(), decode(encodedBytes[19], encodedBytes[40], encodedBytes[146]), null, 1);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db;
		try {
			db = databaseHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			// If the writable database cannot be opened, reads still go ahead on a readable one.
			db = databaseHelper.getReadableDatabase();
		}

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(decode(seed >>> 1, 61, encodedBytes[146]));

		Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the request uri, so notifyChange from insert, update or delete on
		// that uri signals it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int affectedRows = databaseHelper.getWritableDatabase().update(decode(seed >>> 1, 61, encodedBytes[146]), values, selection==null?decode(encodedBytes[23], encodedBytes[6], encodedBytes[41]):selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return affectedRows;
	}
	/**
	 * Builds a string of key2 + 1 chars. The first char is key1 + 47, and each later char adds
	 * encodedBytes[count + 5], then [count + 6] and so on, plus 1. For example, decode(c, k, 1)
	 * gives k + 47 followed by k + 48 + encodedBytes[c + 5]. new String(array, 0) maps each byte
	 * to a char with high byte 0, and intern returns the shared instance.
	 */
	private static String decode(final int count, final int key1, final int key2) {
		final int length = key2 + 1;
		int index = 0;
		int n = key1 + 47;
		final byte[] bytes = encodedBytes;
		int position = count + 4;
		final byte[] array = new byte[length];
		if (bytes == null) {
			n = position + n + 1;
		}
		while (true) {
			position++;
			array[index] = (byte)n;
			if (++index == length) {
				return new String(array, 0).intern();
			}
			n = n + bytes[position] + 1;
		}
	}
}
