/*
 * Banner contract an adapter fulfills: load with an activity, config and listener, then show with
 * a listener or hide.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.BannerListener;

public interface SdkBanner extends SDK {

    void loadBanner(Activity activity, AdConfig config, BannerListener listener);

    void bannerShow(BannerListener listener);

    void bannerHide();
}
