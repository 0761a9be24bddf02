/*
 * Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteStatement): hands on to
 * Android's android.database.sqlite.SQLiteStatement. See SQLiteDatabase.
 */
package net.sqlcipher.database;

public class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        statement.execute();
    }
}
