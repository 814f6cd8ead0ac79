/*
 * Reports a push token to the push server along with the logged-in user's identity and the app,
 * locale and device details. tryToFeedToken ignores calls with an empty token or type, reads the
 * current uid from AloneLoginStatus and passes everything to feedPushToken. feedPushToken also
 * needs a non-empty uid and auth code before it builds the parameter map. The request goes out
 * through ApiHelper's observable, and its outcome is only logged. A separate BI event with the
 * token, type and language is reported after subscribing, whatever the server answers.
 */
package com.alritra.alonesdk.internal.notify;

import android.content.Context;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 上报推送token，需要用户已登录
 */

public class TokenSubmit {

    private int index = 1;

    /**
     * 尝试上报一次token
     */
    public void tryToFeedToken(String pushToken, String pushType, HashMap<String, String> extraInfo) {

        // Both values are required; an empty one ends the call silently, with no log and no
        // request.
        if (TextUtils.isEmpty(pushToken) || TextUtils.isEmpty(pushType)) {
            return;
        }

        SDKLog.i("=======uid:=======" + AloneLoginStatus.get().getUid());

        // The uid is empty when no user is logged in, and feedPushToken then returns without
        // sending anything.
        feedPushToken(pushToken, pushType, AloneLoginStatus.get().getUid(), extraInfo);
        SDKLog.i("try to feed " + pushType + "'s push token");
    }

    /**
     * 向push server提交设备信息和push token信息
     *
     * @param token   令牌
     * @param sdkType 通道sdk的类型
     */
    private void feedPushToken(final String token, final String sdkType, final String uid, HashMap<String, String> extraInfo) {

        // With no uid, or below with no auth code, nothing is sent and the BI event at the end is
        // not reported either.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        final String authCode = AloneLoginStatus.get().getAuthCode();
        if (TextUtils.isEmpty(authCode)) {
            return;
        }

        Context ctx = Configs.ctx();

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", sdkType); //通道渠道类型
        paramMap.put("authorCode", authCode);
        paramMap.put("token", token); // token
        paramMap.put("userId", uid);
        paramMap.put("clientId", Configs.pkg().getClientId()); // 渠道目录
        paramMap.put("package", Configs.device().getPackageName()); //包名
        // projectId is always sent as an empty string.
        paramMap.put("projectId", "");
        paramMap.put("appId", Configs.pkg().getAppId()); // 应用的appid
        paramMap.put("gameId", Configs.string().getGameId()); //游戏id
        paramMap.put("cloudId", Configs.string().getCloudId());
        paramMap.put("country", Util.getCountry()); //国家
        paramMap.put("language", Util.getLanguage(ctx, sdkType)); //语言
        paramMap.put("timeZone", Util.getCurrentTimeZone()); // 时区
        paramMap.put("phoneType", Util.getPhoneType(ctx));
        paramMap.put("deviceId", Configs.device().getDeviceId()); //设备id
        paramMap.put("deviceName", Configs.device().getDeviceName()); //设备名
        paramMap.put("mac", Configs.device().getMac());
        paramMap.put("androidId", Configs.device().getAndroidId());
        paramMap.put("buildName", Configs.device().getBuidName()); // 安卓品牌名
        paramMap.put("buildNumber", Configs.string().getBuildNumber());
        paramMap.put("hardwareName", Configs.device().getHardwareName());
        paramMap.put("osVersion", Configs.device().getOsVersion());
        paramMap.put("osName", Configs.device().getOsName());
        paramMap.put("apiLevel", Configs.device().getApiLevel());
        paramMap.put("appVersionName", Configs.device().getVersionName()); // 当前版本名
        paramMap.put("appVersionCode", Configs.device().getVersionCode()); // 当前版本号
        // pushPermission is "1" when Util.checkPushPre() returns true and "2" otherwise.
        paramMap.put("pushPermission", Util.checkPushPre() ? "1" : "2");  // 1开，2关

        // extraInfo entries are copied after the built-in ones, so a key such as "token" in
        // extraInfo replaces the value set above.
        if (extraInfo != null) {
            for (String key : extraInfo.keySet()) {
                paramMap.put(key, extraInfo.get(key));
            }
        }

        // The path is appended with no separator, so the push server address must end with "/" for
        // the URL to be well formed.
        String url = AloneSdk.getConfigs().getPushServer() + "push/report_data.json";
        ApiHelper.get().getJSON(url, paramMap, true).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are only logged; the token is not resent.
                SDKLog.e(throwable.getMessage(), throwable);
            }

            @Override
            public void onNext(JSONObject jsonObject) {

                // Success means result.code equals "0"; a response with no result object, or a
                // result with no code, logs nothing.
                JSONObject result = jsonObject.optJSONObject("result");

                if (result != null && result.has("code")) {
                    String code = result.optString("code");

                    if (!TextUtils.isEmpty(code) && code.equals("0")) {
                        SDKLog.i("feed push token success");
                    } else {
                        SDKLog.e("feed push token failed. code:[" + code + "]");
                    }
                }
            }
        });

        // This report does not depend on the request's outcome; a JSONException from put is only
        // printed.
        JSONObject jo = new JSONObject();
        try {
            jo.put("pushToken", token);
            jo.put("pushType", sdkType);
            jo.put("language", Util.getLanguage(ctx, sdkType));
            AloneSdk.getBiLogger().reportJsonString("604", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
