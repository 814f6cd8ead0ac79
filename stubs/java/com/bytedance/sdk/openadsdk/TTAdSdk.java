// Stand-in for the Pangolin ad SDK's TTAdSdk: the entry point; its manager makes the ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final Manager MANAGER = new Manager();
    static TTAdConfig config;

    public static Manager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i("TTAdSdk", "init appId=" + adConfig.appId);
    }

    public static class Manager {
        /** Nothing to ask for: the manifest grants what the ads need. */
        public void requestPermissionIfNecessary(Context context) {
        }

        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}
