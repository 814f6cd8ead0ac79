/*
 * Loads one ad for a JS command. run reads the provider, slot and type from the JSON and looks up
 * the provider's channel in AdboxManager.providerMap. It then builds the matching ad object,
 * stores it in a static AdboxManager field and calls loadAd on it. Each ad object gets an
 * anonymous listener whose callbacks mostly post a BI event through AdboxManager.postBIString and
 * forward a matching event string to JS through AdboxJSBridge. The stored ad objects are the state
 * that showCmd reads later, so a load for a type has to come before a show for it.
 */
package com.ads.adbox;

import android.app.Activity;

import com.ads.adbox.utils.ADBoxEventEnum;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.banner.BannerView;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.fullscreenview.FullScreenView;
import com.ads.tuyooads.channel.interstitial.InterstitialAd;
import com.ads.tuyooads.channel.reward.RewardedVideo;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.FullScreenListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;

import org.json.JSONObject;

class loadCmd implements SDKCmd {

    @Override public void run(JSONObject paramJson) {
        // The context is cast to Activity in each ad branch below; a context of another type
        // throws ClassCastException there, and the outer catch swallows it, so neither the ad nor
        // the load BI event is produced.
        final AdboxManager manager = AdboxManager.getInstance();
        // The try block spans the whole command, so an exception at any step skips every step
        // after it, including the final BI post.
        try {
            // getString throws JSONException when a key is absent, so provider, params.slotId,
            // policyId, providerIndex, providerTag and adType are all required; if any is missing,
            // control jumps to the catch at the end and no loadError reaches JS.
            final String providerName = paramJson.getString("provider");//网盟包名
            // slotId sits one level down, under "params", and is copied into every BI event built
            // in this method.
            String slotId = paramJson.getJSONObject("params").getString("slotId");//网盟广告Id
            // A provider with no channel gets loadError below, as an unsupported adType does.
            AlriTraChannel channel = AdboxManager.providerMap.get(providerName);
            // policyId and providerIndex are captured by the listeners below and passed into every
            // assembleJSEventStr call they make.
            final String policyId = paramJson.getString("policyId");
            final String providerIndex = paramJson.getString("providerIndex");
            // providerTag is carried under the name sdkTag and sent as the BI "sdkTag" field.
            final String sdkTag = paramJson.getString("providerTag");
            String adType = paramJson.getString("adType"); // 广告类型
            // Returning here also skips the load BI event at the end, so an unknown provider
            // produces a JS loadError but no TAD_EVENT_ADS_LOAD.
            if (channel == null) {
                AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("loadError", adType, policyId, providerName, providerIndex, "provider not Supported! Please Check!", null));
                return;
            }

            // Zero stands for no size given; the banner branch treats any value not above 1 as
            // absent.
            float widthFloat = 0;
            float heightFloat = 0;
            // "size" is optional, but once present both width and height must be present and parse
            // as floats; for example {"width":"abc","height":"50"} makes parseFloat throw
            // NumberFormatException, the outer catch takes it, and no ad is loaded.
            if (paramJson.has("size")) {//判断复杂的json是否存在若不存在则按照默认的走
                JSONObject size = paramJson.getJSONObject("size");
                String width = size.getString("width");
                String height = size.getString("height");
                if (width != null && height != null) {
                    // Only the banner branch reads these values; interstitial and rewarded loads
                    // ignore them, and the full-screen load uses its own fixed size.
                    widthFloat = Float.parseFloat(width);
                    heightFloat = Float.parseFloat(height);
                }
            }
            //穿山甲插屏按全屏视频加载，上报仍使用原广告类型
            String loadType = adType;
            // When this remap applies, only fullScreenView is replaced, and
            // AdboxManager.interstitialAd keeps whatever an earlier load stored there. For
            // example, a provider mapped to CHUANSANJIA with adType "1" gets loadType "3", so the
            // full-screen branch runs.
            if (channel.equals(AlriTraChannel.CHUANSANJIA) && adType.equals(AD_INTERSTITIAL)) {
                loadType = AD_FULLSCREENVIDEO;
            }
            // Listeners report the requested type rather than loadType, so a remapped interstitial
            // still reports as "1".
            // "0" is banner, "1" interstitial, "2" rewarded video and "3" full-screen video. Any
            // other value sends loadError to JS at once, yet the load BI event below is still
            // posted.
            switch (loadType) {
                case AD_BANNER: //横幅广告
                    // Each banner load replaces the shared bannerView; the previous instance is
                    // dropped without any call on it here, and showCmd shows whichever one was
                    // stored last.
                    AdboxManager.bannerView = new BannerView((Activity) manager.getContext(), channel);
                    // The listener is attached before loadAd is called below, so it is in place
                    // for any callback the load raises.
                    AdboxManager.bannerView.setADListener(new BannerListener() {

                        // The BI post has its own try block, so a failure there still lets the JS
                        // loadError go out; the SDK's errorMsg becomes the JS message, while the
                        // numeric code is not forwarded.
                        @Override public void onBannerFailed(String errorMsg, int code) {
                            try {
                                // Each callback builds a fresh params object from the values run
                                // captured when it was called, so later commands cannot change
                                // what this listener reports.
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_LOAD_ERROR, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("loadError", adType, policyId, providerName, providerIndex, errorMsg, null));
                        }

                        // Banner display posts TAD_EVENT_ADS_SHOW, while the interstitial and
                        // full-screen show callbacks post TAD_EVENT_ADS_DID_SHOW; showCmd posts
                        // DID_SHOW for banners itself when it calls showAd.
                        @Override public void onBannerShow() {
                            super.onBannerShow();
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_SHOW, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("show", adType, policyId, providerName, providerIndex, null, null));
                        }

                        // Load success posts TAD_EVENT_ADS_DID_LOAD and sends "load" to JS with no
                        // message and no extra value, the same pair that every branch uses for
                        // load success.
                        @Override public void onBannerLoaded() {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_LOAD, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("load", adType, policyId, providerName, providerIndex, null, null));
                        }

                        // Clicks post TAD_EVENT_ADS_CLICK and send "click" in all four listeners;
                        // this banner listener overrides no close callback, so banners send no
                        // "close" from here.
                        @Override public void onBannerClicked() {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_CLICK, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("click", adType, policyId, providerName, providerIndex, null, null));
                        }
                    });
                    // Both dimensions must exceed 1 for a sized request: width "320" and height
                    // "50" load a 320 by 50 banner, while a missing "size" or a width of "0" falls
                    // to the builder with only the unit id.
                    if (widthFloat > 1 && heightFloat > 1) { //控制cmd尺寸
                        AdboxManager.bannerView.loadAd(new AdConfig.Builder()
                                .withUnitId(slotId)
                                .withHight(heightFloat)
                                .withWidth(widthFloat)
                                .build());
                    } else {
                        AdboxManager.bannerView.loadAd(new AdConfig.Builder()
                                .withUnitId(slotId)
                                .build());
                    }
                    break;
                case AD_INTERSTITIAL:
                    // The interstitial replaces AdboxManager.interstitialAd, which showCmd's
                    // interstitial branch shows, and its load carries only the slot id.
                    AdboxManager.interstitialAd = new InterstitialAd((Activity) manager.getContext(), channel);
                    AdboxManager.interstitialAd.setADListener(new InterstitialListener() {
                        @Override public void onInterstitialLoaded() {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_LOAD, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("load", adType, policyId, providerName, providerIndex, null, null));
                        }

                        // As with banners, the error text reaches JS and the numeric code is
                        // dropped.
                        @Override public void onInterstitialFailed(String error, int code) {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_LOAD_ERROR, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("loadError", adType, policyId, providerName, providerIndex, error, null));
                        }

                        @Override public void onInterstitialShown() {
                            super.onInterstitialShown();
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_SHOW, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("show", adType, policyId, providerName, providerIndex, null, null));
                        }

                        @Override public void onInterstitialClicked() {
                            super.onInterstitialClicked();
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_CLICK, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("click", adType, policyId, providerName, providerIndex, null, null));
                        }

                        // Closing posts TAD_EVENT_ADS_DID_HIDE and sends "close"; the rewarded and
                        // full-screen listeners use the same pair.
                        @Override public void onInterstitialClosed() {
                            super.onInterstitialClosed();
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_HIDE, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("close", adType, policyId, providerName, providerIndex, null, null));
                        }
                    });
                    AdboxManager.interstitialAd.loadAd(new AdConfig.Builder().withUnitId(slotId).build());
                    break;
                // The braces give extraParams its own scope inside this case.
                case AD_REWARDVIDEO: {
                    // A rewarded request must carry an "extraParams" object: getJSONObject throws
                    // when the key is absent, which ends the command in the outer catch before any
                    // ad or BI event.
                    JSONObject extraParams = paramJson.getJSONObject("extraParams");//参数中所有的其他属性
                    if (extraParams == null) {
                        extraParams = new JSONObject();
                    }
                    // The rewarded ad replaces AdboxManager.rewardedVideo, the object that
                    // showCmd's rewarded branch shows.
                    AdboxManager.rewardedVideo = new RewardedVideo((Activity) manager.getContext(), channel);
                    AdboxManager.rewardedVideo.setADListener(new RewardedVideosListener() {

                        @Override public void onRewardedVideoLoadFailure(String error, int code) {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_LOAD_ERROR, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("loadError", adType, policyId, providerName, providerIndex, error, null));
                        }

                        @Override public void onRewardedVideoLoadSuccess() {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_LOAD, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("load", adType, policyId, providerName, providerIndex, null, null));
                        }

                        // Playback start only runs the superclass method; it posts no BI event and
                        // sends nothing to JS.
                        @Override public void onRewardedVideoStarted() {
                            super.onRewardedVideoStarted();
                        }

                        // A playback failure goes to JS as "showError" with a null message,
                        // because this callback receives no error text.
                        @Override public void onRewardedVideoPlaybackError() {
                            super.onRewardedVideoPlaybackError();
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_SHOW_ERROR, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("showError", adType, policyId, providerName, providerIndex, null, null));
                        }

                        @Override public void onRewardedVideoClicked() {
                            super.onRewardedVideoClicked();
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_CLICK, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("click", adType, policyId, providerName, providerIndex, null, null));
                        }

                        @Override public void onRewardedVideoClosed() {
                            super.onRewardedVideoClosed();
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_HIDE, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("close", adType, policyId, providerName, providerIndex, null, null));
                        }

                        // Completion goes to JS as "playFinish", with the SDK's type string as the
                        // last argument of assembleJSEventStr; BI records it as
                        // TAD_EVENT_ADS_DID_SHOW.
                        @Override public void onRewardedVideoCompleted(String type) {
                            super.onRewardedVideoCompleted(type);
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_SHOW, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("playFinish", adType, policyId, providerName, providerIndex, null, type));
                        }
                    });

                    // extraParams is handed to the SDK as its JSON text through withExtra.
                    AdboxManager.rewardedVideo.loadAd(new AdConfig.Builder().withUnitId(slotId)
                            .withExtra(extraParams.toString())
                            .build());
                    break;
                }
                case AD_FULLSCREENVIDEO:
                    // This branch serves both adType "3" and, through the remap above,
                    // interstitials on the CHUANSANJIA channel; in both cases the ad lands in
                    // fullScreenView.
                    AdboxManager.fullScreenView = new FullScreenView((Activity) manager.getContext(), channel);
                    AdboxManager.fullScreenView.setADListener(new FullScreenListener() {

                        @Override public void onFullScreenLoadSuccess() {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_LOAD, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("load", adType, policyId, providerName, providerIndex, null, null));
                        }

                        @Override public void onFullScreenLoadFailure(String error, int code) {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_LOAD_ERROR, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("loadError", adType, policyId, providerName, providerIndex, error, null));
                        }

                        @Override public void onFullScreenClicked() {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_CLICK, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("click", adType, policyId, providerName, providerIndex, null, null));
                        }

                        @Override public void onFullScreenClosed() {
                            super.onFullScreenClosed();
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_HIDE, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("close", adType, policyId, providerName, providerIndex, null, null));
                        }

                        // Show, completion and skip all post TAD_EVENT_ADS_DID_SHOW here, so if
                        // the SDK fires show and then completion for one playback, DID_SHOW is
                        // posted once for each.
                        @Override public void onFullScreenCompleted(String type) {
                            super.onFullScreenCompleted(type);
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_SHOW, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("playFinish", adType, policyId, providerName, providerIndex, null, type));
                        }

                        @Override public void onFullScreenShow() {
                            super.onFullScreenShow();
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_SHOW, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("show", adType, policyId, providerName, providerIndex, null, null));
                        }

                        // A skip goes to JS as "skip" but still posts TAD_EVENT_ADS_DID_SHOW to
                        // BI.
                        @Override public void onFullScreenSkipped() {
                            super.onFullScreenSkipped();
                            try {
                                JSONObject params = new JSONObject();
                                params.put("sdkTag", sdkTag);
                                params.put("sdkName", providerName);
                                params.put("adType", adType);
                                params.put("slotId", slotId);
                                AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_SHOW, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("skip", adType, policyId, providerName, providerIndex, null, null));
                        }
                    });
                    // The full-screen load always asks for 1080 by 1920 and ignores any "size"
                    // sent with the request.
                    AdboxManager.fullScreenView.loadAd(new AdConfig.Builder().withUnitId(slotId)
                            .withWidth(1080)
                            .withHight(1920)
                            .build());
                    break;
                default: //默认行为
                    AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("loadError", adType, policyId, providerName, providerIndex, "adType not Supported! Please Check!", null));
                    break;
            }

            // This TAD_EVENT_ADS_LOAD is posted right after loadAd returns, so it marks the load
            // attempt rather than the SDK's success, which arrives later as DID_LOAD from a
            // listener.
            JSONObject params = new JSONObject();//尝试发送log
            params.put("sdkTag", sdkTag);
            params.put("sdkName", providerName);
            params.put("adType", adType);
            params.put("slotId", slotId);
            AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_LOAD, params);

        } catch (Exception ex) {
            // Every failure in run ends here: the stack trace is printed and nothing is sent to
            // JS, so no "load" or "loadError" event follows for this request.
            ex.printStackTrace();
        }

    }
}
