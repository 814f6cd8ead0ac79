/*
 * Base for an ad network adapter: banner, interstitial and rewarded support, plus initialization
 * from an SdkConfig.
 */
package com.ads.tuyooads.sdk;

import com.ads.tuyooads.channel.config.SdkConfig;

public abstract class AdSdk implements SdkBanner,
        SdkInterstitial,
        SdkRewarded {


    public abstract void initSdk(SdkConfig sdkConfig);
}
