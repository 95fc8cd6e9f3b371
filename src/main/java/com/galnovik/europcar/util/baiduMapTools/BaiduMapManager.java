/*
 * Runs the map side of the home screen: it feeds Baidu location fixes and compass headings into
 * the my-location layer, draws car markers from server car lists, and leads a tapped or nearby car
 * through permission checks, a walking route, an address lookup and booking dialogs. Requests go
 * out through HttpManager with this object as the listener, and replies come back to
 * onUichangeAfter, which branches on the command path and often starts the next request, so
 * booking is a chain of callbacks rather than one call. The steps hand data to each other through
 * fields: the clicked marker, the car id, code, type and color, and the coordinate pairs jd/wd and
 * mjd/mwd. start() must run before the request methods, because it creates the loading dialog they
 * show, and before onStart/onStop, because it builds the orientation listener. The class also
 * checks the server for a newer app version, downloads it with DownloadManager, installs it after
 * a signature check, and holds a looping advertisement pager.
 */
package com.galnovik.europcar.util.baiduMapTools;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.galnovik.bttenlibrary.application.BtApplication;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.View.dialog.BaseNiceDialog;
import com.galnovik.europcar.View.dialog.BottomUseCarDialog;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.View.dialog.NiceDialog;
import com.galnovik.europcar.View.dialog.ViewConvertListener;
import com.galnovik.europcar.View.dialog.ViewHolder;
import com.galnovik.europcar.adapter.CommonAdapter;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.AdvertisementBean;
import com.galnovik.europcar.bean.AreaBean;
import com.galnovik.europcar.bean.CarClassBean;
import com.galnovik.europcar.bean.CarInfoDetailBean;
import com.galnovik.europcar.bean.CarSelectInfo;
import com.galnovik.europcar.bean.CarTruckBean;
import com.galnovik.europcar.bean.IsUploadUsePicBean;
import com.galnovik.europcar.bean.JiaoYanBean;
import com.galnovik.europcar.bean.MessageCarsBean;
import com.galnovik.europcar.bean.MyUseCarBean;
import com.galnovik.europcar.bean.ReserveCarBean;
import com.galnovik.europcar.bean.SignInBean;
import com.galnovik.europcar.bean.UpdataVersionBean;
import com.galnovik.europcar.bean.UserPowerBean;
import com.galnovik.europcar.test.IOUtils;
import com.galnovik.europcar.test.PermissionUtils;
import com.galnovik.europcar.ui.home.HomeActivity;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.ui.main.ActionWebViewActivity;
import com.galnovik.europcar.ui.main.MySignInActivity;
import com.galnovik.europcar.ui.main.MyWeiZhang;
import com.galnovik.europcar.ui.main.SendUserCarPhotosActivity;
import com.galnovik.europcar.ui.person.CompleteInfoActivity;
import com.galnovik.europcar.ui.person.myorder.MyOrderActivity;
import com.galnovik.europcar.ui.person.mywallet.MyWalletActivity;
import com.galnovik.europcar.ui.usecar.UseCarActivity;
import com.galnovik.europcar.util.ApkisOkUtils;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 百度地图辅助类
 */
public class BaiduMapManager implements BDLocationListener, BaiduMap.OnMarkerClickListener, HttpManager.OnUiChangeListener, ViewPager.OnPageChangeListener {
    protected static OverlayOptions overlayOptions;
    private static Overlay overlay = null;
    private static BitmapDescriptor realtimeBitmap;
    private static PolylineOptions polyline = null;
    /**
     * Static, so every instance of this class shares it. The first location fix and the first
     * filtered car each append a point here, drawRealtimePoint builds its polyline from it, and
     * clearLine and onDestory empty it.
     */
    private static List<LatLng> pointList = new ArrayList<LatLng>();
    protected static MapStatusUpdate msUpdate = null;
    protected static boolean isInUploadFragment = true;
    private static boolean isRegister = false;
    protected static PowerManager pm = null;
    public static PowerManager.WakeLock wakeLock = null;
    private MyOrientationListener myOrientationListener;
    /**
     * Assigned only inside the first-fix branches of the location listeners, so these keep the
     * first position rather than the latest one; getCurrentLatLng returns them.
     */
    private double latitude;
    private double longitude;
    /**
     * Refreshed on every fix by mListener and copied into the application singleton. Nearby-car
     * requests, the start of the walking route, compass updates and moveTocurrent all read these,
     * not latitude/longitude.
     */
    private double dontailatitude;
    private double dontailongitude;
    /**
     * Only MyLocationListenner's first fix assigns this. The compass callback reuses it as the
     * accuracy radius, so it stays 0 until that listener has run.
     */
    private float mCurrentAccracy;
    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private LatLng ll;
    private Overlay lineMarker;
    private int mCurrentX;
    private LocationClient mLocClient;
    /**
     * Shared by mListener, this class's own onReceiveLocation and MyLocationListenner. Whichever
     * of them sees a fix first clears it, so only that one runs its first-fix branch.
     */
    private boolean isFirstLoc = true;
    public MyLocationListenner myListener = new MyLocationListenner();

    private BaiduMap mbaiduMap;
    public HomeActivity mContext;
    private double dongtaicarLaritude;
    private double dongtaicarLongtitude;
    private OnUpdateCarState updateCarListener;
    /**
     * Holds the most recent marker added by overlay(); each call replaces it.
     */
    private Marker markerCar;
    /**
     * The MarkerOptions of the last marker drawn. The filtered-car branch adds it to the map once
     * more and then removes the resulting marker.
     */
    OverlayOptions option;
    private BitmapDescriptor selfCarMarker;
    private BitmapDescriptor otherUsedCarMarker;
    private BitmapDescriptor noUseCarMarker;
    /**
     * Set from powerBean.getCar() in permission states 0 and 3: car == 0 gives false. Together
     * with iscarlcq it picks the popup icon and whether the bottom dialog leads to the photo
     * dialog.
     */
    private Boolean isCarUser = true;
    /**
     * mCid, mCode, mType and mColor are filled by isUserCar or the nearby-car reply. sendCar posts
     * them later, and showPhotoDialog passes mCid on, so they describe whichever car was chosen
     * last.
     */
    private String mCid;
    private String mCode;
    private String mType;
    private String mColor;
    /**
     * The last car marker the user tapped. Permission state 3 and the reverse-geocode listener
     * both read its "car_info" bundle, so those steps depend on a marker tap having happened.
     */
    private Marker lookCarMarker;
    /**
     * The last /Car/Index reply. The /Car/getType_info branch matches filtered ids against this
     * list, so a full car list must have arrived before a filter reply comes in.
     */
    private CarInfoDetailBean carbean;
    private EuropCarApplication trackApp = null;
    private String mtime;
    /**
     * Latitude (jd) and longitude (wd) of the car under consideration, taken from a marker tap or
     * from isUserCar when it gets coordinates. new LatLng(jd, wd) unboxes them, so a null here
     * throws NullPointerException in permission states 0 and 3 and in drawWalk.
     */
    private Double jd;
    private Double wd;
    /**
     * One-shot coordinates. drawWalk prefers them when both are non-null, then sets them back to
     * null, so the next route falls back to jd/wd.
     */
    private Double mjd;
    private Double mwd;
    /**
     * Copied from jd/wd in permission states 0 and 3. The /car/reserve reply reverse-geocodes at
     * this point to get the car's address.
     */
    private Double carJd;
    private Double carWd;
    private Intent serviceIntent = null;
    private View view = null;
    private LayoutInflater mInflater = null;
    private BitmapDescriptor popMarker;
    private String distr;
    private boolean isTraceStarted = false;
    int count = 0;
    List arreas = new ArrayList<>();
    /**
     * The filter criteria that getNearByCarType posts; the district spinner overwrites only its
     * region.
     */
    public CarSelectInfo carSelectInfo = new CarSelectInfo();
    /**
     * Loaded in initdata from the "caruse" key of the "userlogin" preferences. A value that passes
     * VerificationUtil.validator marks the user as driving.
     */
    public String bendicarid;
    private String myusecar;

