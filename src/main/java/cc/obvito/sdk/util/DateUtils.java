package cc.obvito.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {
    public static final String DATE_FORMAT = "yyyyMMdd";
    public static final String DATETIME_FORMAT = "yyyyMMddHHmmss";

    public static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    public static Calendar parseCalendar(String text, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
        return calendar;
    }

    /**
     * 按默认日期格式解析为毫秒，无法解析时返回0
     */
    public static long parseDefaultToMillis(String text) {
        try {
            return parseCalendar(text, DATE_FORMAT).getTimeInMillis();
        } catch (ParseException e) {
            ExceptionLogger.logException(e);
            return 0;
        }
    }
}
