/*
 * Replaces the process-wide default uncaught-exception handler. On a crash it shows a toast,
 * writes device details and the stack trace to a file on external storage, then relaunches
 * SplashActivity and kills the process. init must run first, since it supplies the Context used by
 * the toast, the package lookup and the restart. collectDeviceInfo fills the shared params map,
 * which saveCrashLog then writes out ahead of the trace.
 */
package com.brinevik.mbank.psbc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.brinevik.mbank.psbc.android.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private Context context;

    // 系统默认UncaughtException处理类
    private Thread.UncaughtExceptionHandler previousHandler;

    private Map<String, String> params = new HashMap<String, String>();

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    // 保证只有获得一个CrashHandler
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Returns false only for a null throwable; any real one starts the toast, collects info and
     * writes the log, whatever the write's outcome.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // A Toast needs a thread with a prepared Looper; this thread prepares its own and loops,
        // so the message can appear while the crashing thread goes on to write the log.
        new Thread() {
            @Override
            public void run() {

                Looper.prepare();
                Toast.makeText(context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
                Looper.loop();

            }
        }.start();

        collectDeviceInfo(context);
        saveCrashLog(ex);

        return true;
    }

    private String saveCrashLog(Throwable ex) {
        StringBuffer strBuffer = new StringBuffer();

        // Entries come out in HashMap order, one key=value per line.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            strBuffer.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter wstring = new StringWriter();
        PrintWriter writer = new PrintWriter(wstring);
        ex.printStackTrace(writer);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(writer);
            cause = cause.getCause();
        }
        writer.close();

        String result = wstring.toString();

        strBuffer.append(result);
        String fileName = null;

        try {
            long timeStamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            fileName = "crash-" + time + "-" + timeStamp + ".Logs";

            // 如果在sdcard根目录下创建目录，切记要加上 "/"
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = "/sdcard/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(strBuffer.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            fileName = null;
        }
        return fileName;

    }

    public void init(Context context) {
        this.context = context;
        // The earlier handler is kept so a null throwable can still be passed on to it.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                params.put("versionName", versionName);
                params.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Each static field of Build is read by reflection; a field whose value is null or
        // unreadable throws inside the loop and is skipped, and the others are still recorded.
        Field[] fields = Build.class.getDeclaredFields();

        for (Field field : fields) {
            try {
                field.setAccessible(true);
                params.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // A non-null throwable always takes the else branch; so does a null one when no previous
        // handler was saved.
        if (!handleException(ex) && previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The three-second pause gives the toast time to be seen before the process ends.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }

            Intent intent = new Intent();

            intent.setClass(context, SplashActivity.class);
            // NEW_TASK is required to start an activity from a non-activity Context; the process
            // is killed right after the request is sent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
