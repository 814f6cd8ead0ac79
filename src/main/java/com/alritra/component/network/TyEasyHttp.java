/*
 * Holds the shared DefaultConfig and a lazily created singleton that hands out GET and POST
 * request builders for a URL. setDefaultConfiguration must be called before getmDefaultConfig is
 * used, for example by ApiUtil, since that getter throws otherwise. The nested Api interface
 * declares the Retrofit endpoints: each takes a URL with a query map or body and returns the raw
 * response body as an RxJava2 Observable.
 */
package com.alritra.component.network;

import com.alritra.component.network.request.DefaultConfig;
import com.alritra.component.network.request.GetRequest;
import com.alritra.component.network.request.PostRequest;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class TyEasyHttp {
    private static DefaultConfig mDefaultConfig;

    private TyEasyHttp() {

    }

    public static void setDefaultConfiguration(DefaultConfig defaultConfig) {
        mDefaultConfig = defaultConfig;
    }

    public static DefaultConfig getmDefaultConfig() {
        if (mDefaultConfig == null) {
            throw new RuntimeException("没有defaultConfig");
        }
        return mDefaultConfig;
    }

    /**
     * The holder class is initialized on the first getDefault call, so the instance is created
     * lazily and exactly once through class initialization.
     */
    private static class CREATOR {
        private static TyEasyHttp instance = new TyEasyHttp();
    }

    public static TyEasyHttp getDefault() {
        return CREATOR.instance;
    }


    /**
     * get 请求
     */
    public GetRequest get(String url) {
        return new GetRequest(url);
    }

    /**
     * post请求
     */
    public PostRequest post(String url) {
        return new PostRequest(url);
    }

    public interface Api {
        @GET
        Observable<ResponseBody> get(@Url String url, @QueryMap HashMap<String, String> params);

        /**
         * post sends params as URL query parameters, not as a form body; postBody sends the given
         * request body.
         */
        @POST
        Observable<ResponseBody> post(@Url String url, @QueryMap HashMap<String, String> params);

        @POST
        Observable<ResponseBody> postBody(@Url String url, @Body RequestBody requestBody);

    }
}
