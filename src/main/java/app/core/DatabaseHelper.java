/*
 * Opens an SQLCipher-encrypted database whose name, passphrase, log texts and SQL are all built at
 * run time by DecodeString from static byte tables. The constructor installs CipherKeyHook, which
 * runs one statement after each key is applied. getReadableDb and getWritableDb pass the same
 * built passphrase to the superclass, which then calls onCreate or onUpgrade. Those two methods
 * hand table work to CursorRow, TicketArt and TermsRecord, in that order. getColumnNames lists a
 * table's columns.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{

	/**
	 * Executes a statement on the database right after the key has been applied.
	 */
	static class CipherKeyHook implements SQLiteDatabaseHook
	{
		private static final byte[] codeTable = { 37, -118, 14, -118, 10, 29, 6, 6, 24, 45, -55, 6, 5, 20, 15,
			-1, 31, -2, 16, 14, 1, 29, -7, 27, 54 };
		private static int seed = 143;

		private CipherKeyHook() { }

		@Override public void preKey( SQLiteDatabase database) { }

		@Override
		public void postKey( SQLiteDatabase database)
		{
			// One derived value feeds all three keys, so offset, length and first character all
			// follow one table entry.
			int key = codeTable[20] - 1;
			// postKey runs on each open after the key is applied, so the statement takes effect on
			// every connection and returns no rows.
			database.rawExecSQL(DecodeString(key, key, key).intern());
		}

		/**
		 * Builds 22 - 2*lengthKey bytes: the first is valueKey*4 + 80, and each later one is the
		 * previous + 12 minus the next table entry, read from index 4 - 2*offsetKey onward.
		 */
		private static String DecodeString( int offsetKey, int lengthKey, int valueKey)
		{
			int dstPos = 0;
			byte[] src = codeTable;
			int srcPos = 4 - offsetKey * 2;
			int val = valueKey * 4 + 80;
			int len = 22 - lengthKey * 2;
			byte[] dst = new byte[len];
			if (src == null)
			{
				int previous = srcPos;
				srcPos++;
				val = previous + -len + 12;
			}

			while (true)
			{
				dst[dstPos] = ((byte) val);

				if (++dstPos == len)
				{
					// The hibyte constructor with 0 maps each byte to the char (b & 0xff), so no
					// charset is involved.
					return new String(dst, 0);
				}
				byte next = src[srcPos];
				srcPos++;
				val = val + -next + 12;
			}
		}
	}
	
	public static final String databaseSecret = "YOUR_DB_SECRET";
	public static final String databaseName = "luxht.db";
	public static final int databaseVersion = 4;
	private static final byte codeTable[] =  { 57, 52, 24, -3, -10, -4, 15, -13, 69, -55, 1, -44, 0, 70,
    -78, 83, -76, -4, -2, -9, 86, -73, -8, -9, 86, -85, 4, 78, -69,
    -12, -9, 8, 6, -12, 16, -4, -2, 54, 13, -56, -19, -4, -1, 75,
    -79, -2, -6, 83, -85, 4, -7, 17, -6, 71, -69, 2, -20, 18, -2, 0,
    -19, 13, 68, -66, -14, 9, 67, -73, -8, -2, 10,68, -85, 11, 2,
    -21, 88, -66, -18, 12, 68, -68, -13, 1, -4, 14, -20, 10, 6, -11,
    6, 54, -77, 2, -5, 3, -12,
    83, -18, 13, -8, 6, 1, -18, 83, -11, 9, -71, -13, 2, 1, 76, 1,
    45, -31, -16, 62, -66, -85, 4, 78, -28, 8, -12, 16, -4, -6, -6, 6,
    70, -69, 2, -20, 18, -2, 0, -19, 13, 68, -71, -13, 2, 1, 76, -87,
    16, -14, -2, 9, -7, 0, 77
	} ;

	/**
	 * Read as key input in onUpgrade and getColumnNames, so changing it changes the texts they
	 * build.
	 */
	private static  int seed = 84;


	public DatabaseHelper(Context context)
	{
    this(context, DecodeString(codeTable[12], -codeTable[50], codeTable[111]),
        null, databaseVersion);


	}

  /**
   * Both getters build the passphrase with identical keys; if only one changed, the database the
   * other opened could no longer be read.
   */
  public synchronized SQLiteDatabase getReadableDb()
  {
    return super.getReadableDatabase(DecodeString(109, -codeTable[94], codeTable[15]) );
  }

  public synchronized    SQLiteDatabase getWritableDb()
  {
    return super.getWritableDatabase(DecodeString(109, -codeTable[94], codeTable[15]) );
  }

	/**
	 * The superclass opens nothing until a get…Database call, so loading the native libraries
	 * after super is still early enough.
	 */
	public DatabaseHelper( Context context, String name,
                         SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version, new CipherKeyHook() );
		SQLiteDatabase.loadLibs(context);
	}

	@Override
	public void onCreate( SQLiteDatabase db)
	{
		CursorRow.createTable(db);
    TicketArt.createTable(db);
		TermsRecord.createTable(db);
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion)
	{
    Log.w( DecodeString(108, codeTable[10], 36), new StringBuilder(DecodeString(seed | 0x21, -codeTable[114], codeTable[37] - 1)).append(oldVersion).append(DecodeString(114, codeTable[95], codeTable[12])).append(newVersion).append(DecodeString(-codeTable[50], codeTable[12], codeTable[85])).toString());
    
		// Each helper gets both versions and picks its own steps; the else branch only logs and
		// leaves the schema untouched.
		if ( newVersion > oldVersion)
		{
			CursorRow.migrate(db, oldVersion, newVersion);
			TicketArt.onUpgrade(db, oldVersion, newVersion);
			TermsRecord.upgrade(db, oldVersion, newVersion);
		}
		else
		{
			Log.w( DecodeString(108, codeTable[10], 36), DecodeString(-codeTable[50], seed - 3, 36));
		}
	}

 /**
  * Returns null if the query throws or yields no cursor, otherwise a modifiable copy of the names;
  * the table name is spliced into the SQL text as given.
  */
 public static  List<String> getColumnNames ( SQLiteDatabase db, String tableName)
	{
		Cursor cursor = null;
		List<String> columnNames = null;
		try
		{
			cursor = db.rawQuery( new StringBuilder(DecodeString(seed | 0xb, codeTable[38], codeTable[15])).append(tableName).append(DecodeString(codeTable[76], -codeTable[50], codeTable[12])).toString(), null);
			if ( cursor != null)
			{
				String[] cns = cursor.getColumnNames();
				columnNames = new ArrayList<String>(Arrays.asList(cns));
			}
		}
		catch ( Exception e)
		{
			Log.v( tableName, e.getMessage(), e);
			e.printStackTrace();
		}
		finally
		{
			if ( cursor != null)
			{
				cursor.close();
			}
		}
		return columnNames;
	}

  /**
   * Returns lengthKey + 1 interned chars: the first is valueKey + 32, and each later one is the
   * previous - 1 minus codeTable[offsetKey + 4 + i]. For example, lengthKey 0 with valueKey 10
   * gives the single char 42 and reads no entry.
   */
  private static String DecodeString( int offsetKey, int lengthKey, int valueKey) {
    int dstPos = -1;
    final int len = lengthKey + 1;
    int val = valueKey + 32;
    final byte[] src = codeTable;
    int srcPos = offsetKey + 4;
    byte result[] = new byte[len];
    final int max = len - 1;
    if (src == null) {
      val = max + -val - 1;
      srcPos++;
    }

    while (true) {
      dstPos++;
      result[dstPos] = ((byte) val);

      if (dstPos == max) {
        return new String(result, 0).intern();
      }

      val = val + -src[srcPos] - 1;
      srcPos++;
    }
  }

}
