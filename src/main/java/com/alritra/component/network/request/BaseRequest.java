/*
 * Base class for fluent HTTP requests. The type parameter R is the concrete subclass, so params
 * and build return it for chaining. Parameters collect in a map, and build() creates the Retrofit
 * Api proxy once per request object. Subclasses turn that proxy into an Observable of the raw body
 * in generateRequest, and the two helpers convert that body to a String and drop empty results.
 */
package com.alritra.component.network.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alritra.component.network.ApiUtil;
import com.alritra.component.network.TyEasyHttp;
import com.alritra.component.network.utils.SDKLog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public abstract class BaseRequest<R extends BaseRequest> {

    protected Retrofit.Builder retrofitBuilder;
    protected TyEasyHttp.Api api = null;

    protected String url;
    protected HashMap<String, String> params = new HashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    /**
     * Returns the live map, so changes the caller makes reach the request.
     */
    public HashMap<String, String> getParams() {
        return this.params;
    }


    @NonNull
    protected Function<ResponseBody, String> responseToString() {
        return new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody responseBody) {
                try {
                    // string() reads the whole body; an IOException is rethrown unchecked so the
                    // Rx chain reports it as an error.
                    String response = responseBody.string();
                    SDKLog.i("[RESPONSE]", response);
                    return response;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    @NonNull
    protected Predicate<String> getStringPredicate() {
        return new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                return !TextUtils.isEmpty(s);
            }
        };
    }

    /**
     * Built lazily and cached. If the build fails, its exception goes to the caller, the field
     * stays null and the next call tries again.
     */
    private Retrofit.Builder getRetrofit(){
        if (retrofitBuilder == null){
            try {
                retrofitBuilder = ApiUtil.getRetrofit(TyEasyHttp.getmDefaultConfig().isEncrty(),url);
            }catch (Exception e){
                e.printStackTrace();
                throw e;
            }
        }
        return retrofitBuilder;
    }


    @SuppressWarnings("unchecked")
    protected R build(){
        // The Retrofit builder uses the encryption flag of TyEasyHttp's default config and this
        // request's url.
        Retrofit.Builder builder = getRetrofit();
        // The Api is created only on the first build; later calls reuse it.
        if (api == null){
            api = builder.build().create(TyEasyHttp.Api.class);
        }

        return (R) this;
    }

    protected abstract Observable<ResponseBody> generateRequest();
}
