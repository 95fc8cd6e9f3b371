/*
 * Wraps one LocationClient, built in the constructor with a default option set, and lets callers
 * register listeners, swap options, and start and stop it. The default option is created lazily
 * once and cached in mOption. An option given to setLocationOption is kept in diyOption, and
 * getOption prefers it. start and stop act only when the client is not already in the wanted
 * state.
 */
package com.galnovik.europcar.util.baiduMapTools;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

/**
 * 定位服务：应用里只建一个（EuropCarApplication.locationService），包装百度定位的 LocationClient。
 */
public class LocationService {
    private LocationClient client;
    private LocationClientOption mOption;
    private LocationClientOption diyOption;
    /**
     * Lock object guarding client creation and the start and stop calls.
     */
    private final Object objLock = new Object();

    public LocationService(Context context) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(context);
                // The client gets the default option at once, so start works without any call to
                // setLocationOption.
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    /**
     * 注册定位监听
     */
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            // A null listener is skipped and reported by returning false.
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 设置定位参数，正在定位时先停止
     */
    public boolean setLocationOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            if (client.isStarted()) {
                // Changing options on a running client stops it and does not restart it; callers
                // must call start again to resume.
                client.stop();
            }
            diyOption = option;
            client.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 默认定位参数：高精度、百度经纬度坐标、每3秒定位一次、需要地址
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    /**
     * 当前设置的定位参数，没有设置过时为默认参数
     */
    public LocationClientOption getOption() {
        if (diyOption == null) {
            return getDefaultLocationClientOption();
        }
        return diyOption;
    }

    public void start() {
        synchronized (objLock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
