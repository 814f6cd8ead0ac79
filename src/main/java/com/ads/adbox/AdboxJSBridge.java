/*
 * Entry points that the Cocos2d-x JavaScript side uses to call into the ad layer and to receive
 * events back, all routed through the AdboxManager singleton. Incoming commands are JSON with
 * "cmd" and "params". initSdk and resetUserId run at once on the calling thread and return their
 * own result. Any other command is queued onto the GL thread and reported as accepted. Outgoing
 * events are handed to the script as base64 text.
 */
package com.ads.adbox;

import com.ads.adbox.utils.StringUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class AdboxJSBridge {
    private static final String TAG = "AdboxJSBridge";
    private static AdboxManager adboxManager = AdboxManager.getInstance();

    public static boolean callSDKFunction(final String jsonCmdStr){
        try{
            JSONObject jsonCmd = new JSONObject(jsonCmdStr);
            String cmd = jsonCmd.getString("cmd");
            if(cmd == null){
                return false;
            }
            JSONObject params = jsonCmd.getJSONObject("params");
            if(cmd.equals("initSdk")){
                return adboxManager.initSdk(params);
            } else if(cmd.equals("resetUserId")){
                return adboxManager.resetUserId(params);
            } else {
                ((Cocos2dxActivity) adboxManager.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        adboxManager.callSDKFunction(jsonCmdStr);
                    }
                });
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached after any exception above, including a missing "params" or a null context. The
        // manager then parses and dispatches the command itself on the calling thread.
        return adboxManager.callSDKFunction(jsonCmdStr);
    }

    public static void callJSFunction(final String jsonCmdStr){
        ((Cocos2dxActivity) adboxManager.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Base64 keeps quotes and backslashes in the JSON from breaking the quoted JS
                // literal; getBytes uses the platform default charset.
                Cocos2dxJavascriptJavaBridge.evalString("_adbox.nativeDoEvent(\"" + StringUtil.base64String(jsonCmdStr.getBytes()) + "\");");
            }
        });
    }

    public static String getDeviceInfo() {
        return AdboxManager.getDeviceInfo();
    }
}
