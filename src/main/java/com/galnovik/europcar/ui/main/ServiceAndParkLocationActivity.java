/*
 * Shows service points or parking lots as markers on a Baidu map, chosen by a type string from the
 * intent that defaults to service points. requestLocation stores the type, restyles the title and
 * tabs, hides the info panel and sends the /car/serve_list request; the reply replaces list, and
 * showPoints redraws the markers, each carrying its list index. Tapping a marker fills the info
 * panel from that entry and stores it in current, from which the detail button opens the
 * surroundings screen for service points. The MapView receives the activity's resume, pause and
 * destroy calls.
 */
package com.galnovik.europcar.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.ServiceAndParkLocationBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.service.ServerPointActivity;
import com.galnovik.europcar.util.baiduMapTools.NewBaiduMapManager;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务网点与停车场：在地图上标出服务网点（type 1）或停车场（type 2），点标记显示名称和地址，
 * 服务网点可进入服务点周边
 */
public class ServiceAndParkLocationActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    /**
     * Besides choosing icon and labels, the type value is sent as the request parameter.
     */
    public static final String TYPE_SERVICE = "1";//服务网点
    public static final String TYPE_PARK = "2";//停车场

    /**
     * Used both to send the request and to recognise its reply in onUichangeAfter.
     */
    private static final String COMMAND = "/car/serve_list";

    MapView mapview;
    BaiduMap baiduMap;
    NewBaiduMapManager mapManager;
    TextView tv_service, tv_park;
    LinearLayout ll_point_info;
    TextView tv_point_name, tv_point_address, tv_point_detail;
    LoadingDialog mLoading;

    String type;
    /**
     * Marker extras store indexes into this list, so it must only be replaced together with a
     * redraw by showPoints.
     */
    List<ServiceAndParkLocationBean.ServiceAndParkLocationData> list = new ArrayList<>();
    /**
     * The point last tapped; null when no point is selected, which keeps the detail button inert.
     */
    ServiceAndParkLocationBean.ServiceAndParkLocationData current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_park_location);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("服务网点");
        type = getIntent().getStringExtra("type");
        // A missing or empty type extra falls back to service points.
        if (TextUtils.isEmpty(type)) {
            type = TYPE_SERVICE;
        }
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_park = (TextView) findViewById(R.id.tv_park);
        ll_point_info = (LinearLayout) findViewById(R.id.ll_point_info);
        tv_point_name = (TextView) findViewById(R.id.tv_point_name);
        tv_point_address = (TextView) findViewById(R.id.tv_point_address);
        tv_point_detail = (TextView) findViewById(R.id.tv_point_detail);
        mapview = (MapView) findViewById(R.id.mapview);
        mapview.showZoomControls(true);
        baiduMap = mapview.getMap();
        mapManager = new NewBaiduMapManager(baiduMap, this, EuropCarApplication.getInstance());
        mapManager.onStart();
        // 管理类只做定位，点击标记在这里处理
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extra = marker.getExtraInfo();
                if (extra != null) {
                    // The stored index matches the current list because the map is cleared and
                    // redrawn each time a reply replaces it.
                    showPointInfo(list.get(extra.getInt("index")));
                }
                // Returning true consumes the tap, so the map does not handle it further.
                return true;
            }
        });
        super.initView();
    }

    @Override
    protected void initListener() {
        tv_service.setOnClickListener(this);
        tv_park.setOnClickListener(this);
        tv_point_detail.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        requestLocation(type);
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_service:
                requestLocation(TYPE_SERVICE);
                break;
            case R.id.tv_park:
                requestLocation(TYPE_PARK);
                break;
            case R.id.tv_point_detail://服务点周边
                if (current != null) {
                    Intent intent = new Intent(this, ServerPointActivity.class);
                    intent.putExtra("sid", current.getId());
                    intent.putExtra("title", current.getTitle());
                    intent.putExtra("lat", current.getLatitude());
                    intent.putExtra("lon", current.getLongtitude());
                    intent.putExtra("addr", current.getAddress());
                    startActivity(intent);
                }
                break;
        }
    }

    private void requestLocation(String type) {
        // Saved so that showPoints, showPointInfo and the reply all use the tab just requested.
        this.type = type;
        setTitle(TYPE_PARK.equals(type) ? "停车场" : "服务网点");
        tv_service.setTextColor(TYPE_PARK.equals(type) ? Color.GRAY : getResources().getColor(R.color.green));
        tv_park.setTextColor(TYPE_PARK.equals(type) ? getResources().getColor(R.color.green) : Color.GRAY);
        ll_point_info.setVisibility(View.GONE);
        // Clearing the selection stops the detail button from opening a point of the previous
        // type.
        current = null;
        mLoading = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
        mLoading.show();
        HttpManager.getHttpMangerInstance(this, this).actionServiceAndParkLocation(COMMAND, type);
    }

    /**
     * 把网点画到地图上，地图移到第一个网点
     */
    private void showPoints() {
        baiduMap.clear();
        // Parking lots and service points use different marker icons.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(
                TYPE_PARK.equals(type) ? R.mipmap.icon_current : R.mipmap.icon_geo);
        LatLng first = null;
        for (int i = 0; i < list.size(); i++) {
            ServiceAndParkLocationBean.ServiceAndParkLocationData data = list.get(i);
            // Entries without coordinates get no marker, but i keeps counting, so marker indexes
            // still match list positions; e.g. if entry 0 lacks a latitude, the markers carry 1
            // and 2 and the map centres on entry 1.
            if (TextUtils.isEmpty(data.getLatitude()) || TextUtils.isEmpty(data.getLongtitude())) {
                continue;
            }
            // Coordinates must be numeric strings; parseDouble throws on any other text.
            LatLng point = new LatLng(Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongtitude()));
            Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(point).icon(icon).title(data.getTitle()));
            Bundle extra = new Bundle();
            extra.putInt("index", i);
            marker.setExtraInfo(extra);
            if (first == null) {
                first = point;
            }
        }
        if (first != null) {
            // Zoom level 13 around the first drawn point; if none was drawn, the map stays where
            // it was.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(first, 13));
        }
    }

    private void showPointInfo(ServiceAndParkLocationBean.ServiceAndParkLocationData data) {
        current = data;
        tv_point_name.setText(data.getTitle());
        tv_point_address.setText("地址：" + data.getAddress());
        // The detail button is hidden for parking lots, so only service points lead to the
        // surroundings screen.
        tv_point_detail.setVisibility(TYPE_PARK.equals(type) ? View.GONE : View.VISIBLE);
        ll_point_info.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        mapview.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object obj) {
        if (COMMAND.equals(command)) {
            if (mLoading != null) {
                mLoading.dismiss();
            }
            Log.i("服务网点", new Gson().toJson(obj));
            ServiceAndParkLocationBean bean = (ServiceAndParkLocationBean) obj;
            // A null data list is treated as empty, so showPoints still clears the old markers.
            list = bean.getData() == null ? new ArrayList<ServiceAndParkLocationBean.ServiceAndParkLocationData>() : bean.getData();
            showPoints();
            if (list.isEmpty()) {
                // With no points, the info panel is reused as an empty-state message, with the
                // detail button hidden.
                tv_point_name.setText(TYPE_PARK.equals(type) ? "附近暂无停车场" : "附近暂无服务网点");
                tv_point_address.setText("");
                tv_point_detail.setVisibility(View.GONE);
                ll_point_info.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> lit) {

    }

    @Override
    public void onUiError(String command, String errorResponce) {
        // On error only the loading dialog closes; the markers and list from the last reply stay.
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }
}
