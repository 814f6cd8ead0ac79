/*
 * Keeps the context given to init and uses it for SDK setup. initSdk runs on the UI thread,
 * resolves the login server URL and writes the app id, client id and server into AloneSdk's
 * configs. init must first be given a Cocos2dxActivity that is also a GameActivity. Otherwise the
 * context is null or a cast throws, and the GameActivity cast failure is caught without setting
 * the configs. reportInstantLog and complainUser only log their arguments, and SDKExit and
 * reportUserAction do nothing.
 */
package com.alritra.libs.sdk;

import android.content.Context;
import android.os.Bundle;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.framework.util.Log;
import com.alritra.framework.util.SystemInfo;
import com.alritra.main.GameActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class SDKDelegate {
	static final String TAG = "SDKDelegate";
	private static Context context_;
	
	
	public static void init(Context context) {
		context_ = context;
	}
	
	public static Context getContext() {
		return context_;
	}
	
	public static void initSdk(final String loginUrl , final int orient){
		((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
			String url ;
			@Override
			public void run() {
				try {
					SystemInfo.getInstance().getGameConfigJson();
					
					String clientId = SystemInfo.getInstance().getClientId();
					int gameId = SystemInfo.getInstance().getGameId();
					url = loginUrl;
					// The literal default selects the first entry of runtime.misc.backUrlList in
					// the game config; any other value is used as the URL itself. A missing key or
					// an empty list throws before any config is written, and the catch below only
					// prints it.
					if("default".equals(loginUrl)){
						JSONObject json = SystemInfo.getInstance().getGameConfigJson();
						json = (JSONObject) json.get("runtime");
						json = (JSONObject) json.get("misc");
						JSONArray array = (JSONArray) json.get("backUrlList");
						url = array.getString(0);
					}
					Log.d(TAG, "clientId" + " = " + clientId);
					Log.d(TAG, "gameId" + " = " + gameId);
					Log.d(TAG, "loginUrl" + " = " + url);
					final GameActivity activity = (GameActivity) getContext();
					AloneSdk.getConfigs().setAppId("9999");
					AloneSdk.getConfigs().setClientId(clientId);
					AloneSdk.getConfigs().setServer(url);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	public static void SDKExit(String sdkName){

	}
	public static void reportInstantLog(String logReportUrl , String clientId, int userId, int gameId, 
			String uuid, String logId, String reason, String extraInfo, int appId, 
			int logNumber1, int logNumber2, int logNumber3, int logNumber4, int logNumber5) {

		// The Bundle renames the arguments to report field names: logId as time, reason as
		// eventid, extraInfo as detail, and appId plus the five numbers as param1 to param6. It is
		// only written to the debug log.
		Bundle bd = new Bundle();
	    bd.putString("clientid", clientId);
	    bd.putInt("userid", userId);
	    bd.putInt("gameid", gameId);
	    bd.putString("uuid", uuid);
	    bd.putString("time", logId);
	    bd.putString("eventid", reason);
	    bd.putString("detail", extraInfo);
	    
	    bd.putInt("param1", appId);
	    bd.putInt("param2", logNumber1);
	    bd.putInt("param3", logNumber2);
	    bd.putInt("param4", logNumber3);
	    bd.putInt("param5", logNumber4);
	    bd.putInt("param6", logNumber5);
	    Log.d(TAG, "logreporturl in SDKActionWrapper sever = " + logReportUrl
	            + " and params = " + bd.toString());
	}
	
	public static void complainUser(String tuyooid , String complainInfo) {
	    Log.d(TAG, "complainUser userId:" + tuyooid + " and type:" + complainInfo);
	    
	  }

	  public static void reportUserAction(String extraInfo, String userData) {
	  }
	
}
