package net.sqlcipher;

/**
 * Stand-in for SQLCipher's Cursor: the encrypted database is not available here, so the cursor is
 * Android's own (android.database.Cursor) under SQLCipher's name.
 */
public interface Cursor extends android.database.Cursor {
}
