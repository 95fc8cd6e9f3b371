/*
 * Process-wide application object. In onCreate it starts push, Baidu location, the map SDK, the
 * crash handlers, the trace client and LeakCanary, and it stores session state that screens share
 * through getters and setters: login info, the current car, driving and lock flags, help page
 * details, address and coordinates. Two static fields both point at this instance, and both are
 * set only in onCreate, so getInstance and getCarApplication return null before then. Login info
 * is rebuilt on first use from the "userlogin" preferences and then kept in memory.
 */
package com.galnovik.europcar.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.galnovik.bttenlibrary.application.BtApplication;
import com.galnovik.europcar.crash.CrashHandler;
import com.galnovik.europcar.ui.login.LoginBean;
import com.galnovik.europcar.util.baiduMapTools.LocationService;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class EuropCarApplication extends BtApplication {
    public LocationService locationService;
    public Vibrator mVibrator;
    private static EuropCarApplication carApplication;
    private LoginBean mLoginInfo;
    /**
     * The help URL and the image URL start as empty strings. The help title stays null until it is
     * set.
     */
    private String currentHelpDetailsUrl = "", personImgUrl = "", currentHelpDetailsTitle;
    private String currentAddress;
    private long currentLastTime;
    private double dontailongitude;
    private double dontailatitude;

    public String getCurrentHelpDetailsUrl() {
        return currentHelpDetailsUrl;
    }

    public void setCurrentHelpDetailsUrl(String currentHelpDetailsUrl) {
        this.currentHelpDetailsUrl = currentHelpDetailsUrl;
    }

    public String getPersonImgUrl() {
        return personImgUrl;
    }

    public void setPersonImgUrl(String personImgUrl) {
        this.personImgUrl = personImgUrl;
    }

    public String getCurrentHelpDetailsTitle() {
        return currentHelpDetailsTitle;
    }

    public void setCurrentHelpDetailsTitle(String currentHelpDetailsTitle) {
        this.currentHelpDetailsTitle = currentHelpDetailsTitle;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    /**
     * Null until setCurrentName is called.
     */
    private String currentName;

    public long getCurrentLastTime() {
        return currentLastTime;
    }

    public void setCurrentLastTime(long currentLastTime) {
        this.currentLastTime = currentLastTime;
    }

    private boolean usercarz;
    private String carid;
    private boolean isDriving;
    private boolean isOpenLock;
    private boolean isFirst = false;

    public boolean isUsercarz() {
        return usercarz;
    }


    public void setUsercarz(boolean usercarz) {
        this.usercarz = usercarz;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public boolean isDriving() {
        return isDriving;
    }

    public void setDriving(boolean driving) {
        isDriving = driving;
    }

    public boolean isOpenLock() {
        return isOpenLock;
    }

    public void setOpenLock(boolean openLock) {
        isOpenLock = openLock;
    }

    public Trace getTrace() {
        return trace;
    }

    public void setTrace(Trace trace) {
        this.trace = trace;
    }

    public LBSTraceClient getClient() {
        return client;
    }

    public void setClient(LBSTraceClient client) {
        this.client = client;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * trace and client stay null until onCreate builds them. The Trace takes serviceId and
     * entityName as they are at that moment, so changing them later through the setters leaves the
     * existing Trace unchanged.
     */
    private Trace trace = null;
    private LBSTraceClient client = null;
    // 鹰眼服务ID，开发者创建的鹰眼服务对应的服务ID
    private int serviceId = 0;
    // entity标识
    private String entityName = "myTrace";
    // 轨迹服务类型
    private int traceType = 2;
    /**
     * Both stay null until initBmap or setmBaiduMap supplies them.
     */
    private MapView bmapView = null;
    private BaiduMap mBaiduMap = null;
    private TrackHandler mHandler = null;

    public double getDontailongitude() {
        return dontailongitude;
    }

    public void setDontailongitude(double dontailongitude) {
        this.dontailongitude = dontailongitude;
    }

    public double getDontailatitude() {
        return dontailatitude;
    }

    public void setDontailatitude(double dontailatitude) {
        this.dontailatitude = dontailatitude;
    }


    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }


    public Handler getmHandler() {
        return mHandler;
    }


    /**
     * Holds the application only weakly. handleMessage is empty, so any message sent to this
     * handler has no effect.
     */
    static class TrackHandler extends Handler {

        WeakReference<EuropCarApplication> trackApp;
        TrackHandler(EuropCarApplication trackApplication) {
            trackApp = new WeakReference<>(trackApplication);
        }

        @Override
        public void handleMessage(Message msg) {


        }
    }


    public BaiduMap getmBaiduMap() {
        return mBaiduMap;
    }

    public void setmBaiduMap(BaiduMap mBaiduMap) {
        this.mBaiduMap = mBaiduMap;
    }

    /**
     * Assigned in onCreate along with carApplication, so both static accessors return the same
     * instance.
     */
    static EuropCarApplication mainApp;
    private Stack<Activity> activities;
    @Override
    public void onCreate() {
        // The base class runs its setup before the SDKs below start.
        super.onCreate();
        carApplication=this;
        // 初始化推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // 初始化定位sdk
        locationService = new LocationService(getApplicationContext());
        // Uses the application context, so the service handle is not tied to any activity.
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The Baidu map SDK is set up here, at process start, ahead of any screen that creates a
        // MapView.
        SDKInitializer.initialize(this);
        mainApp = this;
        activities = new Stack<>();
        CrashHandler.getInstance().init(getApplicationContext());
        //腾讯异常分析初始化
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        /*****************轨道**********************************************************/
        client = new LBSTraceClient(getApplicationContext());
        // 创建Trace
        trace = new Trace(serviceId, entityName, true);
        // onCreate runs on the main thread, so this handler is bound to the main looper.
        mHandler = new TrackHandler(this);
        // Assigned last, so getRefWatcher returns null until onCreate finishes.
        refWatcher = setupLeakCanary();
    }

    public static EuropCarApplication getInstance() {
        return mainApp;
    }

    public LoginBean getLoginInfo() {
        // Only a cached null triggers a read. Once cached, later changes to the preferences are
        // ignored until setLoginInfo replaces the object.
        if (mLoginInfo == null) {
            SharedPreferences sp = getApplicationContext().getSharedPreferences("userlogin", Context.MODE_PRIVATE);
            String uid = sp.getString("uid", "");
            String token = sp.getString("token", "");
            String img = sp.getString("img", "");
            String sign_in_num = sp.getString("sign_in_num", "");
            String p_code = sp.getString("p_code", "");
            String type = sp.getString("type", "");
            String phone = sp.getString("phone", "");
            String userpwd = sp.getString("userpwd", "");
            String tjm = sp.getString("mytjm", "");
            String name = sp.getString("username", "");
            String userpower = sp.getString("userpower", "");

            // When there is no stored uid, the method returns null without caching, so every call
            // reads the preferences again until a uid is saved.
            if (TextUtils.isEmpty(uid)) {
                return null;
            }
            mLoginInfo = new LoginBean();
            mLoginInfo.uid = uid;
            mLoginInfo.token = token;
            mLoginInfo.img = img;
            mLoginInfo.sign_in_num = sign_in_num;
            mLoginInfo.p_code = p_code;
            mLoginInfo.type = type;
            mLoginInfo.phone = phone;
            mLoginInfo.userpwd = userpwd;
            // The "mytjm" key maps to number, "username" to name, and "userpower" to user_state.
            mLoginInfo.number = tjm;
            mLoginInfo.name = name;
            mLoginInfo.user_state = userpower;
        }
        return mLoginInfo;
    }

    /**
     * Keeps the given view and its map, and hides the zoom buttons. getmBaiduMap then returns this
     * map.
     */
    public void initBmap(MapView mapView) {
        bmapView = mapView;
        mBaiduMap = bmapView.getMap();
        bmapView.showZoomControls(false);
    }

    /**
     * Replaces only the in-memory copy and writes nothing to the preferences. Passing null makes
     * the next getLoginInfo reload from the preferences.
     */
    public void setLoginInfo(LoginBean loginInfo) {
        mLoginInfo = loginInfo;
    }

    public static EuropCarApplication getCarApplication() {
        return carApplication;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes in the secondary dex files can be loaded before
        // onCreate.
        MultiDex.install(this);
    }
    private RefWatcher refWatcher;
    private RefWatcher setupLeakCanary(){
        // In LeakCanary's separate analyzer process no watcher is installed and the disabled
        // watcher is returned.
        return LeakCanary.isInAnalyzerProcess(this)?RefWatcher.DISABLED:LeakCanary.install(this);
    }
    /**
     * The context's application must be this class, or the cast throws. refWatcher is set in
     * onCreate, so this returns null only before then.
     */
    public static RefWatcher getRefWatcher(Context context){
        EuropCarApplication leakApplication= (EuropCarApplication) context.getApplicationContext();
        return leakApplication.refWatcher;
    }
}
