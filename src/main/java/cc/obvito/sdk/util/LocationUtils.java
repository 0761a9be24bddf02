package cc.obvito.sdk.util;

import java.util.Calendar;

/**
 * 本地时间工具类
 */
public class LocationUtils {

    public static String getCurrentDate() {
        return DateUtils.format(Calendar.getInstance(), DateUtils.DATE_FORMAT);
    }

    public static String getCurrentTimestamp() {
        return DateUtils.format(Calendar.getInstance(), DateUtils.DATETIME_FORMAT);
    }
}
