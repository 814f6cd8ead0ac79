/*
 * Keeps a static context and lazily built device info next to one shared settings object. setCtx
 * must run before device() or any resource getter, because both read ctx. The first device() call
 * builds DeviceConfig from whatever ctx is set at that moment and keeps it.
 */
package com.alritra.alonesdk.internal.config;

import android.content.Context;

/**
 * SDK settings. One instance serves as AloneSdk.getConfigs() (the setters), pkg() (app and client
 * id) and string() (ids read from the app's string resources).
 */
public class Configs {

    private static final Configs INSTANCE = new Configs();
    /**
     * Null until setCtx is called; res() and the first device() call dereference it.
     */
    private static Context ctx;
    private static DeviceConfig deviceConfig;

    private String appId;
    private String clientId;
    private String server;
    private boolean biLogEnable;
    private String biLogServer;

    public static void setCtx(Context context) {
        ctx = context;
    }

    public static Context ctx() {
        return ctx;
    }

    public static Configs pkg() {
        return INSTANCE;
    }

    public static Configs string() {
        return INSTANCE;
    }

    /**
     * Built once; a later setCtx does not rebuild it.
     */
    public static synchronized DeviceConfig device() {
        if (deviceConfig == null) {
            deviceConfig = new DeviceConfig(ctx);
        }
        return deviceConfig;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Has the same effect as setServer: both overwrite the one server field.
     */
    public void updateServer(String server) {
        this.server = server;
    }

    /** The game server set by setServer / updateServer. */
    public String getPushServer() {
        return server;
    }

    public void setBiLogEnable(boolean enable) {
        this.biLogEnable = enable;
    }

    public boolean isBiLogEnable() {
        return biLogEnable;
    }

    public void setBiLogServer(String biLogServer) {
        this.biLogServer = biLogServer;
    }

    public String getBiLogServer() {
        return biLogServer;
    }

    public String getGameId() {
        return res("game_id");
    }

    public String getCloudId() {
        return res("cloud_id");
    }

    public String getBuildNumber() {
        return res("build_number");
    }

    /**
     * getIdentifier returns 0 when the app has no string resource with that name, and 0 is mapped
     * to an empty string. For example, getGameId looks up the string named game_id in the app's
     * own package.
     */
    private String res(String name) {
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        return id == 0 ? "" : ctx.getString(id);
    }
}
