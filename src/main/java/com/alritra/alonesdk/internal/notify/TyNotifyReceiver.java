/*
 * Handles broadcasts for tapped or dismissed push notifications. onReceive ignores intents with no
 * action or no "msg" extra. For the click action it sets the message's state from getAppState:
 * when the app is in front, the message goes straight to TYPushManager; otherwise startApp
 * launches the app with the message fields as intent extras. The delete action is accepted but
 * does nothing. Three static helpers keep one message in the "push" SharedPreferences file:
 * persistPushMsg writes it, getPersistedMsg reads it back with defaults, and removePersisterMsg
 * clears the file.
 */
package com.alritra.alonesdk.internal.notify;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.notify.model.PushMessage;
import com.alritra.gamesdk.util.SDKLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息的点击、删除处理
 */

public class TyNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {

        if (ctx == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();

         /*----处理推送消息----*/
        if (!intent.hasExtra("msg")) {
            return;
        }

        // The extra must hold a serializable PushMessage, or the cast throws.
        PushMessage msg = (PushMessage) intent.getSerializableExtra("msg");

         /*----处理点击消息----*/
        if (action.equals("android.intent.action.alritra.notify.click")) {
            // The state is written onto msg so that both the game callback and the launch intent
            // carry it.
            msg.state = getAppState(ctx);
            //需要处理的操作放在PushManager的onReceivePushMsg中，即由游戏进行处理
            switch (msg.state) {
                // getAppState only ever returns 0, 2 or 3, so case 1 and default both launch the
                // app just as 2 and 3 do.
                case 0:
                    // app在前台的情况下
                    TYPushManager.get().onReceivePushMsg(msg);
                    break;
                case 1:
                case 2:
                case 3:
                    //app在后台或未运行的话，则先直接拉起app，由游戏端处理相关逻辑
                    startApp(ctx, msg);
                    break;
                default:
                    startApp(ctx, msg);
                    break;
            }
            return;
        }

        /*----处理删除消息----*/
        if (action.equals("android.intent.action.alritra.notify.delete")) {
            return;
        }

    }

    /**
     * 拉起应用
     *
     * @param ctx
     * @param msg
     */
    private void startApp(Context ctx, PushMessage msg) {

        if (ctx == null)
            return;

        PackageManager packageManager = ctx.getPackageManager();

        PackageInfo pack = null;
        try {
            // If msg.packageName is not installed, the click is dropped with no feedback; the 603
            // feedback is sent only after the package is found, before the launch intent is built.
            pack = packageManager.getPackageInfo(msg.packageName, 0);
            TYPushManager.get().feedbackJson(msg.typushid, "603", new JSONObject());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // 通过包名获取要跳转的app，创建intent对象
        Intent resolveIntent = packageManager.getLaunchIntentForPackage(pack.applicationInfo.packageName);
        // NEW_TASK is required to start an activity from a receiver's context; SINGLE_TOP and
        // BROUGHT_TO_FRONT reuse the app's existing task instead of stacking a new copy.
        resolveIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        // These extras use the same keys as persistPushMsg, so the launched app can read a message
        // either way.
        resolveIntent.putExtra("alert", msg.alert);
        resolveIntent.putExtra("typushid", msg.typushid);
        resolveIntent.putExtra("payload", msg.payload);
        resolveIntent.putExtra("state", msg.state);

        ctx.startActivity(resolveIntent);

    }


    public static void persistPushMsg(Context ctx, PushMessage msg) {
        if (ctx == null)
            return;

        // Uses a private preferences file named "push"; each call overwrites the single stored
        // message, and apply() writes it asynchronously.
        SharedPreferences sp = ctx.getSharedPreferences("push", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("alert", msg.alert);
        editor.putString("typushid", msg.typushid);
        editor.putString("payload", msg.payload);
        editor.putInt("state", msg.state);
        editor.apply();

        SDKLog.i("persistPushMsg" + msg.alert);
    }

    public static PushMessage getPersistedMsg(Context ctx) {

        if (ctx == null)
            return null;

        // Always returns a message for a non-null context: missing fields come back as empty
        // strings, and state defaults to 3, the not-running value.
        PushMessage msg = new PushMessage();
        SharedPreferences sp = ctx.getSharedPreferences("push", Context.MODE_PRIVATE);
        msg.alert = sp.getString("alert", "");
        msg.typushid = sp.getString("typushid", "");
        msg.payload = sp.getString("payload", "");
        msg.state = sp.getInt("state", 3);

        SDKLog.i("getPersistedMsg" + msg.alert);
        return msg;
    }

    public static void removePersisterMsg(Context ctx) {

        if (ctx == null)
            return;

        SharedPreferences sp = ctx.getSharedPreferences("push", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear() removes every key in the "push" file.
        editor.clear();
        editor.apply();

        SDKLog.i("removePersisterMsg");
    }

    /**
     * 获取当前app处于什么状态
     * 0 在运行    2 在后台运行   3 未运行
     */
    private int getAppState(Context ctx) {
        // 使用ActivityManager获取当前栈顶的Activity的包名，如果是当前的app即在运行
        if (ctx == null)
            return 3;

        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to 99 tasks, with the front-most first.
        List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(99);
        // Since Android 5 the list holds the app's own tasks first, in front or not, so being in
        // front is also asked of the app's process.
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        // Fills myProcess with this process's importance, which is checked below together with the
        // task position.
        ActivityManager.getMyMemoryState(myProcess);

        // 遍历后台的运行任务
        int taskCount = appTasks.size();
        // The first task whose top activity belongs to this package decides the result: 0 if it is
        // entry 0 and the process is foreground, otherwise 2. For example, the app's task at index
        // 1 behind another app gives 2.
        for (int i = 0; i < taskCount; i++) {
            ComponentName topActivity = appTasks.get(i).topActivity;

            String packageName = topActivity.getPackageName();
            if (!TextUtils.isEmpty(packageName) && packageName.equals(ctx.getPackageName())) {
                if (i == 0 && myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    return 0;
                else
                    return 2;
            }
        }
        // No task from this package was found, so the app is treated as not running.
        return 3;
    }
}
