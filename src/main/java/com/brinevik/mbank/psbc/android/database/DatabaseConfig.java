/*
 * Holds the settings for opening the encrypted database: schema version, file name, password, an
 * SQL script and an application context. Builder collects the values. build() fills anything left
 * unset with defaults, and the private constructor copies them into package-visible final fields
 * that DatabaseManager reads directly. No setter exists for the password, so it always takes its
 * default.
 */
package com.brinevik.mbank.psbc.android.database;

import android.content.Context;

/**
 * @desc 数据库配置类
 *
 */
public final class DatabaseConfig {
    final int version;
    final String databaseName;
    final String password;
	final String extraSql;
    final Context context;

    private DatabaseConfig(Builder builder) {
        this.context = builder.context;
        this.version = builder.version;
        this.databaseName = builder.databaseName;
        this.password = builder.password;
        this.extraSql = builder.extraSql;
    }
    
    public static class Builder {
        private Context context;
        private int version = -1;
        private String databaseName = null;
        private String password = null;
		/**
		 * Empty by default, so a new database gets no tables from onCreate unless a script is set.
		 */
		private String extraSql = "";

        public Builder(Context context) {
            // Keeps the application context rather than the one passed in, so the config never
            // holds a shorter-lived context such as an activity.
            this.context = context.getApplicationContext();
        }

        /**
         * -1 and null mark unset values, so an explicit setVersion(-1) also ends up as 1.
         */
        private void applyDefaults() {
            if (version == -1) {
                version = 1;
            }
            if (databaseName == null) {
                databaseName = "Mbank.db";
            }
            if (password == null) {
                password = "DATABASE_PASSWORD_PLACEHOLDER";
            }
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

		public DatabaseConfig build() {
            // Defaults must be applied before the constructor copies the fields, or unset values
            // would reach DatabaseManager as -1 or null.
            applyDefaults();
            return new DatabaseConfig(this);
        }

		public Builder setExtraSql(String extraSql) {
			this.extraSql = extraSql;
			return this;
		}

    }
    
}
