/*
 * Builds Retrofit builders and OkHttp clients from the shared DefaultConfig held by TyEasyHttp.
 * getRetrofit picks the base URL: either the configured one with a trailing slash, or the scheme
 * and host of an absolute request URL. It then attaches a client with Gson conversion and an
 * RxJava2 call adapter. Each client runs one interceptor that adds the common headers, optionally
 * appends a "code" signature parameter computed from the sorted query parameters, logs the final
 * URL and parameters, and times the call. getRetrofit must run before getOkHttpClientBuilder,
 * because it sets the static defaultConfig that the timeouts are read from.
 */
package com.alritra.component.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alritra.component.network.https.HttpSSLSocketClient;
import com.alritra.component.network.interceptor.HttpEventListener;
import com.alritra.component.network.request.DefaultConfig;
import com.alritra.component.network.utils.MD5Util;
import com.alritra.component.network.utils.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtil {
    /**
     * Set on every getRetrofit call and read by getOkHttpClientBuilder; it stays null until
     * getRetrofit has run.
     */
    private static DefaultConfig defaultConfig;

    public static Retrofit.Builder getRetrofit(final boolean needEncrypt, String requestUrl) {
        // Throws a RuntimeException when TyEasyHttp has no configuration yet.
        defaultConfig = TyEasyHttp.getmDefaultConfig();
        String baseUrl = defaultConfig.getBaseUrl();
        // Retrofit needs a base URL ending in "/", so a base ending in ".../api" becomes
        // ".../api/".
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (requestUrl != null &&
                (requestUrl.startsWith("http://") || requestUrl.startsWith("https://"))) {
            HttpUrl url = HttpUrl.parse(requestUrl);
            baseUrl = url.url().getProtocol() + "://" + url.url().getHost() + "/";
        }

        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseUrl empty please set baseUrl");
        }
        SDKLog.i("baseUrl:" + baseUrl);
        return getRetrofitBuilder().baseUrl(baseUrl)
                .client(getOkHttpClient(needEncrypt))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    public static Retrofit.Builder getRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * Each call builds a new interceptor and client; nothing is cached between calls.
     */
    private static OkHttpClient getOkHttpClient(final boolean encryptParams) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Request original = chain.request();
                //1. 添加公共头
                Request request = addHeaders(original);
                //2. 遍历请求参数

                HttpUrl originUrl = original.url();
                final HttpUrl encode;
                // The signature is computed from the original URL's query parameters, which match
                // the request's URL because addHeaders only changes headers; without encryption,
                // the URL is copied unchanged.
                if (encryptParams) {
                    encode = encode(request, originUrl);
                } else {
                    encode = original.url().newBuilder().build();
                }
                request = request.newBuilder().url(encode).build();

                // 过长的url分段打印
                String url = encode.toString();
                // URLs over 4000 characters are logged in 3000-character slices; a 7000-character
                // URL logs 0–3000, 3000–6000 and 6000–7000.
                int chunk = 3000;
                int start = 0;
                int end = 0;
                int length = url.length();
                if (length > 4000) {
                    for (int i = 0; i * chunk < length; i++) {
                        start = i * chunk;
                        end = (i + 1) * chunk;
                        if (end > length) {
                            end = length;
                        }
                        SDKLog.i("[REQUEST].[URL]", url.substring(start, end));
                    }
                } else {
                    SDKLog.i("[REQUEST].[URL]", url);
                }

                if (!TextUtils.isEmpty(encode.query())) {
                    SDKLog.i("[REQUEST].[QUERY]", encode.query());
                }

                SDKLog.i("[REQUEST].[BEGIN]", "\n" + "============REQUEST BEGIN============" + "\n");
                // Parameters are logged by position, so the added "code" and each repeat of a name
                // appear as separate lines.
                int size = encode.querySize();
                for (int i = 0; i < size; i++) {
                    SDKLog.i("[REQUEST].[PARAMS]", encode.queryParameterName(i) + " = " + encode.queryParameterValue(i) + "\n");
                }
                //3. 记录请求耗时
                long startTime = System.currentTimeMillis();

                // The timing covers only chain.proceed, meaning the network exchange and any later
                // interceptors.
                Response response = chain.proceed(request);

                SDKLog.i("[REQUEST].[END]", "============REQUEST END==============" + " "
                        + "\n" + "cost" + " : " + "[" + (System.currentTimeMillis() - startTime) + " ms]" + "  " +
                        "\n");
                return response;
            }
        };

        // The SSL socket factory and hostname verifier come from HttpSSLSocketClient, and OkHttp
        // retries failed connections.
        return getOkHttpClientBuilder()
                .addInterceptor(interceptor)
                .sslSocketFactory(HttpSSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(HttpSSLSocketClient.getHostnameVerifier())
                .eventListenerFactory(HttpEventListener.FACTORY)
                .retryOnConnectionFailure(true)
                .build();
    }

    private static OkHttpClient.Builder getOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three timeouts are read from defaultConfig as milliseconds.
        builder.connectTimeout(defaultConfig.getConnectTimeout(), TimeUnit.MILLISECONDS);
        builder.writeTimeout(defaultConfig.getWriteTimeOut(), TimeUnit.MILLISECONDS);
        builder.readTimeout(defaultConfig.getReadTimeOut(), TimeUnit.MILLISECONDS);
        return builder;
    }

    private static Request addHeaders(Request original) {
        Request.Builder requestBuilder = original.newBuilder();
        HashMap<String, String> commonHeaders = TyEasyHttp.getmDefaultConfig().getCommonHeaders();

        // addHeader appends, so a common header whose name the request already carries is sent
        // twice, not replaced.
        Iterator<String> its = commonHeaders.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next();
            requestBuilder.addHeader(key, commonHeaders.get(key));
        }

        return requestBuilder.build();
    }

    @NonNull
    private static HttpUrl encode(Request request, HttpUrl url) {
        // The names form a set and queryParameter returns the first value, so only the first value
        // of a repeated name is signed.
        Set<String> keys = url.queryParameterNames();
        HashMap<String, String> paramMap = new HashMap<>();
        for (String key : keys) {
            String value = url.queryParameter(key);
            paramMap.put(key, value);
        }
        String code = createUrlEncryptCode(paramMap);
        return request.url().newBuilder().addQueryParameter("code", code).build();
    }

    /*-
     * 按参数名排序拼接后计算签名
     */
    private static String createUrlEncryptCode(HashMap<String, String> uriParams) {
        // A null map yields an empty code.
        if (uriParams == null) {
            return "";
        }
        StringBuilder unSignedParamsBuilder = new StringBuilder();
        Set<String> keysSet = uriParams.keySet();
        String[] keys = new String[keysSet.size()];

        int i = 0;
        for (String key : keysSet) {
            keys[i] = key;
            i++;
        }

        // Sorting by name makes the signature independent of parameter order: {b=2, a=1} is joined
        // as "a=1&b=2" before AlriTraUtil.encode and MD5. A parameter with no value is joined as
        // "key=null".
        Arrays.sort(keys);

        boolean needAnd = false;
        for (String key : keys) {
            String value = uriParams.get(key);
            if (needAnd)
                unSignedParamsBuilder.append("&");
            else
                needAnd = true;

            unSignedParamsBuilder.append(key);
            unSignedParamsBuilder.append("=");
            unSignedParamsBuilder.append(value);

        }
        String encode = AlriTraUtil.encode(unSignedParamsBuilder.toString());
        return MD5Util.MD5(encode);
    }

}