    private isTruck istruckisTruck;
    /**
     * Every car marker gets this title. onMarkerClick treats any marker with a non-null title as a
     * car and reads its bundle.
     */
    public static final String OVERLAR_TITLE_CAR_USABLE = "titleCarUsable";
    private List<CarTruckBean.DataBean> trackbean;
    LatLng carLL;
    /**
     * One geocoder reused for every address lookup of a selected car; the constructor attaches the
     * shared listener to it, so its results always reach that listener.
     */
    GeoCoder mGeoCoder = GeoCoder.newInstance();

    public OnUpdateCarState getUpdateCarListener() {
        return updateCarListener;
    }

    public void setUpdateCarListener(OnUpdateCarState updateCarListener) {
        this.updateCarListener = updateCarListener;
    }

    public isTruck getIstruckisTruck() {
        return istruckisTruck;
    }

    public void setIstruckisTruck(isTruck istruckisTruck) {
        this.istruckisTruck = istruckisTruck;
    }

    /**
     * Reads the GPS provider state once into is_gps. Only the first-fix branch of mListener uses
     * that value; moveTocurrent checks GPS again on each call.
     */
    public BaiduMapManager(BaiduMap map, HomeActivity homeActivity, EuropCarApplication eu) {
        this.mbaiduMap = map;
        this.mContext = homeActivity;
        this.trackApp = eu;
        //判断手机GPS是否开启
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        is_gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);


        mGeoCoder.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * The order matters: the loading dialog must exist before any request method calls show(), the
     * marker bitmaps must exist before a car-list reply draws markers, and the location listener
     * is registered before initdata may send requests.
     */
    public void start() {
        dialogss = new LoadingDialog(mContext, "", R.mipmap.waiting, "GIF", R.style.loddialog);
        this.initMarker();
        this.initLocation();
        initOritationListener();
        initdata();


    }

    /**
     * The truck request goes out only when someone is logged in. The used-car button is shown or
     * hidden from the locally stored car id, not from the server.
     */
    private void initdata() {
        if (EuropCarApplication.getInstance().getLoginInfo() != null) {
            HttpManager.getHttpMangerInstance(this, mContext).actionCarTruck("/Car/Truck");
        }
        SharedPreferences userlogin = mContext.getSharedPreferences("userlogin", Context.MODE_PRIVATE);
        bendicarid = userlogin.getString("caruse", "");
        if (VerificationUtil.validator(bendicarid)) {
            EuropCarApplication.getInstance().setDriving(true);
            mContext.showUsedCarButton(true);
        } else {
            mContext.showUsedCarButton(false);

        }
    }


