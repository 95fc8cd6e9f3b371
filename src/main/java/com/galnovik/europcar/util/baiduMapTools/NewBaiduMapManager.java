/*
 * Drives the Baidu map's own-location display for ServiceAndParkLocationActivity. onStart loads a
 * car marker icon, configures and starts the shared location service with this object as listener,
 * then starts an orientation listener. Location fixes only record latitude and longitude in
 * fields. The map's location data is pushed from the orientation callback, which combines those
 * last coordinates with the current heading. The class also registers itself as the map's marker
 * click listener and implements HttpManager's UI callbacks.
 */
package com.galnovik.europcar.util.baiduMapTools;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.galnovik.bttenlibrary.application.BtApplication;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.ui.main.ServiceAndParkLocationActivity;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;

/**
 * 百度地图管理类
 */
public class NewBaiduMapManager
        implements BDLocationListener, HttpManager.OnUiChangeListener, BaiduMap.OnMarkerClickListener {

    private MyOrientationListener myOrientationListener;
    private EuropCarApplication trackApp;

    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private int mCurrentX;
    /**
     * No code in this class assigns mCurrentAccracy, mCurrentMode or mCurrentMarker, so the
     * orientation callback builds its location data and configuration from their default values.
     */
    private float mCurrentAccracy;
    private LocationService locationService;
    private BaiduMap mbaiduMap;
    private BitmapDescriptor useableCarMarker;
    public ServiceAndParkLocationActivity activity;
    /**
     * Last fix written by onReceiveLocation and read by the orientation callback; both coordinates
     * stay 0.0 until the first fix arrives.
     */
    private double dontailatitude;
    private double dontailongitude;

    public NewBaiduMapManager(BaiduMap baiduMap, ServiceAndParkLocationActivity activity, EuropCarApplication tFApp) {
        this.mbaiduMap = baiduMap;
        this.activity = activity;
        this.trackApp = tFApp;
    }

    /**
     * Call after construction; each call creates a new orientation listener and registers this
     * object with the location service again.
     */
    public void onStart() {
        initMarker();
        initLocation();
        initOritationListener();
    }

    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(activity.getApplicationContext());
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Heading is truncated to whole degrees, e.g. 123.9 becomes 123, and every
                // orientation change re-sends the stored coordinates together with it.
                mCurrentX = (int) x;
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        .direction(mCurrentX)
                        .latitude(dontailatitude)
                        .longitude(dontailongitude)
                        .build();
                mbaiduMap.setMyLocationData(locData);
                // 设置自定义图标

                MyLocationConfiguration config = new MyLocationConfiguration(
                        mCurrentMode, true, mCurrentMarker);
                mbaiduMap.setMyLocationConfigeration(config);
            }
        });

    }

    private void initLocation() {
        // Uses the application-wide location service rather than the tFApp passed to the
        // constructor.
        locationService = ((EuropCarApplication) BtApplication.getApplication()).locationService;
        //获取locationservice实例
        int type = 0;
        // type is fixed at 0, so the default client option is the one applied.
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        mbaiduMap.setMyLocationEnabled(true);
        mbaiduMap.setOnMarkerClickListener(this);
        //注册监听，定位结果在onReceiveLocation里记下
        locationService.registerListener(this);
        locationService.start();// 定位SDK
    }

    private void initMarker() {
        useableCarMarker = BitmapDescriptorFactory.fromResource(R.mipmap.min_marker_useable_car);//标准小车
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only stores the coordinates; the map shows them at the next orientation change.
        dontailatitude = bdLocation.getLatitude();
        dontailongitude = bdLocation.getLongitude();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false for every marker clicked.
        return false;
    }

    @Override
    public void onUichangeBefore(String TAG) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String TAG, ArrayList<T> data) {

    }

    @Override
    public void onUichangeAfter(String TAG, Object data) {

    }

    @Override
    public void onUiError(String TAG, String error) {

    }


}
