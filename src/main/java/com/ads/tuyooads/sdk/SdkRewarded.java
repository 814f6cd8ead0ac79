/*
 * Rewarded video contract: load takes the activity, config and listener, and show and hide take
 * nothing further.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;

public interface SdkRewarded extends SDK {

    void rewardedLoad(Activity activity,AdConfig config, RewardedVideosListener listener);

    void rewardedShow();

    void rewardedHide();
}