    /**
     * Builds the icon for the own position and the three car-marker bitmaps. The marker branches
     * choose among the last three by car status.
     */
    public void initMarker() {

        this.mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.icon_current);
        selfCarMarker = BitmapDescriptorFactory.fromResource(R.mipmap.min_marker_using_car);
        otherUsedCarMarker = BitmapDescriptorFactory.fromResource(R.mipmap.min_marker_maintain_car);
        noUseCarMarker = BitmapDescriptorFactory.fromResource(R.mipmap.min_marker_useable_car);

    }

    /**
     * Takes the single LocationService held by the application, registers mListener on it and
     * starts it; onDestory stops the same service.
     */
    public void initLocation() {
        locationService = ((EuropCarApplication) BtApplication.getApplication()).locationService;
        //获取locationservice实例，建议应用中只初始化1个location实例，然后使用，可以参考其他示例的activity，都是通过此种方式获取locationservice实例的
        //注册监听
        int type = 0;
        locationService.registerListener(mListener);
        // type is fixed at 0 just above, so the default client option is the one applied.
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }


        // Turns on the my-location layer that the listeners feed and sends marker taps to
        // onMarkerClick below.
        mbaiduMap.setMyLocationEnabled(true);
        mbaiduMap.setOnMarkerClickListener(this);

        locationService.start();// 定位SDK

    }


    /**
     * The marker is rotated by the negated angle and centered on the point with anchor 0.5/0.5. A
     * car heading of 90 becomes rotate(-90). The bundle carries the car data that onMarkerClick
     * reads back under "car_info".
     */
    private void overlay(LatLng point, BitmapDescriptor bitmap, float rotate, String flagTitle, Bundle bundle) {
        //覆盖物选项
        option = new MarkerOptions().position(point).icon(bitmap).rotate(-rotate).title(flagTitle)
                .anchor(0.5f, 0.5f);
        //添加在地图上
        markerCar = (Marker) mbaiduMap.addOverlay(option);
        if (bundle != null) {
            markerCar.setExtraInfo(bundle);

        }
    }

    /**
     * Removes the walking line only when isOpenLock() passes VerificationUtil.noEmpty and the
     * application is not in the driving state. It also hides the info window and empties the
     * shared point list. With no line drawn it does nothing.
     */
    public void clearLine() {
        if (VerificationUtil.noEmpty(EuropCarApplication.getInstance().isOpenLock())) {
            boolean ischick = EuropCarApplication.getInstance().isDriving();
            if (ischick == false) {
                if (null != lineMarker) {
                    lineMarker.remove();
                    mbaiduMap.hideInfoWindow();
                    if (pointList != null) {
                        pointList.clear();
                    }

                }
            }
        }

    }

    private LocationService locationService;
    private String user_car_latitude;
    private String user_car_longtitude;
    /**
     * Walking duration in seconds of the last route result. Each new result resets it to 0 before
     * filling it, and sendCar shows it divided by 60.
     */
    private int timer;
    /**
     * Replaced by each /car/reserve reply. The geocoder listener writes the looked-up address into
     * its data before showing the bottom dialog.
     */
    private ReserveCarBean selectedCar = new ReserveCarBean();
    BottomUseCarDialog bottom_dialog;
    /**
     * Created in start(). Every request method calls show() on it, and the matching reply or
     * onUiError dismisses it.
     */
    LoadingDialog dialogss;
    /**
     * Any earlier line is removed first. A new one is drawn only for 2 to 100000 points, so a
     * single point clears the old line and draws nothing. A null or empty color gives red. Other
     * strings go through Color.parseColor, which throws IllegalArgumentException when it cannot
     * parse them.
     */
    private void overPolyLine(List<LatLng> pointList, String color) {
        if (lineMarker != null) {
            lineMarker.remove();
        }

        if (pointList.size() >= 2 && pointList.size() <= 100000) {
            PolylineOptions polylineOptions = new PolylineOptions().width(10)
                    .color(color == null || color.equals("") ? Color.RED : Color.parseColor(color))
                    .points(pointList);

            lineMarker = mbaiduMap.addOverlay(polylineOptions);
        }
    }

    /**
     * Clears the whole map only when a walking line exists. The location service is always stopped
     * and the my-location layer turned off.
     */
    public void onDestory() {
        if (null != dialogss && dialogss.isShowing()) {
            dialogss.dismiss();
        }
        if (pointList != null) {
            pointList.clear();
        }
        if (lineMarker != null) {
            lineMarker.remove();
            mbaiduMap.clear();
            mbaiduMap.hideInfoWindow();
        }


        locationService.stop();
        mbaiduMap.setMyLocationEnabled(false);


    }

    /**
     * myOrientationListener is created in start(), so calling onStart or onStop before start()
     * throws NullPointerException.
     */
    public void onStart() {
        myOrientationListener.start();
    }

    public void onStop() {
        myOrientationListener.stop();
    }

    /**
     * 定位监听
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes and fixes of type TypeServerError are dropped. The direction passed here
            // is a fixed 180; the compass callback overwrites it with the real heading on its next
            // change.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                //定位图层显示
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(180)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                mbaiduMap.setMyLocationData(locData);
                dontailatitude = location.getLatitude();
                dontailongitude = location.getLongitude();
                EuropCarApplication.getInstance().setDontailatitude(dontailatitude);
                EuropCarApplication.getInstance().setDontailongitude(dontailongitude);
                // getAddress() is read without a null check, so this relies on the location option
                // returning address data.
                EuropCarApplication.getInstance().setCurrentAddress(location.getAddress().address);
                distr = location.getDistrict();
                // Runs once per instance, for whichever listener clears isFirstLoc first.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    //定位一次
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    if (is_gps == true) {
                        Log.i("权限相关问题", "开了");
                        ll = new LatLng(latitude, longitude);
                    } else {
                        Log.i("权限相关问题", "关了");
                        // When GPS was off at construction time, the first view centers on this
                        // fixed point instead of the reported position.
                        ll = new LatLng(30.505914, 114.351677);
                    }
                    //关闭倾斜手势
                    UiSettings uiSettings = mbaiduMap.getUiSettings();
                    uiSettings.setOverlookingGesturesEnabled(false);
                    MapStatus mapStatus = mbaiduMap.getMapStatus();
                    /**
                     * 画点画线
                     */
                    pointList.add(ll);
                    // A GPS-based center opens at zoom 13; the fixed fallback point opens at zoom
                    // 15.
                    if (is_gps == true) {
                        mMapStatus = new MapStatus.Builder().target(ll).zoom(13).build();

                    } else {
                        mMapStatus = new MapStatus.Builder().target(ll).zoom(15).build();

                    }
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mbaiduMap.setMapStatus(mMapStatusUpdate);
                }
            }

        }

    };
    /**
     * Holds the map status built on the first fix.
     */
    MapStatus mMapStatus;

    /**
     * Unlike mListener, this one animates the map on its first fix to two levels below the maximum
     * zoom. With a maximum of 21, the zoom would be 19.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        ShowToast.showToast(mContext, "ddd");
        if (location != null && mbaiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mbaiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                isFirstLoc = false;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                ll = new LatLng(latitude, longitude);
                float f = mbaiduMap.getMaxZoomLevel();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, f - 2);
                mbaiduMap.animateMapStatus(u);
            }

        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without a title are ignored. Every titled marker must carry the "car_info"
        // bundle, or getExtraInfo() or getParcelable() returns null and the next line throws.
        if (marker.getTitle() != null) {
            CarInfoDetailBean.CarInfoDetailData data = marker.getExtraInfo().getParcelable("car_info");
            // Double.parseDouble throws NumberFormatException on an empty or non-numeric
            // coordinate string; the markers drawn here all have non-empty coordinates.
            jd = Double.parseDouble(data.getLatitude());
            wd = Double.parseDouble(data.getLongtitude());
            String cid = data.getId();
            String code = data.getCode();
            String type = data.getType();
            String color = data.getColor();
            lookCarMarker = marker;
            //请求数据,重用用车接口判断是否具备用车权限
            isUserCar(cid, null, null, code, type, color);

        }
        // Returning false lets the map go on with its own marker-click handling after this one.
        return false;
    }

    /**
     * Sends the latest fix, longitude first, then latitude. The reply comes back under "/Car/car".
     */
    public void getNearByCar() {
        dialogss.show();
        HttpManager.getHttpMangerInstance(this, mContext).actionGetNearbyCar("/Car/car", String.valueOf(dontailongitude), String.valueOf(dontailatitude));
    }

    //获取选中车辆状态
    public void getSelectedCar(String cid, boolean isCarUser) {
        // Only cid is posted; the boolean parameter is not part of the request. The reply arrives
        // under "/car/reserve".
        dialogss.show();
        HttpManager.getHttpMangerInstance(this, mContext).actionGetSelectedCar("/car/reserve", cid);
    }

    //获取附近车按车型
    public void getNearByCarType() {
        // Posts carSelectInfo as it stands; the filtered list comes back under
        // "/Car/getType_info".
        dialogss.show();
        HttpManager.getHttpMangerInstance(this, mContext).actionGetNearbyCarType("/Car/getType_info", carSelectInfo);

    }

    //获取满足条件的车信息
    public void checkCarData(String brand, String xinghao, String color) {
        // Uses the same command path as getNearByCarType, so its reply goes through the same
        // filter branch in onUichangeAfter.
        dialogss.show();
        HttpManager.getHttpMangerInstance(this, mContext)
                .actionGetCar("/Car/getType_info", brand, xinghao, color, String.valueOf(dontailatitude), String.valueOf(dontailongitude));
    }

    /**
     * 区域的选择
     */
    AdapterView.OnItemSelectedListener onDistrictSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner row view is cast straight to TextView, so the row layout must be a bare
            // TextView or the cast throws ClassCastException.
            TextView text = (TextView) view;
            String region = text.getText().toString();
            //修改选择的车region
            carSelectInfo.setRegion(region);
            getNearByCarType();

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public void getMyUserData() {
        HttpManager.getHttpMangerInstance(this, mContext).actionGetMyCar("/Car/myuse");
    }

    public void setDialogData() {
        HttpManager.getHttpMangerInstance(this, mContext).actionActionCentry(1, 2);
    }

    public void getSignIn() {
        HttpManager.getHttpMangerInstance(this, mContext).actionSignIn();
    }

    public void getSignInnum() {
        HttpManager.getHttpMangerInstance(this, mContext).actionSignInInfo();
    }

    /**
     * 请求数据,判断用户的用车权限
     */
    public void isUserCar(String cid, String jd, String wd, String code, String type, String color) {
        //未登录先去登录
        if (EuropCarApplication.getInstance().getLoginInfo() == null) {
            // Without login info the user is sent to the login screen and nothing else happens.
            mContext.jump(LoginActivity.class, true);
            return;
        }
        // Coordinates are applied only when both strings are non-null. They then go into both
        // mjd/mwd and jd/wd, so drawWalk uses them once through mjd/mwd and later through jd/wd.
        if ((jd != null) && (wd != null)) {
            mjd = Double.parseDouble(jd);
            mwd = Double.parseDouble(wd);
            this.jd = mjd;
            this.wd = mwd;
        }
        mCid = cid;
        mCode = code;
        mType = type;
        mColor = color;
        // The reply arrives under "/User/code", where the permission state decides the next step.
        HttpManager.getHttpMangerInstance(this, mContext).actionUserPower("/User/code", cid);
    }


    public void inUsingBound(final String city, final String district, LatLng latLng) {
        // A null latLng makes the method a no-op. Each call builds its own GeoCoder and listener
        // and reverse-geocodes once.
        if (latLng != null) {
            GeoCoder geoCoder = GeoCoder.newInstance();
            OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                    }
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        String cityR = reverseGeoCodeResult.getAddressDetail().city;
                        String districtR = reverseGeoCodeResult.getAddressDetail().district;
                        if (cityR.equals(city) && districtR.equals(district)) {

                        }
                    }
                }
            };
            geoCoder.setOnGetGeoCodeResultListener(listener);
            ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(latLng);
            geoCoder.reverseGeoCode(option);
        }
    }

    /**
     * Stores the endpoints, then runs an asynchronous walking search on a new RoutePlanSearch.
     * Only the walking callback does anything; the other route types are left empty.
     */
    public void warkingRoutePlan(LatLng startLatlng, LatLng endLatlng) {
        startzxt = startLatlng;
        entzxt = endLatlng;
        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                // This list shadows the static pointList, so the route points never enter the
                // shared list.
                List<LatLng> pointList = new ArrayList<>();
                timer = 0;
                // A null result, or one with no route lines, leaves timer at 0 and draws nothing.
                if (walkingRouteResult == null || walkingRouteResult.getRouteLines() == null || walkingRouteResult.getRouteLines().size() == 0) {
                    return;
                } else {
                    // Concatenates the way points of every step of the first route line into one
                    // polyline, in step order.
                    for (int i = 0; i < walkingRouteResult.getRouteLines().get(0).getAllStep().size(); i++) {
                        List<LatLng> wayPoints = walkingRouteResult.getRouteLines().get(0).getAllStep().get(i).getWayPoints();
                        pointList.addAll(wayPoints);

                        //走路时的时间
                        timer = walkingRouteResult.getRouteLines().get(0).getDuration();
                        int distance = walkingRouteResult.getRouteLines().get(0).getDistance();
                    }
                    overPolyLine(pointList, null);
                    // The popup at the car shows whole minutes: a 450-second walk gives 450 / 60 =
                    // 7.
                    addPopwindow(endLatlng, timer / 60);

                }

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        };
        mSearch.setOnGetRoutePlanResultListener(listener);

        PlanNode stNode = PlanNode.withLocation(startLatlng);
        PlanNode enNode = PlanNode.withLocation(endLatlng);

        WalkingRoutePlanOption option = new WalkingRoutePlanOption().from(stNode).to(enNode);
        mSearch.walkingSearch(option);
    }

    //方向传感器监听，更新定位图标方向
    private void initOritationListener() {
        // Each heading change rebuilds the location data from the latest fix, the heading
        // truncated to int (for example 123.8 becomes 123) and mCurrentAccracy. The marker config
        // is set again too.
        myOrientationListener = new MyOrientationListener(mContext.getApplicationContext());
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mCurrentX = (int) x;
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        .direction(mCurrentX).latitude(dontailatitude)
                        .longitude(dontailongitude).build();
                mbaiduMap.setMyLocationData(locData);
                MyLocationConfiguration config = new MyLocationConfiguration(
                        mCurrentMode, true, mCurrentMarker);
                mbaiduMap.setMyLocationConfigeration(config);
            }
        });
    }

    /**
     * The shared geocoder's listener. It only acts on successful reverse lookups, which come from
     * the /car/reserve reply, and it finishes that flow by showing the bottom booking dialog.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                String address = reverseGeoCodeResult.getAddress();
                Log.i("devlog", "根据经纬度获取到的选定车辆地址" + reverseGeoCodeResult);
                // selectedCar.getData() must be non-null here. It comes from the /car/reserve
                // reply that started this lookup.
                selectedCar.getData().setAddress(address);
                bottom_dialog = new BottomUseCarDialog(mContext);
                bottom_dialog.setCarInfo(selectedCar.getData());
                // Reads the last tapped marker, so this step assumes the booking began with a
                // marker tap. A null lookCarMarker throws here.
                Bundle extraInfo = lookCarMarker.getExtraInfo();
                CarInfoDetailBean.CarInfoDetailData carbean = extraInfo.getParcelable("car_info");
                // The booking button is enabled for a free car (status 0) or one marked with
                // userstatus 2, as isSelfCar decides.
                bottom_dialog.setEnable(isSelfCar(carbean));
                if (isCarUser && !iscarlcq) {
                    bottom_dialog.zjiisusecar(isCarUser);
                }
                bottom_dialog.show();
                bottom_dialog.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottom_dialog.cancel();
                        // The same condition as just above: only a user allowed to use the car
                        // (isCarUser) and not flagged by iscarlcq gets the photo dialog after
                        // confirming.
                        if (!iscarlcq && isCarUser) {
                            showPhotoDialog();
                        }

                    }
                });
            }
        }
    };
    /**
     * The rid from the last /Car/check_submit_img reply; showPhotoDialog passes it on.
     */
    String rid;
    boolean isooo = false;


    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // A full car list clears every overlay, line and marker, then redraws one marker per car
        // that has both coordinates.
        if (command.equals("/Car/Index")) {
            dialogss.dismiss();
            mbaiduMap.clear();
            Log.i("车辆信息", new Gson().toJson(res));
            carbean = (CarInfoDetailBean) res;
            List<CarInfoDetailBean.CarInfoDetailData> data = carbean.getData();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (VerificationUtil.noEmpty(data.get(i).getLatitude()) && VerificationUtil.noEmpty(carbean.getData().get(i).getLongtitude())) {
                        LatLng carLatLng = new LatLng(Double.parseDouble(carbean.getData().get(i).getLatitude()), Double.parseDouble(carbean.getData().get(i).getLongtitude()));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("car_info", data.get(i));
                        CarInfoDetailBean.CarInfoDetailData carInfoDetailData = data.get(i);
                        if (carInfoDetailData != null) {
                            // Status 0 gets the usable-car icon. Status 1 with userstatus 2 gets
                            // the own-car icon, and every other combination gets the icon for a
                            // car in use elsewhere. Float.parseFloat on the angle throws when the
                            // angle is empty.
                            if (carInfoDetailData.getStatus() == 0) {
                                overlay(carLatLng, noUseCarMarker, Float.parseFloat(data.get(i).getAngle()), OVERLAR_TITLE_CAR_USABLE, bundle);
                            } else {
                                if (carInfoDetailData.getUserstatus() == 2 && carInfoDetailData.getStatus() == 1) {
                                    overlay(carLatLng, selfCarMarker, Float.parseFloat(data.get(i).getAngle()), OVERLAR_TITLE_CAR_USABLE, bundle);

                                } else {
                                    overlay(carLatLng, otherUsedCarMarker, Float.parseFloat(data.get(i).getAngle()), OVERLAR_TITLE_CAR_USABLE, bundle);

                                }
                            }
                        }
                    }
                }
            }
        }
        // Branches on the server's permission state. States 1, 2, 4 and 5 call updateCarListener
        // without a null check, so a listener must be set before isUserCar is used.
        if (command.equals("/User/code")) {
            Log.i("用户用车权限问题", new Gson().toJson(res));
            UserPowerBean powerBean = (UserPowerBean) res;
            int state = powerBean.getState();
            int user_state = powerBean.getUser_state();
            int car = powerBean.getCar();
            iscarlcq = powerBean.isUsecar();
            // State 1: user_state 0 offers the profile-completion screen and user_state 1 shows a
            // pending-review toast. Both still report updateCarState(1).
            if (state == 1) {
                //用户未完善资料
                if (user_state == 0) {
                    MessageDialog dialog = new MessageDialog(mContext, null,
                            MessageDialog.STYLE_HORIZONTAL_2_DIFFERENT,
                            "您需要完善资料以后，才能使用车辆，立即前往完善资料？",
                            new String[]{"稍后再说", "立即前往"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String event, int index) {
                            if (index == MessageDialog.BUTTON_POSITION_ONE) {
                                dialog.dismiss();
                            } else if (index == MessageDialog.BUTTON_POSITION_TWO) {
                                //去完善资料
                                mContext.startActivity(new Intent(mContext,
                                        CompleteInfoActivity.class));
                            }
                        }
                    });
                    dialog.show();

                }
                updateCarListener.updateCarState(1);
                if (user_state == 1) {
                    Toast.makeText(mContext, "您处于待审核状态不能用车", Toast.LENGTH_SHORT).show();

                }

            }

            //未交押金
            else if (state == 2) {
                MessageDialog dialog = new MessageDialog(mContext, null,
                        MessageDialog.STYLE_HORIZONTAL_2_DIFFERENT,
                        "您还未交押金,需要交押金后才能使用",
                        new String[]{"稍后再说", "立即前往"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int index) {
                        if (index == MessageDialog.BUTTON_POSITION_ONE) {
                            dialog.dismiss();
                        } else if (index == MessageDialog.BUTTON_POSITION_TWO) {
                            //去钱包
                            mContext.startActivity(new Intent(mContext,
                                    MyWalletActivity.class));
                        }
                    }
                });
                dialog.show();
                updateCarListener.updateCarState(1);
            }
            else if (state == 3) {
                // State 3 checks the tapped marker. Cars without userstatus 2 get the booking
                // popup at the car, while a car with userstatus 2 opens the use-car screen
                // directly.
                isCarUser = !(car == 0);
                carLL = new LatLng(jd, wd);
                carJd = jd;
                carWd = wd;
                // A nearby-car booking reaches here without a tapped marker; in that case the
                // method stops after storing the coordinates.
                if (lookCarMarker == null) {
                    return;
                }
                Bundle extraInfo = lookCarMarker.getExtraInfo();
                CarInfoDetailBean.CarInfoDetailData data = extraInfo.getParcelable("car_info");
                int status = data.getStatus();
                int userstatus = data.getUserstatus();
                if (userstatus !=2) {
                    addUseCarPopwindow(carLL, 60, isCarUser, iscarlcq);
                } else {
                    //跳转到用车界面
                    mContext.startActivity(new Intent(mContext, UseCarActivity.class));
                }
            }
            //还有未完成的订单
            else if (state == 4) {
                MessageDialog dialog = new MessageDialog(mContext, null,
                        MessageDialog.STYLE_HORIZONTAL_2_DIFFERENT,
                        "您当前有未完成的订单,请处理!",
                        new String[]{"稍后再说", "立即前往"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int index) {
                        if (index == MessageDialog.BUTTON_POSITION_ONE) {
                            dialog.dismiss();
                        } else if (index == MessageDialog.BUTTON_POSITION_TWO) {
                            mContext.startActivity(new Intent(mContext, MyOrderActivity.class));
                        }
                    }
                });
                dialog.show();
                updateCarListener.updateCarState(1);
            } else if (state == 0) {
                isCarUser = !(car == 0);
                carLL = new LatLng(jd, wd);
                carJd = jd;
                carWd = wd;
                // State 0 goes straight to the booking popup without reading any marker, so it
                // also works for the nearby-car path.
                addUseCarPopwindow(carLL, 60, isCarUser, iscarlcq);
            } else if (state == 6 || state == 8) {
                MessageDialog dialog = new MessageDialog(mContext, null,
                        MessageDialog.STYLE_HORIZONTAL_2_DIFFERENT,
                        "您当前有罚单,请先处理!",
                        new String[]{"稍后再说", "立即前往"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int index) {
                        if (index == MessageDialog.BUTTON_POSITION_ONE) {
                            dialog.dismiss();
                        } else if (index == MessageDialog.BUTTON_POSITION_TWO) {
                            mContext.startActivity(new Intent(mContext, MyWeiZhang.class));
                        }
                    }
                });
                dialog.show();

            } else if (state == 5) {
                MessageDialog dialog = new MessageDialog(mContext, null,
                        MessageDialog.STYLE_HORIZONTAL_2_DIFFERENT,
                        "您是低押金用户,需要补足押金后才能使用",
                        new String[]{"稍后再说", "立即前往"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int index) {
                        if (index == MessageDialog.BUTTON_POSITION_ONE) {
                            dialog.dismiss();
                        } else if (index == MessageDialog.BUTTON_POSITION_TWO) {
                            //去钱包
                            mContext.startActivity(new Intent(mContext,
                                    MyWalletActivity.class));
                        }
                    }
                });
                dialog.show();
                updateCarListener.updateCarState(1);
            } else if (state == 7) {
                // State 7 only toasts; any state not listed gets the generic unknown-state toast.
                ToastUtil.showShort(mContext, "您有押金提现申请状态，暂时没法用车");

            } else {
                ToastUtil.showShort(mContext, "用户状态不详，暂时无法用车，我们会尽快处理");

            }
        }
        // A successful booking request leads to the rid check for the same mCid, so mCid must
        // still name the booked car.
        if (command.equals("/Car/usecar")) {
            //校验rid号
            HttpManager.getHttpMangerInstance(this, mContext).actionJiaoYanRid("/Car/save_usercarid", mCid);
        }
        if (command.equals("/Car/save_usercarid")) {
            Log.i("校验rid", new Gson().toJson(res));
            JiaoYanBean bean = (JiaoYanBean) res;
            // Only an Add_id of "1" opens the use-car screen; anything else shows the server-error
            // toast. A null Add_id throws here.
            if (bean.getAdd_id().equals("1")) {
                mContext.startActivity(new Intent(mContext, UseCarActivity.class));
            } else {
                ToastUtil.showShort(BtApplication.getApplication(), "服务器异常，请稍后重试");
            }
        }

        //获取周围车
        if (command.equals("/Car/car")) {
            // Only the first entry of the reply is offered. If its longitude fails
            // VerificationUtil.validator, a toast asks the user to pick a car by hand.
            dialogss.dismiss();
            Log.i("获取我附近的车消息", new Gson().toJson(res));
            MessageCarsBean carsBean = (MessageCarsBean) res;
            if (VerificationUtil.noEmpty(carsBean.getData().size())) {
                if (carsBean.getData().size() > 0) {
                    if (!VerificationUtil.validator(carsBean.getData().get(0).getLongtitude())) {
                        Toast.makeText(mContext, "当前无法选择最近的车辆,请手动选择", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // Missing fields default to "". An empty latitude or longitude would still
                    // reach Double.parseDouble below and throw NumberFormatException.
                    final String cid = VerificationUtil.verifyDefault(carsBean.getData().get(0).getId(), "");
                    final String wd = VerificationUtil.verifyDefault(carsBean.getData().get(0).getLongtitude(), "");
                    final String jd = VerificationUtil.verifyDefault(carsBean.getData().get(0).getLatitude(), "");
                    final String code = VerificationUtil.verifyDefault(carsBean.getData().get(0).getCar_number(), "");
                    String type = VerificationUtil.verifyDefault(carsBean.getData().get(0).getType(), "");
                    String color = VerificationUtil.verifyDefault(carsBean.getData().get(0).getColor(), "");
                    // mjd/mwd get this car's coordinates, so the next drawWalk routes to it rather
                    // than to the last tapped car.
                    if ((jd != null) && (wd != null)) {
                        mjd = Double.parseDouble(jd);
                        mwd = Double.parseDouble(wd);
                    }
                    mCid = cid;
                    mCode = code;
                    mType = type;
                    mColor = color;
                    BottomUseCarDialog dialog = new BottomUseCarDialog(mContext);
                    ReserveCarBean.ReserveCarData nearbyCar = new ReserveCarBean.ReserveCarData();
                    nearbyCar.setBrand("");
                    nearbyCar.setType(type);
                    nearbyCar.setColor(color);
                    nearbyCar.setCar_number(code);
                    dialog.setCarInfo(nearbyCar);
                    dialog.show();
                    final String finalType = type;
                    final String finalColor = color;
                    dialog.setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The permission request and the walk-time dialog of sendCar start
                            // together. sendCar shows whatever timer the last route left, which is
                            // 0 if no route has finished yet.
                            isUserCar(cid, jd, wd, code, finalType, finalColor);
                            dialog.cancel();
                            sendCar();

                        }
                    });

                } else {
                    Toast.makeText(mContext, "当前暂无最近车辆", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "当前暂无最近车辆", Toast.LENGTH_SHORT).show();
            }
        }
        //选中车辆
        if ("/car/reserve".equals(command)) {
            // drawWalk starts the asynchronous route before selectedCar is replaced. The reverse
            // lookup at carJd/carWd then fills the address and opens the bottom dialog in the
            // geocoder listener.
            dialogss.dismiss();
            Log.i("获取选中车辆的消息", new Gson().toJson(res));
            ReserveCarBean reserveCarBean = (ReserveCarBean) res;
            drawWalk();
            selectedCar = reserveCarBean;
            // carJd/carWd are unboxed, so permission state 0 or 3 must have set them before the
            // user confirmed.
            LatLng carLL = new LatLng(carJd, carWd);
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(carLL));

        }
        if (command.equals("/Car/Truck")) {
            trackbean = ((CarTruckBean) res).getData();
        }
        if (command.equals("/car/getBrand")) {
            CarClassBean selectableCarType = (CarClassBean) res;
            mContext.createNewRightMenu(selectableCarType, this);
        } else if (command.equals("/car/area")) {
            Log.i("获取可选区域", new Gson().toJson(res));
            AreaBean areaBean = (AreaBean) res;
            // The result has one extra slot, with the first area repeated at index 0. For example
            // ["A","B"] becomes ["A","A","B"]. An empty reply throws
            // ArrayIndexOutOfBoundsException at data[0].
            String[] areas = new String[areaBean.getData().length + 1];
            areas[0] = areaBean.getData()[0];
            for (int i = 0; i < areaBean.getData().length; i++) {
                areas[i + 1] = areaBean.getData()[i];
            }
        } else if (command.equals("/Car/getType_info")) {
            // Every filter reply closes the right menu. A non-empty reply wipes the map; an empty
            // one returns and leaves the current markers in place.
            Log.i("根据条件获取附近的车", new Gson().toJson(res));
            if (dialogss != null) {
                dialogss.dismiss();
            }
            // The list is rebuilt from scratch for each reply, so markers from an earlier filter
            // never carry over.
            filtrate_car_list.clear();
            MessageCarsBean bean = (MessageCarsBean) res;
            mContext.hideRightMneu(this);
            if (bean.getData().size() > 0) {
                mbaiduMap.clear();
                Marker marker = (Marker) mbaiduMap.addOverlay(option);
                marker.remove();
            }
            if (bean.getData().size() == 0) {
                return;
            }
            // A nested match of the full list in carbean against the filtered ids. Each match
            // copies the full-list fields into a new data object, so markers show the full list's
            // values. An id that appears twice in the reply yields two markers.
            for (int i = 0; i < carbean.getData().size(); i++) {
                //原始数据中车的id
                String car_id = carbean.getData().get(i).getId();
                for (int j = 0; j < bean.getData().size(); j++) {
                    //过滤后数据中车的id
                    String filtrate_id = bean.getData().get(j).getId();
                    // a car without coordinates is not drawn, as in the full list
                    if (car_id.equals(filtrate_id) && VerificationUtil.noEmpty(carbean.getData().get(i).getLatitude())
                            && VerificationUtil.noEmpty(carbean.getData().get(i).getLongtitude())) {
                        Log.i("相同的车的id", car_id);
                        CarInfoDetailBean.CarInfoDetailData filtratecommoncarbean = new CarInfoDetailBean.CarInfoDetailData();
                        filtratecommoncarbean.setAngle(carbean.getData().get(i).getAngle());
                        filtratecommoncarbean.setBrand(carbean.getData().get(i).getBrand());
                        filtratecommoncarbean.setCode(carbean.getData().get(i).getCode());
                        filtratecommoncarbean.setColor(carbean.getData().get(i).getColor());
                        filtratecommoncarbean.setId(carbean.getData().get(i).getId());
                        filtratecommoncarbean.setLatitude(carbean.getData().get(i).getLatitude());
                        filtratecommoncarbean.setLongtitude(carbean.getData().get(i).getLongtitude());
                        filtratecommoncarbean.setNumber(carbean.getData().get(i).getNumber());
                        filtratecommoncarbean.setTell(carbean.getData().get(i).getTell());
                        filtratecommoncarbean.setTime(carbean.getData().get(i).getTime());
                        filtratecommoncarbean.setType(carbean.getData().get(i).getType());
                        filtratecommoncarbean.setUse_type(carbean.getData().get(i).getUse_type());
                        filtratecommoncarbean.setStatus(carbean.getData().get(i).getStatus());
                        filtratecommoncarbean.setUserstatus(carbean.getData().get(i).getUserstatus());
                        Log.i("相同的车牌号", carbean.getData().get(i).getBrand());
                        filtrate_car_list.add(filtratecommoncarbean);
                    }
                }
            }
            // Marker icons follow the same status rules as the full list drawn under "/Car/Index".
            for (int c = 0; c < filtrate_car_list.size(); c++) {
                LatLng carLatLng = new LatLng(Double.parseDouble(filtrate_car_list.get(c).getLatitude()), Double.parseDouble(filtrate_car_list.get(c).getLongtitude()));
                Bundle bundle = new Bundle();
                bundle.putParcelable("car_info", filtrate_car_list.get(c));
                if (filtrate_car_list.get(c).getStatus() == 0) {
                    overlay(carLatLng, noUseCarMarker, Float.parseFloat(filtrate_car_list.get(c).getAngle()), OVERLAR_TITLE_CAR_USABLE, bundle);
                } else {
                    if (filtrate_car_list.get(c).getUserstatus() == 2 && filtrate_car_list.get(c).getStatus() == 1) {
                        overlay(carLatLng, selfCarMarker, Float.parseFloat(filtrate_car_list.get(c).getAngle()), OVERLAR_TITLE_CAR_USABLE, bundle);

                    } else {
                        overlay(carLatLng, otherUsedCarMarker, Float.parseFloat(filtrate_car_list.get(c).getAngle()), OVERLAR_TITLE_CAR_USABLE, bundle);

                    }
                }

            }
            // The map centers at zoom 11 on the first surviving car, and that point is added to
            // the shared point list.
            if (filtrate_car_list.size() > 0) {
                LatLng ss = new LatLng(Double.parseDouble(filtrate_car_list.get(0).getLatitude()), Double.valueOf(filtrate_car_list.get(0).getLongtitude()));
                pointList.add(ss);

                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ss).zoom(11).build());

                mbaiduMap.setMapStatus(mMapStatusUpdate);
            }

        }
        if (command.equals("/Car/check_submit_img")) {
            Log.i("是否需要上传用车照片信息", new Gson().toJson(res));
            IsUploadUsePicBean isUploadUsePicBean = (IsUploadUsePicBean) res;
            rid = isUploadUsePicBean.getData().getRid();
            // Photos are asked for only when status is 1 and is_upload is "0". With is_upload set
            // to anything else the flow goes straight to sendCar; any other status shows the
            // server-error toast.
            if (isUploadUsePicBean.getStatus() == 1) {
                if (isUploadUsePicBean.getData().getIs_upload().equals("0")) {
                    showPhotoDialog();

                } else {
                    sendCar();

                }
            } else {
                ToastUtil.showShort(mContext, "服务器异常，请稍后重试");
            }
        }
        if (command.equals("/Car/myuse")) {
            //我的用车信息
            Log.i("我的用车信息", new Gson().toJson(res));
            MyUseCarBean bean = (MyUseCarBean) res;
            myusecar = bean.getNow();
            // A "now" value of "1" triggers the in-car request. The car's coordinates are stored
            // either way, as strings.
            if (myusecar.equals("1")) {
                HttpManager.getHttpMangerInstance(this, mContext).actionUseIncar("/car/useIncar");
            }
            user_car_longtitude = bean.getLongtitude();
            user_car_latitude = bean.getLatitude();
        }
        if (command.equals("/my/singIn_list")) {
            // 签到信息
            final SignInBean scratchBean = (SignInBean) res;
            // The sign-in dialog appears only when the reported status is 0. Its draw button
            // passes the sign-in count to the sign-in screen.
            if (scratchBean.getData().getStatus() == 0) {
                NiceDialog.init()
                        .setLayoutId(R.layout.dialog_sign_in)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                tv_info = holder.getView(R.id.tv_info);
                                tv_info.setText("您已签到" + scratchBean.getData().getSigntimes() + "次，每累计3次可参加抽奖活动");
                                TextView tv_confirm = holder.getView(R.id.tv_confirm);
                                TextView tv_draw = holder.getView(R.id.tv_draw);
                                tv_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                tv_draw.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, MySignInActivity.class);
                                        intent.putExtra("num", scratchBean.getData().getSigntimes());
                                        mContext.startActivity(intent);

                                    }
                                });
                            }
                        })
                        .setWidth(280)

                        .setOutCancel(true)
                        .setAnimStyle(R.style.EnterExitAnimation)
                        .show(mContext.getSupportFragmentManager());
            }

        }

    }

    //广告栏
    private void initViewPager() {
        // Builds one indicator per advertisement into ll_add_imageview. viewpager and
        // ll_add_imageview must be set, and list_advertisement filled, before this runs.
        this.indicators = new ImageView[list_advertisement.size()];
        for (int i = 0; i < list_advertisement.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView iv = (ImageView) view.findViewById(R.id.image_indicator);
            this.indicators[i] = iv;
            this.ll_add_imageview.addView(view);
        }

        this.adapter_viewpager = new ViewPagerAdapter();

        // Marking page 0 before the adapter is attached keeps the dots in step with the pager's
        // first page.
        setIndicator(0);
        this.viewpager.setOffscreenPageLimit(3);
        this.viewpager.addOnPageChangeListener(this);
        this.viewpager.setAdapter(this.adapter_viewpager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = 6;
        this.ll_add_imageview.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions grow without bound, and setIndicator maps them back onto the dots with a
        // modulo.
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private ViewPagerAdapter adapter_viewpager;

    /**
     * A looping pager: the count is huge and each position is mapped onto the list with a modulo,
     * so position 5 with 3 ads shows ad 2.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private ViewPagerAdapter() {
        }

        @Override
        public boolean isViewFromObject(View pageView, Object obj) {
            return pageView == obj;
        }

        @Override
        public int getCount() {
            if (list_advertisement == null) {
                return 0;
            }
            // Integer.MAX_VALUE is returned even for an empty but non-null list. instantiateItem
            // then divides by a size of 0 and throws ArithmeticException, so the list must be
            // non-empty.
            return Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(iv);
            // The click handler below reuses the same modulo, so a tap opens the web page of the
            // ad being shown.
            Glide.with(mContext).load(list_advertisement.get(position % list_advertisement.size()).getImage()).into(iv);

            iv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActionWebViewActivity.class);
                    intent.putExtra("title", list_advertisement.get(position % list_advertisement.size()).getTitle());
                    intent.putExtra("url", list_advertisement.get(position % list_advertisement.size()).getLink());

                    mContext.startActivity(intent);

                }
            });
            return iv;
        }
    }

    List<AdvertisementBean.AdvertisementBeanData> list_advertisement = new ArrayList<>();
    /**
     * Falls back to a fixed message text when the package info cannot be read; that text has no
     * dot in it.
     */
    public String getV() {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            versionName = "获取版本号失败";
        }
        return versionName;
    }

    //版本升级
    UpdataVersionBean bean;

    /**
     * Requires a logged-in user, since getLoginInfo() is used without a null check. An app_end of
     * "0" shows the maintenance dialog; any other value loads the dialog data and compares
     * versions.
     */
    public void setVersionUpDate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", EuropCarApplication.getInstance().getLoginInfo().getUid());
        map.put("token", EuropCarApplication.getInstance().getLoginInfo().getToken());
        map.put("imei", TelephonyUtils.getInstance(BtApplication.getApplication()).getIMEI());
        HttpGetData.getInstance(mContext).getData(ServerHost.HOST + "/car/api.php/Server/updateInfo", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object res) {
                Log.i("版本更新消息", new Gson().toJson(res));
                bean = (UpdataVersionBean) res;
                if (bean.getApp_end().equals("0")) {
                    //服务器停止服务
                    endServer();
                } else {
                    setDialogData();
                    String service_version = bean.getVersion();
                    String current_version = getV();
                    Log.i("版本信息", "服务器版本号" + service_version + "      当地版本" + current_version + ".apk");
                    // Both versions lose their last dot-separated segment before comparing. Server
                    // "2.4.1" against local "2.3.7" becomes "2.4" vs "2.3", so the dialog shows,
                    // while "2.3.9" against "2.3.1" gives equal values and no dialog. A version
                    // with no dot makes substring(0, -1) throw.
                    String Service_UpdateVersion = service_version.substring(0, service_version.lastIndexOf("."));
                    String Local_UdateVersion = current_version.substring(0, current_version.lastIndexOf("."));
                    if (compareVersion(Service_UpdateVersion, Local_UdateVersion) > 0) {
                        Log.i("版本更新====", "示例出行V" + service_version);
                        //选择路径
                        mobile_apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "示例出行V" + service_version);
                        showVersionDialog(service_version, bean.getRemarke());
                    }
                }
            }

            @Override
            public void getError(String error) {

            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> arrayList) {

            }
        }, UpdataVersionBean.class);
    }

    //版本号按数字逐段比较
    public static int compareVersion(String v1, String v2) {
        // Compares the versions segment by segment, treating missing segments as 0. "1.2.10" vs
        // "1.2.9" returns 10 - 9 = 1, and "1.2" vs "1.2.0" returns 0. A non-numeric segment throws
        // NumberFormatException.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x - y;
            }
        }
        return 0;
    }

    /**
     * The single button exits the whole application and closes the home activity, so the app stops
     * while the server reports it is down.
     */
    private void endServer() {
        MessageDialog dialog = new MessageDialog(mContext, null,
                MessageDialog.STYLE_HORIZONTAL_1, "服务器关闭维护中...",
                new String[]{"确定"});
        dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
            @Override
            public void onDialogClick(String event, int index) {
                if (index == MessageDialog.BUTTON_POSITION_ONE) {
                    //退出app
                    EuropCarApplication.getInstance().exit();
                    mContext.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * 版本更新升级
     */

    public void showVersionDialog(final String version, final List<String> updateContent) {
        // Lists the update notes and has one button; setOutCancel(false) keeps an outside tap from
        // dismissing it. The button either installs the file already present or starts a download
        // after the write permission check.
        NiceDialog.init()
                .setLayoutId(R.layout.activity_update_version)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        TextView tv_name = holder.getView(R.id.tv_name);
                        tv_name.setText(String.format("发现新版本%s", version));
                        RecyclerView rv_update_content = holder.getView(R.id.rv_update_content);
                        rv_update_content.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.item_text_2, updateContent) {
                            @Override
                            public void convert(com.galnovik.europcar.adapter.ViewHolder holder, String s, int position) {
                                TextView tv_item = holder.getView(R.id.tv_item);
                                tv_item.setText(s);
                            }
                        };
                        rv_update_content.setAdapter(adapter);
                        final TextView sure = holder.getView(R.id.sure);
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If mobile_apkFile exists but ApkisOkUtils rejects it, the file
                                // is treated as still downloading and only a toast is shown.
                                if (mobile_apkFile.exists()) {
                                    boolean res = ApkisOkUtils.getUninatllApkInfo(mContext, mobile_apkFile.getAbsolutePath());
                                    if (res) {
                                        installAPK();
                                    } else {
                                        ToastUtil.showShort(mContext, "您的apk安装包正在下载，请稍后");
                                    }
                                } else {
                                    // The download starts only when PermissionUtils.isWrite
                                    // passes; otherwise the click does nothing more here.
                                    if (PermissionUtils.isWrite(mContext, 725)) {
                                        ToastUtil.showShort(mContext, "可在通知栏查看下载进度");
                                        sure.setText("正在下载");
                                        downLoadApk();
                                    }
                                }
                            }
                        });
                    }
                })
                .setWidth(280)
                .setHeight(230)
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(mContext.getSupportFragmentManager());
    }

    /**
     * The id of the queued download, set by downLoadApk; checkStatus queries by it.
     */
    long downloadId;
    /**
     * Every download-complete broadcast the receiver gets triggers a status check of the stored
     * download id.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };
    DownloadManager downloadManager;
    File mobile_apkFile;

    /**
     * Needs bean from setVersionUpDate for the link. The old file is removed first, the download
     * goes to the public Downloads folder over Wi-Fi or mobile data but not roaming, and the
     * receiver is registered on the activity to catch completion.
     */
    public void downLoadApk() {
        IOUtils.rmoveFile("示例出行.apk");
        Uri resource = null;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        resource = Uri.parse(bean.getLink());
        DownloadManager.Request request = new DownloadManager.Request(resource);
        request.setAllowedOverRoaming(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "示例出行.apk");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("示例出行APP");
        request.setDescription("正在下载中...");
        request.setVisibleInDownloadsUi(true);
        downloadId = downloadManager.enqueue(request);
        mContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // Only the first row is read, which is the row for downloadId. Success installs, failure
        // toasts, and a running download just logs.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                    Log.i("下载中", "下载中");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK

                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        c.close();
    }

    /**
     * The install runs only when the downloaded file exists and passes the signature check; a file
     * that fails the check is deleted.
     */
    private void installAPK() {
        //新版本的点击打开逻辑
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "示例出行.apk");
        if (apkFile.exists()) {
            if (!isSignedAsThisApp(apkFile)) {
                apkFile.delete();
                Toast.makeText(mContext, "安装包校验失败，请重新下载", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置开启一个新的Activity
            }
            mContext.startActivity(intent);
        }
    }


    /**
     * Accepts the archive only when it declares the same package name as the running app and its
     * signature array equals the installed one. Arrays.equals compares element by element in
     * order. A missing archive info, no signatures or a lookup failure gives false.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Resets every dot, then marks position modulo the dot count: with 3 dots, position 7 marks
     * dot 1. An empty indicator array makes the modulo throw ArithmeticException.
     */
    private void setIndicator(int selectedPosition) {
        for (int i = 0; i < this.indicators.length; i++) {
            this.indicators[i].setBackgroundResource(R.drawable.icon_no_selector);
        }
        this.indicators[selectedPosition % this.indicators.length].setBackgroundResource(R.drawable.icon_selector);
    }

    /**
     * Rebuilt for each /Car/getType_info reply, holding only cars present in both the full and the
     * filtered lists.
     */
    List<CarInfoDetailBean.CarInfoDetailData> filtrate_car_list = new ArrayList<>();


    public interface isTruck {
        void getTruck(boolean truck);
    }

    /**
     * In this class, 0 is reported after a walking route is requested and 1 when booking is
     * blocked or cancelled.
     */
    public interface OnUpdateCarState {
        void updateCarState(int state);
    }

    public MessageDialog takePhotoDialog;
    /**
     * Read once in the constructor; only the first-fix branch of mListener uses it.
     */
    boolean is_gps;
    /**
     * Taken from powerBean.isUsecar(). When true, the popup shows the info icon and the bottom
     * dialog skips the photo step.
     */
    boolean iscarlcq;
    private LatLng entzxt;
    private LatLng startzxt;
    private ImageView[] indicators;
    TextView tv_info;
    ViewPager viewpager;
    LinearLayout ll_add_imageview;

    /**
     * The dialog is created once and reused; its click opens the photo screen with the current
     * mCid and rid and request code 27. It is shown only when not already showing, so repeated
     * calls cannot stack it.
     */
    private void showPhotoDialog() {
        if (takePhotoDialog == null) {
            takePhotoDialog = new MessageDialog(mContext, null,
                    MessageDialog.STYLE_HORIZONTAL_6, null, null);
            takePhotoDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            SendUserCarPhotosActivity.class);
                    intent.putExtra("cid", mCid);
                    intent.putExtra("rid", rid);
                    mContext.startActivityForResult(intent, 27);
                    takePhotoDialog.dismiss();
                }
            });
            takePhotoDialog.setCancelable(true);

        }
        if (takePhotoDialog != null && !takePhotoDialog.isShowing()) {
            takePhotoDialog.show();
        }
    }

    //回到当前
    public void moveTocurrent() {
        // Checks the GPS provider afresh on each call. When GPS is off, the map centers on a fixed
        // point rather than on the last fix.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {
            Log.i("pgs已开", "pgs已开" + dontailatitude + dontailongitude);
            setCenterPoint(new LatLng(dontailatitude, dontailongitude));
        } else {
            setCenterPoint(new LatLng(30.511950, 114.405359));
            Log.i("pgs未开", "pgs未开");
        }
    }

    /**
     * Any failed request closes the loading dialog; a failed filter request also closes the right
     * menu so the screen returns to the map.
     */
    @Override
    public void onUiError(String command, String error) {
        if (dialogss != null) {
            dialogss.dismiss();
        }
        if (command.equals("/Car/getType_info")) {
            mContext.hideRightMneu(this);
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }


    /**
     * Its reply under "/Car/Index" clears the map and redraws every car marker.
     */
    public void refBaiDuHome() {
        HttpManager.getHttpMangerInstance(this, mContext).actionGetCars("/Car/Index");
    }

    /**
     * Shows the walking time above the point, with a vertical offset of -100 pixels.
     */
    public void addPopwindow(LatLng pt, final int minute) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.pop_map, null);
        TextView tv_minute = view.findViewById(R.id.tv_minute);
        tv_minute.setText(minute + "分钟");
        InfoWindow mInfoWindow = new InfoWindow(view, pt, -100);
        mbaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * The icon shows the booking image only for a permitted user who is not flagged by iscarlcq;
     * otherwise it shows the info image. Either icon leads to getSelectedCar for mCid.
     */
    public void addUseCarPopwindow(LatLng pt, final int minute, final boolean isUser, boolean iscarlcq) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.pop_map_use_car, null);
        ImageView iv_use = view.findViewById(R.id.iv_use);
        if (isUser && !iscarlcq) {
            iv_use.setImageResource(R.drawable.main_usecar);
        } else {
            iv_use.setImageResource(R.drawable.look_info);
        }
        iv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectedCar(mCid, isUser);
            }
        });
        InfoWindow mInfoWindow = new InfoWindow(view, pt, -47);
        mbaiduMap.showInfoWindow(mInfoWindow);
    }

    private void drawWalk() {
        LatLng ll = new LatLng(dontailatitude, dontailongitude);
        // One-shot coordinates from isUserCar or the nearby-car reply win and are cleared after
        // use. Otherwise the route goes to jd/wd, which a null value turns into a
        // NullPointerException.
        if ((mjd != null) && (mwd != null)) {
            LatLng carLatLng = new LatLng(mjd, mwd);
            warkingRoutePlan(ll, carLatLng);
            mjd = null;
            mwd = null;
        } else {
            LatLng carLatLng = new LatLng(jd, wd);
            warkingRoutePlan(ll, carLatLng);
        }
        // Reports state 0 and resets the open-lock flag in the application right after the route
        // request goes out, before the route result arrives.
        if (updateCarListener != null) {
            updateCarListener.updateCarState(0);
        }
        EuropCarApplication.getInstance().setOpenLock(false);
    }

    /**
     * 移动地图中心
     *
     * @param centerPoint
     */
    public void setCenterPoint(LatLng centerPoint) {
        // Always zoom 13, whatever the current zoom.
        MapStatus mMapStatus = new MapStatus.Builder().target(centerPoint).zoom(13).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mbaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Built from the first-fix fields, so the point does not follow later fixes.
     */
    public LatLng getCurrentLatLng() {
        LatLng currentLatlng = new LatLng(latitude, longitude);
        return currentLatlng;
    }


    /**
     * Uses the compass heading in mCurrentX as the direction. On the first fix it records position
     * and accuracy; the accuracy is the only source of mCurrentAccracy.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(mCurrentX).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mbaiduMap.setMyLocationData(locData);
                MyLocationConfiguration config = new MyLocationConfiguration(
                        mCurrentMode, true, mCurrentMarker);
                mbaiduMap.setMyLocationConfigeration(config);
                if (isFirstLoc) {
                    // 第一次定位时记录当前位置
                    isFirstLoc = false;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    mCurrentAccracy = location.getRadius();
                    LatLng ll = new LatLng(latitude, longitude);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, mbaiduMap.getMaxZoomLevel() - 2);
                }
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * The cancel button removes the walking line and popup and reports state 1. The continue
     * button posts mCid, mCode, mType and mColor to "/Car/usecar", whose reply starts the rid
     * check.
     */
    public void sendCar() {
        MessageDialog dialog = new MessageDialog(mContext, null,
                MessageDialog.STYLE_HORIZONTAL_2_DIFFERENT,
                "从当前位置到预约位置需要步行" + timer / 60 + "分钟",
                new String[]{"取消", "继续预约"});
        dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
            @Override
            public void onDialogClick(String event, int index) {
                // Without a drawn line, cancel still reports state 1 but leaves the map as it is.
                if (index == MessageDialog.BUTTON_POSITION_ONE) {
                    if (lineMarker != null) {
                        lineMarker.remove();
                        mbaiduMap.hideInfoWindow();
                    }

                    updateCarListener.updateCarState(1);
                } else if (index == MessageDialog.BUTTON_POSITION_TWO) {
                    HttpManager.getHttpMangerInstance(BaiduMapManager.this, mContext).
                            actionSendCar("/Car/usecar", mCid, mCode, mType, mColor);
                }
            }
        });
        dialog.show();
    }

    /**
     * Draws on trackApp's map rather than mbaiduMap, using the static overlay fields, so all
     * instances share one real-time marker.
     */
    private void drawRealtimePoint(LatLng point) {
        if (overlay != null) {
            overlay.remove();
        }
        //绘制实时点
        if (realtimeBitmap == null) {
            realtimeBitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_geo);
        }

        overlayOptions = new MarkerOptions().position(point)
                .icon(realtimeBitmap).zIndex(9).anchor(0.5f, 0.5f).draggable(true);

        // The polyline is rebuilt only for 2 to 10000 shared points; otherwise the previous
        // polyline options are kept.
        if (pointList.size() >= 2 && pointList.size() <= 10000) {
            polyline = new PolylineOptions().width(10).color(Color.RED)
                    .points(pointList);
        }

        addMarker();
    }

    /**
     * Applies msUpdate when set, re-adds the polyline only if the point count is still within 2 to
     * 10000, and keeps the new real-time marker in overlay so the next drawRealtimePoint can
     * remove it.
     */
    protected void addMarker() {
        if (msUpdate != null) {
            trackApp.getmBaiduMap().setMapStatus(msUpdate);
        }
        if (polyline != null) {
            if (pointList.size() >= 2 && pointList.size() <= 10000) {
                // 添加路线（轨迹）
                trackApp.getmBaiduMap().addOverlay(polyline);
            }
        }
        if (overlayOptions != null) {
            overlay = trackApp.getmBaiduMap()
                    .addOverlay(overlayOptions);
        }
    }

    /**
     * Sends two independent requests on the same manager; their replies come back separately
     * through onUichangeAfter.
     */
    public void getCarType() {
        HttpManager.getHttpMangerInstance(this, mContext).
                actionGetCarType();
        HttpManager.getHttpMangerInstance(this, mContext).
                actionGetCarArea();
    }

    /**
     * A car counts as bookable by this user when it is free (status 0) or marked with userstatus
     * 2; for example status 1 with userstatus 1 gives false.
     */
    private boolean isSelfCar(CarInfoDetailBean.CarInfoDetailData data) {

        if (data.getStatus() == 0 || data.getUserstatus() == 2) {
            return true;
        }
        return false;
    }
}
