/*
 * Builds one shared OkHttp client on the first call and returns that same instance on every later
 * call. The first call creates a 10 MB response cache in an "httpcache" folder under the
 * application's cache directory. It then chains the interceptors in this order: common query
 * parameters (only while login info exists), request logging, general logging, response logging,
 * and the cache interceptor, which is also registered as a network interceptor. Timeouts are 15 s
 * to connect and 20 s to read and write.
 */
package com.galnovik.europcar.net;

import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.net.interceptor.InterceptorManger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * 创建 Retrofit 使用的 OkHttp 客户端：公共参数、日志和缓存拦截器都在这里装上
 */
public class OkHttp3Utils {

    /**
     * Stays null until the first getOkHttpClient call, so the builder settings below take effect
     * once per process.
     */
    private static OkHttpClient mOkHttpClient;

    /** 缓存目录大小 */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    public static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            // 缓存目录
            File cacheFile = new File(EuropCarApplication.getInstance().getCacheDir(), "httpcache");
            Cache cache = new Cache(cacheFile, CACHE_SIZE);

            // Application interceptors run once per call in the order they are added. The network
            // interceptor runs only when a request actually goes out to the network, after the
            // cache has been checked.
            mOkHttpClient = new OkHttpClient.Builder()
                    // 公共参数要在日志之前加上，日志里才能看到完整的请求；参数取自当时的登录信息，未登录时不加
                    .addInterceptor(chain -> EuropCarApplication.getInstance().getLoginInfo() == null
                            ? chain.proceed(chain.request())
                            : InterceptorManger.getCommonParams().intercept(chain))
                    .addInterceptor(InterceptorManger.getRequestLogInterceptor())
                    .addInterceptor(InterceptorManger.getLoggingInterceptor())
                    .addInterceptor(InterceptorManger.getResponseLogInterceptor())
                    // 无网络时读缓存，有网络时改写响应的缓存头
                    .addInterceptor(InterceptorManger.getCacheInterceptor())
                    .addNetworkInterceptor(InterceptorManger.getCacheInterceptor())
                    .cache(cache)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return mOkHttpClient;
    }
}
