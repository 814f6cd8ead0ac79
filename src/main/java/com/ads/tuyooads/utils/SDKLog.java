package com.ads.tuyooads.utils;

import android.util.Log;

/**
 * Logger of the ads SDK. Info lines only while debug(true); errors always.
 */
public final class SDKLog {

    private static final String TAG = "TYAdSdk";
    private static boolean debug = false;

    private SDKLog() {
    }

    public static void debug(boolean enable) {
        debug = enable;
    }

    public static void i(String msg) {
        if (debug)
            Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
