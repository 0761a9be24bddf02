/*
 * Holds one log record and maps it to the t_userlog SQLite table. The event constructors stamp the
 * current time and copy device, network and app details from UserLog's static fields, and insert()
 * then writes the record as one row. findAll() rebuilds objects from every row through the
 * no-argument constructor and the setters. The two delete methods clear the whole table or remove
 * rows by logId. Each database method opens its own connection through UserLog.openDatabase and
 * closes it in a finally block.
 */
package com.brinevik.userlog.vo;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinevik.android.entity.YTBaseVo;
import com.brinevik.userlog.UserLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The persistent class for the t_userlog database table.
 * 
 */
public class UserLogVo extends YTBaseVo {

	private static final long serialVersionUID = 5487365863955687744L;

	/**
	 * Holds the creation time as text in the form yyyy-MM-dd HH:mm:ss once init has run; it stays
	 * empty for objects made with the no-argument constructor.
	 */
	private String LOG_TIME = "";
	private String USER_ID = "";
	private String APP_ID = "";
	private String DEVICE_ID = "";
	private String IP_ADDR = "";
	private String GPS = "";
	private String PLACE = "";
	private String URL = "";
	private String APP_TAG = "";
	private String DATA = "";
	private int CHANNEL_ID = 0;
	private String NETWORK_MODE = "";
	private String OS_VERSION = "";
	private String OS_TYPE = "";
	private String APP_VERSION = "";
	private String OPERATOR = "";
	/**
	 * EVENT_ID and LOG_LEVEL have no initializer, so they are 0 until a constructor or setter
	 * assigns them.
	 */
	private int EVENT_ID;
	private int LOG_LEVEL;

	public static final String TABLE_NAME = "t_userlog";
	/**
	 * logId is the only column with no matching field; SQLite assigns it on insert, and
	 * delete(List) is the only method that reads or uses it.
	 */
	public static final String SQL = "CREATE TABLE IF NOT EXISTS t_userlog (" + "logId integer primary key AutoIncrement," + "EVENT_ID integer," + "LOG_LEVEL integer," + "LOG_TIME text," + "USER_ID text," + "APP_ID text," + "DEVICE_ID text," + "IP_ADDR text," + "GPS text," + "PLACE text," + "URL text," + "APP_TAG text," + "CHANNEL_ID integer," + "NETWORK_MODE text," + "OPERATOR text," + "OS_VERSION text," + "OS_TYPE text," + "APP_VERSION text," + "DATA text" + ")";

	/**
	 * Stores the four caller-given fields first, then init fills in the time and every environment
	 * field from UserLog.
	 */
	public UserLogVo(int pEventId, int pLogLevel, String pData, int pChannelId, int pSkipID, String url) {
		EVENT_ID = pEventId;
		LOG_LEVEL = pLogLevel;
		CHANNEL_ID = pChannelId;
		URL = url;
		this.init(pData);
	}

	public UserLogVo(int pEventId, int pLogLevel, String pData, int pChannelId) {
		// The shorter constructors chain down to this one, defaulting channel id to 0 and URL to
		// the empty string.
		this(pEventId, pLogLevel, pData, pChannelId, 0, "");
	}

	public UserLogVo(int pEventId, int pLogLevel, String pData) {
		this(pEventId, pLogLevel, pData, 0);
	}

	public UserLogVo(int pEventId, int pLogLevel) {
		this(pEventId, pLogLevel, "");
	}

	/**
	 * Used by findAll, which fills every field through the setters, so init is deliberately not
	 * called here.
	 */
	public UserLogVo() {
		// default
	}

	@SuppressLint("SimpleDateFormat")
	private void init(String pData) {
		Date d = new Date();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting uses the device's default time zone, with a 24-hour clock and second
		// precision.
		LOG_TIME = df.format(d);
		USER_ID = UserLog.sourceTag;
		APP_ID = UserLog.channelId;
		DEVICE_ID = UserLog.deviceId;
		IP_ADDR = UserLog.ipAddress;
		DATA = pData;
		GPS = UserLog.gps;
		PLACE = UserLog.place;
		APP_TAG = UserLog.logChannel;
		NETWORK_MODE = UserLog.networkMode;
		OPERATOR = UserLog.operator;
		OS_VERSION = UserLog.osVersion;
		OS_TYPE = UserLog.osType;
		APP_VERSION = UserLog.appVersion;
	}

