/*
 * Models one row of a log table, keeping its fields in the values map inherited from DbRecord. A
 * row is built empty, from ContentValues, from a Cursor positioned on a row, or from four field
 * values. Each field has one decodeString call that serves as its key, and the same call appears
 * in its setter, its getter and the Cursor constructor, so the key that is written is the key that
 * is read back. createTable runs CREATE_TABLE_SQL, which includes those same four key calls among
 * its pieces.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LogEntry extends DbRecord {
	/**
	 * A fixed serialVersionUID keeps serialized forms of this class compatible as long as its
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 6491945016353081161L;

	public static final String CLASS_INFO = "classInfo";
	public static final String LOG_LEVEL = "logLEvel";
	public static final String LOGGINGS = "loggings";
	public static final String MESSAGE = "message";
	public static final String TIME = "time";

	/**
	 * STRING_TABLE and decodeSeed must stay declared above CREATE_TABLE_SQL, because static fields
	 * initialize in textual order and CREATE_TABLE_SQL reads both.
	 */
	private static final byte[] STRING_TABLE = new byte[]{81, 42,
		(byte)200, 78, 8, 9, (byte)245, 18, 0, (byte)214, 37, (byte)248, 9, 3, (byte)248, (byte)229,
		(byte)249, 49, (byte)239, 7, 18, 41, 5, 6, (byte)241, 2, (byte)254, 13, 3, (byte)248, 0, 2, 5,
		(byte)249, 12, (byte)187, 63, (byte)248, 14, 0, (byte)238, 6, (byte)254, 3, (byte)248, 0, 2,
		5, (byte)249, 12, (byte)187, 49, 10, (byte)251, (byte)244, 3, (byte)248, 0, 2, 5, (byte)249,
		12, 36, 11, 6, (byte)237, 10, (byte)249, 15, (byte)243, (byte)252, 19, (byte)241, (byte)219,
		52, (byte)237, 1, 10, (byte)249, (byte)219, 52, (byte)241, 19, (byte)252, 10, (byte)251, 3,
		(byte)248, 0, 2, 5, (byte)249, 12, (byte)187, 70, (byte)245, 4, (byte)248, 3, (byte)248, 0, 2, 5,
		(byte)249, 12, (byte)187, 62, 3, (byte)248, (byte)229, (byte)249, 49, (byte)239, 7, 41, 5, 6,
		(byte)241, 2, (byte)254, 13, (byte)206, 48, 2, (byte)247, 4, (byte)244, 17, 7, (byte)199, 43,
		(byte)250, 20, (byte)199, 33, 20, (byte)255, (byte)251, (byte)250, 5, (byte)245, 15, (byte)243,
		8, (byte)248, 9, 6, (byte)248, 14, 0, (byte)238, 6, (byte)254, 3, (byte)248, 0, 2, 5, (byte)249,
		12, (byte)187, 53, 9, (byte)245, 18, 0, (byte)214, 37, (byte)248, 9, (byte)245, 4, (byte)248
	};
	private static int decodeSeed = 244;
	
	/**
	 * Returns an interned string of parm1+2 bytes. The first byte is 116-parm2, and each later
	 * byte adds the next table entry to the running key, starting at index parm3+5.
	 */
	private static String decodeString(int parm1, int parm2, int parm3) {
		byte[] res = new byte[parm1+2];
		int key = 116-parm2;
		int s = 0;
		int e = parm3+4;

		if (STRING_TABLE==null) key = res.length+key;
		while (true) {
			res[s++] = (byte)key;
			e++;
		
			if (s == res.length) return new String(res, 0).intern();
			key += STRING_TABLE[e];
		}
	}

	/**
	 * Concatenates eighteen decoded pieces once at class load. Among them are the same four calls
	 * used as column keys by the accessors, so the created table and the accessors agree on names.
	 */
	public static final String CREATE_TABLE_SQL =
			 decodeString(STRING_TABLE[63], STRING_TABLE[17], STRING_TABLE[36])+
		     decodeString(STRING_TABLE[23], STRING_TABLE[4], -STRING_TABLE[121])+
		     decodeString(STRING_TABLE[8], (STRING_TABLE[8]|0x54), STRING_TABLE[136])+
		     decodeString(STRING_TABLE[76], (STRING_TABLE[76]|0x14), STRING_TABLE[3]+1)+
		     decodeString((decodeSeed&0x28), (decodeSeed&0x15f), 109)+
		     decodeString(STRING_TABLE[8], (STRING_TABLE[8]|0x48), STRING_TABLE[17])+
		     decodeString(STRING_TABLE[22], STRING_TABLE[19], 142)+
		     decodeString(STRING_TABLE[13], (decodeSeed&0x15f), 75)+
		     decodeString(STRING_TABLE[8], (STRING_TABLE[8]|0x48), STRING_TABLE[17])+
		     decodeString(STRING_TABLE[25], STRING_TABLE[8], (STRING_TABLE[8]|0xa5))+
		     decodeString(STRING_TABLE[22], (decodeSeed&0x15f), -STRING_TABLE[129])+
		     decodeString(STRING_TABLE[8], (STRING_TABLE[8]|0x48), STRING_TABLE[17])+
		     decodeString(STRING_TABLE[23], STRING_TABLE[4], STRING_TABLE[4])+
		     decodeString(STRING_TABLE[23], (decodeSeed&0x15f), ((decodeSeed&0x15f)&0x38))+
		     decodeString(STRING_TABLE[8], (STRING_TABLE[8]|0x48), STRING_TABLE[17])+
		     decodeString(STRING_TABLE[19], STRING_TABLE[127], STRING_TABLE[8])+
		     decodeString(STRING_TABLE[13], (decodeSeed&0x15f), 75)+
		     decodeString(STRING_TABLE[8], (STRING_TABLE[8]|0x4b), STRING_TABLE[68]);

	public static void createTable(SQLiteDatabase db) {
		// execSQL runs a single statement and throws SQLException if it fails.
		db.execSQL(CREATE_TABLE_SQL);
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public LogEntry(ContentValues values) {
		super(values);
	}

	public LogEntry(){
		super();
	}

	public LogEntry(Cursor cursor) {
		super(cursor);
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
		// cursor must contain all four field columns as well as whatever DbRecord reads.
		setClassInfo(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(STRING_TABLE[22], STRING_TABLE[19], 142))));
		setTime(cursor.getDouble(cursor.getColumnIndexOrThrow(decodeString(STRING_TABLE[25], STRING_TABLE[8], (STRING_TABLE[8]|0xa5)))));
		setMessage(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(STRING_TABLE[19], STRING_TABLE[127], STRING_TABLE[8]))));
		setLogLevel(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(STRING_TABLE[23], STRING_TABLE[4], STRING_TABLE[4]))));
	}

	private void setMessage(String value) {
		values.put(decodeString(STRING_TABLE[19], STRING_TABLE[127], STRING_TABLE[8]), value);
	}

	public void setClassInfo(String value) {
		values.put(decodeString(STRING_TABLE[22], STRING_TABLE[19], 142), value);
	}

	public void setTime(Double value) {
		values.put(decodeString(STRING_TABLE[25], STRING_TABLE[8], (STRING_TABLE[8]|0xa5)), value);
	}

	public void setLogLevel(int value) {
		values.put(decodeString(STRING_TABLE[23], STRING_TABLE[4], STRING_TABLE[4]), value);
	}
	
	public String getClassInfo() {
		return values.getAsString(decodeString(STRING_TABLE[22], STRING_TABLE[19], 142));
	}
	
	public Double getTime() {
		return values.getAsDouble(decodeString(STRING_TABLE[25], STRING_TABLE[8], (STRING_TABLE[8]|0xa5)));
	}

	/**
	 * The level must have been set before this is called: getAsInteger returns null for an absent
	 * key, and unboxing that null throws NullPointerException.
	 */
	public int getLogLevel() {
		return values.getAsInteger(decodeString(STRING_TABLE[23], STRING_TABLE[4], STRING_TABLE[4]));
	}

	public String getMessage() {
        return values.getAsString(decodeString(STRING_TABLE[19], STRING_TABLE[127], STRING_TABLE[8]));
	}

	/**
	 * Stores the four fields through the public setters, so each lands under the same key that the
	 * getters read.
	 */
	public LogEntry(String class_info, Double time, String message, int log_level) {
		super();
		
		setClassInfo(class_info);
		setTime(time);
		setMessage(message);
		setLogLevel(log_level);

	}
	
	/**
	 * Builds a new array of five decoded names on every call, so callers may change the returned
	 * array freely.
	 */
	public static String[] getColumnNames() {
		return new String[] {
				decodeString(STRING_TABLE[52], STRING_TABLE[4], STRING_TABLE[10]+1),
				decodeString(STRING_TABLE[38], STRING_TABLE[4], 23),
				decodeString(STRING_TABLE[63], STRING_TABLE[4], STRING_TABLE[0]),
				decodeString((decodeSeed&0x18), STRING_TABLE[4], (decodeSeed&0x39f)),
				decodeString(STRING_TABLE[68], STRING_TABLE[4], (STRING_TABLE[4]|0x55))
		};

	}

}
