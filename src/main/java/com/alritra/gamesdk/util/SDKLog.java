package com.alritra.gamesdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.alritra.alonesdk.AloneSdk;

/**
 * Plain ERROR calls always log. The other levels log only when AloneSdk.isLogEnable() is true.
 */
public class SDKLog {

    public static final boolean LOGE = true; // ERROR 日志都要打印
    private static final String TAG = "[SDKLOG]: ";

    public static boolean bLog() {
        return AloneSdk.isLogEnable();
    }


    /**
     * Anonymous classes have an empty simple name, so the enclosing class name is used instead.
     * This gives "" when there is no enclosing class.
     */
    private static String getClassName(Class<?> clz) {
        String name = "";
        if (clz != null) {
            if (TextUtils.isEmpty(clz.getSimpleName())) {
                name = getClassName(clz.getEnclosingClass());
            } else {
                name = clz.getSimpleName();
            }
        }
        return name;
    }

    /**
     * Frames are skipped until the first SDKLog frame, and the first non-SDKLog frame after it is
     * the caller. startsWith also matches SDKLog's nested classes. The bare TAG is used if no
     * caller is found.
     */
    private static String getTag() {
        String tag = TAG;
        boolean begin = false;
        String self = SDKLog.class.getName();
        String className;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            try {
                if (begin) {
                    if (!stackTraceElement.getClassName().startsWith(self)) {
                        // If a class cannot be loaded, that frame is skipped and the walk goes on
                        // to the next frame.
                        className = getClassName(Class.forName(stackTraceElement.getClassName()));
                        tag = "[SDKLOG]: [" + className + ":"
                                + stackTraceElement.getMethodName() + ":"
                                + stackTraceElement.getLineNumber() + "]: ";
                        break;
                    }
                } else if (stackTraceElement.getClassName().startsWith(self)) {
                    begin = true;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        return tag;
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void d(String msg) {
        // getTag walks the stack even when logging is off, because the enable check is only in
        // d(tag, msg).
        d(getTag(), msg);
    }


    /**
     * Send a VERBOSE log message.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void v(String msg) {
        v(getTag(), msg);
    }


    /**
     * Send a INFO log message.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void i(String msg) {
        i(getTag(), msg);
    }

    /**
     * Send a WARN log message.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void w(String msg) {
        w(getTag(), msg);
    }

    /**
     * Send a ERROR log message.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void e(String msg) {
        e(getTag(), msg);
    }

    /**
     * Send a ERROR log message and log the exception.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void e(String msg, Exception e) {
        // This call and the one below log without checking bLog().
        Log.e(getTag(), msg, e);
    }

    /**
     * Send a ERROR log message and log the exception.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void e(String msg, Throwable e) {
        Log.e(getTag(), msg, e);
    }



    /**
     * Send a INFO log message.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param msg
     *            The message you would like logged.
     */
    public static void m(String tag, String msg) {
        // Same as i(tag, msg): INFO level, gated by bLog().
        if(bLog())
            Log.i(tag, msg);
    }

    /**
     * Send a ERROR log message.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param msg
     *            The message you would like logged.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Send a ERROR log message; the exception is not logged.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param msg
     *            The message you would like logged.
     */
    public static void e(String tag, String msg, Throwable e) {
    	Log.e(tag, msg);
    }

    /**
     * Send a WARN log message.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param msg
     *            The message you would like logged.

     */
    public static void w(String tag, String msg) {
        if(bLog())
            Log.w(tag, msg);
    }

    /**
     * Send a WARN log message and log the exception.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param e
     *            An exception to log

     */
    public static void w(String tag, Throwable e) {
        if(bLog())
            Log.w(tag, e);
    }

    /**
     * Log the exception at WARN level; the message is not logged.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param e
     *            An exception to log

     */
    public static void w(String tag, String msg, Throwable e) {
        if(bLog())
            Log.w(tag, e);
    }

    /**
     * Send a INFO log message.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param msg
     *            The message you would like logged.
     */
    public static void i(String tag, String msg) {
        if(bLog())
            Log.i(tag, msg);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param msg
     *            The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if(bLog())
            Log.d(tag, msg);
    }

    /**
     * Send a DEBUG log message; the exception is not logged.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param msg
     *            The message you would like logged.
     */
    public static void d(String tag, String msg, Throwable e) {
        if(bLog())
            Log.d(tag, msg);
    }

    /**
     * Send a DEBUG log message with the calling method's name.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void begin(String msg) {
        // This uses the fixed TAG, not the caller-based tag from getTag.
        if(bLog())
            Log.d(TAG, new StringBuilder(256).append(msg).append(": ")
                    .append(getMethodName()).append(" begin").toString());
    }

    /**
     * Send a DEBUG log message with the calling method's name.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void end(String msg) {
        if(bLog())
            Log.d(TAG, new StringBuilder(256).append(msg).append(": ")
                    .append(getMethodName()).append(" end").toString());
    }


    /**
     * Send a DEBUG log message with the calling method's name.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void method(String msg) {
        if(bLog())
            Log.d(TAG, new StringBuilder(256).append(msg).append(": ")
                    .append(getMethodName()).toString());
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param msg
     *            The message you would like logged.
     */
    public static void v(String tag, String msg) {
        if(bLog()) Log.v(tag, msg);
    }

    /**
     * Send a VERBOSE log message; the exception is not logged.
     *
     * @param tag
     *            Used to identify the source of a log message.
     * @param msg
     *            The message you would like logged.
     */
    public static void v(String tag, String msg, Throwable e) {
        if(bLog())
            Log.v(tag, msg);
    }

    private static String getMethodName() {
        StackTraceElement[] stack = (new Exception()).getStackTrace();
        String methodName = "";
        if (stack != null && stack.length > 2) {
            // stack[0] is getMethodName and stack[1] is begin, end or method, so stack[2] is their
            // caller. Adding another helper layer changes this index.
            methodName = stack[2].getMethodName();
        }

        return methodName;
    }

}
