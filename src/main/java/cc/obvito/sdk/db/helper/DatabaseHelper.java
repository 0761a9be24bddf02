/*
 * Wraps the SQLCipher database as a single helper instance that shares one static database handle.
 * openWithPassword and release count the users, so the handle closes only when the last one
 * releases. query and the transaction methods throw IllegalStateException while the handle is
 * null. onCreate builds the eight tables from TableSchema when the file is first created, and
 * removeDatabase deletes the file and resets the count.
 */
package cc.obvito.sdk.db.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import cc.obvito.sdk.db.schema.SqlBuilder;
import cc.obvito.sdk.db.schema.TableSchema;
import cc.obvito.sdk.util.ExceptionLogger;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 功能：数据库基础操作类
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    /* 数据库实例 */
    @SuppressLint("StaticFieldLeak")
    private static volatile DatabaseHelper instance = null;
    /* 数据库实例对象 */
    private static SQLiteDatabase database;
    /* 打开次数 */
    private int openCount = 0;
    /* 数据库未打开 */
    private final String closedMessage = "database not open";
    /* 上下文 */
    private final Context context;

    /**
     * 构造方法
     */
    private DatabaseHelper(Context context) {
        // The file name ObviToHce.db and schema version 1 are set here; removeDatabase deletes the
        // same name, so both must change together.
        super(context, "ObviToHce.db", null, 1);
        /* 加载sqlcipher库 */
        SQLiteDatabase.loadLibs(context);
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field creates one instance; it holds the application
     * context, and the first caller's context is the one kept.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 查询数据库
     */
    public Cursor query(String sql, String args[]) {
        if (database == null) {
            throw new java.lang.IllegalStateException(closedMessage);
        }
        // The returned cursor belongs to the caller, who must close it.
        return database.rawQuery(sql, args);
    }

    /**
     * 校验数据库密码
     */
    public synchronized void verifyPassword(String password) {
        // Opening with the password runs onCreate for a new file and throws if the open fails. The
        // handle is not stored, and the increment followed by release restores the count, closing
        // the helper when the count returns to zero.
        getWritableDatabase(password);
        openCount++;
        release();
    }

    /**
     * 删除数据库
     */
    public synchronized boolean removeDatabase() {
        boolean result = false;
        // State is reset only when the file was actually deleted; otherwise nothing changes and
        // false is returned.
        if (context.deleteDatabase("ObviToHce.db")) {
            database = null;
            close();
            openCount = 0;
            result = true;
        }
        return result;
    }

    /**
     * 关闭数据库
     */
    public synchronized void release() {
        openCount--;
        if (openCount == 0) {
            database = null;
            close();
        }
        // Example: one open gives a count of 1, and release brings it to 0 and closes. An extra
        // release takes it to -1, skips the close, and is clamped back to 0.
        openCount = openCount < 0 ? 0 : openCount;
    }

    /**
     * 打开数据库
     */
    public synchronized void openWithPassword(String password) {
        // The count rises even when opening fails, so every call needs a matching release. A
        // failure is only logged, which leaves the handle null for later calls to report.
        openCount++;
        try {
            if (database == null) {
                // An existing handle is reused, so the password only matters on the first open.
                database = getWritableDatabase(password);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * 打印并执行SQL
     */
    public void execSql(String sql) {
        Log.i("sql = [{}]", sql);
        database.execSQL(sql);
    }

    /**
     * 查询数据库是否打开
     */
    public boolean isOpen() {
        return database != null;
    }

    /**
     * 事务开启
     */
    public void beginTransaction() {
        if (database == null) {
            throw new java.lang.IllegalStateException(closedMessage);
        }
        database.beginTransaction();
    }

    /**
     * 在事务中执行SQL
     */
    public void execInTransaction(String sql) {
        if (database == null) {
            throw new java.lang.IllegalStateException(closedMessage);
        }
        // If execSQL throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the change back.
        database.beginTransaction();
        try {
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 事务成功提交
     */
    public void markTransactionSuccessful() {
        if (database == null) {
            throw new java.lang.IllegalStateException(closedMessage);
        }
        database.setTransactionSuccessful();
    }

    /**
     * 结束事务
     */
    public void finishTransaction() {
        if (database == null) {
            throw new java.lang.IllegalStateException(closedMessage);
        }
        // Call this after beginTransaction and the work; without markTransactionSuccessful first,
        // the transaction is rolled back.
        database.endTransaction();
    }

    /**
     * 初始化创建数据表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        SqlBuilder sqlBuilder = new SqlBuilder();

        TableSchema[] tableSchemas = {TableSchema.sdkInfo, TableSchema.systemParameter, TableSchema.cardInfo,
                TableSchema.cardKey, TableSchema.cardDgi, TableSchema.cardKeyRiskCtrl, TableSchema.riskParam,
                TableSchema.taskInfo};

        for (TableSchema tableSchema : tableSchemas) {
            sqlBuilder.setTableName(tableSchema.getTableName());
            // The same SqlBuilder is reused, with its table name reset for each schema before the
            // statement is built.
            String sql = sqlBuilder.buildCreateTableSql(tableSchema.getColumns(), tableSchema.getKeyColumns());
            db.execSQL(sql);
        }
    }

    /**
     * 预留版本更新
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
