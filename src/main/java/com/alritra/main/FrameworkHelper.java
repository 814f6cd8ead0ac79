/*
 * Connects a Cocos2d-x game's native code to Android through static methods that share one
 * Context, the one stored by setContext. Most calls pass straight to per-feature singletons
 * (files, alerts, SMS, notifications, voice recording, system info) or to SDKManager. Calls for
 * SMS, alerts, the clipboard, view mode, phone calls and SDK commands are posted to the activity's
 * UI thread instead. Results that can't be returned at once go back through native callbacks or as
 * JSON strings through SDKResponseCallback. Two getters block their caller until the UI thread has
 * produced a value. setContext must run before init, and init must run before the singletons are
 * used.
 */
package com.alritra.main;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.framework.util.Alert;
import com.alritra.framework.util.AndroidFileOperation;
import com.alritra.framework.util.FileManager;
import com.alritra.framework.util.Log;
import com.alritra.framework.util.SendSMS;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.TYNotificationManager;
import com.alritra.framework.util.Validator;
import com.alritra.framework.util.VoiceRecorder;
import com.alritra.libs.sdk.JsonWrapper;
import com.alritra.libs.sdk.SDKDelegate;
import com.alritra.libs.sdk.SDKManager;
import com.alritra.libs.sdk.SDKResponseCallback;
import com.alritra.libs.statistic.UMengStatistic;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so the state below is shared by the whole process.
 */
@SuppressLint("NewApi")
public class FrameworkHelper {
	/**
	 * Set by setContext and read by nearly every method, which cast it to Cocos2dxActivity or
	 * GameActivity; it must therefore be the running game activity, or those casts throw
	 * ClassCastException.
	 */
	private static Context context_ = null;
	/**
	 * Starts false and becomes true only through enableFrameworkLoaded; nothing in this class sets
	 * it back.
	 */
	private static boolean isFrameworkLoaded_ = false;
	/**
	 * A plain flag kept apart from activiTime_; isForeGround does not read it.
	 */
	private static boolean isGameForeGround_ = true;
	private static String TAG = "FrameworkHelper"; 
	private static Uri uri_;//记录推广链接中传过来的参数

	// Methods
	public static void setContext(Context context) {
		// Must run before init, because init hands this value to every helper singleton.
		context_ = context;
	}

	public static Context getContext() {
		return context_;
	}

	public static void init() {
		// Each helper gets the context before gatherInfo runs at the end, so system info is
		// gathered only after all helpers and the SDK layer are set up.
		UMengStatistic.init(context_);
		SystemInfo.getInstance().setContext(context_);
		FileManager.getInstance().setContext(context_);
		AndroidFileOperation.getInstance().setContext(context_);
		SendSMS.getInstance().setContext(context_);
		Alert.getInstance().setContext(context_);
		TYNotificationManager.getInstance().setContext(context_);
		VoiceRecorder.getInstance().setContext(context_);
		// Marks the game as foreground on every init, whatever value it had before.
		setIsGameForeGround(true);
		SDKManager.init();
		SDKDelegate.init(context_);
		SDKResponseCallback.init(context_);
		SystemInfo.getInstance().gatherInfo();
	}

	public static boolean isFrameworkLoaded() {
		return isFrameworkLoaded_;
	}

	public static void enableFrameworkLoaded() {
		isFrameworkLoaded_ = true;
	}
    public static boolean getIsGameForeGround(){
        return isGameForeGround_;
    }
    public static boolean setIsGameForeGround(boolean isForeGround){
        // Returns the value just stored, so a caller can set and read the flag in one call.
        isGameForeGround_ = isForeGround;
        return isGameForeGround_;
    }

	public static boolean canSendSMS() {
		return SendSMS.getInstance().canSendSMS();
	}

