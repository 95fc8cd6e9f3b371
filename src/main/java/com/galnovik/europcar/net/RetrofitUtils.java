/*
 * Builds and caches a single Retrofit instance for the app's API. It combines the OkHttp client
 * from OkHttp3Utils, Gson JSON conversion and RxJava2 call adaptation, under a base URL made from
 * the server host.
 */
package com.galnovik.europcar.net;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    /**
     * Relative endpoint paths in NetWorks are resolved against this URL, which needs its trailing
     * slash for Retrofit to accept it.
     */
    private static final String API_SERVER = ServerHost.HOST + "/car/api.php/";
    private static Retrofit mRetrofit;
    private static OkHttpClient mOkHttpClient;
    NetWorks netWorks = new NetWorks();

    protected static Retrofit getRetrofit() {

        // The Retrofit instance is built on the first call and reused on every later call. Its
        // OkHttp client is likewise created only once.
        if (mRetrofit == null) {

            if (mOkHttpClient == null) {
                mOkHttpClient = OkHttp3Utils.getOkHttpClient();//创建okhttp
            }

            /**
             * gson 解析值得一提的是：如果后台返回的json类型的字段为非标准命名，即不合java的属性命名规则，
             * 则我们可以使用@SerializedName(value="serialize_num")注解来进行标识解析
             */
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(API_SERVER)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//call适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//解析json转对象
                    .client(mOkHttpClient)//设置okhttp
                    .build();
        }
        return mRetrofit;
    }
}
