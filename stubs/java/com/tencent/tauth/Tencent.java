// Stand-in for the QQ SDK's Tencent: one instance and one session per app id. Login signs the one
// QQ user of this device in to that app at once; shares with a title or an image succeed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Tencent {
    /** Seconds a new login's token lasts: 90 days. */
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    /** Intent extra holding the JSON answer of an activity result. */
    public static final String KEY_RESPONSE = "response";
    private static final Map<String, Tencent> INSTANCES = new HashMap<>();

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn is in seconds from now. */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void initSessionCache(JSONObject session) {
        setOpenId(session.optString("openid"));
        setAccessToken(session.optString("access_token"), session.optString("expires_in", "0"));
    }

    public boolean checkSessionValid(String appId) {
        Tencent session = INSTANCES.get(appId);
        return session != null && !TextUtils.isEmpty(session.accessToken)
                && System.currentTimeMillis() < session.expiresAt;
    }

    /** The stored session of that app id, or null when it has none that is valid. */
    public JSONObject loadSession(String appId) {
        if (!checkSessionValid(appId)) return null;
        Tencent session = INSTANCES.get(appId);
        return session(session.openId, session.accessToken, (session.expiresAt - System.currentTimeMillis()) / 1000);
    }

    private static JSONObject session(String openId, String token, long expiresIn) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("access_token", token);
        map.put("expires_in", String.valueOf(expiresIn));
        return new JSONObject(map);
    }

    /** The user's openid is fixed for an app id; each login gets a new token. */
    public void login(Activity activity, String scope, IUiListener listener) {
        String openid = UUID.nameUUIDFromBytes(("qq-user:" + appId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").toUpperCase();
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        JSONObject session = session(openid, token, EXPIRES_IN);
        initSessionCache(session);
        listener.onComplete(session);
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    /** An activity result of the QQ app: OK with the JSON answer in KEY_RESPONSE, or a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        try {
            listener.onComplete(new JSONObject(response));
        } catch (Exception e) {
            listener.onError(new UiError(-4, "bad response", response));
        }
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private static void share(Bundle params, IUiListener listener) {
        if (has(params, "title") || has(params, "imageUrl") || has(params, "imageLocalUrl")) {
            listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
        } else {
            listener.onError(new UiError(-6, "nothing to share: no title and no image", null));
        }
    }

    /** A non-empty string or list under that key. */
    private static boolean has(Bundle params, String key) {
        Object value = params.get(key);
        return value instanceof String ? !((String) value).isEmpty()
                : value instanceof List && !((List<?>) value).isEmpty();
    }
}
