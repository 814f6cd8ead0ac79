package com.alritra.alonesdk.internal.notify;

import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.alonesdk.internal.notify.model.PushMessage;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.main.FrameworkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands push messages to the game and reports push events to the BI log.
 */
public class TYPushManager {

    private static final TYPushManager INSTANCE = new TYPushManager();

    public static TYPushManager get() {
        return INSTANCE;
    }

    /** Passes the message to the game on its GL thread. */
    public void onReceivePushMsg(final PushMessage msg) {
        ((Cocos2dxActivity) FrameworkHelper.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FrameworkHelper.onHandleRemoteNotification(msg.typushid, msg.payload, msg.alert, msg.state);
            }
        });
    }

    public void feedbackJson(String typushid, String eventId, JSONObject json) {
        try {
            json.put("typushid", typushid);
            LogManager.get().reportJsonString(eventId, json.toString());
        } catch (JSONException e) {
            SDKLog.e("push feedback " + eventId, e);
        }
    }
}
