/*
 * Static logging facade that forwards to android.util.Log only while IDCardManager reports logging
 * enabled. Each level method captures a stack trace and stores the caller's file name, method and
 * line in shared static fields through getMethodNames. It then uses the file name as the log tag
 * and prefixes the message through createLog.
 */
package dalravex.idcard;

import android.util.Log;

public class DebugLog {
    /**
     * These three fields are overwritten on every log call and read back by createLog and by the
     * Log call that follows it.
     */
    static String className;
    static String methodName;
    static int lineNumber;

    private DebugLog() {
    }

    public static boolean isDebuggable() {
        return IDCardManager.getInstance().isUseLog();
    }

    private static String createLog(String log) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");
        buffer.append(log);
        return buffer.toString();
    }

    /**
     * Index 0 is the level method that created the Throwable, so index 1 is the code that called
     * that level method.
     */
    private static void getMethodNames(StackTraceElement[] sElements) {
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    public static void e(String message) {
        if (!isDebuggable())
            return;

        // Throwable instance must be created before any methods
        getMethodNames(new Throwable().getStackTrace());
        // The tag is the caller's source file name, for example "Foo.java", rather than a class
        // name.
        Log.e(className, createLog(message));
    }

    public static void i(String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        Log.i(className, createLog(message));
    }

    public static void d(String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        Log.d(className, createLog(message));
    }

    public static void v(String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        Log.v(className, createLog(message));
    }

    public static void w(String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        Log.w(className, createLog(message));
    }


    public static void wtf(String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        Log.wtf(className, createLog(message));
    }
}
