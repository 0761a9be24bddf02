/*
 * Stand-in for SQLCipher for Android (net.sqlcipher): see Cursor. Android's SQLException under
 * SQLCipher's name.
 */
package net.sqlcipher;

public class SQLException extends android.database.SQLException {

    public SQLException(String error) {
        super(error);
    }
}
