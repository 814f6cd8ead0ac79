package com.alritra.component.network.utils;

import android.util.Log;

/**
 * Logger of the network component. Info lines only while debug(true); errors always.
 */
public class SDKLog {

    private static final String TAG = "TyEasyHttp";
    private static boolean debug = false;

    public static void debug(boolean enable) {
        debug = enable;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug)
            Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
