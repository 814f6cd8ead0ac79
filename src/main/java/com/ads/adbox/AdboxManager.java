/*
 * Holds the shared ad state and command dispatch for the bridge. A lazily created singleton's
 * init(Context) stores the context, builds the device info and fills the command and provider
 * tables, while chained setters record the report identity. Commands named "load", "show" and
 * "hide" are looked up in sdkCmds_ and run with their params, and initSdk maps a provider name to
 * a channel and starts the ad SDK. Reports go through postBIString, which builds the report
 * configuration once from the stored ids and rebuilds it after resetUserId. init must run before
 * getContext, getDeviceInfo or any command is used.
 */
package com.ads.adbox;

import android.content.Context;
import android.util.Log;

import com.ads.adbox.utils.ADBoxEventEnum;
import com.ads.adbox.utils.AdboxDeviceInfo;
import com.ads.tuyooads.TYAdSdk;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.banner.BannerView;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.channel.fullscreenview.FullScreenView;
import com.ads.tuyooads.channel.interstitial.InterstitialAd;
import com.ads.tuyooads.channel.reward.RewardedVideo;
import com.alritra.component.network.report.ReportConfig;
import com.alritra.component.network.report.TyReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdboxManager {
    private static final String TAG = "AdboxManager";
    private Context context_;
    private static AdboxManager _instance = null;
    /**
     * Filled in init; its keys are the only "cmd" values callSDKFunction accepts, and calling init
     * again just replaces the same entries.
     */
    public static Map<String, SDKCmd> sdkCmds_ = new HashMap<String, SDKCmd>();
    /**
     * Maps the provider names sent from script to SDK channels; a name not listed here gives null.
     */
    public static Map<String, AlriTraChannel> providerMap = new HashMap<String, AlriTraChannel>();
    /**
     * Ad objects shared with the command classes; hideCmd skips any that is still null.
     */
    public static BannerView bannerView;
    public static InterstitialAd interstitialAd;
    public static FullScreenView fullScreenView;
    public static RewardedVideo rewardedVideo;
    private static AdboxDeviceInfo deviceInfo;

    private static String userId = "0"; /*用户的唯一id*/
    private static String clientId; /*客户端名字*/
    private static String cloudId; /*云端映射in这里是Id*/
    private static String gameId; /*游戏id*/
    private static String biLogServer; /*游戏上报服务器配置*/

    /**
     * Stays false until postBIString builds the report config, and resetUserId sets it back to
     * false so the next report picks up the new user id.
     */
    private static boolean isReportInit;

    private AdboxManager() {
    }

    /**
     * synchronized so two threads making the first call at the same time still get one instance.
     */
    public static synchronized AdboxManager getInstance() {
        if(_instance == null){
            _instance = new AdboxManager();
        }
        return _instance;
    }

    /**
     * Returns this so the id setters can be chained after it; those setters only store static
     * values, which postBIString reads when it builds the report config.
     */
    public AdboxManager init(Context context){
        this.context_ = context;
        deviceInfo = new AdboxDeviceInfo(context_);
        sdkCmds_.put("load", new loadCmd());
        sdkCmds_.put("show", new showCmd());
        sdkCmds_.put("hide", new hideCmd());
        providerMap.put("Pangolin", AlriTraChannel.CHUANSANJIA);
        providerMap.put("AdMob", AlriTraChannel.ADMOB);
        providerMap.put("FaceBook", AlriTraChannel.FACEBOOK);
        providerMap.put("IronSource", AlriTraChannel.IRONSOURCE);
        providerMap.put("GDT", AlriTraChannel.GUANGDIANTONG);
        return this;
    }

    public AdboxManager clientId(String client_id){
        AdboxManager.clientId = client_id;
        return this;
    }

    public AdboxManager cloudId(String cloud_id){
        AdboxManager.cloudId = cloud_id;
        return this;
    }

    public AdboxManager gameId(String game_id){
        AdboxManager.gameId = game_id;
        return this;
    }

    public AdboxManager biLogServer(String biLog_server){
        AdboxManager.biLogServer = biLog_server;
        return this;
    }

    public Context getContext(){
        return this.context_;
    }

    /**
     * Example: {"cmd":"hide","params":{...}} runs hideCmd with the inner params object. An
     * unregistered cmd, or an exception from parsing or from the command, gives false. true only
     * means a command was found and returned.
     */
    public boolean callSDKFunction(String jsonCmdStr){
        try{
            JSONObject jsonCmd = new JSONObject(jsonCmdStr);
            String cmd = jsonCmd.getString("cmd");
            JSONObject params = jsonCmd.getJSONObject("params");
            if(cmd == null){
                Log.e(TAG, "callSDKFunction-jsonCmdStr:have not cmd key");
                return false;
            }
            SDKCmd sdkCmd = sdkCmds_.get(cmd);
            if(sdkCmd == null){
                Log.e(TAG, "sdkCmds_:have not the cmd key:" + cmd);
                return false;
            }
            sdkCmd.run(params);

            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Expects {"provider", "providerTag", "params": {"appId"}}. The init report is sent before the
     * SDK starts, so it goes out even if SDK init then fails. Only a JSONException yields false;
     * other exceptions reach the caller.
     */
    public boolean initSdk(JSONObject jsonObject){
        try {
            String provider = jsonObject.getString("provider");
            JSONObject params = jsonObject.getJSONObject("params");
            String appId = params.getString("appId");
            String providerTag = jsonObject.getString("providerTag");
            JSONObject bis = new JSONObject();
            bis.put("sdkTag",providerTag);
            bis.put("sdkName",provider);
            bis.put("adAppID",appId);
            AdboxManager.postBIString(ADBoxEventEnum.TAD_EVENT_ADS_INIT, bis);//发送上报
            SdkConfig sdkConfig = new SdkConfig.Builder()
                    .withChannel(providerMap.get(provider),appId)
                    .withDebug(true)
                    .build();
            return TYAdSdk.getInstance().init(sdkConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean resetUserId(JSONObject jsonObject){
        try {
            // A missing userId key throws before the flag is cleared, leaving the old id and
            // config in place.
            userId = jsonObject.getString("userId");
            /**用户变更后重新初始化上报*/
            isReportInit = false;
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static String getDeviceInfo() {
        return deviceInfo.getDeviceInfo();
    }

    /**
     * The config is a snapshot: ids changed later through the setters take effect only after
     * isReportInit is cleared. reqId is sent as its decimal string.
     */
    public static void postBIString(int reqId, JSONObject params){
        if(!isReportInit){
            ReportConfig config = new ReportConfig.Builder()
                    .withClientId(clientId)
                    .withCloudId(cloudId)
                    .withGameId(gameId)
                    .withUserId(userId)
                    .withBIServer(biLogServer)
                    .build();
            TyReport.setReportConfig(config);
            isReportInit = true;
        }
        TyReport.newInstance(AdboxManager.getInstance().getContext()).reprot(String.valueOf(reqId),params);
    }

    /**
     * Builds {"event", "adType", "error"?, "params": {"policyId", "provider", "providerIndex",
     * "extraParams"?}}. Returns null if building fails.
     */
    public static String assembleJSEventStr(String jsEnum, String adsType, String policyId,
                                            String provider, String providerIndex, String error, String extendMsg){
        try{
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("policyId",policyId);
            jsonParams.put("provider",provider);
            jsonParams.put("providerIndex",providerIndex);
            // A null extendMsg, like a null error below, leaves the key out entirely rather than
            // writing a JSON null.
            if(extendMsg != null) {
                jsonParams.put("extraParams", extendMsg);
            }
            JSONObject jsonCmd = new JSONObject();
            jsonCmd.put("event",jsEnum);
            jsonCmd.put("params", jsonParams);
            jsonCmd.put("adType",adsType);
            if(error != null) {
                jsonCmd.put("error",error);
            }
            return jsonCmd.toString();
        }catch (Exception e){
        }
        return null;
    }
}
