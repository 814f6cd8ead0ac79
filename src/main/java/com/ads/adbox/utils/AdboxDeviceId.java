/*
 * Produces two device identifiers for the ad SDK. getLocalUUID keeps a random 32-hex-character id
 * in SharedPreferences and caches it in a static field. getDeviceId returns the MD5 hex of an id
 * kept in a file under the app's files directory. That id is created on first use from a random
 * UUID or, on older Android versions, the Wi-Fi MAC address. Both depend on the static context set
 * by the package-private constructor, so an instance must be created before getLocalUUID is
 * called.
 */
package com.ads.adbox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 生成设备唯一ID
 */
public class AdboxDeviceId {
	private static final String TAG = "AdboxDeviceId";
	private static final String INSTALLATION = "INSTALLATION";
	private static final String TY_UNIQUE_ID = "TY_UNIQUE_ID";
	/**
	 * File name appended to the directory from GetAccountDBPath, which already ends with a
	 * separator.
	 */
	private String ALRITRA_DEVICE = "alritra.dev.json";
	
	/**
	 * Cached result of getLocalUUID; once set, the preferences are not read again while the class
	 * stays loaded.
	 */
	private static String sID = null;

	/**
	 * Shared by all instances and by the static getLocalUUID; each construction replaces it.
	 */
	private static Context context;

	AdboxDeviceId(Context context) {
		this.context = context;
	}

	/**
	 * Reads the whole file into one buffer sized by its length and decodes it with the platform
	 * default charset.
	 */
	private static String readInstallationFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeInstallationFile(File installation)
			throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = Util.createUUID();
		out.write(id.getBytes());
		out.close();
	}

	/**
	 * 从SharedPreferences读取本地UUID，不存在时生成一个新的并保存
	 */
	public synchronized static String getLocalUUID() {
		if (sID == null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(
					TY_UNIQUE_ID, Context.MODE_PRIVATE);
			sID = sharedPrefs.getString(TY_UNIQUE_ID, null);
			if (sID == null) {
				// A UUID string has 36 characters including four dashes, so removing them leaves
				// 32 hex digits.
				sID = UUID.randomUUID().toString().replace("-", "");
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString(TY_UNIQUE_ID, sID);
				// commit writes synchronously, so the id is stored before it is returned.
				editor.commit();
			}
		}
		return sID;
	}
	
	/**
	 * 获取设备ID
	 */
	public synchronized String getDeviceId() {
		return md5(getMac(context));
	}

	public String md5(String source) {
		if (TextUtils.isEmpty(source)) {
			return "";
		}
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");

			// Narrows each char to its low 8 bits; for ASCII input such as a MAC or UUID string
			// this equals its byte encoding.
			char[] sourceChar = source.toCharArray();
			byte[] sourceByte = new byte[sourceChar.length];
			for (int i = 0; i < sourceChar.length; i++) {
				sourceByte[i] = (byte) sourceChar[i];
			}

			byte[] result = md5.digest(sourceByte);

			StringBuilder sb = new StringBuilder();

			int i;
			for (byte b : result) {
				// Masks the byte to 0..255 and pads one-digit values, e.g. byte 0x0A gives "0a",
				// so the 16 digest bytes give 32 lowercase hex digits.
				i = b & 0xFF;
				if (i < 0x10)
					sb.append('0');
				sb.append(Integer.toHexString(i));
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only if the digest fails; the unhashed source is returned instead.
		return source;
	}
	
	/**
	 * 获取设备ID
	 */
	private String getMac(final Context context) {
		String macAddr="";
		try {
			final String dirPath = GetAccountDBPath(context, "com.alritra.game");
        final String devicePath = dirPath+ALRITRA_DEVICE;
        File userFile = new File(devicePath);
        if(userFile.exists())
        {
            macAddr = readFile(devicePath);
        }
		// Empty covers both a missing file and a failed read, since readFile returns null on
		// error.
		if (TextUtils.isEmpty(macAddr)) {	
		    
		    // From Android 6.0 a random UUID is used instead of the Wi-Fi MAC.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		        macAddr = UUID.randomUUID().toString();
		    } else {
		        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE); 	
                //从wifi获取mac地址 
                if (wm != null) 
                { 
                	WifiInfo info = wm.getConnectionInfo();
                	macAddr = info.getMacAddress();
                	// A null address or either of these two fixed addresses falls back to a random
                	// UUID.
                	if (macAddr == null || macAddr.equals("02:00:00:00:00:00")
    						|| macAddr.equals("00:00:00:00:00:00")) {
                		macAddr = UUID.randomUUID().toString();
                	}
                	Log.e(TAG, "find mac addr "+macAddr);
                } 
		    }
		    // Persists the new value so later calls read it back; if WifiManager was null, the
		    // empty string is written.
		    writeFile(devicePath, macAddr);
		}
		} catch (Exception ex) {
			// This fallback is not written to the file, so each failing call yields a different
			// id.
			macAddr = UUID.randomUUID().toString();
			Log.e(TAG, ex.getMessage()+"---"+ex.toString());
		}
		return macAddr;
	}
	
	private String GetAccountDBPath(final Context context, String packageName)
    {
        // The base directory is internal storage; the package-named subdirectory is added only
        // when external storage reports mounted, so the id file location depends on that state.
        String datapath = context.getFilesDir().getAbsolutePath() + File.separator;
        try
        {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))
            {
                datapath = datapath + packageName + File.separator;
                CreateDir(datapath);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e(TAG, "DB dir path is "+datapath);
        return datapath;
    }
    
    private void CreateDir(final String path)
    {
        File file = new File(path);
        if (!file.exists())
        {
            boolean success = file.mkdirs();
            Log.e(TAG, "SDKBufDir create file:" + path + ", success：" + success);
        }
    }
    
    private String readFile(final String path)
    {
        return readFileSdcard(path);
    }
    
    private void writeFile(final String path, final String content)
    {
        writeFileSdcard(path, content);
    }
    
    private String readFileSdcard(final String path)
    {
        String rtJson = "";
        try
        {
            FileInputStream fin = new FileInputStream(path);
            // available() sizes the buffer to the whole file, which the single read then fills.
            int length = fin.available();
            byte[] buffer = new byte[length];
            if (fin.read(buffer) > -1)
            {
                rtJson = new String(buffer, "UTF-8");
            }
            fin.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return rtJson;
    }
    
    private void writeFileSdcard(final String path, final String content)
    {
        try {
            // Overwrites any existing file; write errors are only printed.
            FileOutputStream out = new FileOutputStream(path);
            out.write(content.getBytes());
            out.flush();
            out.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        } 
    }
}
