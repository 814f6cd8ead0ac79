package com.alritra.framework.util;

/**
 * The framework's log, over android.util.Log. Alert is for things that should not happen and
 * logs at error level.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void Alert(String tag, String msg) {
        android.util.Log.e(tag, "[ALERT] " + msg);
    }
}
