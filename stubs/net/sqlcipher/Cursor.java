/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose native library can't be had here.
 * It hands on to Android's own android.database.sqlite: the database is plain SQLite and the
 * passwords given to it can't apply.
 */
package net.sqlcipher;

/**
 * SQLCipher's cursor type: an Android cursor.
 */
public interface Cursor extends android.database.Cursor {
}
