/*
 * Static helpers an SDK calls for device and app facts: manifest metadata and version info from
 * the package manager, SIM operator and network type from the telephony and connectivity services,
 * the local IPv4 address, locale, time zone and notification permission. Several results chain
 * together: getPhoneType feeds isValidSIM and getPhoneTypeInt, and getNetworkType feeds
 * getNetworkType4BiLog. sendMsg sends a Bundle of parameters through ApiHelper and, on failure,
 * walks a list of backup URLs using a static counter that every request shares. The only other
 * state is a Gson instance, built lazily and reused.
 */
package com.alritra.gamesdk.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Generic utility methods.
 */

public class Util {

	/**
	 * Reads a string from the application's manifest meta-data. Returns null when either argument
	 * is null, the package is not found, or the app declares no meta-data.
	 */
	public static String getMetaValue(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}

		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				Bundle bundle = ai.metaData;
				if (null != bundle) {
					return bundle.getString(key);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns "0" when the lookup throws, but can return null if the package declares no version
	 * name.
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			versionName = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
		return versionName;
	}

	/**
	 * Falls back to the empty string when the package lookup fails.
	 */
	public static String getPackageName(Context context) {
		String packageName = "";
		try {
			packageName = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * Gives 0 when the package lookup fails, so callers cannot tell that case from a real version
	 * code of 0.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
		return versionCode;
	}

	/**
	 * Operator labels returned by transformPhoneType; OTHER is empty, so isValidSIM treats an
	 * unrecognised operator the same as no SIM.
	 */
	private static final String CHINAMOBILE = "chinaMobile";
	private static final String CHINAUNION = "chinaUnion";
	private static final String CHINATELECOM = "chinaTelecom";
	private static final String OTHER = "";

	/**
	 * Returns 0 when the telephony service is unavailable; otherwise it returns the platform's SIM
	 * state constant.
	 */
	public static int getSimState(Context context) {

		TelephonyManager telManager;
		telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null == telManager) {
			return 0;
		}
		return telManager.getSimState();
	}

	/**
	 * A comma in the SIM operator string marks a dual-SIM report, which is handed to
	 * getDualPhoneType; a single code goes straight to transformPhoneType.
	 */
	public static String getPhoneType(Context context) {
		TelephonyManager tm;
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return null;
		}

		String simOperator = null;
		simOperator = tm.getSimOperator();

