/*
 * Runs the home map screen. It sets up a Baidu map through BaiduMapManager and keeps a top-right
 * action that switches between picking a nearby car and using one. Below the map it shows either
 * an advertisement marquee or a panel with the running trip's elapsed time, distance and cost.
 * iconUseCar fills that panel by first asking whether a trip is running and then loading its
 * figures, and the HttpManager callback onUichangeAfter repeats the same work. clickCarState is
 * set by onResume and by BaiduMapManager through updateCarState, and selectNearbyCar dispatches on
 * it; once a uid is stored, a one-minute timer keeps the map and panel refreshed until onDestroy.
 */
package com.galnovik.europcar.ui.home;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.View.dialog.MyDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.AdvertisementBean;
import com.galnovik.europcar.bean.MyUseCarBean;
import com.galnovik.europcar.bean.UpdataVersionBean;
import com.galnovik.europcar.bean.UsingCarBean;
import com.galnovik.europcar.net.HttpOnNextListener;
import com.galnovik.europcar.net.NetWorks;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.ui.main.ActionWebViewActivity;
import com.galnovik.europcar.ui.newsite.CreateNewSiteActivity;
import com.galnovik.europcar.ui.usecar.UseCarActivity;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.TimeUtils;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.baiduMapTools.BaiduMapManager;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;
import com.sunfusheng.marqueeview.MarqueeView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives car-state changes from BaiduMapManager (OnUpdateCarState) and request results from
 * HttpManager (OnUiChangeListener), so the screen state is driven from both the map manager and
 * network callbacks.
 */
public class HomeActivity extends AppNavigationActivity implements BaiduMapManager.OnUpdateCarState, HttpManager.OnUiChangeListener {
    //当前是选车状态
    public static int CLICK_RIGHT_SELECTED_STATE = 0;
    //当前是用车状态
    public static int CLICK_RIGHT_USING_STATE = 1;
    //当前是已有可用车辆状态
    public static int CLICK_RIGHT_HAD_USABLED = 2;
    /*图片和轮播行*/
    private ViewPager ViewPage_Detail;
    /*b地图*/
    private MapView mapView;
    /*定位标志*/
    private ImageView img_local;
    /*刷新事件*/
    private ImageView img_ref;
    /*建点标志*/
    private ImageView img_new_site;
    /*是否在用车*/
    private boolean nowIsUserCar = false;
    /*异常提示*/
    private Button btn_track;

    private MarqueeView mv_adv;
    /**
     * 使用中车辆进度条
     */
    private SweetAlertDialog pDialog;
    // 记录安卓返回键点击的时间
    long exitTime = 0;
    /*百度地图对象信心*/
    private BaiduMap mBaiduMap;

    private ImageView img_use;

    /**
     * Holds the periodic refresh task made by setValidateCodeTime so onDestroy can cancel it; it
     * stays null unless initData found a stored uid.
     */
    TimerTask validateTask = null;
    /**
     * Runs validateTask on its own background thread; onDestroy cancels the whole timer, after
     * which it accepts no new tasks.
     */
    Timer validateTimer = new Timer();

    private BaiduMapManager mapManager;

    /**
     * Holds one of the three CLICK_RIGHT_* values; selectNearbyCar dispatches on it when the
     * top-right text is tapped, and onResume and updateCarState rewrite it together with that
     * text.
     */
    private int clickCarState = CLICK_RIGHT_SELECTED_STATE;

    /**
     * Snapshot of the GPS provider taken once in onCreate; the locate button only reads this copy,
     * so enabling GPS later is not noticed while the activity lives.
     */
    private boolean is_gps;

    private EuropCarApplication trackApp = null;

    private LinearLayout point_detail;

    private LinearLayout usingcar;

    private TextView all_money;

    private TextView all_time;

    private TextView all_num;

    private SharedPreferences.Editor sharedPreferences;

    private LinearLayout ll_adv;

    ImageView img_tool_left_person;


    /**
     * Advertisement entries kept index-for-index with data, so a marquee position can be used
     * directly to look up the title and link here.
     */
    private List<AdvertisementBean.AdvertisementBeanData> advData = new ArrayList<>();