	/**
	 * The send runs later on the UI thread; this call returns at once and gives the caller no
	 * result.
	 */
	public static void sendSMS(final String msBody, final String recipients) {
		((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SendSMS.getInstance().sendSMS(msBody, recipients);
			}
		});
	}

	/**
	 * The alert is built on the UI thread, so this returns before the dialog is shown.
	 */
	public static void showAlert(final String titles, final String content,
			final String button0, final String button1, final String button2) {
		((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Alert.getInstance().showAlert(titles, content, button0, button1,
						button2);
			}
		});
	}

	public static String readFromResource(String fileName) {
		return FileManager.getInstance().readFileFromAssets(fileName);
	}

	public static String getWritablePath(boolean isAppsRoot) {
		return FileManager.getInstance().getWritablePath(isAppsRoot);
	}

	public static double getAvailableCapacity(boolean SDCard) {
		return FileManager.getInstance().getAvailableCapacity(SDCard);
	}

	public static boolean createDir(String filepath) {
		return FileManager.getInstance().createDir(filepath);
	}

	public static boolean createFile(String filepath) {
		return FileManager.getInstance().createFile(filepath);
	}

	public static boolean deleteFile(String filepath) {
		return FileManager.getInstance().deleteFile(filepath);
	}

	public static String[] listSubFiles(String path) {
		return FileManager.getInstance().listSubFiles(path);
	}

	public static void installAPK(String apkFile) {
		// Reads the package name and version code straight from the APK file, without installing
		// it; a file the package manager can't parse gives null and the method does nothing.
		PackageManager pm = context_.getPackageManager();
		PackageInfo pinfo = pm.getPackageArchiveInfo(apkFile, PackageManager.GET_ACTIVITIES);
		if (pinfo == null) {
			return;
		}
		String pkgName = pinfo.packageName;
		int verCode = pinfo.versionCode;
		Log.d(TAG, "apk install package name: " + pkgName);
		Log.d(TAG, "apk install version code: " + verCode);

		String myPkgName = context_.getPackageName();
		try {
			// Only an APK with this app's own package name is compared with the installed copy;
			// other packages go straight to the installer.
			if (pkgName.equals(myPkgName)) {
				String oldApkPath = context_.getPackageManager()
						.getApplicationInfo(myPkgName, 0).sourceDir;
				Log.d(TAG, "old apk path: " + oldApkPath);
				String oldApkMD5 = FileManager.getInstance().getFileMD5(
						new File(oldApkPath));
				String newApkMD5 = FileManager.getInstance().getFileMD5(
						new File(apkFile));
				// If the new file's MD5 can't be computed, the check is skipped and the install
				// intent is still sent.
				if (Validator.isValidString(newApkMD5)) {
					// Same digest means the file is the build already installed, so it is deleted
					// rather than offered again.
					if (oldApkMD5.equalsIgnoreCase(newApkMD5)) {
						Log.d(TAG,
								"old apk's md5 is equal with new apk's md5, del new apk file...");
						FileManager.getInstance().deleteFile(apkFile);
						return;
					}
				}
			}

			Log.d(TAG, "install new apk....");
			// ACTION_VIEW with the package-archive MIME type hands the file to the system
			// installer; the user still confirms the install there.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkFile)),
					"application/vnd.android.package-archive");
			context_.startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks that the patch path is set, that the file exists and that the expected MD5 is set,
	 * logging and returning at the first failure. It then passes the installed APK path, the patch
	 * and the MD5 to native code, which does the merge.
	 */
	public static void patchAndInstallAPK(String patchFilePath,
			String merge_md5value) {
		Log.d(TAG, "patch file: " + patchFilePath);
		Log.d(TAG, "merge apk md5: " + merge_md5value);
		if (!Validator.isValidString(patchFilePath)) {
			Log.e(TAG, "patch file is empty!!!");
			return;
		}

		File patchFile = new File(patchFilePath);
		if (!patchFile.exists()) {
			Log.e(TAG, "patch file not exist!!!");
			return;
		}

		if (!Validator.isValidString(merge_md5value)) {
			Log.e(TAG, "md5 is empty!!!");
			return;
		}

		String myPkgName = context_.getPackageName();
		String oldApkPath = "";
		try {
			// sourceDir is the path of the APK this app is running from, which serves as the base
			// the patch is applied to.
			oldApkPath = context_.getPackageManager().getApplicationInfo(
					myPkgName, 0).sourceDir;
			Log.d(TAG, "oldApkPath: " + oldApkPath);
			onPatchAndInstallAPK(oldApkPath, patchFilePath, merge_md5value);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String gatherStaticSysInfo() {
		return SystemInfo.getInstance().getAllStaticInfo();
	}

	public static String gatherRealTimeSysInfo() {
		return SystemInfo.getInstance().getRealTimeDynamicInfo();
	}

	/**
	 * The pattern is space-separated milliseconds, for example "0 200 100 300" becomes {0, 200,
	 * 100, 300}. repeat is the index to loop from, or -1 for no repeat. A token that isn't a
	 * number throws NumberFormatException before the vibrator is touched.
	 */
	public static void vibrate(String pattern, int repeat) {
		// A double space yields an empty token, which Long.parseLong rejects.
		String[] patternStringObjects = pattern.split(" ");
		long[] patternObjects = new long[patternStringObjects.length];
		for (int i = 0; i < patternStringObjects.length; i++) {
			patternObjects[i] = Long.parseLong(patternStringObjects[i]);
		}
		Vibrator vibrator = (Vibrator) context_
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(patternObjects, repeat);
	}

	public static void cancelVibrate() {
		Vibrator vibrator = (Vibrator) context_
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.cancel();
	}

	/**
	 * Opens the URL in whatever app handles VIEW for it, usually a browser; an empty or invalid
	 * string is ignored. Any failure to start the activity is caught and logged.
	 */
	public static void downLoadAppByBrowser(String downLoadUrl) {
		if (!Validator.isValidString(downLoadUrl)) {
			return;
		}
		try {
			Log.d(TAG, "DownApp " + downLoadUrl);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(downLoadUrl));
			// NEW_TASK lets the intent start even when context_ is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context_.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void changeViewMode(final int mode) {
		final GameActivity activity = (GameActivity) context_;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.changeViewMode(mode);
			}
		});
	}

	/**
	 * Runs on the calling thread; GameActivity handles the picking, and the result comes back
	 * later through onFinishPickResave.
	 */
	public static void pickAndResavePhoto(String basePicPath) {
		GameActivity activity = (GameActivity) context_;
		activity.pickAndResavePhoto(basePicPath);
	}

	/**
	 * Runs on the calling thread; the result is expected later through onFinishOpenCamera.
	 */
	public static void openCamera(String basePicPath) {
		GameActivity activity = (GameActivity) context_;
		activity.openCamera(basePicPath);
	}
	/**
	 * 在UI线程调用SDK的各种接口
	 * @param sdkCmds
	 */
	public static void callSDKFunction(final String sdkCmds) {
		((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.callSDKFunction(sdkCmds);
			}
		});
	}
	
	/**
	 * Synchronous pass-throughs to SDKManager, running on the caller's thread, unlike
	 * callSDKFunction above.
	 */
	public static String callNicaiEncode(String data) {
		return SDKManager.callNicaiEncode(data);
	}
	public static String callNicaiDecode(String data) {
		return SDKManager.callNicaiDecode(data);
	}
	
	/**
	 * Takes effect only after the UI thread runs the task, so a read straight after this call may
	 * still see the old clipboard.
	 */
	public static void CopyDataToClipboard(final String text) {
		Log.d("cocos2dx", "copyToClipboard " + text);
		((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) context_.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Copied Text", text);
				clipboard.setPrimaryClip(clip);
			}
		});
	}

	/**
	 * Nothing is returned here; the text goes to native code through onFinishGetDataFromClipboard.
	 * An empty clipboard produces no callback at all.
	 */
	public static void getDataFromClipboard() {
		((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) context_.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = clipboard.getPrimaryClip();
				if (clip != null) {
					// A URI or an intent on the clipboard is read as its text, as a paste does.
					String text = clip.getItemAt(0).coerceToText(context_).toString();
					onFinishGetDataFromClipboard(text);
				}
			}
		});
	}
	  /**
	   * Stores the link the app was opened with, so getDataFromSchemeUrl can hand it back later.
	   */
	  public static void setSchemeData(Uri uri) {
		  uri_ = uri;
	  }
	//推广  获取推广链接
	public static void getDataFromSchemeUrl(String schemeName,String itemName) {
		// The reply depends only on the stored link; with none stored, native code gets an empty
		// string rather than no callback.
		if (uri_ != null) {
			onFinishGetDataFromScheme(uri_.toString());
		}else {
			onFinishGetDataFromScheme("");
		}
	}

	public static void setUserCustomAvatar(){
		GameActivity activity = (GameActivity) context_;
		activity.setUserCustomAvatar();
	}

	public static void postLifePic(){
		GameActivity activity = (GameActivity) context_;
		activity.postLifePic();
	}
	

		// 调用android原生方法打开已安装的app
	public static void openThirdApp(String packageName,String scheme,int appCode) {
		// A missing context or empty package name returns without any callback or error.
		if(context_ == null){
			return;
		}
		if(!Validator.isValidString(packageName)){
			return;
		}
		try{
			//scheme暂时未用
			Intent launchIntent = context_.getPackageManager().getLaunchIntentForPackage(packageName);
			// Any failure to launch, for example a package that isn't installed, is caught and
			// logged, and the caller is not told.
			context_.startActivity(launchIntent);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
		
	//判断app应用是否已经安装
	public static void thirdAppInstallOrNot(String packageName,String scheme,int appCode) {
		if(context_ == null){
			return;
		}
		if(!Validator.isValidString(packageName)){
			return;
		}
		boolean installed =false;
		PackageManager pckManager= context_.getPackageManager();
		List<PackageInfo> packageInfo = pckManager.getInstalledPackages(0); 
		// Scans every installed package and stops at the first match.
		for(int i=0;i<packageInfo.size();i++){
			if(packageName.equalsIgnoreCase(packageInfo.get(i).packageName)){
				installed=true;
				break;
			}
		}
		try {
            JsonWrapper jsonWrapper = new JsonWrapper();
            jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.third_app_install_ret);
            jsonWrapper.set("packageName", packageName);
            jsonWrapper.set("scheme", scheme);
            jsonWrapper.set("appCode", appCode);
            jsonWrapper.set("installed", installed);
            SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Wraps any event name and its parameter as {"cmd": cmd, "param": param} and sends it to
	 * script code; an empty or null cmd is dropped without a callback.
	 */
	public static void CallJSFuncByEvent(String cmd,String param) {
		if(TextUtils.isEmpty(cmd)){
			return;
		}
		try{
		    JsonWrapper jsonWrapper = new JsonWrapper();
		    jsonWrapper.set("cmd", cmd);
		    jsonWrapper.set("param", param);
            SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
		}catch (JSONException e) {
		      e.printStackTrace();
		}
	}
	
	public static void hideSplashView(){
		GameActivity activity = (GameActivity) context_;
		activity.hideSplashView();
	}
	
	public static String GetPackageNameOrBundleId() {
		return context_.getPackageName();
	}
	
	public static void pushLocalNotification(String id, String msg, double delay) {
		TYNotificationManager.getInstance().pushLocalNotification(id, msg, delay);
	}

	public static void pushLocalNotificationsAtRegularTime(String id, String msg, double delay, double interval) {
		TYNotificationManager.getInstance().pushLocalNotificationsAtRegularTime(id, msg, delay, interval);
	}

	public static void cancelLocalNotification(String id) {
		TYNotificationManager.getInstance().cancelLocalNotification(id);
	}

	public static void resetLocalNotification(String id, String msg, double delay) {
		TYNotificationManager.getInstance().resetLocalNotification(id, msg, delay);
	}

	public static void cancelAllLocalNotifications() {
		TYNotificationManager.getInstance().cancelAllLocalNotifications();
	}
	
	/**
	 * Returns true only when more than 2000 ms have passed since setIsForeGround(true). Marked at
	 * 10000 ms, a query at 11500 gives a difference of 1500 and false, and a query at 12500 gives
	 * true. A zero mark or a null context gives false.
	 */
	public static boolean isForeGround(){
		if(context_ != null){
			if(activiTime_==0){
				return false;
			}
			long nowTime_ = System.currentTimeMillis();	
			long difTime_ = nowTime_ - activiTime_;
			if(difTime_ > 2000){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * Timestamp in milliseconds of the last setIsForeGround(true), or 0 after
	 * setIsForeGround(false).
	 */
	private static long activiTime_ = 0;
	public static void setIsForeGround(boolean isForeGround){
		if(isForeGround){
			activiTime_ = System.currentTimeMillis();
		}else{
			activiTime_ = 0;
		}
	}
	
	//assets中有资源包时返回游戏资源路径，否则返回空串
	public static String getResourcesSearchPath() {
		// The game path is returned when any one of the three archives is present in assets,
		// otherwise an empty string.
		if (FileManager.getInstance().isAssetsFileExist(context_, "libtuyoogame.so.7z") || FileManager.getInstance().isAssetsFileExist(context_, "games.7z") || FileManager.getInstance().isAssetsFileExist(context_, "framework-js.7z")) {
			return 	FileManager.getInstance().getGameResourcesPath(context_);
		}else {
			return "";
		}
		
	}

	//是否已安装某个应用(packageName)
	public static boolean isInstalled(String packageName) {
		boolean installed = false;
		PackageManager pm = context_.getPackageManager();
		List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
		for (PackageInfo pi : packageInfo) {
			if (packageName != null && packageName.equals(pi.packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}
	
	/**
	 * Reduces to isInstalled on a fixed package name.
	 */
	public static boolean isWXAppInstalled() {
		return isInstalled("com.tencent.mm");
	}
	
	/**
	 * Turns the SDK's list into a JSON array string, for example the list a, b becomes ["a","b"];
	 * an empty list gives "[]".
	 */
	public static String getLoginTypes() {
		List<String> types = SDKManager.getLoginTypes();
		JSONArray array = new JSONArray();
		for (String type : types) {
			array.put(type);
		}
		return array.toString();
	}
	
	 /**
	  * Builds <writable root>/<package name>/images. mkdir creates one level only, so the package
	  * directory has to exist before images can be made. mkdir results are not checked, so the
	  * path is returned even when creation fails.
	  */
	 public static String getSdCardSharePicPath(){
		 String fileDir = FileManager.getInstance().getWritablePath(true);
		 String packName =  FrameworkHelper.getContext().getPackageName();
		 String filesPath = fileDir+File.separator+packName;
		 File file = new File(filesPath);
		 if(!file.exists()){
	    		file.mkdir();
	     }
		 filesPath = filesPath+File.separator+"images";
		 file = new File(filesPath);
		 if(!file.exists()){
	    		file.mkdir();
	     }
	     Log.d(TAG, " getSdCardSharePicPath-filesPath :"+filesPath);
		 return filesPath;
	 }

	 /**
	  * Decodes the source file and writes it again as PNG to the target path; try-with-resources
	  * closes the stream. Any failure, including a file that can't be decoded, is caught and
	  * logged, so callers must check whether the target exists.
	  */
	 public static void copyImgToDisk(String srcfileName,String sdFileName){
		 Log.d(TAG, " copyImgToDisk");
		 try (FileOutputStream fout =  new  FileOutputStream(sdFileName))
	      {
				Bitmap b=BitmapFactory.decodeFile(srcfileName);
				b.compress(Bitmap.CompressFormat.PNG , 99 , fout);
				fout.flush();
			    Log.d(TAG, " copyImgToDisk OK");
			} catch (Exception e) {
				e.printStackTrace();
			}
	 }

	 /**
	  * Builds a share intent from a JSON string with optional keys package, packageText, title,
	  * content, imgpath and type. It copies the image to the shared directory and targets a share
	  * screen in the default package. An empty map returns at once.
	  */
	 public static void shareWithSystem(String dataStr) {
	                Log.i(TAG,"shareWithSystem-dataStr:"+dataStr);
					Map saveData = SDKManager.jsonToHaskMap(dataStr);
					if(saveData.isEmpty()){
						Log.e(TAG,"shareWithSystem-dataStr:NULL");
						return ;
					}
					String packName = "com.tencent.mm";
					if(saveData.containsKey("package")){
						packName = saveData.get("package").toString();
					} 
					String packText = "微信朋友圈";
					if(saveData.containsKey("packageText")){
		                  packText = saveData.get("packageText").toString();
					} 
					Log.i(TAG,"shareWithSystem-package:"+packName);
					String title = "分享";
					if(saveData.containsKey("title")){
		                title = saveData.get("title").toString();
					}
					Log.i(TAG,"shareWithSystem-title:"+title);
					String content = "";
					if(saveData.containsKey("content")){
						content = saveData.get("content").toString();
					}
					Log.i(TAG,"shareWithSystem-content:"+content);
					
					ArrayList<Uri> images = new ArrayList<Uri>(); 
					String fileDir = getSdCardSharePicPath();
					String appFileName = "";
					if(saveData.containsKey("imgpath")){
						appFileName = saveData.get("imgpath").toString();
					    Log.e(TAG,"appFileName =   "+appFileName);
					}
					if(!appFileName.equals("")){
						// Only the last path segment is kept, so "/data/x/shot.png" is copied to
						// <share dir>/shot.png; an image of the same name already there is
						// overwritten.
						String[] s = appFileName.split(File.separator); //分割
						String sdFileName = fileDir+File.separator+s[s.length-1];
				        File initFile = new File(appFileName);
				        // A missing source image ends the share entirely, while a failed copy only
				        // leaves the image list empty and the share goes on.
				        if (!initFile.exists()) {
				        	Log.e(TAG,"shareWithSystem-appFileName not exist:");
				        	return ;
				        }else{
			            	copyImgToDisk(appFileName, sdFileName);
			            	File sdFile = new File(sdFileName);
				        	if (sdFile.exists()) {
				        		Log.e(TAG,"获取资源---------------");
				        		images.add(Uri.fromFile(sdFile));
							}else{
			            		Log.e(TAG,"shareWithSystem-sdFileName not exist");
			            	}
				        }
					}
					
					int size = images.size();
					Log.i(TAG,"shareWithSystem-images.size:"+size);
					if (size < 1 ){
						Log.e(TAG,"shareWithSystem-images.size:0");
					}
					try{
			        	Intent intent = new Intent();
			        	intent.setType("image/*");
			            intent.putExtra("Kdescription", content);
			            // With no image, neither the action nor EXTRA_STREAM is set, so the intent
			            // carries only the type and the text extra.
			            if(size >0){
			            	if(size == 1){
			            		intent.setAction(Intent.ACTION_SEND);
				            	intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
			            	}else{
				            	intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				            	intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
			            	}
			            	
			            }
					        // The component is set only for the default package; for any other
					        // package the intent has no action-target component, and title and
					        // packageText are only logged.
					        if(packName.equals("com.tencent.mm")){
								// Without a type the default below, the timeline, is used.
								String shareType = String.valueOf(saveData.get("type"));
								String shareUiClass = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
								// type arrives as String.valueOf of the map value, so a stored 1
								// and "1" both pick ShareImgUI, and any value other than "1"
								// leaves the timeline screen.
								if(shareType.equals("0"))
								{
								    shareUiClass = "com.tencent.mm.ui.tools.ShareToTimeLineUI";//朋友圈
								}else if(shareType.equals("1"))
								{
								    shareUiClass = "com.tencent.mm.ui.tools.ShareImgUI";//朋友
								}
								Log.i(TAG,"shareWithSystem-sharType:"+shareUiClass);
					        	ComponentName comp = new ComponentName(packName, shareUiClass); 
					        	intent.setComponent(comp);
					        }
					        FrameworkHelper.getContext().startActivity(intent);
					        
					}catch (Exception e){
						{
							Log.d("cocos2dx","shareWithSystem error !");
							GameActivity activity = (GameActivity) context_;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									}
								});
						    };
							e.printStackTrace();
							return ;
				   }
	  }
	  
	 /**
	  * Written by the UI thread in getLastLoginType and read by the caller after the wait returns.
	  */
	 private static String _lastLoginType;
	  /**
	   * Blocks the calling thread until the UI thread has read the SDK value. The caller holds the
	   * runnable's lock while posting, and wait releases it so the UI thread can enter and notify.
	   * It must be called off the UI thread: there runOnUiThread runs the task at once, the notify
	   * comes before the wait, and the wait never returns.
	   */
	  public static String getLastLoginType() {
		  Cocos2dxActivity activity = (Cocos2dxActivity) context_;
		  Runnable runnable = new Runnable() {
			  @Override
			  public void run() {
				  _lastLoginType = SDKManager.getLastLoginType();
				  // this here is the Runnable itself, the same object the caller waits on.
				  synchronized (this) {
					  this.notify();
				  }
			  }
		  } ;
		  synchronized (runnable) {
			  activity.runOnUiThread(runnable);
			  try {
				  runnable.wait();
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
		  }
		  return _lastLoginType;
	  }
	  
	  private static boolean _hasLocalAccount;
	  /**
	   * Uses the same post-and-wait handshake as getLastLoginType, with the same rule against
	   * calling it on the UI thread.
	   */
	  public static boolean hasLocalAccount() {
		  Cocos2dxActivity activity = (Cocos2dxActivity) context_;
		  Runnable runnable = new Runnable() {
			  @Override
			  public void run() {
				  _hasLocalAccount = SDKManager.hasLocalAccount();
				  synchronized (this) {
					  this.notify();
				  }
			  }
		  } ;
		  synchronized (runnable) {
			  activity.runOnUiThread(runnable);
			  try {
				  runnable.wait();
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
		  }
		  return _hasLocalAccount;
	  }

	  private static String _allLocationUser;
	  /**
	   * Returns false for every user id.
	   */
	  public static boolean isSnsAccountByUserId(String user_id) {
		  
		  return false;
	  }

	  /**
	   * Fetches the SDK's user list as JSON and masks characters in its userName fields before
	   * returning it.
	   */
	  public static String allLocationUsers() {
		  _allLocationUser = SDKManager.allLocationUsers();
		  return _fliterEmoji(_allLocationUser);
	  }
	  /**
	   * Each userName has UTF-16 surrogate pairs from the two given ranges, and BMP characters
	   * from U+2600 to U+27FF, replaced one for one by "*", for example "ab☀" becomes "ab*". Other
	   * fields are untouched, and JSON that can't be parsed gives an empty string.
	   */
	  public static String _fliterEmoji(String usersJson) {
		  String res = "";
		  JSONArray ja;
		  try {
			  ja = new JSONArray(usersJson);
			  for (int i = 0; i < ja.length(); i++) {
				  JSONObject jo = (JSONObject) ja.get(i);
				  String temp = jo.optString("userName");
				  temp = temp.replaceAll("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]" , "*");
				  jo.put("userName", temp);
			  }
			  res = ja.toString();
		  } catch (JSONException e) {
			  e.printStackTrace();
			  return "";
		  }
		  return res;
	  }
	  
	  /**
	   * The number is passed unchanged to GameActivity on the UI thread; this call returns before
	   * the dial happens.
	   */
	  public static void CallTelephone(String telephoneNum) {
	    GameActivity activity = (GameActivity) context_;
		activity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
		  	GameActivity activity = (GameActivity) context_;
		    activity.CallTelephone(telephoneNum);
		}
		});
	 }
	  
	//同步接口  是否安装了第三方应用
	 public static boolean isThirdAppInstalledSync(String packageName){
		    return isInstalled(packageName);
      }
	 /**
	  * Any exception, including the app's own package not being found, is logged and turns into
	  * false.
	  */
	 public static boolean isRawApkExist(){
		 try {
			String myPkgName = context_.getPackageName();
			String oldApkPath = context_.getPackageManager().getApplicationInfo(myPkgName, 0).sourceDir;
			File file = new File(oldApkPath);
			return file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return false;
	 }
	 //获取预置在包内资源的id  
	 public static int getPackageInnerRes(String name){
		 GameActivity context =(GameActivity)context_ ;
		 return context.getResources().getIdentifier(name , "drawable", context.getPackageName());
	 }

     /**
      * Each of these passes straight to the VoiceRecorder singleton, which has had the context
      * since init.
      */
     public static String startRecordAudio() {
    	 return VoiceRecorder.getInstance().startRecordAudio();
     }
     public static void stopRecorder() {
    	 VoiceRecorder.getInstance().stopRecorder();
     }
     
     public static void playRecordedAudio(String path) {
    	 VoiceRecorder.getInstance().playRecordedAudio(path);
     }
     
     public static void playRecordedAudioFromData(String base64Data) {
    	 VoiceRecorder.getInstance().playRecordedAudioFromData(base64Data);
     }
     public static void setMaxSimultaneousStreams(int value) {
    	 Cocos2dxHelper.setMaxSimultaneousStreams(value);
     }
     /**
      * The launch intent is sent before the process kills itself, so the fresh EnterActivity
      * starts in a new process; nothing after killProcess runs.
      */
     public static void restartApp() {
 		Intent intent = new Intent(context_, EnterActivity.class);
 		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 		context_.startActivity(intent);
 		android.os.Process.killProcess(android.os.Process.myPid());
 	}
     
     public static int getMaxSimultaneousStreams() {
    	 return Cocos2dxHelper.getMaxSimultaneousStreams();
     }

     /**
      * Passes the command string unchanged to the exitGame call of the AloneSdk API.
      */
     public static void sdkShutDown(String sdkCmds) {
  	    AloneSdk.getAloneApi().exitGame(sdkCmds);
     }
	
	//----------------------------------------------------------------
	// 系统消息回调
	//----------------------------------------------------------------
	public native static void onMemoryWarning();

	/**
	 * Bodies of the native methods below are in the loaded native library; calling one before that
	 * library is loaded throws UnsatisfiedLinkError.
	 */
	public native static void onNetworkStateChanged(boolean reachable,
			boolean is3g);

	//----------------------------------------------------------------
	// 用户交互消息回调
	//----------------------------------------------------------------
	public native static void onClickedAlertButton(int buttonIndex);

	/**
	 * Declared for the native side like the others; nothing in this class calls it.
	 */
	public native static void onSendSMSResult(int resultCode, long result);

	//----------------------------------------------------------------
	// 补丁升级相关回调
	//----------------------------------------------------------------
	public native static void onPatchAndInstallAPK(String rawApk,
			String patchFile, String patchedMD5);

	//----------------------------------------------------------------
	// SDK 回调
	//----------------------------------------------------------------
	public native static void onSDKCallJSFunction(final String paramsJson);

	//----------------------------------------------------------------
	// scheme信息回调
	//----------------------------------------------------------------
	public native static void onSetSchemeInfoByKey(final String paramsJson, final String ch);
	//----------------------------------------------------------------
	// 推送消息相关的回调函数
	//----------------------------------------------------------------
	public native static void onHandleLocalNotification(final String paramsJson);

	//----------------------------------------------------------------
	// 平台功能能力相关的消息回调函数
	//----------------------------------------------------------------
	public native static void onChangeViewMode(final int mode);

	//----------------------------------------------------------------
	// 获取硬件(CPU/内存)信息的回调()
	//----------------------------------------------------------------
	public native static void onInitSystemInfo(final String systemInfo);

	//----------------------------------------------------------------
	// 打开相机信息回调
	//----------------------------------------------------------------
	public native static void onFinishOpenCamera(boolean isSuccess,
			final String photoPath);

	//----------------------------------------------------------------
	// 从相册选择图片信息回调
	//----------------------------------------------------------------
	public native static void onFinishPickResave(boolean isSuccess,
			final String pickPhotoPath);

	//----------------------------------------------------------------
	// 从粘贴板获取数据回调
	//----------------------------------------------------------------
	public native static void onFinishGetDataFromClipboard(final String data);
	
	//----------------------------------------------------------------
	// 从scheme获取数据回调
	//----------------------------------------------------------------
	public native static void onFinishGetDataFromScheme(final String data);
	
	//----------------------------------------------------------------
	// 远程推送消息回调
	//----------------------------------------------------------------
	public native static void onHandleRemoteNotification(String noticeid, final String goto_type,final String message,int prestatus);
	
	/**
	 * The four recorder methods are native like the rest; none of them is called from this class.
	 */
	public native static void recorderError(int type);
	public native static void recorderVolumeChanged(int volume);
	public native static void recorderTimePassed(int totalTime);
	public native static void recorderSendAudio(byte[] buffer, String path);
	
}
