/*
 * Supplies the shared constants and URI routing for a ticket content provider, and leaves every
 * data operation to a subclass. When the class loads, the authority is read by reflection from a
 * static field. Three content URIs are then built from that authority and from strings rebuilt out
 * of ENCODED_TABLE, and URI_MATCHER maps six path patterns to the codes that the subclass switches
 * on. Static initialisers run in textual order, so ENCODED_TABLE and DECODE_KEY must stay above
 * AUTHORITY, the URI fields and the static block, all of which call decodeString.
 */
package com.cyviria.luxht.lib.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.cyviria.app.data.CyviriaContentProviderAuthority;

import java.lang.reflect.Field;

public abstract class TicketContentProvider extends ContentProvider {

	/**
	 * Delta-encoded character data read only by decodeString. Each call reads a window that starts
	 * five entries past its offset, so inserting or removing entries shifts the window of every
	 * call.
	 */
	private static final byte[] ENCODED_TABLE = new byte[] { 55, -44, 37, 55,
			-11, -6, 8, -6, 15, -19, 17, 2, 20, -1, -12, 7, 3, -9, 11, 5, -8,
			-10, -54, 51, 13, -10, 14, -3, -6, -5, -54, 53, 18, -3, 1, -4, 3,
			-68, 59, 11, -15, 8, -62, 69, -11, -6, 8, -6, 15, -19, 17, 2, -8,
			-10, -54, 51, 13, -10, 14, -3, -6, -5, -54, 53, 18, -3, 1, -4, 3,
			-68, 59, 11, -15, 8, -62, 50, 6, -5, -8, -10, -54, 51, 13, -10, 14,
			-3, -6, -5, -54, 53, 18, -3, 1, -4, 3, -68, 54, 5, 9, -67, 69, -11,
			-6, 8, -6, 15, -11, -6, 8, -6, 15, -19, 17, 2, -69, -12, 12, -1, 6,
			-15, 9, 6, -58, -11, 0, 6, -5, -51, -12, 12, -2, -63, 58, 1, -2, 1,
			9, -67, 51, 15, 0, -66, 54, -3, 19, -19, -51, 26, 33, -2, 1, 9,
			-46, 44, -1, 6, -15, 9, 6, -36, 34, -3, 7, -13, -5, 1, 13, -49, 52,
			-1, -12, 7, 3, -9, 11, 5, -11, -6, 8, -6, 15, -69, -12, -8, -10,
			-54, 51, 13, -10, 14, -3, -6, -5, -54, 53, 18, -3, 1, -4, 3, -68,
			54, 5, 9, -67, 69, -11, -6, 8, -6, 15, -19, 17, 2, -8, -10, -54,
			51, 13, -10, 14, -3, -6, -5, -54, 53, 18, -3, 1, -4, 3, -68, 54, 5,
			9, -67, 50, 6, -5, -8, -10, -54, 51, 13, -10, 14, -3, -6, -5, -54,
			53, 18, -3, 1, -4, 3, -68, 59, 11, -15, 8, -62, 69, -11, -6, 8, -6,
			15, -11, -6, 8, -6, 15, 6, -5 };
	/**
	 * Combined by OR or used directly in many decodeString arguments, so changing it alters the
	 * offset, first character or length of every string that uses it.
	 */
	private static int DECODE_KEY = 2;

	/**
	 * Declared before the URI fields below because they read it while building their strings.
	 */
	public static final String AUTHORITY = readAuthority();

