package net.sqlcipher;

/**
 * Stand-in for SQLCipher's SQLException: Android's android.database.SQLException under SQLCipher's
 * name.
 */
public class SQLException extends android.database.SQLException {
    public SQLException(String error) {
        super(error);
    }
}
