/*
 * Collects device, SIM, network and battery details plus the game's bundled client configuration
 * into one process-wide singleton, and serves them as JSON strings. A caller sets a Context and
 * then calls gatherInfo. gatherInfo loads the client_config asset once, snapshots the build and
 * telephony fields, reads CPU and memory data from /proc and registers the battery receiver.
 * getAllStaticInfo serialises that snapshot together with values from LogManager's DeviceConfig
 * and Configs. getRealTimeDynamicInfo polls battery and connectivity afresh on each call, and the
 * battery value is shared state written by both the receiver and that poll.
 */
package com.alritra.framework.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.config.DeviceConfig;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.libs.tools.FlymeUtils;
import com.alritra.libs.tools.MIUIUtils;
import com.alritra.main.FrameworkHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfo {

    /**
     * Signal levels rise from 0 (none or unknown) to 4 (great), and singnalLevel starts at the
     * none-or-unknown level.
     */
    public static final int NETLEVEL_STRENGTH_NONE_OR_UNKNOWN = 0; //信号强度为空或者未知
    public static final int NETLEVEL_STRENGTH_POOR = 1; //信号弱
    public static final int NETLEVEL_STRENGTH_MODERATE = 2; //信号适中
    public static final int NETLEVEL_STRENGTH_GOOD = 3;//信号好
    public static final int NETLEVEL_STRENGTH_GREAT = 4;//信号很好
    public static int singnalLevel = 0;

    static String TAG = "SystemInfo";
    /**
     * Created eagerly; because the constructor is private, getInstance returns this one object to
     * every caller.
     */
    static SystemInfo instance_ = new SystemInfo();
    /**
     * Static, and assigned from context_ each time gatherInfo runs.
     */
    private static WifiManager wifiManager = null;
    private Context context_ = null;
    private int carrierType_ = 0;

    /**
     * Starts at 100 and keeps that value until the battery receiver fires or
     * getRealTimeDynamicInfo polls successfully.
     */
    private float batteryLevel_ = 100.0f;
    private String model_;
    private String brand_;
    private String manufacture_;
    /**
     * Stays "0" when reading the line number throws in gatherInfo.
     */
    private String phoneNumber_ = "0";
    private String deviceId_;
    private String macAddress_;
    private String cpuInfo_;
    private double totalMemSize_;
    private boolean isMIUI_;
    private boolean isFlyme_;

    private String schemeFrom_ = "";
    private String schemeParams_ = "";
    private String schemeID_ = "";
    private String schemeContent_ = "";

    /**
     * Becomes non-null after the first getGameConfig attempt, whether it succeeds or fails, and
     * that stops later calls from re-reading the asset.
     */
    private JSONObject gameConfigJson_ = null;
    private String clientId_ = null;
    private String product_ = null;
    private int gameId_ = 0;

    /**
     * Registered against context_ in gatherInfo, it rewrites batteryLevel_ whenever an
     * ACTION_BATTERY_CHANGED broadcast arrives.
     */
    public BatteryBroadcastReceiver receiver = new BatteryBroadcastReceiver();
    public IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    private SystemInfo() {

    }

    public static SystemInfo getInstance()
    {
        return instance_;
    }

    /**
     * Must come before gatherInfo, getRealTimeDynamicInfo and the connectivity checks, since they
     * all dereference context_.
     */
    public void setContext(Context context) {
        this.context_ = context;
    }

    public int getCarrierType() {
    	return carrierType_;
    }

    public void setCarrierType(int carrierType)
    {
    	carrierType_ = carrierType;
    }

    public float getBatteryLevel() {
    	return batteryLevel_;
    }

    public void setBatteryLevel(float level)
    {
    	batteryLevel_ = level;
    }

    public String getClientId() {
    	return clientId_;
    }

    public String getProduct() {
    	return product_;
    }

    public int getGameId() {
    	return gameId_;
    }

    public JSONObject getGameConfigJson() {
    	return gameConfigJson_;
    }

    /**
     * Setting a non-null object before gatherInfo makes getGameConfig skip the asset, so
     * clientId_, product_ and gameId_ keep their defaults.
     */
    public void setGameConfigJson(JSONObject jsonObj) {
    	this.gameConfigJson_ = jsonObj;
    }

    /**
     * Builds clientId from seven runtime.clientId entries, for example platform "android",
     * hall_version "3", client "c", paychannel "p", special "s", main "m" and sub "n" give
     * "android_3_c.p.s.m.n". The result is stored in clientId_ and also written back into the
     * config under "clientId", next to "os".
     */
    private void getGameConfig() {

        if (gameConfigJson_ != null) {
            return;
        }

        String configContent = FileManager.getInstance().readFileFromAssetsWithContext(context_, "client_config/client_config.json");
        String clientId = null;
        JSONObject clientIdJsonObject = null;
        JSONObject configJson = null;
        JSONObject miscJsonObject = null;

        try {
        	configJson = new JSONObject(configContent);
            // get throws when runtime, clientId or misc is missing, and the cast throws when the
            // value is not an object; the catch below covers both. optString yields "" for a
            // missing key.
            JSONObject runtimeJsonObject = (JSONObject) configJson.get("runtime");
            clientIdJsonObject = (JSONObject) runtimeJsonObject.get("clientId");
            String client = clientIdJsonObject.optString("client_default");
            String paychannel = clientIdJsonObject.optString("paychannel_default");
            String special = clientIdJsonObject.optString("special_default");
            String mainChannel = clientIdJsonObject.optString("main_channel_default");
            String subChannel = clientIdJsonObject.optString("sub_channel_default");
            String hall = clientIdJsonObject.optString("hall_version");
            String platform = clientIdJsonObject.optString("platform");
        	clientId = platform + "_" + hall + "_" + client + "." + paychannel + "." + special + "." + mainChannel + "." + subChannel;

            configJson.put("os", platform);
            configJson.put("clientId", clientId);
            this.clientId_ = clientId;

            // Fields are assigned as parsing goes, so a later failure such as a missing hallId
            // keeps the clientId_ and product_ already set while gameConfigJson_ becomes an empty
            // object.
            miscJsonObject = (JSONObject) runtimeJsonObject.get("misc");
            this.product_ = miscJsonObject.optString("product");
            this.gameId_ = miscJsonObject.getInt("hallId");
            this.gameConfigJson_ = configJson;

        } catch (Exception e) {
            // The empty object marks the attempt as done, and returning here means FrameworkHelper
            // is not told about a failed load.
            this.gameConfigJson_ = new JSONObject();
            e.printStackTrace();
            return;
        }

        if (this.gameConfigJson_ != null) {
            // FrameworkHelper receives the raw asset text, not configJson with the added os and
            // clientId keys.
            FrameworkHelper.onInitSystemInfo(configContent);
        }
    }

    /**
     * Refreshes every snapshot field on each call; the config step does real work only the first
     * time because getGameConfig returns early once gameConfigJson_ is set.
     */
    public void gatherInfo() {

    	getGameConfig();

    	model_ = android.os.Build.MODEL;
    	brand_ = android.os.Build.BRAND;
    	manufacture_ = android.os.Build.MANUFACTURER;

        TelephonyManager telephonyManager = (TelephonyManager) context_.getSystemService(Context.TELEPHONY_SERVICE);
        int carrierType = CarrierType.toCarrierType(telephonyManager.getSimOperator());
        this.setCarrierType(carrierType);
        deviceId_ = telephonyManager.getDeviceId();
        // Reset before the read, so a thrown exception leaves "0" rather than a value from an
        // earlier call.
        phoneNumber_ = "0";

        try {
        	phoneNumber_ = telephonyManager.getLine1Number();
        } catch (Exception e) {
        	e.printStackTrace();
        }

        wifiManager = (WifiManager) (this.context_.getSystemService(Context.WIFI_SERVICE));
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        try {
            // Registering for the sticky battery broadcast hands the receiver the current battery
            // intent straight away.
            context_.registerReceiver(receiver, filter);
        } catch (IllegalArgumentException ex) {
            // The exception is logged and ignored, which leaves battery updates to the poll in
            // getRealTimeDynamicInfo.
            Log.d(TAG, "registerReceiver exception " + ex.getMessage());
        }
        macAddress_ = macAddress;
        cpuInfo_ = getCpuInfo();
        // The long megabyte count is widened to double here; -1 means /proc/meminfo could not be
        // read.
        totalMemSize_ = getTotalMemory();

        isMIUI_ = MIUIUtils.isMIUI();
        isFlyme_ = FlymeUtils.isFlyme();
    }

    /**
     * Joins every trimmed line of /proc/cpuinfo, each followed by "|": the lines "processor : 0"
     * and "BogoMIPS : 38.40" give "processor : 0|BogoMIPS : 38.40|". An IOException returns
     * whatever was joined so far, possibly "".
     */
    String getCpuInfo() {

        String cpuInfoPath = "/proc/cpuinfo";
        String line = "";
        String cpuInfo = "";
        try {
            Process process = Runtime.getRuntime().exec("cat " + cpuInfoPath);
            InputStreamReader inputStreamReader = new InputStreamReader(
                    process.getInputStream());
            LineNumberReader lineNumberReader = new LineNumberReader(
                    inputStreamReader);
            while (line != null) {

                line = lineNumberReader.readLine();
                if (line != null) {
                    cpuInfo += line.trim();
                    cpuInfo += "|";
                }
            }
            lineNumberReader.close();
            // Destroying the process after reading to end of stream releases the cat child
            // process.
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cpuInfo;
    }

    /**
     * The second whitespace-separated field of the first meminfo line is kilobytes. "MemTotal:
     * 3915468 kB" splits into "MemTotal:", "3915468" and "kB", and integer division 3915468 / 1024
     * gives 3823 MB. An empty file gives 0 and an IOException gives -1.
     */
    public long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        long memory = 0;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            String firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统内存大小

            if (firstLine != null) {
                String[] fields = firstLine.split("\\s+");
                memory = Integer.valueOf(fields[1]).intValue() / 1024;
            }

            bufferedReader.close();

        } catch (IOException e) {
            return -1;
        }
        return memory;
    }

    /**
     * Declared as a non-static inner class, so onReceive can write the enclosing instance's
     * batteryLevel_ directly.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {
        BatteryBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Integer percentage: level 57 of scale 100 gives 57, and level 150 of scale 200
                // gives 75. A missing level extra defaults to 0 and gives 0.
                batteryLevel_ = (level * 100 / scale);
            }
            // Runs for any action, so for any other action it just stores the current value again.
            SystemInfo.getInstance().setBatteryLevel(
                    batteryLevel_);

        }
    }

    /**
     * Serialises the gatherInfo snapshot, so calling it earlier leaves those fields null. org.json
     * drops a key that is put with null, so imei, for example, is then absent. Returns "" if any
     * put throws.
     */
    public String getAllStaticInfo()
    {
    	String jsonStr = "";
    	JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os", "android");
            jsonObject.put("brand", brand_ );
            jsonObject.put("model", model_);
            jsonObject.put("manufacture", manufacture_);
            jsonObject.put("phoneNumber", phoneNumber_);
            jsonObject.put("imei", deviceId_);
            jsonObject.put("carrierType", carrierType_);
            jsonObject.put("macAddress", macAddress_);
            jsonObject.put("cpuInfo", cpuInfo_);
            jsonObject.put("totalMemSize", totalMemSize_);
            jsonObject.put("hasAlritraDB", "");
            jsonObject.put("isMIUI",isMIUI_);
            jsonObject.put("isFlyme", isFlyme_);
            jsonObject.put("schemeFrom", schemeFrom_);
            jsonObject.put("schemeParams", schemeParams_);
            jsonObject.put("schemeID", schemeID_);
            jsonObject.put("schemeContent", schemeContent_);

            // LogManager's DeviceConfig supplies device_id and the phone_* keys, and Configs
            // supplies cloud_id and game_id, which is separate from the gameId_ loaded from the
            // asset.
            DeviceConfig deviceConfig = LogManager.get().getDeviceConfig();
            String device_id = LogManager.get().getDeviceConfig().getMDeviceId();
            jsonObject.put("cloud_id",Configs.string().getCloudId());
            jsonObject.put("game_id", Configs.string().getGameId());
            jsonObject.put("device_id", device_id);
            jsonObject.put("phone_maker", deviceConfig.getPhoneMaker());
            jsonObject.put("phone_model", deviceConfig.getDeviceName());
            jsonObject.put("phone_carrier",deviceConfig.getPhoneType());

            jsonStr = jsonObject.toString();

            Log.d(TAG, "getAllStaticInfo=" + jsonStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Polls battery capacity first, so batteryLevel_ is current even when the receiver never
     * registered. If the poll fails, the last known value is sent, initially 100. The network
     * flags are computed fresh on every call.
     */
    public String getRealTimeDynamicInfo()
    {
    	JSONObject jsonObj = new JSONObject();
        try {
            BatteryManager batteryManager =(BatteryManager) context_.getSystemService(Context.BATTERY_SERVICE);
            int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            SystemInfo.getInstance().setBatteryLevel(
                    battery);
            Log.d(TAG, "getAllStaticInfo battery= " + battery);
        } catch (Exception e) {
            Log.d(TAG, "getRealTimeDynamicInfo 主动获取电量失败  " + e);
        }
        try {
			jsonObj.put("batteryLevel", batteryLevel_);
			jsonObj.put("isNetworkConnected", isNetworkConnected());
			jsonObj.put("isMobileConnected", isMobileConnected());
			jsonObj.put("isWIFIConnected", isWIFIConnected());
			jsonObj.put("is2GNetwork", is2GNetwork());
            jsonObj.put("isHasNetPermission", isHasNetPermission());
		} catch (JSONException e) {
			e.printStackTrace();
		}

    	String result = jsonObj.toString();
        Log.d(TAG, "getRealTimeDynamicInfo result is " + result);

    	return result;
    }

	/**
	 * 判断是否同时拥有网络状态和WiFi状态权限
	 */
    public boolean isHasNetPermission(){
        // Uses FrameworkHelper.getContext() instead of context_, so this check does not depend on
        // setContext.
        PackageManager pm = FrameworkHelper.getContext().getPackageManager();
        String packagename = FrameworkHelper.getContext().getPackageName();
        boolean net_permission=false;
        boolean wifi_permission=false;
        int networkpermission = pm.checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, packagename);
        if(networkpermission == PackageManager.PERMISSION_GRANTED)
            net_permission=true;
        else
            net_permission=false;
        int wifipermission = pm.checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE, packagename);
        if(wifipermission == PackageManager.PERMISSION_GRANTED)
            wifi_permission=true;
        else
            wifi_permission=false;
        if(net_permission&&wifi_permission)
            return true;
        else
            return false;
    }

    /**
     * True when an active network exists and is available; unlike isWIFIConnected, it does not
     * require isConnected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.context_.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isAvailable();
    }

    /**
     * Checks the availability of the mobile network, not whether it is the active or connected
     * one.
     */
    public boolean isMobileConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.context_.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo ni = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return ni != null && ni.isAvailable();
    }

    public boolean isWIFIConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.context_.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        NetworkInfo ni = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi also needs isConnected, so Wi-Fi that is available but not connected gives false.
        return ni != null && ni.isAvailable() && ni.isConnected();
    }

    @SuppressLint("NewApi")
    public boolean is2GNetwork() {
        ConnectivityManager cm = (ConnectivityManager) this.context_.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null)
            return false;

        // Only the EDGE, GPRS, CDMA, 1xRTT and iDEN subtypes of the active network count. Any
        // other subtype gives false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null
                && ((ni.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE)
                    || (ni.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS)
                    || (ni.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA)
                    || (ni.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT)
                    || (ni.getSubtype() == TelephonyManager.NETWORK_TYPE_IDEN));
    }
}
