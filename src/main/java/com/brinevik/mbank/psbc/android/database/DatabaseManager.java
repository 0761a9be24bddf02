/*
 * Process-wide holder of one SQLCipher database connection. initialize() must run once with a
 * DatabaseConfig before getDatabase() is used. It loads the native libraries and builds a
 * DatabaseHelper. The helper's onCreate runs the config's SQL script, and its onUpgrade reruns
 * that script and then migrates older schemas. reset() closes the connection and clears the
 * config, so initialize() can be called again.
 */
package com.brinevik.mbank.psbc.android.database;

import android.content.Context;

import com.brinevik.utils.StringUtils2;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseManager {

	private DatabaseHelper helper;
	private DatabaseConfig config;
    private static DatabaseManager instance;

    protected DatabaseManager() {
    }

    /**
     * Double-checked locking creates the single instance lazily on the first call.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

	/**
	 * Empties rows but keeps the tables, then closes the connection. Any failure, including an
	 * unconfigured manager, is swallowed. A failed delete does not stop the remaining deletes
	 * or the close.
	 */
	public static void clearAllTables() {
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
			deleteTable(db, "TMenuGroup");
			deleteTable(db, "TDynamicMenu");
			deleteTable(db, "TSaleDynamicMenu");
			deleteTable(db, "TNewSaleDynamicMenu");
			deleteTable(db, "TEnterpriseDynamicMenu");
			deleteTable(db, "TCustomFavorMenu");
			deleteTable(db, "TVipCustomFavorMenu");
			deleteTable(db, "TRecentUsedMenu");
			deleteTable(db, "TRecentVipUsedMenu");
			deleteTable(db, "TWebCache");
			deleteTable(db, "TSearchHistory");
			deleteTable(db, "TWebCacheVersion");
			deleteTable(db, "TWebCacheResource");
			deleteTable(db, "TWebStorge");
			DatabaseManager.getInstance().close();
		} catch (Exception e) {
		}
	}

	private static void deleteTable(SQLiteDatabase db, String table) {
		try {
			db.delete(table, null, null);
		} catch (Exception e) {
		}
	}

    private boolean isConfigured() {
        return config != null;
    }

	private void ensureConfigured() {
        if (!isConfigured()) {
            throw new IllegalStateException("数据库配置未初始化");
        }
    }

	/**
	 * Synchronized so two callers cannot both pass the already-configured check; a second call
	 * without reset() throws.
	 */
	public synchronized void initialize(DatabaseConfig config) {
        if (isConfigured()) {
            throw new IllegalArgumentException("数据库配置已经初始化");
        }
        if (config == null) {
            throw new IllegalArgumentException("设置数据库配置参数为空");
        }

		if (this.config == null) {
			this.config = config;
		}
		// The native SQLCipher libraries must be loaded before the helper opens any database.
		SQLiteDatabase.loadLibs(config.context);
		this.helper = new DatabaseHelper(
				config.context,
				config.databaseName,
				config.version,
				config.extraSql
		);
	}

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public SQLiteDatabase getDatabase() {
        this.ensureConfigured();
        // Opening with the password is when SQLiteOpenHelper runs onCreate for a new file, or
        // onUpgrade when the stored version is lower than config.version.
        return this.helper.getWritableDatabase(this.config.password);
    }

    public void close() {
        this.helper.close();
    }

    public void reset() {
        this.close();
        // Clearing config is what lets initialize() accept a new config; getDatabase() throws
        // until that happens.
        this.config = null;
    }

	class DatabaseHelper extends SQLiteOpenHelper {

		private String extraSql = null;

        public DatabaseHelper(Context context, String databaseName, int version, String extraSql) {
            super(context, databaseName, null, version);
			this.extraSql = extraSql;
        }

		private void executeExtraSql(SQLiteDatabase database) {
			// A null or empty script leaves a newly created database with no tables.
			if (!StringUtils2.isEmpty(this.extraSql)) {
				this.executeScript(database, this.extraSql);
			}
		}

		private void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
			// On upgrade the script runs statement by statement with failures ignored. A CREATE
			// TABLE for a table that already exists then fails on its own, while missing tables
			// are still created.
			if (!StringUtils2.isEmpty(this.extraSql)) {
				this.executeStatements(db, this.extraSql);
			}
			// 旧版本需要迁移消息表并补充菜单表的新列
			if (oldVersion < 8) {
				String sql = DatabaseSchema.upgradeMessageTableSql();
				String[] sqlArray = sql.split(";");
				for (int i = 0; i < sqlArray.length; i++) {
					try {
						db.execSQL(sqlArray[i]);
					} catch (Exception e) {
					}
				}

				String sql2 = DatabaseSchema.addVipColumnsSql();
				String[] sqlArray2 = sql2.split(";");
				for (int j = 0; j < sqlArray2.length; j++) {
					try {
						db.execSQL(sqlArray2[j]);
					} catch (Exception e) {
					}
				}
			}
		}

		// 第一条失败的语句之后不再执行
		private void executeScript(SQLiteDatabase database, String sql) {
			try {
				// Splitting on ';' requires that no statement contains a semicolon inside a
				// literal; String.split drops trailing empty pieces, so a final ';' adds no empty
				// statement.
				String[] sqlArray = sql.split(";");
				for (int i = 0; i < sqlArray.length; i++) {
					database.execSQL(sqlArray[i]);
				}
			} catch (Exception e) {
			}
		}

		// 单条语句失败时继续执行其余语句
		private void executeStatements(SQLiteDatabase database, String sql) {
			String[] sqlArray = sql.split(";");
			for (int i = 0; i < sqlArray.length; i++) {
				try {
					database.execSQL(sqlArray[i]);
				} catch (Exception e) {
				}
			}
		}

        @Override
        public void onCreate(SQLiteDatabase database) {
			this.executeExtraSql(database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			this.upgradeSchema(database, oldVersion, newVersion);
        }

    }

}
