/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabaseHook (SQLCipher for Android): called by
 * SQLiteOpenHelper on every open of the database, before and after the key is applied. The
 * stand-in applies no key, so both calls come right after each other.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
