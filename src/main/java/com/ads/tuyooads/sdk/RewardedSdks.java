/*
 * Typed view of the shared AdSdks registry for rewarded ads. It keeps no adapters of its own.
 */
package com.ads.tuyooads.sdk;

/**
 * Rewarded adapters are the ones registered in AdSdks.
 */
public class RewardedSdks {

    private static RewardedSdks instance;

    public static RewardedSdks get() {
        if (instance == null)
            instance = new RewardedSdks();
        return instance;
    }

    private RewardedSdks() {
    }

    /**
     * Returns null for an unregistered channel.
     */
    public SdkRewarded getSDK(String channel) {
        return AdSdks.get().getSDK(channel);
    }
}