		if (simOperator == null) {
			return null;
		}
		if (simOperator.contains(",")) {
			// 双卡
			return getDualPhoneType(context, simOperator);
		} else {
			// 单卡
			return transformPhoneType(simOperator);
		}
	}

	/**
	 * Uses the first code when getSimState reports SIM_STATE_READY and the second otherwise.
	 * Example: "46000,46001" with a ready SIM gives the label for "46000". The limit of -1 keeps
	 * trailing empty entries, so "46000," still splits into two parts.
	 */
	public static String getDualPhoneType(Context context, String simOperator) {
		String[] operator = simOperator.split(",", -1);
		if (getSimState(context) == TelephonyManager.SIM_STATE_READY) {
			return transformPhoneType(operator[0]);
		}
		return transformPhoneType(operator[1]);
	}

	/**
	 * Matches the exact code strings listed here against three operator constants; any other code,
	 * including an empty one, maps to OTHER.
	 */
	private static String transformPhoneType(String code) {

		if (code.equals("46000") || code.equals("46002") || code.equals("46007")) {
			return CHINAMOBILE;
		} else if (code.equals("46001") || code.equals("46006") || code.equals("46009")) {
			return CHINAUNION;
		} else if (code.equals("46003") || code.equals("46005") || code.equals("46011")) {
			return CHINATELECOM;
		} else {
			return OTHER;
		}
	}

	/**
	 * Returns one of "wifi", "2G", "3G", "4G", "mobile" or "none".
	 */
	public static String getNetworkType(Context context) {
		String networkType;
		ConnectivityManager connectivityManager;
		NetworkInfo networkInfo;
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Wi-Fi is checked first, so it wins when both Wi-Fi and mobile are connected. Mobile
		// network types not listed below report "mobile". A network type the device lacks (a
		// Wi-Fi-only tablet has no mobile one) gives null, which counts as not connected.
		if(networkInfo != null && networkInfo.isConnected()) {
			networkType = "wifi";
		} else {
			networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(networkInfo != null && networkInfo.isConnected()) {
				TelephonyManager telephonyManager;
				telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				switch(telephonyManager.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_GSM:
						networkType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
						networkType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
					// The literal 19 is grouped with LTE, so both report "4G".
					case 19:
						networkType = "4G";
						break;
					default:
						networkType = "mobile";
				}
			} else {
				networkType = "none";
			}
		}
		return networkType;
	}

	/**
	 * Turns the getNetworkType label into a number: wifi 1, 2G 2, 3G 3, 4G 4, mobile 5; "none" and
	 * any other label give 0.
	 */
	public static int getNetworkType4BiLog(Context context) {
		String networkType = getNetworkType(context);
		if("wifi".equals(networkType)) {
			return 1;
		} else if("2G".equals(networkType)) {
			return 2;
		} else if("3G".equals(networkType)) {
			return 3;
		} else if("4G".equals(networkType)) {
			return 4;
		} else if("mobile".equals(networkType)) {
			return 5;
		} else if("none".equals(networkType)) {
			return 0;
		}
		return 0;
	}

	// 是否有有效的SIM卡
	public static boolean isValidSIM(Context context) {
		// True only when getPhoneType returns a recognised operator label; null or OTHER count as
		// no valid SIM.
		if (!TextUtils.isEmpty(getPhoneType(context))) {
			return true;
		}
		 return false;
	}

	/**
	 * Maps the operator label to 0, 1 or 2 in constant order; an unrecognised operator or a
	 * missing telephony service both give 3.
	 */
	public static int getPhoneTypeInt(Context context) {
		String type = getPhoneType(context);
		if (type != null) {
			if (type.equals(CHINAMOBILE)) {
				return 0;
			} else if (type.equals(CHINAUNION)) {
				return 1;
			} else if (type.equals(CHINATELECOM)) {
				return 2;
			} else {
				return 3;
			}
		} else {
			return 3;
		}
	}

	/**
	 * Walks every interface and keeps overwriting ipString, so the result is the last non-loopback
	 * IPv4 address enumerated, or "" if there is none or enumeration fails.
	 */
	public static String getLocalIP() {
		String ipString = "";
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				for (Enumeration<InetAddress> enumIpAddr = networkInterfaces
						.nextElement().getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr
							.nextElement();
					if ((inetAddress.isLoopbackAddress())
							|| (!(inetAddress instanceof Inet4Address)))
						continue;
					ipString = inetAddress.getHostAddress();
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return ipString;
	}

	public static String getLocalIPAddress() {
		return getLocalIP().replaceAll("(\\d{1,3})", "00$1")
				.replaceAll("0*(\\d{3})", "$1").replace(".", "");
	}

	@SuppressLint("HardwareIds")
	public static String getPhoneNum(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String number = telephonyManager.getLine1Number();
		if (TextUtils.isEmpty(number)) {
			number = "";
		}
		return number;
	}

	/**
	 * Built on first use by fromJson and reused afterwards; the creation is not synchronised.
	 */
	private static Gson gson;

	public static <T> T fromJson(String json, Class<T> classs) {
		if (gson == null) {
			gson = new Gson();
		}
		return gson.fromJson(json, classs);
	}

	/**
	 * Copies only the fields declared on the object's runtime class, not inherited ones, into a
	 * name-to-toString map. Fields whose value is null are left out, and each field's
	 * accessibility flag is restored after it is read.
	 */
	public static HashMap<String, String> toMap(Object obj) {
		HashMap<String, String> map = new HashMap<String, String>();

		Field[] fs = obj.getClass().getDeclaredFields();
		for (int i = 0; i < fs.length; i++) {
			Field f = fs[i];
			String name = f.getName();

			try {
				boolean access = f.isAccessible();
				f.setAccessible(true);

				Object value = f.get(obj);
				if (null != value) {
					map.put(name, value.toString());
				}

				f.setAccessible(access);
			} catch (IllegalArgumentException ex) {
				SDKLog.e(ex.getLocalizedMessage(), ex);
			} catch (IllegalAccessException ex) {
				SDKLog.e(ex.getLocalizedMessage(), ex);
			}
		}
		return map;
	}

	/**
	 * Masks the characters at indices 3 to 6 with four stars, e.g. "13812345678" becomes
	 * "138****5678". Null or empty input is returned unchanged.
	 */
	public static String formatPhoneNumber(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return phone;
		}
		StringBuilder stringBuilder = new StringBuilder(phone);
		stringBuilder.replace(3, 7, "****");
		return stringBuilder.toString();
	}

	/**
	 * Counts failed requests across all sendMsg calls; it is the index of the next backup URL to
	 * try and is reset only by a successful response.
	 */
	private static int badConnetCount;

	/**
	 * Same as the full overload, with the encryption flag set to false.
	 */
	public static void sendMsg(final String url, final Bundle parameters,
							   final RequestListener requestListener, final ArrayList<String> backup,
							   final String... httpMethod) {
		sendMsg(url, parameters, false, requestListener, backup, httpMethod);
	}

	public static void sendMsg(final String url, final Bundle parameters,
							   final boolean isNeedEnyrtParams, final RequestListener requestListener,
							   final ArrayList<String> backup, final String... httpMethod) {
		if (httpMethod != null && httpMethod.length > 0) {
			httpMethod[0].equals("POST");
		}

		SDKLog.d("notice:this request need not encrty parameters!===>" + url
				+ "===>params===>" + parameters.toString());
		// Flattens the Bundle into a String map with getString, which is the form
		// ApiHelper.getJSON takes.
		Set<String> names = parameters.keySet();
		HashMap<String, String> map = new HashMap<String, String>();
		for (String key : names) {
			map.put(key, parameters.getString(key));
		}
		// The request runs on the IO scheduler and the listener is called back on the Android main
		// thread.
		ApiHelper.get().getJSON(url,map,true)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<JSONObject>() {
					@Override
					public void onCompleted() {
					}

					// Each failure advances the shared badConnetCount and a success resets it to
					// 0. While the count is below backup.size(), the backup URL at that index is
					// requested next, without httpMethod.
					@Override
					public void onError(final Throwable e) {
						// retry with the next backup url while any are left
						if (null != backup && backup.size() > 0) {
							if (badConnetCount < backup.size()) {
								sendMsg(backup.get(badConnetCount), parameters,
										isNeedEnyrtParams, requestListener,
										backup);
							}
							badConnetCount++;
						}

						// The listener gets onIOException with a null argument on every failure,
						// including ones that are followed by a backup retry.
						requestListener.onIOException(null);
						SDKLog.e(e.getMessage(), e);
					}

					@Override
					public void onNext(final JSONObject jsonObject) {
						badConnetCount = 0;
						SDKLog.d("JSON====>" + jsonObject.toString());
						// Passes the original URL, not a backup, together with the JSON text of
						// the response.
						requestListener.onComplete(url, jsonObject.toString());
					}

				});
	}

	public static boolean checkPermission(Context context,
										  String[] permission, String message) {
		// Delegates to PermissionsHelper with request code 98 and returns whether all the listed
		// permissions are already granted.
		boolean allPermissionGranted = PermissionsHelper
				.checkAndRequestPermissions(context, permission, message,
						98);
		return allPermissionGranted;
	}

	public static String getCountry() {
		Locale locale = Locale.getDefault();
		return locale.getCountry();
	}

	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}

	public static String getCurrentTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// Short display name of the default zone in its standard time, ignoring daylight saving.
		return tz.getDisplayName(false, TimeZone.SHORT);
	}

	public interface RequestListener {
		void onComplete(String url, String response);

		void onFileNotFoundException(FileNotFoundException e);

		void onIOException(IOException e);

		void onMalformedURLException(MalformedURLException e);
	}

	/**
	 * Stores the language in a private preference file named after the package, under the key
	 * package + forSwitchLang + "language". Example: package "com.x" with forSwitchLang "game"
	 * uses the key "com.xgamelanguage". apply() writes asynchronously.
	 */
	public static void setLanguage(Context context, String forSwitchLang,
								   String lang) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(context.getPackageName() + forSwitchLang + "language", lang);
		editor.apply();
	}

	/**
	 * Reads the key written by setLanguage and falls back to the default locale's language when
	 * nothing is stored.
	 */
	public static String getLanguage(Context context, String forSwitchLang) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		return sp.getString(context.getPackageName() + forSwitchLang + "language",
				getLanguage());
	}

	/**
	 * Reports whether notifications are allowed for the app whose context ThirdSDKManager holds.
	 * On API 26 and above it asks NotificationManagerCompat. On API 19 to 25 it calls
	 * AppOpsManager.checkOpNoThrow by reflection for OP_POST_NOTIFICATION, treating any mode other
	 * than 0 (allowed) as off. Below API 19, or when a reflection step throws one of the caught
	 * exceptions, it returns true.
	 */
	public static boolean checkPushPre() {
		Context context  = ThirdSDKManager.get().getContext();
		boolean isOpened = true;
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getPackageName();
		int uid = appInfo.uid;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				isOpened= NotificationManagerCompat.from(context).areNotificationsEnabled();
			}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
				// OP_POST_NOTIFICATION is a static field, so the argument passed to get is
				// ignored. Both results go through String.valueOf and parseInt to get plain ints.
				int value = Integer.parseInt(String.valueOf(appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class)
						.invoke(appOps, Integer.parseInt(String.valueOf(appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
								.get(Integer.class))), uid, pkg)));
				if (value != 0) {
					isOpened = false;
				}
			}
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch (NoSuchMethodException e) {
			e.printStackTrace();
		}catch (NoSuchFieldException e) {
			e.printStackTrace();
		}catch (InvocationTargetException e) {
			e.printStackTrace();
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return isOpened;
	}
}
