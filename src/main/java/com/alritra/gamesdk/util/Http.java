/*
 * Collects device and SIM identifiers through TelephonyManager, Settings.Secure and a hidden
 * system property. The source depends on API level and on whether READ_PHONE_STATE is granted, and
 * each identifier can be returned plain or passed through AlriTraUtil.encode. getIMEI stores its
 * result in the app's SharedPreferences under "imei", so later calls return that stored value as
 * long as it is non-empty. getImei1 and getImei2 both go through getImeiMap, which sends the call
 * to one of three per-version readers; each reader returns a map keyed "imei1"/"imei2", or null.
 */
package com.alritra.gamesdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

public class Http {
    /**
     * Returns the stored id if it is non-empty; otherwise it derives one and stores it. Example:
     * on API 28 with permission granted, TelephonyManager.getImei() is read. On API 26 without
     * permission, a random UUID has its four dashes removed, giving 32 hex characters. Because
     * that value is saved, a UUID generated once stays the same across calls until app data is
     * cleared.
     */
    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        String deviceId = "";
        if (!TextUtils.isEmpty(getImei(context))) {
            SDKLog.i("====getimei:===" + getImei(context));
            return getImei(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android Q 及以上用随机 UUID 代替 imei
            deviceId = UUID.randomUUID().toString().replace("-", "");
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // If the service is null, deviceId stays the empty string set above.
                if (telephonyManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = telephonyManager.getImei();
                    } else {
                        deviceId = telephonyManager.getDeviceId();
                    }
                }
            } else {
                deviceId = UUID.randomUUID().toString().replace("-", "");//没有权限时也用随机 UUID
            }
        }
        // Storing an empty id leaves getImei returning "", so the next call derives again;
        // putString with a null value removes the key, with the same effect.
        saveImei(context, deviceId);
        return deviceId;
    }

    /**
     * Writes to the preferences file named after the package, the same file getImei reads; apply()
     * updates memory at once and writes to disk asynchronously.
     */
    private static void saveImei(Context context, String imei) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("imei", imei);
        editor.apply();
    }

    /**
     * Returns "" when nothing is stored, which getIMEI takes as the signal to derive a new id.
     */
    private static String getImei(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString("imei", "");
    }

    /**
     * 获取多卡id
     *
     * @return key：多卡的id，value：id的值
     */
    public static HashMap<String, String> getImeiMap(Context context) {
        // Returns null on API 29+ or without READ_PHONE_STATE. The catch also turns any exception
        // thrown by the chosen reader, such as a SecurityException from TelephonyManager, into
        // null.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        return getImeiForLessThanM(context);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        return getImeiForLessThanO(context);
                    } else {
                        return getIMEIforO(context);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getImeiMap runs once for the check and again for the lookup. The result is "" when the map
     * is null, and null when "imei1" is absent.
     */
    public static String getImei1(Context context) {
        if (getImeiMap(context) != null) {
            return getImeiMap(context).get("imei1");
        }

        return "";
    }

    /**
     * Returns null when the map has no "imei2" key. This happens on devices below API 23, whose
     * reader fills only "imei1", and in the MEID-only case on API 26+.
     */
    public static String getImei2(Context context) {
        if (getImeiMap(context) != null) {
            return getImeiMap(context).get("imei2");
        }
        return "";
    }

    /**
     * android6.0 到android8.0
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static HashMap<String, String> getImeiForLessThanO(Context context) {
        // Reads the "ril.gsm.imei" system property through reflection on the hidden
        // SystemProperties.get(key, default), and only uses it when it contains a comma.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            HashMap<String, String> imeiMap = new HashMap<>();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getMethod("get", String.class, String.class);
                String gsm = (String) method.invoke(null, "ril.gsm.imei", "");
                if (!TextUtils.isEmpty(gsm)) {
                    String[] imeiArray;
                    // Without a comma the property is not used, and both slots come from
                    // getDeviceId. Example: "A,B" gives imei1=A and imei2=B. "A," splits to ["A"]
                    // because trailing empty strings are dropped, so imei2 comes from
                    // getDeviceId(1). "A" alone gives both slots from TelephonyManager.
                    if (gsm.contains(",")) {
                        imeiArray = gsm.split(",");
                    } else {
                        imeiArray = null;
                    }

                    if (imeiArray != null && imeiArray.length > 0) {
                        imeiMap.put("imei1", imeiArray[0]);
                        if (imeiArray.length > 1) {
                            imeiMap.put("imei2", imeiArray[1]);
                        } else {
                            imeiMap.put("imei2", tm.getDeviceId(1));
                        }
                    } else {
                        imeiMap.put("imei1", tm.getDeviceId(0));
                        imeiMap.put("imei2", tm.getDeviceId(1));
                    }
                } else {
                    imeiMap.put("imei1", tm.getDeviceId(0));
                    imeiMap.put("imei2", tm.getDeviceId(1));
                }
                // Reflection failures are printed and fall through to return null, so any entries
                // already put into the map are dropped.
                return imeiMap;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Android8.0以上的适配
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static HashMap<String, String> getIMEIforO(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            HashMap<String, String> imeiMap = new HashMap<>();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei1 = tm.getImei(0);
            String imei2 = tm.getImei(1);
            // The MEID is read only when both slots are empty, and it is stored under "imei1" with
            // no "imei2" key. Otherwise both keys are written, even if one of the values is empty
            // or null.
            if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
                imeiMap.put("imei1", tm.getMeid());
            } else {
                imeiMap.put("imei1", imei1);
                imeiMap.put("imei2", imei2);
            }
            return imeiMap;
        }
        return null;
    }


    /**
     * 获取IMEI for 6.0以下获取方式一样
     */
    private static HashMap<String, String> getImeiForLessThanM(Context context) {
        // Reads a single device id, so the map holds only "imei1"; a null TelephonyManager gives
        // null rather than an empty map.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            HashMap<String, String> imeiMap = new HashMap<>();
            if (tm != null) {
                imeiMap.put("imei1", tm.getDeviceId());
            } else {
                return null;
            }
            return imeiMap;
        }
        return null;
    }

    /**
     * @return IMSI
     */
    @SuppressLint("HardwareIds")
    public static String getIMSI(Context context) {
        // Returns "" on API 29+, without permission, or when there is no TelephonyManager.
        // Otherwise getSubscriberId's value is returned as is, null included.
        String IMSI = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(telManager != null){
                    IMSI = telManager.getSubscriberId();
                }
            }
        }
        return IMSI;
    }

    /**
     * @return ICCID
     */
    @SuppressLint("HardwareIds")
    public static String getSimIccId(Context context) {
        // Follows the same guards as getIMSI, returning "" in the same cases and the raw
        // getSimSerialNumber value otherwise.
        String iccId = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(telManager != null){
                    iccId = telManager.getSimSerialNumber();
                }
            }
        }
        return iccId;
    }

    /**
     * 获取androidId
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // No permission check or version branch applies here, unlike the telephony readers above.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Each getEncrypt method passes the plain value to AlriTraUtil.encode, which returns null or
     * "" unchanged instead of encoding it. This one also stores a derived id as a side effect of
     * getIMEI.
     */
    public static String getEncryptIMEI(Context context) {
        return AlriTraUtil.encode(getIMEI(context));
    }

    public static String getEncryptIMSI(Context context) {
        return AlriTraUtil.encode(getIMSI(context));
    }

    public static String getEncryptICCID(Context context) {
        return AlriTraUtil.encode(getSimIccId(context));
    }

    public static String getEncryptAndroidId(Context context) {
        return AlriTraUtil.encode(getAndroidId(context));
    }
}
