/*
 * Connects the Pangolin adapter to the module's registries and forwards each ad and lifecycle call
 * to it. onApplicationCreate must run first: it creates the Pangolin instance that every other
 * method dereferences, and it registers this object under the CHUANSANJIA channel for ads, destroy
 * events and full-screen views. Banner calls keep the listener from loadBanner, and bannerShow
 * passes that stored listener rather than its own argument.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.FullScreenListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.sdk.FullScreenViewSdks;
import com.ads.tuyooads.sdk.SdkFullScreenView;
import com.ads.tuyooads.third.Pangolin;
import com.ads.tuyooads.utils.SDKLog;

public class PangolinSDK extends AdSdk implements ActivityLife.onDestory,
        SdkFullScreenView {

    private Activity mActivity = null;
    private Pangolin pangolin = null;
    /**
     * Listener from the last loadBanner. bannerShow forwards this one instead of the argument it
     * receives.
     */
    private BannerListener bannerListener;

    @Override
    public void onAttachBaseContext(Application appl, Context ctx) {

    }

    @Override
    public void loadBanner(Activity activity, AdConfig adConfig, BannerListener listener) {
        mActivity = activity;
        this.bannerListener = listener;
        pangolin.loadBanner(activity, adConfig, listener);
    }

    @Override
    public void bannerShow(BannerListener listener) {
        SDKLog.i("===========>PangolinSDK bannerShow initSDK:" +getClass().getSimpleName());
        pangolin.bannerShow(bannerListener);
    }

    @Override
    public void bannerHide() {
        pangolin.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig adConfig, InterstitialListener listener) {
        mActivity = activity;
        pangolin.interstitialLoad(activity, adConfig, listener);
    }

    @Override
    public void interstitialShow() {
        SDKLog.i("===========>PangolinSDK interstitialShow:" +getClass().getSimpleName());
        pangolin.interstitialShow();
    }

    @Override
    public void interstitialHide() {

    }

    @Override
    public void rewardedLoad(Activity activity, AdConfig adConfig, RewardedVideosListener listener) {
        SDKLog.i("===========>PangolinSDK rewardedLoad:" +getClass().getSimpleName());
        pangolin.rewardedLoad(activity, adConfig, listener);
    }

    @Override
    public void rewardedShow() {
        pangolin.rewardedShow();
    }

    @Override
    public void rewardedHide() {

    }

    @Override
    public void onActivityCreate(Activity activity) {
        this.mActivity = activity;
        // Must come before initSdk, since Pangolin.init reads the activity stored here.
        pangolin.onActivityCreate(activity);
    }

    @Override
    public void initSdk(SdkConfig config) {
        SDKLog.i("===========> initSDK:" +getClass().getSimpleName());
        pangolin.init(config);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // The adapter is created here, and every other method uses it, so none of them may run
        // before this.
        pangolin = new Pangolin();
        // Registers under the same channel key in the ad and full-screen registries, and in the
        // lifecycle registry, which delivers onActivityDestory because this class implements
        // onDestory.
        AdSdks.get().regist(AlriTraChannel.CHUANSANJIA.getChannel(), this);
        ActivityLifes.get().regist(this);
        FullScreenViewSdks.get().regist(AlriTraChannel.CHUANSANJIA.getChannel(), this);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        SDKLog.i("===========> onActivityDestory:" +getClass().getSimpleName());
        // Clears the ads, the banner container and the activity inside the adapter. The adapter
        // object itself stays and serves later calls once an activity is set again.
        pangolin.destory();
    }

    @Override
    public void loadFullScreen(Activity activity, AdConfig adConfig, FullScreenListener listener) {
        pangolin.loadFullscreen(activity, adConfig, listener);
    }

    @Override
    public void showFullScreen() {
        pangolin.showFullScreen();
    }

    @Override
    public void hideFullScreen() {
        pangolin.hideFullScreen();
    }
}
