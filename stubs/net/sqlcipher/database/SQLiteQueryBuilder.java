/*
 * Stand-in for net.sqlcipher.database.SQLiteQueryBuilder (SQLCipher for Android): builds a SELECT
 * from tables, a WHERE part and the caller's selection, using Android's own SQLiteQueryBuilder.
 * It does NOT encrypt (see SQLiteDatabase).
 */
package net.sqlcipher.database;

import android.database.Cursor;

public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public void appendWhere(CharSequence inWhere) {
        builder.appendWhere(inWhere);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
            String groupBy, String having, String sortOrder) {
        return builder.query(db.getPlatformDatabase(), projectionIn, selection, selectionArgs, groupBy, having,
                sortOrder);
    }
}
