/*
 * Stand-in for net.sqlcipher.Cursor (SQLCipher for Android): the cursor type that
 * SQLiteDatabase.rawQuery hands back. Like the original it is an android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