	// Reads the authority from a static field of a class looked up by name
	private static String readAuthority() {
		String authority = "";
		try {
			@SuppressWarnings("rawtypes")
			Class bc = TicketContentProvider.class
					.getClassLoader()
					.loadClass(CyviriaContentProviderAuthority.class.getName());
			Field BCAuthority = bc
					.getDeclaredField(decodeString(ENCODED_TABLE[15],
							ENCODED_TABLE[31], DECODE_KEY | 0x25));
			// get(null) reads a static field whose name is rebuilt by decodeString. Any of the
			// caught lookup failures leaves the initial value to be returned.
			authority = BCAuthority.get(null).toString();

		} catch (ClassNotFoundException e) {
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		return authority;
	}

	/**
	 * Each URI joins a decoded prefix, AUTHORITY, a decoded separator and a decoded path. The
	 * first two decoded parts use the same arguments in all three URIs, and only the last argument
	 * triple differs.
	 */
	public static final Uri TICKET_URI = Uri.parse(new StringBuilder(
			decodeString(DECODE_KEY | 0x3b + 0x32, ENCODED_TABLE[144],
					ENCODED_TABLE[144] << 1)).append(AUTHORITY)
			.append(decodeString(ENCODED_TABLE[15], ENCODED_TABLE[15] | 0x40,
					DECODE_KEY | 0x2d))
			.append(decodeString(DECODE_KEY | 0x105, DECODE_KEY, DECODE_KEY
					| 0x28)).toString());

	public static final Uri TICKETART_URI = Uri.parse(new StringBuilder(
			decodeString(DECODE_KEY | 0x3b + 0x32, ENCODED_TABLE[144],
					ENCODED_TABLE[144] << 1)).append(AUTHORITY)
			.append(decodeString(ENCODED_TABLE[15], ENCODED_TABLE[15] | 0x40,
					DECODE_KEY | 0x2d))
			.append(decodeString(ENCODED_TABLE[13], DECODE_KEY, DECODE_KEY
					| 0x25)).toString());

	public static final Uri AGB_URI = Uri
			.parse(new StringBuilder(decodeString(DECODE_KEY | 0x3b + 0x32,
					ENCODED_TABLE[144], ENCODED_TABLE[144] << 1))
					.append(AUTHORITY)
					.append(decodeString(ENCODED_TABLE[15],
							ENCODED_TABLE[15] | 0x40, DECODE_KEY | 0x2d))
					.append(decodeString(256 + 12,
							ENCODED_TABLE[12] + 0x1 + 0x00,
							ENCODED_TABLE[153] + 0x1)).toString());

	protected static final String TICKET_TABLE = "ticket";
	protected static final String TICKETART_TABLE = "ticketart";
	protected static final String AGB_TABLE = "agb";

	public static final String TICKET_ITEM_TYPE = "vnd.android.cursor.item/ticket";
	public static final String TICKET_DIR_TYPE = "vnd.android.cursor.dir/ticket";
	public static final String TICKETART_ITEM_TYPE = "vnd.android.cursor.item/ticketart";
	public static final String TICKETART_DIR_TYPE = "vnd.android.cursor.dir/ticketart";
	public static final String AGB_ITEM_TYPE = "vnd.android.cursor.item/agb";
	public static final String AGB_DIR_TYPE = "vnd.android.cursor.dir/agb";

	/**
	 * These are the values URI_MATCHER.match returns. Each item code is one more than its
	 * directory code, and the subclass switches on all six.
	 */
	protected static final int TICKET_CODE = 100;
	protected static final int TICKET_ITEM_CODE = 101;
	protected static final int TICKETART_CODE = 200;
	protected static final int TICKETART_ITEM_CODE = 201;
	protected static final int AGB_CODE = 300;
	protected static final int AGB_ITEM_CODE = 301;

	/**
	 * Assigned only in the static block at the end of the class, which runs after every field
	 * above it is set.
	 */
	protected static final UriMatcher URI_MATCHER;

	// Rebuilds a string as a running sum of the deltas in the encoded table
	private static String decodeString(int tableOffset, int charBase,
			int lengthBase) {
		// Length is 48 - lengthBase and the first char code is 118 - charBase. Each later char
		// adds the next table byte, read from index tableOffset + 5 onward. For example, charBase
		// 18 gives a first code of 100, and a following byte of 5 gives 105.
		int i = 0;
		int src = tableOffset + 4;
		int length = 48 - lengthBase;
		int c = 118 - charBase;
		byte[] buffer_table = ENCODED_TABLE;
		byte[] data = new byte[length];
		int last = length - 1;

		// ENCODED_TABLE is assigned in its declaration, so this branch is reached only if the
		// method runs before that initialiser.
		if (buffer_table == null) {
			c = src + c;
		}

		while (true) {
			// The char is stored before the exit check, so a string of n chars reads n - 1 table
			// bytes. lengthBase must stay below 48: a length of 0 fails on the first store, and a
			// negative length fails at allocation.
			data[i] = (byte) c;
			src++;
			if (i == last) {
				// new String(bytes, 0) maps each byte to a char with a zero high byte. intern()
				// returns the pooled instance, so repeated decodes share one object.
				return new String(data, 0).intern();
			}
			byte b = buffer_table[src];
			i++;
			c += b;
		}
	}

	/**
	 * The subclass sets up its storage here; the static constants above are already initialised by
	 * the time it runs.
	 */
	@Override
	abstract public boolean onCreate();

	@Override
	abstract public Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder);

	@Override
	abstract public String getType(Uri uri);

	@Override
	abstract public Uri insert(Uri uri, ContentValues values);

	@Override
	abstract public int delete(Uri uri, String selection,
			String[] selectionArgs);

	@Override
	abstract public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs);

	static {
		// -1 is what match() returns for a URI that fits none of the six patterns, so the subclass
		// handles such URIs in its default branch.
		URI_MATCHER = new UriMatcher(-1);
		// Directory and item paths are registered as separate decoded strings under AUTHORITY; the
		// item pattern is not derived from its directory path.
		URI_MATCHER.addURI(AUTHORITY, decodeString(DECODE_KEY | 0x105,
				DECODE_KEY, DECODE_KEY | 40), TICKET_CODE);
		URI_MATCHER.addURI(AUTHORITY, decodeString(DECODE_KEY | 0xa9,
				DECODE_KEY, 40), TICKET_ITEM_CODE);
		URI_MATCHER.addURI(AUTHORITY, decodeString(ENCODED_TABLE[13],
				DECODE_KEY, DECODE_KEY | 0x25), TICKETART_CODE);
		URI_MATCHER.addURI(AUTHORITY, decodeString(101, DECODE_KEY,
				ENCODED_TABLE[2]), TICKETART_ITEM_CODE);
		URI_MATCHER
				.addURI(AUTHORITY, decodeString(320 - 0x34,
						ENCODED_TABLE[12] + 0x1, ENCODED_TABLE[153] + 0x1),
						AGB_CODE);
		URI_MATCHER.addURI(AUTHORITY, decodeString(0x78, ENCODED_TABLE[12]
				+ 0x1, DECODE_KEY | 0x29), AGB_ITEM_CODE);
	}
}
