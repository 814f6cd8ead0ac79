/*
 * Typed view of the shared AdSdks registry: interstitial lookups go to the same channel map that
 * serves banner and rewarded ads.
 */
package com.ads.tuyooads.sdk;

/**
 * Interstitial adapters are the ones registered in AdSdks.
 */
public class InterstitialSdks {

    private static InterstitialSdks instance;

    public static InterstitialSdks get() {
        if (instance == null)
            instance = new InterstitialSdks();
        return instance;
    }

    private InterstitialSdks() {
    }

    /**
     * Null when no adapter is registered for the channel.
     */
    public SdkInterstitial getSDK(String channel) {
        return AdSdks.get().getSDK(channel);
    }
}
