/*
 * Collects a snapshot of OS, build, locale, screen, time zone, identifier and app version facts
 * into string fields once, in the constructor, and serializes them to a JSON string on demand. The
 * constructor builds an AdboxDeviceId first, which stores the context that its static getLocalUUID
 * needs, then fills each field through small getters. getDeviceInfo only reads the fields, so
 * repeated calls on one instance return the same values.
 */
package com.ads.adbox.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AdboxDeviceInfo {
	private static final String TAG = "AdboxDeviceInfo";
	/**
	 * Fields hold text forms of each value. Any left null, such as the screen fields when no
	 * WindowManager is available, are absent from the JSON, because JSONObject.put with a null
	 * value removes the key.
	 */
	String osVersion;
	String osName;
	String apiLevel;
	String deviceName;
	String buildName;
	String language;
	String country;
	String deviceType;
	String hardwareName;
	String androidId;
	String macAddress;
	String localUUID;
	String deviceId;
	String packageName;
	String appVersionName;
	String appVersionCode;
	String timeZoneAbbreviation;
	String timeZoneName;
	String screenDensity;
	String screenWidth;
	String screenHeight;
	String cpuCores;
	String carrierName;
	String toalExtStorageSize;
	String avlExtStorageSize;

	Context deviceContext;

	public AdboxDeviceInfo(Context context) {
		deviceContext = context;
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		Locale locale = Util.getLocale(configuration);
		// Created before getLocalUUID is called below, since that static method reads the context
		// this constructor stores.
		AdboxDeviceId deviceId = new AdboxDeviceId(context);
		int screenLayout = configuration.screenLayout;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Without a WindowManager the three screen fields stay null.
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			screenDensity = getScreenDensity(metrics);
			screenWidth = getDisplayWidth(metrics);
			screenHeight = getDisplayHeight(metrics);
		}
		initLocalTimeZone();

		osVersion = getOsVersion();
		osName = getOsName();
		apiLevel = getApiLevel();
		deviceName = getDeviceName();
		buildName = getBuildName();
		language = getLanguage(locale);
		country = getCountry(locale);
		deviceType = getDeviceType(screenLayout);
		hardwareName = getHardwareName();
		androidId = getAndroidId(context);
		macAddress = getMacAddress(context);
		localUUID = getLocalUUID(deviceId);
		this.deviceId = getDeviceId(deviceId);
		packageName = getPackageName(context);
		appVersionName = getAppVersionName(context);
		appVersionCode = getAppVersionCode(context);
		carrierName = getCarrierName(context);
		cpuCores = getDeviceCpuCores();

		toalExtStorageSize = getToalExtStorageSize(context);
		avlExtStorageSize = getAvlExtStorageSize(context);

	}

	private String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	private String getOsName() {
		return "Android";
	}

	private String getDeviceName() {
		return Build.MODEL;
	}

	private String getBuildName() {
		return Build.ID;
	}

	private String getLanguage(Locale locale) {
		return locale.getLanguage();
	}

	private String getCountry(Locale locale) {
		return locale.getCountry();
	}

	private String getHardwareName() {
		return Build.DISPLAY;
	}

	private String getAndroidId(Context context) {
		return Util.getAndroidId(context);
	}

	private String getMacAddress(Context context) {
		return AdboxMacAddressUtil.getMacAddress(context);
	}

	private String getLocalUUID(AdboxDeviceId deviceId) {
		// The argument is not used; the static call relies on the context stored when deviceId was
		// constructed.
		return AdboxDeviceId.getLocalUUID();
	}

	private String getDeviceId(AdboxDeviceId deviceId) {
		return deviceId.getDeviceId();
	}

	private String getApiLevel() {
		// Concatenation turns the int into text, e.g. 23 becomes "23".
		return "" + Build.VERSION.SDK_INT;
	}

	private String getPackageName(Context context) {
		return context.getPackageName();
	}

	private String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	private String getAppVersionCode(Context context) {
		try {
			int appVersionCode = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
			return String.valueOf(appVersionCode);
		} catch (Exception e) {
			return null;
		}
	}

	private void initLocalTimeZone() {
		TimeZone timeZone = TimeZone.getDefault();
		// The short name depends on whether daylight time is in effect at construction, so the
		// same zone can report different abbreviations across the year.
		timeZoneAbbreviation = timeZone.getDisplayName(
				timeZone.inDaylightTime(new Date()), TimeZone.SHORT);
		timeZoneName = timeZone.getID();
	}

	private String getScreenDensity(DisplayMetrics metrics) {
		// Uses two decimals and a decimal point whatever the device locale, e.g. a density of 3.0
		// gives "3.00".
		return String.format(Locale.US, "%.2f", metrics.density);
	}

	private String getDisplayWidth(DisplayMetrics metrics) {
		return String.valueOf(metrics.widthPixels);
	}

	private String getDisplayHeight(DisplayMetrics metrics) {
		return String.valueOf(metrics.heightPixels);
	}

	private String getCarrierName(Context context) {
		return "";
	}

	private String getDeviceType(int screenLayout) {
		// Masks out the size bits of screenLayout. Small and normal map to phone, and large and
		// xlarge map to tablet. An undefined size maps to null, which drops the key.
		switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			return "phone";
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return "tablet";
		default:
			return null;
		}
	}

	/**
	 * 获得设备CPU数的接口
	 * 
	 */
	private String getDeviceCpuCores() {
		// Clamps to at least 1 so the reported count is never zero.
		return String.valueOf(Math.max(Runtime.getRuntime().availableProcessors(),1));
	}

	/**
	 * 判断sdcard是否存在
	 */
	private static boolean externalStorageExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 将字节数转换为GB
	 */
	private static long convertBytesToGB(double bytes) {
		// Three divisions by 1024 give gibibytes, rounded to nearest; e.g. 1610612736 bytes is 1.5
		// and rounds to 2.
		double result = bytes / 1024;
		result = result / 1024;
		result = result / 1024;
		return Math.round(result);
	}

	/**
	 * 设备外存总空间，固定返回0
	 * 
	 */
	private String getToalExtStorageSize(Context context) {

		long storageTotalReal = 0;

		return String.valueOf(storageTotalReal);
	}

	/**
	 * 设备外存可用空间，固定返回0
	 * 
	 */

	private String getAvlExtStorageSize(Context context) {
		
		long storageAvailabeReal = 0;
		
		return String.valueOf(storageAvailabeReal);
	}

	public String getDeviceInfo() {
		// Builds a fresh object on each call with 22 keys taken from the fields; carrierName and
		// the two storage sizes are not included.
		JSONObject deviceInfoJSON = new JSONObject();
		try {
			deviceInfoJSON.put("osVersion", osVersion);
			deviceInfoJSON.put("osName", osName);
			deviceInfoJSON.put("apiLevel", apiLevel);
			deviceInfoJSON.put("deviceName", deviceName);
			deviceInfoJSON.put("buildName", buildName);
			deviceInfoJSON.put("language", language);
			deviceInfoJSON.put("country", country);
			deviceInfoJSON.put("deviceType", deviceType);
			deviceInfoJSON.put("hardwareName", hardwareName);
			deviceInfoJSON.put("androidId", androidId);
			deviceInfoJSON.put("macAddress", macAddress);
			deviceInfoJSON.put("deviceId", deviceId);
			deviceInfoJSON.put("uuid", localUUID);
			deviceInfoJSON.put("packageName", packageName);
			deviceInfoJSON.put("timeZoneAbbreviation", timeZoneAbbreviation);
			deviceInfoJSON.put("timeZoneName", timeZoneName);
			deviceInfoJSON.put("appVersionName", appVersionName);
			deviceInfoJSON.put("appVersionCode", appVersionCode);
			deviceInfoJSON.put("screenDensity", screenDensity);
			deviceInfoJSON.put("screenWidth", screenWidth);
			deviceInfoJSON.put("screenHeight", screenHeight);
			deviceInfoJSON.put("cpuCores", cpuCores);
		} catch (JSONException e) {
		}
		// A JSONException from put leaves the object with the keys added so far, and those are
		// still returned.
		return deviceInfoJSON.toString();
	}

	public interface GetDeviceInfoListener {
		public void onDeviceInfoComplete(JSONObject result);
	}
}
