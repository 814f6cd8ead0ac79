/*
 * Hides a shown ad for the provider and ad type named in the params, then sends a hide report. The
 * params give adType as one of the SDKCmd codes, a provider name that AdboxManager.providerMap
 * turns into a channel, and a providerTag for the report. It reads the ad objects that
 * AdboxManager keeps in static fields and skips any that is null. Any exception, including a
 * missing key, is printed and the method returns without reporting.
 */
package com.ads.adbox;

import com.ads.adbox.utils.ADBoxEventEnum;
import com.ads.tuyooads.channel.AlriTraChannel;

import org.json.JSONObject;

class hideCmd implements SDKCmd {

    @Override
    public void run(JSONObject jsonObject) {
        try {
            String adType = jsonObject.getString("adType");
            String provider = jsonObject.getString("provider");
            AlriTraChannel channel = AdboxManager.providerMap.get(provider);
            String providerTag = jsonObject.getString("providerTag");
            String adWay = adType;
            // 穿山甲的插屏按全屏视频处理
            if(channel.equals(AlriTraChannel.CHUANSANJIA)){
                if(adType.equals(AD_INTERSTITIAL)){
                    adWay = AD_FULLSCREENVIDEO;
                }
            }
            switch (adWay){
                case AD_BANNER:
                    if(AdboxManager.bannerView != null){
                        AdboxManager.bannerView.hideAd(channel);
                    }
                    break;
                case AD_INTERSTITIAL:
                    if(AdboxManager.interstitialAd != null){
                        AdboxManager.interstitialAd.hideAd(channel);
                    }
                    break;
                case AD_REWARDVIDEO:
                    if(AdboxManager.rewardedVideo != null){
                        AdboxManager.rewardedVideo.hideAd(channel);
                    }
                    break;
                case AD_FULLSCREENVIDEO:
                    if(AdboxManager.fullScreenView != null){
                        AdboxManager.fullScreenView.hideAd(channel);
                    }
                    break;
                // An unknown code hides nothing but is still reported.
                default:
                    break;
            }
            JSONObject bis = new JSONObject();
            bis.put("sdkTag", providerTag);
            bis.put("adType",adType);
            AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_HIDE, bis);//发送上报
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