	/**
	 * Removes every row inside one transaction. Any exception is caught and dropped, and the
	 * database is still closed in finally.
	 */
	public static void delete() {
		SQLiteDatabase db = null;
		try {
			db = UserLog.openDatabase();
			db.beginTransaction();
			db.delete(TABLE_NAME, null, null);
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 
	 * 删除指定id的数据
	 * 
	 * @param idList
	 */
	public static void delete(List<Integer> idList) {
		SQLiteDatabase db = null;
		try {
			db = UserLog.openDatabase();
			db.beginTransaction();
			for (Integer i : idList) {
				// Each id is deleted with its own statement inside the shared transaction. A
				// duplicate id simply matches no row the second time, and an empty list commits an
				// empty transaction.
				db.delete(TABLE_NAME, " logId = ? ", new String[] { String.valueOf(i.intValue()) });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns an empty list when the table is empty or the database cannot be opened. If an
	 * exception occurs partway through, the rows already read are still returned, because each one
	 * is added to the list as it is built.
	 */
	public static List<UserLogVo> findAll() {
		SQLiteDatabase db = null;
		List<UserLogVo> result = new ArrayList<UserLogVo>();
		try {
			db = UserLog.openDatabase();
			String sql = "select * from " + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					UserLogVo dataTmp = new UserLogVo();
					// Columns are looked up by name, so the column order in SQL does not matter.
					// logId is not read into the objects.
					dataTmp.setEVENT_ID(cursor.getInt(cursor.getColumnIndex("EVENT_ID")));
					dataTmp.setLOG_LEVEL(cursor.getInt(cursor.getColumnIndex("LOG_LEVEL")));
					dataTmp.setLOG_TIME(cursor.getString(cursor.getColumnIndex("LOG_TIME")));
					dataTmp.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					dataTmp.setAPP_ID(cursor.getString(cursor.getColumnIndex("APP_ID")));
					dataTmp.setDEVICE_ID(cursor.getString(cursor.getColumnIndex("DEVICE_ID")));
					dataTmp.setIP_ADDR(cursor.getString(cursor.getColumnIndex("IP_ADDR")));
					dataTmp.setGPS(cursor.getString(cursor.getColumnIndex("GPS")));
					dataTmp.setPLACE(cursor.getString(cursor.getColumnIndex("PLACE")));
					dataTmp.setURL(cursor.getString(cursor.getColumnIndex("URL")));
					dataTmp.setAPP_TAG(cursor.getString(cursor.getColumnIndex("APP_TAG")));
					dataTmp.setCHANNEL_ID(cursor.getInt(cursor.getColumnIndex("CHANNEL_ID")));
					dataTmp.setNETWORK_MODE(cursor.getString(cursor.getColumnIndex("NETWORK_MODE")));
					dataTmp.setOPERATOR(cursor.getString(cursor.getColumnIndex("OPERATOR")));
					dataTmp.setOS_VERSION(cursor.getString(cursor.getColumnIndex("OS_VERSION")));
					dataTmp.setOS_TYPE(cursor.getString(cursor.getColumnIndex("OS_TYPE")));
					dataTmp.setAPP_VERSION(cursor.getString(cursor.getColumnIndex("APP_VERSION")));
					dataTmp.setDATA(cursor.getString(cursor.getColumnIndex("DATA")));
					result.add(dataTmp);
				}
				cursor.close();
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Writes this object as one new row with a fresh logId; nothing is read back into the object.
	 */
	public void insert() {
		SQLiteDatabase db = null;
		try {
			db = UserLog.openDatabase();
			db.beginTransaction();
			// Keys must match the column names in SQL exactly, or the insert fails and the
			// exception is silently dropped.
			ContentValues values = new ContentValues();
			values.put("EVENT_ID", this.getEVENT_ID());
			values.put("LOG_LEVEL", this.getLOG_LEVEL());
			values.put("LOG_TIME", this.getLOG_TIME());
			values.put("USER_ID", this.getUSER_ID());
			values.put("APP_ID", this.getAPP_ID());
			values.put("DEVICE_ID", this.getDEVICE_ID());
			values.put("IP_ADDR", this.getIP_ADDR());
			values.put("GPS", this.getGPS());
			values.put("PLACE", this.getPLACE());
			values.put("URL", this.getURL());
			values.put("APP_TAG", this.getAPP_TAG());
			values.put("CHANNEL_ID", this.getCHANNEL_ID());
			values.put("NETWORK_MODE", this.getNETWORK_MODE());
			values.put("OPERATOR", this.getOPERATOR());
			values.put("OS_VERSION", this.getOS_VERSION());
			values.put("OS_TYPE", this.getOS_TYPE());
			values.put("APP_VERSION", this.getAPP_VERSION());
			values.put("DATA", this.getDATA());
			db.insert(TABLE_NAME, null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public int getEVENT_ID() {
		return this.EVENT_ID;
	}

	public void setEVENT_ID(int EVENT_ID) {
		this.EVENT_ID = EVENT_ID;
	}

	public String getURL() {
		return this.URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public static String getTableName() {
		return TABLE_NAME;
	}

	public int getLOG_LEVEL() {
		return this.LOG_LEVEL;
	}

	public void setLOG_LEVEL(int LOG_LEVEL) {
		this.LOG_LEVEL = LOG_LEVEL;
	}

	public String getLOG_TIME() {
		return this.LOG_TIME;
	}

	public void setLOG_TIME(String LOG_TIME) {
		this.LOG_TIME = LOG_TIME;
	}

	public String getUSER_ID() {
		return this.USER_ID;
	}

	public void setUSER_ID(String USER_ID) {
		this.USER_ID = USER_ID;
	}

	public String getAPP_ID() {
		return this.APP_ID;
	}

	public void setAPP_ID(String APP_ID) {
		this.APP_ID = APP_ID;
	}

	public String getDEVICE_ID() {
		return this.DEVICE_ID;
	}

	public void setDEVICE_ID(String DEVICE_ID) {
		this.DEVICE_ID = DEVICE_ID;
	}

	public String getIP_ADDR() {
		return this.IP_ADDR;
	}

	public void setIP_ADDR(String IP_ADDR) {
		this.IP_ADDR = IP_ADDR;
	}

	public String getGPS() {
		return this.GPS;
	}

	public void setGPS(String GPS) {
		this.GPS = GPS;
	}

	public String getPLACE() {
		return this.PLACE;
	}

	public void setPLACE(String PLACE) {
		this.PLACE = PLACE;
	}

	public String getAPP_TAG() {
		return this.APP_TAG;
	}

	public void setAPP_TAG(String APP_TAG) {
		this.APP_TAG = APP_TAG;
	}

	public String getDATA() {
		return this.DATA;
	}

	public void setDATA(String DATA) {
		this.DATA = DATA;
	}

	public String getNETWORK_MODE() {
		return this.NETWORK_MODE;
	}

	public int getCHANNEL_ID() {
		return this.CHANNEL_ID;
	}

	public void setCHANNEL_ID(int CHANNEL_ID) {
		this.CHANNEL_ID = CHANNEL_ID;
	}

	public void setNETWORK_MODE(String NETWORK_MODE) {
		this.NETWORK_MODE = NETWORK_MODE;
	}

	public String getOS_VERSION() {
		return this.OS_VERSION;
	}

	public void setOS_VERSION(String OS_VERSION) {
		this.OS_VERSION = OS_VERSION;
	}

	public String getOS_TYPE() {
		return this.OS_TYPE;
	}

	public void setOS_TYPE(String OS_TYPE) {
		this.OS_TYPE = OS_TYPE;
	}

	public String getAPP_VERSION() {
		return this.APP_VERSION;
	}

	public void setAPP_VERSION(String APP_VERSION) {
		this.APP_VERSION = APP_VERSION;
	}

	public String getOPERATOR() {
		return OPERATOR;
	}

	public void setOPERATOR(String OPERATOR) {
		this.OPERATOR = OPERATOR;
	}

}
