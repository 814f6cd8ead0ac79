/*
 * Wraps the TTAdSdk ad library behind this module's banner, interstitial, rewarded-video and
 * full-screen listeners. Each load method builds an AdSlot from an AdConfig and asks a fresh
 * TTAdNative for an ad. On success it stores the ad object in a field, forwards the ad's callbacks
 * to the given listener, and the matching show method later displays the stored ad on mActivity.
 * Banners work differently: loadBanner only stores the slot, and bannerShow makes the request and
 * places the view in a FrameLayout at the bottom of the activity. onActivityCreate must run before
 * init, because init reads mActivity, and destory drops every stored reference.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.tuyooads.R;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.FullScreenListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.utils.SDKLog;
import com.ads.tuyooads.utils.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class Pangolin {
    /**
     * Banner container. addRootView creates it on first use and reuses it for later shows; destory
     * nulls it so the next banner gets a new one.
     */
    private FrameLayout frameLayout = null;
    /**
     * Written by loadBanner and read by bannerShow. The request in bannerShow uses whatever slot
     * the most recent loadBanner built.
     */
    private AdSlot bannerAdSlot = null;
    /**
     * Newest interstitial. Each successful load replaces it, and it is not cleared after showing,
     * so a repeat interstitialShow shows the same ad again.
     */
    private TTInteractionAd interstitial = null;
    /**
     * Newest rewarded ad. Each successful load replaces it, and rewardedShow reads it.
     */
    private TTRewardVideoAd rewardVideo = null;
    /**
     * Activity used by init, the banner request and placement, and every show call.
     * onActivityCreate or loadFullscreen sets it, and destory clears it.
     */
    private Activity mActivity = null;
    private TTBannerAd bannerAd = null;
    /**
     * Set as soon as the ad object arrives, which is before onFullScreenVideoCached reports
     * success. showFullScreen checks only this field for null.
     */
    private TTFullScreenVideoAd fullScreenAd = null;

    /**
     * Reads mActivity for the permission request, the app_name resource and SDK start, so
     * onActivityCreate must come first. The app id is the config channel map's value under the
     * CHUANSANJIA key.
     */
    public void init(SdkConfig config) {
        //强烈建议在应用对应的Application#onCreate()方法中调用，避免出现content为null的异常
        TTAdSdk.getAdManager().requestPermissionIfNecessary(mActivity);
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId(config.getChannel().get(AlriTraChannel.CHUANSANJIA))
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(mActivity.getResources().getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(config.isDebug()) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
        TTAdSdk.init(mActivity, ttAdConfig);
    }

    public void onActivityCreate(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Makes no network request. It casts the config's width and height to int, which drops any
     * fraction, stores the slot, and reports loaded at once. The activity argument is not used;
     * the banner is fetched and placed in bannerShow.
     */
    public void loadBanner(Activity activity, AdConfig config, BannerListener listener) {
        bannerAdSlot = new AdSlot.Builder()
                .setCodeId(config.getUnitId())
                .setImageAcceptedSize((int) config.getWidth(), (int) config.getHight())
                .setSupportDeepLink(true)
                .build();
        listener.onBannerLoaded();
    }

    /**
     * Requests an interstitial whose accepted image size is the screen width and height passed
     * through Utils.dp2px. Failures forward the SDK's message and code. A loaded ad is stored for
     * interstitialShow, and its click, show and dismiss events go to the listener.
     */
    public void interstitialLoad(Activity activity, AdConfig config, InterstitialListener listener) {
        //step2:创建TTAdNative对象,用于调用广告请求接口
        //step4:创建广告请求参数AdSlot,注意其中的setSupportDeepLink、setAdCount、setImageAcceptedSize这几个参数的设置，尤其是setImageAcceptedSize
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(config.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Utils.dp2px(activity, Utils.screenWidth(activity)), Utils.dp2px(activity, Utils.screenHight(activity)))
                .build();
        //step5:请求广告
        TTAdSdk.getAdManager().createAdNative(activity).loadInteractionAd(slot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                SDKLog.i("插屏广告加载失败" + code + ":,,," + message);
                listener.onInterstitialFailed(message, code);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                // Stored before loaded is reported, so interstitialShow can be called as soon as
                // onInterstitialLoaded fires.
                interstitial = ad;
                interstitial.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        listener.onInterstitialClicked();
                    }

                    @Override
                    public void onAdShow() {
                        listener.onInterstitialShown();
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onInterstitialClosed();
                    }
                });
                // Comes after the interaction listener is attached, so an immediate show still
                // forwards click, show and dismiss events.
                listener.onInterstitialLoaded();
            }
        });
    }

    /**
     * Builds a slot of the same screen-based size that also carries the config's reward name,
     * amount, user id and extra string, with orientation 1 (the vertical code, as in
     * loadFullscreen). A loaded ad is stored for rewardedShow.
     */
    public void rewardedLoad(Activity activity, AdConfig config, RewardedVideosListener listener) {
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(config.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Utils.dp2px(activity, Utils.screenWidth(activity)), Utils.dp2px(activity, Utils.screenHight(activity)))
                .setRewardName(config.getRewardName())
                .setRewardAmount(config.getRewardCount())
                .setUserID(config.getUserId())
                .setMediaExtra(config.getExtra())
                .setOrientation(1)
                .build();
        //step5:请求广告
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                SDKLog.i("加载失败" + message);
                listener.onRewardedVideoLoadFailure(message, code);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Replaces any earlier rewarded ad, so rewardedShow shows the newest one.
                rewardVideo = ad;
                rewardVideo.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onRewardedVideoStarted();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onRewardedVideoClicked();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onRewardedVideoClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        // Passes the config's extra string to the listener, the same value the
                        // slot sent as media extra.
                        listener.onRewardedVideoCompleted(config.getExtra());
                    }

                    @Override
                    public void onVideoError() {
                        listener.onRewardedVideoPlaybackError();
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {

                    }
                });
                // Success is reported only after the interaction listener is attached, so a caller
                // that shows right away still gets started, clicked, completed and closed events.
                listener.onRewardedVideoLoadSuccess();
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * Makes the real banner request with the slot from loadBanner and with mActivity, so both must
     * already be set. Each call is a new request. If it runs twice, addRootView keeps only the
     * later banner in the container.
     */
    public void bannerShow(BannerListener listener) {
        TTAdSdk.getAdManager().createAdNative(mActivity).loadBannerAd(bannerAdSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                SDKLog.i("===>onError" + code + ";==>" + message);
                listener.onBannerFailed(message, code);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                bannerAd = ad;
                SDKLog.i("========>onBannerAdLoad");
                //设置广告互动监听回调
                bannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onBannerClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onBannerShow();
                    }
                });
                // The view goes into mActivity as soon as it loads, which is not necessarily the
                // activity passed to loadBanner.
                addRootView(mActivity, ad.getBannerView());

            }
        });
    }

    public void interstitialShow() {
        if (interstitial != null && mActivity != null) {
            interstitial.showInteractionAd(mActivity);
        }
    }

    public void rewardedShow() {
        if (rewardVideo != null && mActivity != null) {
            rewardVideo.showRewardVideoAd(mActivity);
        }
    }

    /**
     * Detaches the banner view and the container from any current parent before re-adding them,
     * because Android throws when a view that already has a parent is added again. Both casts
     * expect those parents to be FrameLayouts.
     */
    private void addRootView(Activity activity, View view) {
        if (frameLayout == null) {
            frameLayout = new FrameLayout(activity);
        }
        // Full width, with the banner's own height, pinned to the bottom centre of the content
        // area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        if (view.getParent() != null) {
            SDKLog.i("remove banner frome the parent");
            ((FrameLayout) view.getParent()).removeView(view);
        }
        if (frameLayout.getParent() != null) {
            SDKLog.i("remove frameLayout frome the parent");
            ((FrameLayout) frameLayout.getParent()).removeView(frameLayout);
        }
        // The container holds only the newest banner; banners of earlier shows go.
        frameLayout.removeAllViews();
        frameLayout.addView(view);
        // addContentView lays the container over the activity's existing content rather than
        // replacing it.
        activity.addContentView(frameLayout, params);
    }

    /**
     * Removes the container from the screen but keeps it and its banner, so a later bannerShow
     * reuses the same container. It does nothing when no container exists or it is not attached.
     */
    public void bannerHide() {
        if (frameLayout != null) {
            FrameLayout parent = (FrameLayout) frameLayout.getParent();
            if (parent != null) {
                parent.removeView(frameLayout);
            }
        }
    }

    /**
     * Takes a shown banner off the screen, then drops every reference. After this, show calls do
     * nothing until a new load, and the next banner gets a new container.
     */
    public void destory() {
        // Must run before frameLayout is nulled, otherwise the container could no longer be found
        // and would stay on screen.
        bannerHide();
        rewardVideo = null;
        interstitial = null;
        bannerAd = null;
        frameLayout = null;
        bannerAdSlot = null;
        mActivity = null;
        fullScreenAd = null;
    }

    /**
     * Also sets mActivity, which showFullScreen later uses. Orientation maps HORIZONTAL to 2 and
     * every other value to 1; for example, a vertical config gives 1.
     */
    public void loadFullscreen(Activity activity, AdConfig adConfig, final FullScreenListener listener) {
        mActivity = activity;
        int orientation = 0;
        switch (adConfig.getOrientation()) {
            case HORIZONTAL:
                orientation = 2;
                break;
            default:
                orientation = 1;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(String.valueOf(adConfig.getUnitId()))
                .setSupportDeepLink(true)
                .setImageAcceptedSize((int) adConfig.getWidth(), (int) adConfig.getHight())
                //横竖屏：2 为横屏，1 为竖屏
                .setOrientation(orientation)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                SDKLog.i("pangolin fullscreen onError code:" + code + ", msg:" + message);
                listener.onFullScreenLoadFailure(message, -1);
            }

            //视频广告素材加载到内存回调，在此接口回调后，'getFullScreenVideoAdInteractionListener'方法会被激活。
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Stored when the material is in memory. Load success is reported separately, once
                // caching finishes.
                fullScreenAd = ttFullScreenVideoAd;
                //设置全屏视频广告交互回调
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        SDKLog.i("pangolin fullscreen onAdShow");
                        listener.onFullScreenShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        SDKLog.i("pangolin fullscreen onAdVideoBarClick");
                        listener.onFullScreenClicked();
                    }

                    @Override
                    public void onAdClose() {
                        SDKLog.i("pangolin fullscreen onAdClose");
                        listener.onFullScreenClosed();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        SDKLog.i("pangolin fullscreen onVideoComplete");
                        listener.onFullScreenCompleted(adConfig.getExtra());
                    }

                    @Override
                    public void onSkippedVideo() {
                        SDKLog.i("pangolin fullscreen onSkippedVideo");
                        listener.onFullScreenSkipped();
                    }
                });
            }

            //视频广告完全加载完毕。此方法回调后，调用'showFullScreenVideoAd'可展示广告。
            @Override
            public void onFullScreenVideoCached() {
                SDKLog.i("pangolin fullscreen onFullScreenVideoCached");
                // Success is reported only here, after the whole video is cached, which is later
                // than the ad object is stored.
                listener.onFullScreenLoadSuccess();
            }
        });
    }

    /**
     * Shows on mActivity, whichever activity the latest loadFullscreen or onActivityCreate set.
     * Does nothing if no ad has arrived.
     */
    public void showFullScreen() {
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(mActivity);
        }
    }

    public void hideFullScreen() {
    }

}
