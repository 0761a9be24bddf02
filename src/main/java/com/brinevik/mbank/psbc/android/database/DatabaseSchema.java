/*
 * Builds SQL scripts as single strings of statements joined by ';', in the form DatabaseManager
 * splits and runs one statement at a time. createTablesSql defines the menu, favourites,
 * recent-use, message, web cache, search history and web storage tables. upgradeMessageTableSql
 * rebuilds TMessage while keeping its rows, and addVipColumnsSql adds the newer TDynamicMenu
 * columns. schemaVersion and databaseName are mutable public statics.
 */
package com.brinevik.mbank.psbc.android.database;

public class DatabaseSchema {

	/**
	 * 8 is also the threshold upgradeSchema uses: databases with an older version get the message
	 * table migration and the VIP columns.
	 */
	public static int schemaVersion = 8;
	public static String databaseName = "YTMBank.db";
	
    public static String createTablesSql() {
    	// Each CREATE is followed by ';' except the last, so splitting yields fifteen statements,
    	// one per table, with no empty piece at the end.
    	String sql = "";
		// 用户菜单
    	sql += ("CREATE TABLE TMenuGroup(GROUP_ID TEXT PRIMARY KEY)");
		sql += ";";
		
		// Already includes the four columns that addVipColumnsSql adds to older databases, so a
		// fresh table needs no ALTER.
		sql += ("CREATE TABLE TDynamicMenu(" +
				"MENU_ID TEXT PRIMARY KEY," +
				"MENU_NAME TEXT," +
				"PAR_MENU_ID TEXT," +
				"MENU_URL TEXT," +
				"MENU_SORT TEXT," +
				"MENU_ICON_PATH TEXT," +
				"HAS_CHILD TEXT," +
				"MENU_DESC TEXT," +
				"MENU_CLAZZ TEXT," +
				"IS_NEED_LOGIN TEXT," +
				"FUNC_DO_WAY TEXT," +
				"MENU_IN_GROUPS TEXT," +
				"IS_FAV_DEFAULT TEXT," +
				"MENU_LVL TEXT," +
				"VIP_ICON_PATH TEXT," +
				"VIP_FAV_ICON_PATH TEXT," +
				"VIP_IS_FAV TEXT," +
				"GROUP_SHOW TEXT)");
		sql += ";";
		
		sql += ("CREATE TABLE TSaleDynamicMenu(" +
				"MENU_ID TEXT PRIMARY KEY," +
				"MENU_NAME TEXT," +
				"PAR_MENU_ID TEXT," +
				"MENU_URL TEXT," +
				"MENU_SORT TEXT," +
				"MENU_ICON_PATH TEXT," +
				"HAS_CHILD TEXT," +
				"MENU_DESC TEXT," +
				"MENU_CLAZZ TEXT," +
				"IS_NEED_LOGIN TEXT," +
				"FUNC_DO_WAY TEXT," +
				"MENU_IN_GROUPS TEXT," +
				"IS_FAV_DEFAULT TEXT," +
				"MENU_LVL TEXT)");
		sql += ";";
		
		sql += ("CREATE TABLE TNewSaleDynamicMenu(" +
				"MENU_ID TEXT PRIMARY KEY," +
				"MENU_NAME TEXT," +
				"PAR_MENU_ID TEXT," +
				"MENU_URL TEXT," +
				"MENU_SORT TEXT," +
				"MENU_ICON_PATH TEXT," +
				"HAS_CHILD TEXT," +
				"MENU_DESC TEXT," +
				"MENU_CLAZZ TEXT," +
				"IS_NEED_LOGIN TEXT," +
				"FUNC_DO_WAY TEXT," +
				"MENU_IN_GROUPS TEXT," +
				"IS_FAV_DEFAULT TEXT," +
				"MENU_LVL TEXT)");
		sql += ";";
		
		sql += ("CREATE TABLE TEnterpriseDynamicMenu(" +
				"MENU_ID TEXT PRIMARY KEY," +
				"MENU_NAME TEXT," +
				"PAR_MENU_ID TEXT," +
				"MENU_URL TEXT," +
				"MENU_SORT TEXT," +
				"MENU_ICON_PATH TEXT," +
				"HAS_CHILD TEXT," +
				"MENU_DESC TEXT," +
				"MENU_CLAZZ TEXT," +
				"IS_NEED_LOGIN TEXT," +
				"FUNC_DO_WAY TEXT," +
				"MENU_IN_GROUPS TEXT," +
				"IS_FAV_DEFAULT TEXT," +
				"MENU_LVL TEXT)");
		sql += ";";
		
		sql += ("CREATE TABLE TCustomFavorMenu(" +
				"MENU_ID TEXT PRIMARY KEY," +
				"FAV_MENU_SORT INTEGER)");
		sql += ";";
		
		sql += ("CREATE TABLE TVipCustomFavorMenu(" +
				"MENU_ID TEXT PRIMARY KEY," +
				"FAV_MENU_SORT INTEGER)");
		sql += ";";

		sql += ("CREATE TABLE TRecentUsedMenu(" +
				"MENU_ID TEXT PRIMARY KEY," +
				"USE_PHONE TEXT," +
				"USE_TIME TEXT)");
		sql += ";";
		
		sql += ("CREATE TABLE TRecentVipUsedMenu(" +
				"MENU_ID TEXT PRIMARY KEY," +
				"USE_PHONE TEXT," +
				"USE_TIME TEXT)");
		sql += ";";

		// 消息模块
		sql += ("CREATE TABLE TMessage(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"MSGID TEXT," +
				"MSGSORT TEXT," +
		        "RECEIVESORT TEXT," +
		        "RECEIVEOBJECT TEXT," +
		        "MSGTITLE TEXT," +
		        "MSGABSTRACT TEXT," +
		        "MSGCONTENT TEXT," +
		        "URL TEXT," +
		        "BEGINDATE TEXT," +
		        "ENDDATE TEXT," +
		        "MESSAGE_TYPE TEXT," +
		        "status TEXT," +
		        "phone TEXT," +
		        "receiveTime TEXT)");
		sql += ";";

		sql += ("CREATE TABLE TWebCache ( " +
		        "URL_MD TEXT PRIMARY KEY," +
		        "FILE_MD TEXT)");
		sql += ";";

		sql += ("CREATE TABLE TSearchHistory(" +
				"KEYWORD TEXT PRIMARY KEY," +
				"AMOUNT INTEGER)");
		sql += ";";

		sql += ("CREATE TABLE TWebCacheVersion(" +
				"VERSION TEXT PRIMARY KEY," +
				"STATUS INTEGER)");
		sql += ";";

		sql += ("CREATE TABLE TWebCacheResource(" +
				"URL TEXT PRIMARY KEY," +
				"FILE_MD5 TEXT)");
		sql += ";";
		sql += ("CREATE TABLE TWebStorge(" +
				"STORGEKEY TEXT PRIMARY KEY," +
				"STORGEVALUE TEXT)");
		return sql;
    }

