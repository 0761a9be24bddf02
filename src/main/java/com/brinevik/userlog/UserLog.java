/*
 * Records user events in a local SQLite table and later sends them, encrypted, to a server. init
 * must run first: it stores the context and upload address, captures device, network and location
 * details into static fields, and creates the t_userlog table. addLog queues a record under the
 * pendingLogs lock and at once drains the queue into the database. uploadLogs reads the stored
 * rows, deletes them, posts them as encrypted JSON, and on failure writes the same rows back
 * through the same queue.
 */
package com.brinevik.userlog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.userlog.vo.UserLogVo;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects user log data and stores it in a local database.
 * @see LogService
 */


public class UserLog {

    public static Context appContext;
    public static String sourceTag = "PUser";
    public static String channelId = "0";       //渠道ID
    public static String appVersion = "";
    public static String ipAddress = "";
    public static String deviceId = "";
    public static String gps = "";
    public static String place = "";        //位置信息(省份+城市)
    public static String userId = "";
    public static String logChannel = "";
    public static String userName = "";
    public static int logLevel = 0;
    public static String networkMode = "";//网络模式
    public static String osVersion = "";
    public static String osType = "";
    public static String operator = "";//运营商
    public static String network = "";
    public static String uploadUrl = "";
    private static boolean debug = false;
    private static LogService logService;
    /**
     * Holds the bound service once binding completes; the cast assumes the binder handed back is a
     * LogService.LogBinder.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logService = ((LogService.LogBinder) service).getService();
        }
    };
    /**
     * Staging queue between callers and the database, and also the monitor that every write and
     * upload synchronises on, so inserts never interleave with the delete-then-send step.
     */
    private static LinkedList<UserLogVo> pendingLogs = new LinkedList<UserLogVo>();
    private static int[] eventIds = new int[] { 100100, 150500, 150501, 150401, 160001, 16002, 150402, 150404, 100701 };

    /**
     * Once at least five logs are stored, removes them from the database and
     * sends them encrypted to the address given at init.
     */
    public static void uploadLogs(Context mContext) {
        synchronized (pendingLogs) {
            final List<UserLogVo> list = UserLogVo.findAll();
            // Nothing is sent until five rows have built up; with four or fewer the call returns
            // and the rows stay stored.
            if (list.size() >= 5){
                String requestObject = new Gson().toJson(list);
                final String key = CryptoUtil.generateKey();
                boolean deleted = false;
                try {
                    // The context must be an Activity; any other Context throws ClassCastException
                    // here, which the catch absorbs while deleted is still false, so nothing is
                    // deleted or requeued.
                    String encrypt = CryptoUtil.encrypt(((Activity)mContext).getApplication(), requestObject, key);
                    Builders.Any.B builder = Ion.with(mContext).load(uploadUrl);
                    // Rows are removed just before sending; if sending fails they are stored again.
                    UserLogVo.delete();
                    deleted = true;
                    builder.setStringBody(encrypt).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null) {
                                // The callback runs after uploadLogs has released its lock, so it
                                // takes the lock again before requeuing the failed batch.
                                synchronized (pendingLogs) {
                                    pendingLogs.addAll(list);
                                    insertPendingLogs();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Requeue only once the rows are deleted; a failure before the delete leaves
                    // them in the database, and requeuing them then would store them twice.
                    if (deleted) {
                        pendingLogs.addAll(list);
                        insertPendingLogs();
                    }
                }
            }
        }
    }
    /**
     * Queues one record and writes it out at once, along with anything still left in the queue.
     */
    public static void addLog(Context mContext, int eventId, String data, int channelId, int skipId, String url) {
        synchronized (pendingLogs) {
            UserLogVo logVo = new UserLogVo(eventId, 2, data, channelId, skipId, url);
            pendingLogs.add(logVo);
            insertPendingLogs();
        }
    }

    public static void init(Context appContext, String uploadUrl) {
        UserLog.appContext = appContext;
        UserLog.uploadUrl = uploadUrl;
        ipAddress = DeviceInfo.getIpAddress(appContext);
        deviceId = DeviceInfo.getDeviceId();
        // Both coordinates reading 0 counts as no fix and is stored as "0000"; otherwise, for
        // example, longitude "116.4" and latitude "39.9" give gps "116.4,39.9". A non-numeric
        // stored value makes Double.valueOf throw.
        if(Double.valueOf(SecurePrefs.getPrefString("longitude", "0")) == 0 && Double.valueOf(SecurePrefs.getPrefString("latitude", "0")) == 0){
            gps = "0000";
        }else {
            gps = Double.valueOf(SecurePrefs.getPrefString("longitude", "0")) + "," + Double.valueOf(SecurePrefs.getPrefString("latitude", "0"));
        }
        if(SecurePrefs.getPrefString("province", "").equals("") && SecurePrefs.getPrefString("city", "").equals("")){
            place = "0000";
        }else{
            // Province and city are joined with no separator.
            place = SecurePrefs.getPrefString("province", "") + SecurePrefs.getPrefString("city", "");
        }
        logChannel = "0";
        networkMode = DeviceInfo.getNetworkMode(appContext);
        operator = DeviceInfo.getOperator(appContext);
        osVersion =DeviceInfo.getOsVersion();
        osType = "Android";
        appVersion = DeviceInfo.getAppVersion(appContext);
        // Runs last because openDatabase reads appContext, which is set above; IF NOT EXISTS lets
        // init run more than once without error.
        createTable();
    }
    public static void setDebug(boolean debug) {
        UserLog.debug = debug;
    }
    public static SQLiteDatabase openDatabase() {
        // The caller must close the returned handle, as createTable does.
        File dbFile = new File(appContext.getFilesDir(), "userlog.db");
        // A failed file creation is ignored; openOrCreateDatabase below creates the file itself if
        // it is still missing.
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
            } catch (IOException e) {

            }
        }

        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }
    private static void createTable(){

        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        String sql = "CREATE TABLE IF NOT EXISTS "
                + "t_userlog"
                + " (logId integer primary key AutoIncrement,"
                + "EVENT_ID integer,"
                + "LOG_LEVEL integer,"
                + "LOG_TIME text,"
                + "USER_ID text,"
                + "APP_ID text,"
                + "DEVICE_ID text,"
                + "IP_ADDR text,"
                + "GPS text,"
                + "PLACE text,"
                + "URL text,"
                + "APP_TAG text,"
                + "CHANNEL_ID integer,"
                + "NETWORK_MODE text,"
                + "OPERATOR text,"
                + "OS_VERSION text,"
                + "OS_TYPE text,"
                + "APP_VERSION text,"
                + "DATA text)";
        database.execSQL(sql);
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }
    private static void insertPendingLogs() {
        // Callers hold the pendingLogs lock. Entries are inserted oldest first, and if an insert
        // throws, the rest stay queued for the next drain.
        while (pendingLogs != null && pendingLogs.size() > 0) {
            UserLogVo logVo = pendingLogs.poll();
            if(null != logVo) {
                logVo.insert();
                if (debug) {
                }
            }
        }
    }

}
