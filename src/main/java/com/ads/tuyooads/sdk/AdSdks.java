package com.ads.tuyooads.sdk;

/**
 * Registry of banner, interstitial and rewarded adapters, created on the first get() call.
 */
public class AdSdks extends SDKs<AdSdk> {

    private static AdSdks instance;

    public static AdSdks get() {
        if (instance == null)
            instance = new AdSdks();
        return instance;
    }

    private AdSdks() {
    }
}