	public static String upgradeMessageTableSql() {
		// Four statements in order: move the old table aside, create the new layout, copy the
		// rows, drop the old copy. The copy reads from _TMessage_temp, and the new table needs the
		// TMessage name free, so the rename must come first.
		String sql = "";

		sql += ("ALTER TABLE TMessage RENAME TO _TMessage_temp");
		sql += (";");

		sql += ("CREATE TABLE TMessage(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"MSGID TEXT," +
				"MSGSORT TEXT," +
				"RECEIVESORT TEXT," +
				"RECEIVEOBJECT TEXT," +
				"MSGTITLE TEXT," +
				"MSGABSTRACT TEXT," +
				"MSGCONTENT TEXT," +
				"URL TEXT," +
				"BEGINDATE TEXT," +
				"ENDDATE TEXT," +
				"MESSAGE_TYPE TEXT," +
				"status TEXT," +
				"phone TEXT," +
				"receiveTime TEXT)");
		sql += ";";

		// id is left out of the column list, so copied rows get fresh autoincrement ids. The
		// SELECT supplies fourteen values for the fourteen listed columns, and SQLite matches them
		// by position, so the alias MESSAGE_TYPE_TEMP does not affect where the value lands.
		sql += ("INSERT INTO TMessage" +
				"(MSGID,MSGSORT,RECEIVESORT,RECEIVEOBJECT" +
				",MSGTITLE,MSGABSTRACT,MSGCONTENT,URL" +
				",BEGINDATE,ENDDATE,MESSAGE_TYPE,status" +
				",phone,receiveTime)" +
				" SELECT MSGID,MSGSORT,RECEIVESORT,RECEIVEOBJECT" +
				",MSGTITLE,MSGABSTRACT,MSGCONTENT,URL" +
				",BEGINDATE,ENDDATE,systemMessageList AS MESSAGE_TYPE_TEMP,"
				+ "status" +
				",phone,receiveTime" +
				" FROM _TMessage_temp");
		sql += (";");

		// No ';' follows the last statement, so the split produces exactly four pieces.
		sql += ("DROP TABLE _TMessage_temp");

		return sql;
	}

	public static String addVipColumnsSql() {
		// Four ALTER statements. If a column already exists, that statement fails, and
		// DatabaseManager skips it and runs the rest.
		String sql = "";

		sql += ("ALTER TABLE TDynamicMenu ADD VIP_ICON_PATH TEXT");
		sql += (";");

		sql += ("ALTER TABLE TDynamicMenu ADD VIP_FAV_ICON_PATH TEXT");
		sql += (";");

		sql += ("ALTER TABLE TDynamicMenu ADD VIP_IS_FAV TEXT");
		sql += (";");

		// Rows already in the table get 1 for GROUP_SHOW, while the other three new columns are
		// NULL.
		sql += ("ALTER TABLE TDynamicMenu ADD GROUP_SHOW TEXT DEFAULT 1");

		return sql;
	}

}
