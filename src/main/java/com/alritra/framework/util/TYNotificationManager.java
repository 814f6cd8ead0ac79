package com.alritra.framework.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Local notifications by id. Each id has one alarm (request code = id hash) that broadcasts
 * ACTION to AlarmReceiver, which shows the notification (notification id = id hash). Delays and
 * intervals are in seconds. The scheduled ids are kept in shared preferences so that
 * cancelAllLocalNotifications reaches alarms set before a restart.
 */
public class TYNotificationManager {
    static final String TAG = "TYNotificationManager";
    public static final String ACTION = "android.intent.action.alritra.notify.local";
    private static final String PREFS = "ty_local_notifications";
    private static final String KEY_IDS = "ids";

    static TYNotificationManager instance_ = new TYNotificationManager();
    private Context context_ = null;

    private TYNotificationManager() {
    }

    public static TYNotificationManager getInstance() {
        return instance_;
    }

    public void setContext(Context context) {
        context_ = context.getApplicationContext();
    }

    public void pushLocalNotification(String id, String msg, double delay) {
        Log.d(TAG, "push " + id + " in " + delay + "s: " + msg);
        alarmManager().set(AlarmManager.RTC_WAKEUP, triggerAt(delay), alarmIntent(id, msg));
        remember(id, true);
    }

    public void pushLocalNotificationsAtRegularTime(String id, String msg, double delay, double interval) {
        Log.d(TAG, "push " + id + " in " + delay + "s every " + interval + "s: " + msg);
        alarmManager().setRepeating(AlarmManager.RTC_WAKEUP, triggerAt(delay),
                (long) (interval * 1000), alarmIntent(id, msg));
        remember(id, true);
    }

    public void cancelLocalNotification(String id) {
        Log.d(TAG, "cancel " + id);
        PendingIntent pi = alarmIntent(id, null);
        alarmManager().cancel(pi);
        pi.cancel();
        ((NotificationManager) context_.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id.hashCode());
        remember(id, false);
    }

    public void resetLocalNotification(String id, String msg, double delay) {
        cancelLocalNotification(id);
        pushLocalNotification(id, msg, delay);
    }

    public void cancelAllLocalNotifications() {
        for (String id : new HashSet<String>(prefs().getStringSet(KEY_IDS, new HashSet<String>()))) {
            cancelLocalNotification(id);
        }
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context_.getSystemService(Context.ALARM_SERVICE);
    }

    private static long triggerAt(double delay) {
        return System.currentTimeMillis() + (long) (delay * 1000);
    }

    private PendingIntent alarmIntent(String id, String msg) {
        Intent intent = new Intent(ACTION);
        intent.setClass(context_, AlarmReceiver.class);
        intent.putExtra("id", id);
        intent.putExtra("msg", msg);
        return PendingIntent.getBroadcast(context_, id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private SharedPreferences prefs() {
        return context_.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void remember(String id, boolean add) {
        Set<String> ids = new HashSet<String>(prefs().getStringSet(KEY_IDS, new HashSet<String>()));
        if (add) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        prefs().edit().putStringSet(KEY_IDS, ids).apply();
    }

    /** Shows the notification of a fired alarm; a tap opens the app. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String id = intent.getStringExtra("id");
            if (id == null) {
                return;
            }
            Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            Notification n = new Notification.Builder(ctx)
                    .setSmallIcon(ctx.getApplicationInfo().icon)
                    .setContentTitle(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()))
                    .setContentText(intent.getStringExtra("msg"))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(ctx, id.hashCode(), launch,
                            PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();
            ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id.hashCode(), n);
            Log.d(TAG, "shown " + id);
        }
    }
}
