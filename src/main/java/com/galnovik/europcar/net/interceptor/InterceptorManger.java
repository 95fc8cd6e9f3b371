/*
 * Provides OkHttp interceptors for the client configuration. Three of them log traffic through
 * KLog: the logging interceptor, the outgoing-request interceptor and the incoming-response
 * interceptor. One rewrites cache headers depending on whether the device is online, and one adds
 * shared query parameters taken from the application and login state. Each static method returns a
 * new interceptor.
 */
package com.galnovik.europcar.net.interceptor;

import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.socks.library.KLog;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.HashMap;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorManger {

    /**
     * 返回请求拦截 retrofit+rxjava
     * @return
     */
    public static Interceptor  getLoggingInterceptor(){
        /**
         * 使用okhttp的日志拦截器
         */
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                KLog.i(message);
            }
        });
        // At BODY level, the interceptor logs request and response lines, headers and full bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//请求数据，返回数据有作用
        return  interceptor;
    }

    /**
     * 请求之前的拦截
     * @return
     */
    public static Interceptor  getRequestLogInterceptor(){
        // Logs the request's URL, method, headers and body object, then passes the request on
        // unchanged.
        Interceptor interceptor =  chain -> {
            final Request request = chain.request();
            KLog.i("ContentValues", "url     =  : " + request.url());
            KLog.i("ContentValues", "method  =  : " + request.method());
            KLog.i("ContentValues", "headers =  : " + request.headers());
            KLog.i("ContentValues", "body    =  : " + request.body());
            return chain.proceed(request);
        };
        return interceptor;
    }

    /**
     * 获取返回数据之后的拦截器
     * @return
     */
    public static Interceptor getResponseLogInterceptor() {
        Interceptor interceptor = (Interceptor.Chain chain) -> {
            Response response = chain.proceed(chain.request());
            // Responses with no body or no content type skip the logging and pass through
            // untouched.
            if (response.body() != null && response.body().contentType() != null) {
                MediaType mediaType = response.body().contentType();
                // string() consumes the body stream, so the response is rebuilt with a new body
                // made from the same text. Without that step, later readers would find the body
                // already consumed.
                String string = response.body().string();
                KLog.d("mediaType =  :  " + mediaType.toString());
                KLog.i("cacheControl" + response.cacheControl().toString());
                KLog.json("string    =  : " + string);
                ResponseBody responseBody = ResponseBody.create(mediaType, string);
                response = response.newBuilder().body(responseBody).build();
            }
            return response;
        };
        return interceptor;
    }

    /**
     * 缓存拦截器
     * @return
     */
    public static Interceptor getCacheInterceptor() {
        Interceptor interceptor = chain -> {
            Request request = chain.request();
            // When the device is offline, FORCE_CACHE makes OkHttp answer from its cache instead
            // of the network.
            if (!NetworkUtils.isConnected(EuropCarApplication.getInstance().getApplicationContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                KLog.d("CacheInterceptor", "no network");
            }
            Response originalResponse = chain.proceed(request);
            if (NetworkUtils.isConnected(EuropCarApplication.getInstance().getApplicationContext())) {
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + 0)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // 4 * 24 * 60 * 60 = 345600 seconds, which is four days of allowed staleness for
                // cached offline responses.
                int maxTime = 4 * 24 * 60 * 60;
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxTime)
                        .removeHeader("Pragma")
                        .build();
            }
        };
        return interceptor;
    }

    /**
     * 公共请求参数拦截器
     */
    public static Interceptor getCommonParams() {
        // The values are read once, when getCommonParams is called, and the interceptor then
        // reuses them for every request. A later login therefore needs a new interceptor to pick
        // up a new token or uid.
        final HashMap<String, String> params = new HashMap<>();
        /**
         * 添加公共参数
         */
        params.put("imei", TelephonyUtils.getInstance(EuropCarApplication.getInstance().getApplicationContext()).getIMEI());
        params.put("ostype", EuropCarApplication.getInstance().getLoginInfo().getType());
        // "4.1.0".substring(0, 1) is "4", and String.valueOf returns that string unchanged.
        params.put("version", String.valueOf("4.1.0".substring(0,1)));
        params.put("token", EuropCarApplication.getInstance().getLoginInfo().getToken());
        params.put("uid", EuropCarApplication.getInstance().getLoginInfo().getUid());

        // The map goes to BasicParamsInterceptor's builder as query parameters, so every request
        // made through this interceptor gets them.
        Interceptor interceptor = new BasicParamsInterceptor.Builder()
                .addQueryParamsMap(params)
                .build();
        return interceptor;
    }


}
