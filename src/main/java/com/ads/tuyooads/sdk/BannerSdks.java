package com.ads.tuyooads.sdk;

/**
 * Banner adapters are the ones registered in AdSdks.
 */
public class BannerSdks {

    private static BannerSdks instance;

    public static BannerSdks get() {
        if (instance == null)
            instance = new BannerSdks();
        return instance;
    }

    private BannerSdks() {
    }

    public SdkBanner getSDK(String channel) {
        return AdSdks.get().getSDK(channel);
    }
}
