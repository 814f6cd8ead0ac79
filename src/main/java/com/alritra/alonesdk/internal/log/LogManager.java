/*
 * Builds each BI event as one JSON body from app settings in Configs, device fields from
 * DeviceConfig, the logged-in uid and the caller's parameters, then posts it asynchronously.
 * Configs needs a context, and a bi log server while bi log is enabled, before reporting, since
 * both are read on every call.
 */
package com.alritra.alonesdk.internal.log;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.config.DeviceConfig;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.gamesdk.util.SDKLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BI event logger. While bi log is enabled, each event is posted as JSON to
 * <biLogServer>/api/bilog5/report on OkHttp's own threads; a failure is only logged.
 */
public class LogManager {

    private static final LogManager INSTANCE = new LogManager();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every report, so connections and threads are pooled.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static LogManager get() {
        return INSTANCE;
    }

    public DeviceConfig getDeviceConfig() {
        return Configs.device();
    }

    /** Reports an event whose single value goes into event_params as "value". */
    public void report(String eventId, String value) {
        try {
            // Example: report("x", "5") sends event_params {"value":"5"}.
            reportJsonString(eventId, new JSONObject().put("value", value).toString());
        } catch (JSONException e) {
            SDKLog.e("bi log " + eventId, e);
        }
    }

    public void reportJsonString(String eventId, String json) {
        Configs configs = Configs.pkg();
        // Checked on every call, so enabling bi log later takes effect at the next report. While
        // it is disabled, nothing is built or sent.
        if (!configs.isBiLogEnable()) {
            return;
        }
        String url = configs.getBiLogServer().replaceAll("/+$", "") + "/api/bilog5/report";
        String body;
        try {
            DeviceConfig device = getDeviceConfig();
            // Null before the first login, in which case the event carries user_id "0".
            String uid = AloneLoginStatus.get().getUid();
            // json must hold a JSON object; otherwise new JSONObject(json) throws and the event is
            // dropped with an error log.
            body = new JSONObject()
                    .put("event_id", eventId)
                    .put("event_time", System.currentTimeMillis())
                    .put("cloud_id", configs.getCloudId())
                    .put("game_id", configs.getGameId())
                    .put("client_id", configs.getClientId())
                    .put("user_id", uid == null ? "0" : uid)
                    .put("device_id", device.getMDeviceId())
                    .put("phone_maker", device.getPhoneMaker())
                    .put("phone_model", device.getDeviceName())
                    .put("phone_carrier", device.getPhoneType())
                    .put("event_params", new JSONObject(json))
                    .toString();
        } catch (JSONException e) {
            SDKLog.e("bi log " + eventId, e);
            return;
        }
        SDKLog.i("bi log " + url + " " + body);
        // RequestBody.create with this media type encodes the body as UTF-8.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        // enqueue returns at once. The callbacks run later on OkHttp dispatcher threads, not on
        // the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SDKLog.e("bi log " + eventId + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                SDKLog.i("bi log " + eventId + " -> " + response.code());
                // Closing the response releases its connection; the body is never read.
                response.close();
            }
        });
    }
}
