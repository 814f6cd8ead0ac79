/*
 * Contract for commands that AdboxManager runs by name; the constants are the adType codes these
 * commands compare against.
 */
package com.ads.adbox;

import org.json.JSONObject;

interface SDKCmd {
    String AD_BANNER = "0";
    String AD_INTERSTITIAL = "1";
    String AD_REWARDVIDEO = "2";
    String AD_FULLSCREENVIDEO = "3";

    String TAG = "SDKCmd";
    void run(JSONObject jsonObject);
}