    /**
     * Marquee texts, one per entry in advData and in the same order.
     */
    List<String> data = new ArrayList<>();
    /**
     * Becomes 1 once at least one advertisement text has been loaded; iconUseCar reveals the
     * advertisement strip only when this is 1, so the strip stays hidden if no ads arrived.
     */
    int type = 0;
    boolean isNet;
    /**
     * Stores whether a network is available and, when none is, hands off to
     * NetWorkUtil.checkNetwork to tell the user.
     */
    public void isNet() {
        isNet = NetWorkUtil.isNetworkAvalible(this);
        if (!isNet) {
            NetWorkUtil.checkNetwork(this);
        }
    }

    /**
     * Created in onCreate after initView; onResume dismisses it, and onResume always runs after
     * onCreate, so it is never null there.
     */
    LoadingDialog dialog;
    /**
     * Trip flag from the last myuse response; "1" means a trip is running, and the img_used button
     * opens trip details only in that case.
     */
    String states;

    /**
     * Builds the screen in order: layout first, then the network check, then initView, which needs
     * the layout's views, and only then the toolbar texts and icons that initView's super call may
     * set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDrawerLayoutContentView(R.layout.activity_home);
        isNet();
        initView();
        setRightText("选车");
        setRightSaveStatus(AppNavigationActivity.ViewStatus.VIEW_VISIBILE);
        setLLSelectCarTvStatus(AppNavigationActivity.ViewStatus.VIEW_VISIBILE);
        setImgLeftResource(R.mipmap.wode);
        // The GPS check result is kept in is_gps for the locate button.
        LocationManager locationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            is_gps = true;
        } else {
            is_gps = false;
        }
        dialog = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
/*获取你当前的版本*/
        isFirstRun(this);
    }

    /**
     * 判断是否是第一次
     *
     * @param context
     * @return
     */
    public boolean isFirstRun(Context context) {
        try {
            // Reads this installed package's versionCode; a NameNotFoundException is only printed
            // and the method then reports false.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            int currentVersion = pInfo.versionCode;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to 0 when nothing is stored, so on a fresh install any versionCode above
            // zero counts as a first run.
            int lastVersion = prefs.getInt(SharePreferenceUtils.SHAREPREFERENCE_NAME, 0);
            // Example: stored 3, installed 4, so 4 is written back and the dialog shows; on the
            // next launch 4 > 4 fails and the method returns false.
            if (currentVersion > lastVersion) {
                //如果当前版本大于上次版本，该版本属于第一次启动
                //将当前版本写入preferences中，则下次启动的时候，据此判断，不再为首次启动
                prefs.edit().putInt(SharePreferenceUtils.SHAREPREFERENCE_NAME, currentVersion).commit();
                // The welcome dialog shows only on the first launch of each new version, since the
                // stored version is updated just before.
                MyDialog dialog = new MyDialog(this);
                dialog.show();

                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 初始化GPS
     */
    private void initGPS() {
        // Checks the GPS provider and, only when it is off, offers a dialog whose positive button
        // opens the system location settings.
        LocationManager locationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示去设置中开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("您的GPS未打开");
            dialog.setMessage("请点击设置开启GPS,以便能够准确获取您的位置信息!");
            dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 is not matched in onActivityResult, which only looks at
                    // result codes 27, 28 and 125, so returning from settings triggers none of
                    // those branches.
                    startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void initView() {
        setTitle("六六租车");
        ll_adv = (LinearLayout) findViewById(R.id.ll_adv);
        usingcar = (LinearLayout) findViewById(R.id.usingcar);
        all_money = (TextView) findViewById(R.id.all_money);
        all_num = (TextView) findViewById(R.id.all_num);
        all_time = (TextView) findViewById(R.id.all_time);
        /*初始化地图以及设置*/
        TextView tv_select_car = (TextView) findViewById(R.id.tv_select_car);
        tv_select_car.setText("选车");
        tv_select_car.setOnClickListener(this);

        // The application object initialises the map view before getMap is called, so the BaiduMap
        // handle below comes from a prepared view.
        mapView = (MapView) findViewById(R.id.my_location_bmapView);
        trackApp = (EuropCarApplication) getApplicationContext();
        trackApp.initBmap(mapView);
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        // Sets the initial camera before BaiduMapManager is created and started, so the map opens
        // at a fixed centre rather than a blank default.
        mapUpdate();
        mapManager = new BaiduMapManager(mBaiduMap, this, trackApp);
        // Registers this activity so the manager's state changes reach updateCarState and the
        // top-right text.
        mapManager.setUpdateCarListener(this);
        img_local = (ImageView) findViewById(R.id.img_local);
        img_ref = (ImageView) findViewById(R.id.img_ref);
        img_new_site = (ImageView) findViewById(R.id.img_jiandian);
        btn_track = (Button) findViewById(R.id.btn_track);
        img_use = (ImageView) findViewById(R.id.img_used);
        img_tool_left_person = (ImageView) findViewById(R.id.img_tool_left_person);
        // The manager is started while the remaining views are still being looked up; onStart and
        // onStop later pause and resume it.
        mapManager.start();

        mv_adv = (MarqueeView) findViewById(R.id.mv_adv);

        // Hidden until initHomeAdv has loaded at least one advertisement.
        ll_adv.setVisibility(View.GONE);
        mv_adv.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {

                // position indexes advData, which only works because data was built from advData
                // in the same order.
                Intent intent = new Intent(HomeActivity.this, ActionWebViewActivity.class);
                intent.putExtra("title", advData.get(position).getTitle());
                intent.putExtra("url", advData.get(position).getLink());
                startActivity(intent);
            }
        });

        // Called last so the base class sees every field this override has already assigned.
        super.initView();
    }


    private void mapUpdate() {
        // Fixed starting centre at zoom level 14; the locate button later moves the camera to the
        // device position through the manager.
        LatLng cenpt = new LatLng(30.505914, 114.351677);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(14)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Override
    protected void initListener() {
        // Only these five views are wired here; the select-car text was already wired in initView.
        img_local.setOnClickListener(this);
        img_ref.setOnClickListener(this);
        img_new_site.setOnClickListener(this);
        btn_track.setOnClickListener(this);
        img_use.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first, then this switch handles the home-screen
        // ones.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_local:  //定位到当前位置
                // A missing GPS only adds a warning; the map still moves to the current position.
                if (!is_gps) {
                    ToastUtil.showShort(getApplicationContext(), "您的GPS定位未开，可能导致定位不精确");
                }

                mapManager.moveTocurrent();
                ToastUtil.showShort(getApplicationContext(), R.string.located_to_the_current_location);
                break;
            case R.id.img_ref:
                // A manual refresh reloads the map data and the trip panel; onActivityResult
                // reuses this branch through performClick.
                mapManager.refBaiDuHome();
                iconUseCar();
                ToastUtil.showShort(getApplicationContext(), R.string.refreshed_cars_information);
                break;
            case R.id.img_jiandian:
                ///初始化建点
                jump(CreateNewSiteActivity.class, false);
                break;

            // Opens trip details only while the last myuse reply reported a running trip.
            case R.id.img_used:
                //如果正在用车则进入用车详情，否则给出提示
                if ("1".equals(states)) {
                    jump(UseCarActivity.class, false);
                } else {
                    ToastUtil.showShort(getApplicationContext(), "您暂时还没有用车，无法查看用车详情");
                }
                break;
            // The toolbar's right text is the main action: it picks a car, sends a car or opens
            // the trip, depending on clickCarState.
            case R.id.tv_right:
                //选车/用车
                selectNearbyCar();
                break;
            case R.id.tv_select_car:
                // Toggles the right drawer: closes it when a drawer is open, otherwise opens it.
                if (drawerLayouShowing()) {
                    closeMenu(POSITION_RIGHT_DRAWERLAYOUT);
                } else {
                    openMenu(POSITION_RIGHT_DRAWERLAYOUT);
                }
                break;
        }

    }


    /**
     * Two chained requests: myuse tells whether a trip is running, and only then is the running
     * trip's data fetched to fill the panel with time, distance and cost.
     */
    private void iconUseCar() {
        NetWorks.getMyusecarData(new HttpOnNextListener<MyUseCarBean>(this) {
                                     @Override
                                     public void onSuccess(MyUseCarBean response) {
                                         // Kept in the field so the img_used button can check it
                                         // later.
                                         states = response.getNow();

                                         // Written as "1".equals(states) so a null flag from the
                                         // server falls into the no-trip branch.
                                         if ("1".equals(states)) {
                                             NetWorks.getUsingCarData(new HttpOnNextListener<UsingCarBean>(HomeActivity.this) {
                                                 @Override
                                                 public void onSuccess(UsingCarBean res) {
                                                     // While a trip runs, the trip panel replaces the
                                                     // advertisement strip.
                                                     ll_adv.setVisibility(View.GONE);
                                                     usingcar.setVisibility(View.VISIBLE);
                                                     String time1 = res.getData().getStart_time();
                                                     String dis = res.getData().getDistance();
                                                     String diss = "公里";
                                                     String money = res.getData().getPay_money();
                                                     String moneys = "元";
                                                     // Fills all_time with the time elapsed since the
                                                     // trip started.
                                                     getTime(time1);
                                                     SpannableStringBuilder builders = new SpannableStringBuilder(dis + diss);
                                                     SpannableStringBuilder builderss = new SpannableStringBuilder(money + moneys);
                                                     // Colours only the number, not the unit: for
                                                     // distance "3.2" the text is "3.2公里" and the span
                                                     // covers characters 0 to 3.
                                                     builders.setSpan(new ForegroundColorSpan(Color.parseColor("#05BE7F")), 0, dis.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                                     builderss.setSpan(new ForegroundColorSpan(Color.parseColor("#05BE7F")), 0, money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                                     all_num.setText(builders);
                                                     all_money.setText(builderss);
                                                 }
                                             });
                                         } else {
                                             // With no trip, the panel is hidden and the
                                             // advertisement strip comes back only if ads were
                                             // loaded (type is 1).
                                             usingcar.setVisibility(View.GONE);
                                             if (type == 1) {
                                                 ll_adv.setVisibility(View.VISIBLE);
                                             }
                                         }
                                     }

                                     @Override
                                     public void onFail(MyUseCarBean response) {
                                         super.onFail(response);
                                     }
                                 }
        );
    }


    @Override
    protected void initData() {
        // An empty default means a user who never logged in gets none of the loading below: no
        // timer, no ads, no trip panel.
        uid = getApplicationContext().getSharedPreferences("userlogin", Context.MODE_PRIVATE).getString("uid", "");

        if (!TextUtils.isEmpty(uid)) {

            // Loading order: car types, the one-minute refresh timer, the sign-in data, the
            // version check, ads, then the trip panel.
            initCarType();
            setValidateCodeTime();
            mapManager.getSignIn();
            mapManager.getSignInnum();
            mapManager.setVersionUpDate();
            initHomeAdv();
            iconUseCar();

        }
    }


    private void setNewLocation() {
        // Asks for coarse location; only a refusal shows the dialog that points to the location
        // settings.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)//申请设备定位权限
                .subscribe(granted -> {
                    if (!granted) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setTitle("您的GPS未打开");
                        dialog.setMessage("请点击设置开启GPS,以便能够准确获取您的位置信息!");
                        dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
                            }
                        });
                        dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.show();

                    }

                });
    }


    private void UpDataVersion() {

        // The update check endpoint is built on ServerHost.HOST.
        final String updateUrl = ServerHost.HOST + "/car/api.php/Server/updateInfo";


        // The response is parsed into UpdataVersionBean; any object result logs it as JSON and
        // shows the two-button update dialog, and any error shows its text as a toast.
        HttpGetData.getInstance(this).getData(updateUrl, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object res) {
                Log.i("版本更新消息", new Gson().toJson(res));
                MessageDialog dialog = new MessageDialog(HomeActivity.this, null, MessageDialog.STYLE_HORIZONTAL_2, "有新版本了,请更新版本!", new String[]{"取消", "确定"});
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int i) {
                        if (i == MessageDialog.BUTTON_POSITION_ONE) {

                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void getError(String error) {
                ToastUtil.showShort(HomeActivity.this, error);
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> list) {

            }
        }, UpdataVersionBean.class);


    }

    /**
     * 点击了个人中心
     */
    @Override
    public void actionToolLeft() {

        // The left toolbar icon toggles the left drawer: it closes when a drawer is showing,
        // otherwise the left one opens.
        if (drawerLayouShowing()) {
            closeMenu(POSITION_LEFT_DRAWERLAYOUT);
        } else {
            openMenu(POSITION_LEFT_DRAWERLAYOUT);
        }
    }

    /**
     * 关闭侧滑
     */
    public void closeRightMenu(BaiduMapManager baiduMapManager) {
        // Closes the drawer by clicking the left toolbar icon and then calling closeMenu(POSITION_RIGHT_DRAWERLAYOUT).
        img_tool_left_person.performClick();
        // Called from BaiduMapManager, which is passed in but not used here.
        closeMenu(POSITION_RIGHT_DRAWERLAYOUT);
    }

    /**
     * 附近有车
     */
    private void userCar() {
        // The selecting state hands the nearby-car search to the map manager.
        mapManager.getNearByCar();
    }

    @Override
    protected void onPause() {
        // The map view must be paused with the activity so it stops drawing while hidden.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {


        // Each return to the screen reloads the map data and trip panel and drops any loading
        // dialog still showing.
        mapManager.refBaiDuHome();
        iconUseCar();
        dialog.dismiss();

        SharedPreferences sharedPreferencesone = getSharedPreferences("userlogin", Context.MODE_PRIVATE);
        String usercarz = sharedPreferencesone.getString("usercarz", "");
        setLLMingxiStatus(AppNavigationActivity.ViewStatus.VIEW_GONE);
        // The application's in-memory flag wins; the stored "usercarz" value is only read when
        // that flag is empty.
        if (VerificationUtil.noEmpty(EuropCarApplication.getInstance().isUsercarz())) {
            boolean isusercar = EuropCarApplication.getInstance().isUsercarz();
            // true means a usable car exists: the action becomes use-car and the arrow is hidden;
            // false goes back to selecting with the arrow shown.
            if (isusercar) {
                clickCarState = CLICK_RIGHT_HAD_USABLED;
                setRightText("用车");
                setImageRightArrowStatus(ViewStatus.VIEW_GONE);
            } else {
                clickCarState = CLICK_RIGHT_SELECTED_STATE;
                setRightText("选车");
                setImageRightArrowStatus(ViewStatus.VIEW_VISIBILE);
            }

        } else {
            // A "yes" stored value means a usable car; any other non-empty value means selecting,
            // and an empty value leaves the current state unchanged.
            if (VerificationUtil.validator(usercarz)) {
                if (usercarz.equals("yes")) {
                    clickCarState = CLICK_RIGHT_HAD_USABLED;
                    setRightText("用车");
                    setImageRightArrowStatus(ViewStatus.VIEW_GONE);
                } else {
                    clickCarState = CLICK_RIGHT_SELECTED_STATE;
                    setRightText("选车");
                    setImageRightArrowStatus(ViewStatus.VIEW_VISIBILE);
                }
            }


        }

        // The stored car id is given to the map manager; a valid id marks the app as driving.
        mapManager.bendicarid = sharedPreferencesone.getString("caruse", "");

        Log.i("zlyecho", "BaiduMapManager initdata bendicarid:" + mapManager.bendicarid);
        if (VerificationUtil.validator(mapManager.bendicarid)) {
            EuropCarApplication.getInstance().setDriving(true);
            showUsedCarButton(true);
        } else {
            showUsedCarButton(false);
        }


        // Clears any route line drawn on the map before the view resumes.
        mapManager.clearLine();

        // The map view resumes before the base class so it is ready when the screen comes back.
        mapView.onResume();


        super.onResume();
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onDestroy() {
        // The manager is torn down before the map view it draws on, and the view reference is
        // dropped after its own onDestroy.
        mapManager.onDestory();
        mapView.onDestroy();
        mapView = null;
        isRunning = false;
        // The task is only set when initData ran for a logged-in user, hence the null check; the
        // timer itself always exists.
        if (validateTask != null) {
            validateTask.cancel();
        }
        validateTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Starts the manager and marquee while visible; onStop stops both, so they run only
        // between onStart and onStop.
        mapManager.onStart();
        mv_adv.startFlipping();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mapManager.onStop();
        mv_adv.stopFlipping();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // onRestart runs before onStart and onResume, so this car-id check is done again in
        // onResume right after.
        SharedPreferences sharedPreferencesone = getSharedPreferences("userlogin", Context.MODE_PRIVATE);
        mapManager.bendicarid = sharedPreferencesone.getString("caruse", "");
        Log.i("zlyecho", "BaiduMapManager initdata bendicarid:" + mapManager.bendicarid);
        if (VerificationUtil.validator(mapManager.bendicarid)) {
            EuropCarApplication.getInstance().setDriving(true);
            showUsedCarButton(true);
        } else {
            showUsedCarButton(false);
        }

        super.onRestart();
    }

    private boolean isRunning = true;

    @Override
    public void updateCarState(int state) {
        // Maps the manager's codes to the action: 0 is use-car with the using state, 1 is
        // select-car, 2 is use-car with a usable car; any other code leaves text and state
        // unchanged.
        if (state == 0) {
            setRightText("用车");
            clickCarState = CLICK_RIGHT_USING_STATE;
        } else if (state == 1) {
            setRightText("选车");
            clickCarState = CLICK_RIGHT_SELECTED_STATE;
        } else if (state == 2) {
            setRightText("用车");
            clickCarState = CLICK_RIGHT_HAD_USABLED;
        }
    }

    String str;
    String uid;
    String stause;
    String url;
    String title;


    /**
     * Refreshes the map and trip panel at once and then every 60,000 ms (one minute) while a user
     * is logged in.
     */
    private void setValidateCodeTime() {
        validateTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's thread, so the view updates are moved to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void run() {

                        // When no login info exists at that moment the tick does nothing, but the
                        // timer keeps running.
                        if (EuropCarApplication.getInstance().getLoginInfo() != null) {

                            mapManager.refBaiDuHome();
                            iconUseCar();
                        }
                    }
                });
            }
        };
        // Delay 0 means the first refresh runs immediately, repeating about once a minute until
        // onDestroy cancels the task and the timer.
        validateTimer.schedule(validateTask, 0, 60000);

    }

    /**
     * 查找用车
     */
    private void selectNearbyCar() {
        //先判断登陆状态
        if (EuropCarApplication.getInstance().getLoginInfo() == null) {
            // Without login info the user is sent to the login screen and no car action runs.
            jump(LoginActivity.class, true);
            return;
        }
        // Dispatch: selecting searches nearby cars, using asks the manager to send the car, and a
        // usable car opens the trip screen.
        if (clickCarState == CLICK_RIGHT_SELECTED_STATE)
            userCar();
        else if (clickCarState == CLICK_RIGHT_USING_STATE)
            mapManager.sendCar();
        else if (clickCarState == CLICK_RIGHT_HAD_USABLED) {
            jump(UseCarActivity.class, false);
            // The trip screen gets the same manager instance through a static setter, so both
            // screens share its state.
            UseCarActivity.setBaiduMapManager(mapManager);
        }
    }

    /**
     * 加载车的类型
     */
    private void initCarType() {
        // Car types are loaded through the map manager.
        mapManager.getCarType();
    }

    /**
     * 跳转到行程详情页面
     */
    public void toUseCarActivity() {
        // The manager is handed over before the trip screen is started, so it is set when that
        // screen is launched.
        UseCarActivity.setBaiduMapManager(mapManager);
        jump(UseCarActivity.class, false);
    }

    /**
     * 使用按钮的显隐状态回调
     */

    public void showUsedCarButton(boolean isShow) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed only when it is a key-down; other keys go to the base class.
        boolean result = false;
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // First press always toasts, since exitTime starts at 0. Example: presses at 10,000 ms
            // and 11,500 ms differ by 1,500, which is not above 2000, so the second one exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShort(getApplicationContext(), R.string.exit_click_again);
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
                // Ending this activity alone is not enough; the application's exit is called as
                // well.
                EuropCarApplication.getInstance().exit();
            }
            result = true;
        } else {
            // Non-back keys keep the base class behaviour and its return value.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches test the result code, not the request code; 27 reads the "type" extra and
        // asks the manager to send the car.
        if (resultCode == 27) {
            // Read only in this branch, so a result 27 with no Intent data would fail on
            // getStringExtra.
            String type = data.getStringExtra("type");
            Log.i("王一鸣的值", type);
            mapManager.sendCar();
        }

        // Reuses the img_ref click branch, which reloads the map, the trip panel and shows the
        // refresh toast.
        if (resultCode == 28) {
            img_ref.performClick();
        }
        // Refreshes the map directly and then again through the img_ref click, so the map is
        // reloaded twice.
        if (resultCode == 125) {
            mapManager.refBaiDuHome();
            img_ref.performClick();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {


        // HttpManager results are matched by command path; "/Car/myuse" repeats iconUseCar's trip
        // check here.
        if (command.equals("/Car/myuse")) {
            MyUseCarBean myUseCarBean = (MyUseCarBean) res;
            states = myUseCarBean.getNow();

            // Unlike iconUseCar this calls equals on states itself, so a null trip flag from this
            // path throws.
            if (states.equals("1")) {


                NetWorks.getUsingCarData(new HttpOnNextListener<UsingCarBean>(HomeActivity.this) {
                    @Override
                    public void onSuccess(UsingCarBean res) {
                        ll_adv.setVisibility(View.GONE);
                        usingcar.setVisibility(View.VISIBLE);
                        String time1 = res.getData().getStart_time();
                        String dis = res.getData().getDistance();
                        String diss = "公里";
                        String money = res.getData().getPay_money();
                        String moneys = "元";
                        getTime(time1);
                        SpannableStringBuilder builders = new SpannableStringBuilder(dis + diss);
                        SpannableStringBuilder builderss = new SpannableStringBuilder(money + moneys);
                        builders.setSpan(new ForegroundColorSpan(Color.parseColor("#05BE7F")), 0, dis.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        builderss.setSpan(new ForegroundColorSpan(Color.parseColor("#05BE7F")), 0, money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        all_num.setText(builders);
                        all_money.setText(builderss);
                    }
                });
            } else {
                // In this path no trip only clears the panel's background; the panel's visibility
                // and the ad strip are not changed.
                usingcar.setBackgroundColor(Color.argb(0, 0, 0, 0));

            }
            // The loading dialog is closed only after a "/Car/myuse" result.
            dialog.dismiss();
        }

        // Trip data delivered directly by HttpManager fills the same panel as iconUseCar's second
        // request.
        if (command.equals("/car/useIncar")) {

            UsingCarBean carBean = (UsingCarBean) res;
            ll_adv.setVisibility(View.GONE);
            usingcar.setVisibility(View.VISIBLE);
            String time1 = carBean.getData().getStart_time();
            String dis = carBean.getData().getDistance();
            String diss = "公里";
            String money = carBean.getData().getPay_money();
            String moneys = "元";
            getTime(time1);
            SpannableStringBuilder builders = new SpannableStringBuilder(dis + diss);
            SpannableStringBuilder builderss = new SpannableStringBuilder(money + moneys);
            // Same split as in iconUseCar: only the number gets the colour span, the unit after it
            // keeps the default colour.
            builders.setSpan(new ForegroundColorSpan(Color.parseColor("#05BE7F")), 0, dis.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builderss.setSpan(new ForegroundColorSpan(Color.parseColor("#05BE7F")), 0, money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            all_num.setText(builders);
            all_money.setText(builderss);

        }

    }

    @Override
    public void onUiError(String command, String error) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }


    /**
     * Loads ads once; each entry's description becomes one marquee line and the strip shows only
     * when there is at least one line.
     */
    private void initHomeAdv() {
        NetWorks.getHomeAdv(new HttpOnNextListener<AdvertisementBean>(HomeActivity.this) {
            @Override
            public void onSuccess(AdvertisementBean response) {
                // A missing data list leaves the strip hidden and type at 0.
                if (response.getData() != null) {
                    List<AdvertisementBean.AdvertisementBeanData> advList = response.getData();
                    if (advList != null) {
                        // New entries are appended and the whole of advData is walked again, so
                        // data stays one text per entry in the same order the click handler
                        // depends on.
                        advData.addAll(advList);
                        for (AdvertisementBean.AdvertisementBeanData bean : advData) {
                            bean.getOverdue_info();
                            data.add(bean.getDescribe());
                        }
                        // type 1 tells iconUseCar that the strip may be shown when no trip is
                        // running.
                        if (data.size() > 0) {
                            type = 1;
                            ll_adv.setVisibility(View.VISIBLE);
                            mv_adv.startWithList(data);

                        }

                    }
                }
            }

            @Override
            public void onFail(AdvertisementBean response) {
                super.onFail(response);
                // A failed request keeps the strip hidden even if ads were loaded earlier.
                ll_adv.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 时间戳转天时分
     *
     * @param strs
     */
    private void getTime(String strs) {
        // Shows the elapsed trip time as days, hours and minutes in all_time, with each number
        // coloured.
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        String str = String.valueOf(time);
        // Both the current second count and the trip start value go through TimeUtils.getStrTime
        // and are parsed back with the pattern below, so that output must match yyyy-MM-dd
        // HH:mm:ss; otherwise the catch branch leaves all_time unchanged.
        String str_time = TimeUtils.getStrTime(str);
        String strs_time = TimeUtils.getStrTime(strs);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(str_time);

            Date d2 = df.parse(strs_time);
            // Milliseconds between now and the trip start, at whole-second precision.
            long times = d1.getTime() - d2.getTime();

            // Example: 93,900,000 ms gives day 1 (86,400,000), then 7,500,000 left gives hour 2,
            // then 300,000 left gives min 5.
            long day = times / (24 * 60 * 60 * 1000);
            long hour = (times - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long min = (times - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
            String all = day + "" + "天" + hour + "" + "小时" + min + "" + "分";
            String iday = "";
            String iiday = "";
            // Zero days or zero hours drop both the number and its unit, so the example above
            // shows "1天2小时5分钟".
            if (day != 0) {
                iday = day + "";
                iiday = "天";
            }
            String ihour = "";
            String iihour = "";
            if (hour != 0) {
                ihour = hour + "";
                iihour = "小时";
            }
            // Less than a minute still shows "1分钟"; at 30 seconds day, hour and min are all 0, so
            // the text is just "1分钟".
            String imin = "1";

            if (min != 0) {
                imin = min + "";
            }
            String iimin = "分钟";
            // The text is built from the parts above, so each span's start and end are found by
            // adding up the lengths of the parts before it.
            SpannableStringBuilder builder = new SpannableStringBuilder(iday + iiday + ihour + iihour + imin + iimin);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色

            if (day != 0) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#05BE7F")), 0, iday.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // Colours the hour number; with no hours ihour is empty, so start and end are equal
            // and the span covers nothing.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#05BE7F")), (iday + iiday).toString().length(), (iday + iiday + ihour).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Colours the minute number, which is always present: "5" in "1天2小时5分钟" spans
            // characters 5 to 6.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#05BE7F")), (iday + iiday + ihour + iihour).toString().length(), (iday + iiday + ihour + iihour + imin).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            all_time.setText(builder);

        } catch (ParseException e) {
            // A parse failure is only printed and the previous elapsed-time text stays on screen.
            e.printStackTrace();
        }


    }
}
