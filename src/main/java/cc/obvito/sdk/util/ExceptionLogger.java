package cc.obvito.sdk.util;

import android.util.Log;

/**
 * 异常日志
 */
public class ExceptionLogger {

    public static void logException(Throwable e) {
        if (e != null) {
            Log.e("ObviToHce", e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
    }
}
