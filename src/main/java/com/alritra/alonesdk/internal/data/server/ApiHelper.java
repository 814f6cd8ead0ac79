/*
 * Builds a lazy GET request whose reply body is parsed as a JSON object. Nothing is sent until the
 * Observable is subscribed, and each subscription sends its own request on an io scheduler thread
 * through one shared OkHttpClient.
 */
package com.alritra.alonesdk.internal.data.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * HTTP GET returning the body as a JSONObject, run on the io scheduler.
 */
public class ApiHelper {

    private static final ApiHelper INSTANCE = new ApiHelper();
    private final OkHttpClient client = new OkHttpClient();

    public static ApiHelper get() {
        return INSTANCE;
    }

    /**
     * params become query parameters. needEncrypt is accepted but the params are sent plain.
     */
    public Observable<JSONObject> getJSON(final String url, final HashMap<String, String> params, boolean needEncrypt) {
        // fromCallable defers the call, and any exception thrown inside it, including one from a
        // malformed url, reaches the subscriber's onError.
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        builder.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
                Request request = new Request.Builder().url(builder.build()).get().build();
                // try-with-resources closes the response, which releases its connection, on both
                // return and throw.
                try (Response response = client.newCall(request).execute()) {
                    // Any status outside 200-299 becomes an IOException, so an error body is never
                    // parsed.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    // A body that is not a JSON object makes the constructor throw JSONException,
                    // which also goes to onError.
                    return new JSONObject(response.body().string());
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
