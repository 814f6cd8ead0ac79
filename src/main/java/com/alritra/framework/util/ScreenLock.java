package com.alritra.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Keeps the screen on while the activity is in front, through the window's KEEP_SCREEN_ON flag.
 */
public class ScreenLock {
    private final Activity activity_;

    public ScreenLock(Context ctx) {
        activity_ = (Activity) ctx;
    }

    public void acquireLock() {
        activity_.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void releaseLock() {
        activity_.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
