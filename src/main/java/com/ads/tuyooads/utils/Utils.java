/*
 * Converts between dp and px using the display density of the given context's resources.
 */
package com.ads.tuyooads.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in dp, and dp to px.
 */
public class Utils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results: 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float screenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px at density 2.625 is about 411.4 dp.
        return metrics.widthPixels / metrics.density;
    }

    public static float screenHight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
