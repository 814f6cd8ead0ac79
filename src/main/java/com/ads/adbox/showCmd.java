/*
 * Shows the ad that loadCmd last stored in AdboxManager for the requested type, using the channel
 * looked up again from this request's provider. When no ad object is stored, or the type or
 * provider is unknown, it sends "showError" to JS instead. Display, click and close events for the
 * other types come from the listeners that loadCmd attached. After the switch, each request that
 * does not throw posts TAD_EVENT_ADS_SHOW.
 */
package com.ads.adbox;

import com.ads.adbox.utils.ADBoxEventEnum;
import com.ads.tuyooads.channel.AlriTraChannel;

import org.json.JSONObject;

class showCmd implements SDKCmd {
    @Override public void run(JSONObject paramJson) {
        try {
            String adType = paramJson.getString("adType"); // 广告类型
            String providerName = paramJson.getString("provider");//网盟包名
            AlriTraChannel channel = AdboxManager.providerMap.get(providerName);
            final String policyId = paramJson.getString("policyId");
            final String providerIndex = paramJson.getString("providerIndex");
            final String sdkTag = paramJson.getString("providerTag");

            //穿山甲插屏按全屏视频展示，上报仍使用原广告类型
            String showType = adType;
            // Must match the remap in loadCmd, since a remapped interstitial was stored in
            // fullScreenView. A provider with no channel has no ad: the default branch reports
            // showError.
            if(channel == null){
                // An empty showType matches no case label; for example, provider "x" missing from
                // providerMap with adType "0" sends showError and never touches bannerView.
                showType="";
            } else if(channel.equals(AlriTraChannel.CHUANSANJIA) && adType.equals(AD_INTERSTITIAL)){
                showType=AD_FULLSCREENVIDEO;
            }

            switch (showType) {
                case AD_BANNER:
                    // The null check only tells whether a banner was ever created; a stored banner
                    // whose load failed still gets showAd here.
                    if (AdboxManager.bannerView != null) {
                        AdboxManager.bannerView.showAd(channel);
                        try {
                            JSONObject params = new JSONObject();
                            params.put("sdkTag", sdkTag);
                            params.put("sdkName", providerName);
                            params.put("adType", adType);
                            // The show request carries no slot id, so this BI event sends an empty
                            // one; it is posted right after showAd and only for banners.
                            params.put("slotId", "");
                            AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_DID_SHOW, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("showError", adType, policyId, providerName, providerIndex, "Ads load error! Please Check!", null));
                    }
                    break;
                case AD_INTERSTITIAL:
                    if (AdboxManager.interstitialAd != null) {
                        AdboxManager.interstitialAd.showAd(channel);
                    } else {
                        AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("showError", adType, policyId, providerName, providerIndex, "Ads load error! Please Check!", null));
                    }
                    break;
                case AD_REWARDVIDEO:
                    if (AdboxManager.rewardedVideo != null) {
                        AdboxManager.rewardedVideo.showAd(channel);
                    } else {
                        AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("showError", adType, policyId, providerName, providerIndex, "Ads load error! Please Check!", null));
                    }
                    break;
                case AD_FULLSCREENVIDEO:
                    if (AdboxManager.fullScreenView != null) {
                        AdboxManager.fullScreenView.showAd(channel);
                    } else {
                        AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("showError", adType, policyId, providerName, providerIndex, "Ads load error! Please Check!", null));
                    }
                    break;
                default: //默认行为
                    AdboxJSBridge.callJSFunction(AdboxManager.assembleJSEventStr("showError", adType, policyId, providerName, providerIndex, "Ads load error! Please Check!", null));
                    break;
            }

            // Posted after every branch, including the showError ones, with only sdkTag and
            // adType.
            JSONObject params = new JSONObject();
            params.put("sdkTag", sdkTag);
            params.put("adType", adType);
            AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_SHOW, params);

        } catch (Exception ex) {
            // Exceptions here, such as from a missing key, end the command with no JS event.
            ex.printStackTrace();
        }
    }
}
