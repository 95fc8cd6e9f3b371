/*
 * Adds a fixed set of query parameters to the URL of each request that passes through. The nested
 * Builder is the only way to create one: addQueryParamsMap fills the map and build returns that
 * same object, so later addQueryParamsMap calls on the same Builder still change the interceptor
 * already built.
 */
package com.galnovik.europcar.net.interceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共参数拦截器：把公共参数加到每个请求的查询串里
 */
public class BasicParamsInterceptor implements Interceptor {

    /**
     * putAll overwrites earlier values that have the same key. HashMap order means the order of
     * the parameters in the URL is not fixed.
     */
    private Map<String, String> queryParamsMap = new HashMap<>();

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With an empty map, the original request goes on unchanged.
        if (queryParamsMap.size() > 0) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            for (Map.Entry<String, String> entry : queryParamsMap.entrySet()) {
                // addQueryParameter appends rather than replaces, so a key already in the URL
                // appears twice, e.g. ?uid=1 plus map entry uid=2 gives ?uid=1&uid=2.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().url(urlBuilder.build()).build();
        }
        return chain.proceed(request);
    }

    public static class Builder {

        private BasicParamsInterceptor interceptor;

        public Builder() {
            interceptor = new BasicParamsInterceptor();
        }

        /**
         * 添加一组查询参数
         */
        public Builder addQueryParamsMap(Map<String, String> queryParamsMap) {
            interceptor.queryParamsMap.putAll(queryParamsMap);
            return this;
        }

        public BasicParamsInterceptor build() {
            return interceptor;
        }
    }
}
