/*
 * Device and app values come from one JSON object parsed in the constructor. All getters except
 * getPhoneMaker and getPhoneType read a key of that object; those two query Build and Util on each
 * call.
 */
package com.alritra.alonesdk.internal.config;

import android.content.Context;
import android.os.Build;

import com.ads.adbox.utils.AdboxDeviceInfo;
import com.alritra.gamesdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and app values, taken once from AdboxDeviceInfo (which computes them) plus the maker and
 * the carrier.
 */
public class DeviceConfig {

    /**
     * Kept only for getPhoneType, which asks Util on each call.
     */
    private final Context ctx;
    /**
     * Never null after construction, because a parse failure leaves an empty object.
     */
    private JSONObject info;

    DeviceConfig(Context ctx) {
        this.ctx = ctx;
        try {
            info = new JSONObject(new AdboxDeviceInfo(ctx).getDeviceInfo());
        } catch (JSONException e) {
            // With an empty object, every optString getter returns an empty string instead of
            // throwing.
            info = new JSONObject();
        }
    }

    /** Hashed stable device id. */
    public String getDeviceId() {
        return info.optString("deviceId");
    }

    /** Locally stored UUID, the device_id of the BI logs. */
    public String getMDeviceId() {
        return info.optString("uuid");
    }

    public String getPackageName() {
        return info.optString("packageName");
    }

    public String getDeviceName() {
        return info.optString("deviceName");
    }

    public String getMac() {
        return info.optString("macAddress");
    }

    public String getAndroidId() {
        return info.optString("androidId");
    }

    public String getBuidName() {
        return info.optString("buildName");
    }

    public String getHardwareName() {
        return info.optString("hardwareName");
    }

    public String getOsVersion() {
        return info.optString("osVersion");
    }

    public String getOsName() {
        return info.optString("osName");
    }

    /**
     * optString turns a numeric value such as 30 into "30" and a missing key into "".
     */
    public String getApiLevel() {
        return info.optString("apiLevel");
    }

    public String getVersionName() {
        return info.optString("appVersionName");
    }

    public String getVersionCode() {
        return info.optString("appVersionCode");
    }

    public String getPhoneMaker() {
        return Build.MANUFACTURER;
    }

    public String getPhoneType() {
        return Util.getPhoneType(ctx);
    }
}
