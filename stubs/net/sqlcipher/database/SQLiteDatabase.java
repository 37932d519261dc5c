/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabase (SQLCipher for Android). It hands every call
 * on to Android's own SQLite (android.database.sqlite.SQLiteDatabase).
 * It does NOT encrypt: the database file is plain SQLite and the passphrase is ignored.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

public class SQLiteDatabase {

    /** Factory for custom cursors; the callers only pass null for it. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** SQLCipher loads its native libraries here; Android's SQLite is always present. */
    public static void loadLibs(Context context) {
    }

    android.database.sqlite.SQLiteDatabase getPlatformDatabase() {
        return database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    /**
     * Runs a statement that may also return rows (such as a PRAGMA) and drops its result.
     */
    public void rawExecSQL(String sql) {
        android.database.Cursor cursor = database.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CursorWrapper(database.rawQuery(sql, selectionArgs));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public void close() {
        database.close();
    }
}
