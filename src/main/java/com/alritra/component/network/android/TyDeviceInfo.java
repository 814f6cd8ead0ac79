/*
 * Looks up each value when its getter is called: the UUID from AdboxDeviceId, the IP, phone type
 * and network fields from Util, and maker and model from Build. Nothing is cached.
 */
package com.alritra.component.network.android;

import android.content.Context;
import android.os.Build;

import com.ads.adbox.utils.AdboxDeviceId;
import com.alritra.gamesdk.util.Util;

/**
 * Device fields for BI logs. The UUID comes from AdboxDeviceId, whose context AdboxManager.init
 * sets before any report is sent.
 */
public class TyDeviceInfo {

    /**
     * Used only for the phone type and network type lookups.
     */
    private final Context context;

    private TyDeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Returns a new object on every call.
     */
    public static TyDeviceInfo newInstance(Context context) {
        return new TyDeviceInfo(context);
    }

    public String getLocalUUID() {
        return AdboxDeviceId.getLocalUUID();
    }

    public String getPhoneIp() {
        return Util.getLocalIP();
    }

    public String getPhoneMaker() {
        return Build.MANUFACTURER;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getPhoneType() {
        return Util.getPhoneType(context);
    }

    public int getNetworkType4BiLog() {
        return Util.getNetworkType4BiLog(context);
    }
}
