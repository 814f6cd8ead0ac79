/*
 * Interstitial contract for an adapter: load receives the activity, config and listener, and show
 * and hide then act without further arguments.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InterstitialListener;

public interface SdkInterstitial extends SDK {

    void interstitialLoad(Activity activity,AdConfig config, InterstitialListener listener);

    void interstitialShow();

    void interstitialHide();
}
