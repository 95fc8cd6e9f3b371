/*
 * Shows one car's travel track on a Baidu map. Setup reads the car id and display fields from the
 * launching Intent, asks the user to turn on GPS if that provider is off, and requests the track
 * by id while a loading dialog is shown. The HttpManager callback closes the dialog. When the
 * response holds points and its travel flag is "1", drawStart turns them into LatLng values,
 * centres and zooms the map between the first and last point, adds start and end markers, and
 * draws the route line. Tapping a marker opens a bottom dialog filled from the Intent fields.
 */
package com.galnovik.europcar.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.dialog.BaseNiceDialog;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.View.dialog.NiceDialog;
import com.galnovik.europcar.View.dialog.ViewConvertListener;
import com.galnovik.europcar.View.dialog.ViewHolder;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.TravelLineBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyTravelAvtivity  extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
    MapView mapview;
    BaiduMap baiduMap;
    /**
     * Route points built by drawStart. They are appended on each call and never cleared, so a
     * second call also redraws the earlier points.
     */
    List<LatLng> pointList=new ArrayList<LatLng>();
    /**
     * Raw track records from the last successful response. drawStart reads it, so it must be set
     * and non-empty before that call.
     */
    List<TravelLineBean.TravelLineBeanData> list=new ArrayList<TravelLineBean.TravelLineBeanData>();
    /**
     * traj线的marker
     */
    private Overlay lineMarker;
    public  LoadingDialog mLoading;
 EuropCarApplication applicationContext;
    /**
     * Intent extras read once in initView. Any of them is null if the caller did not pass it.
     */
    String id,is_iol,color,number,three_h,km;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytravelavtivity);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("我的行程");
        id=getIntent().getStringExtra("id");
        is_iol=getIntent().getStringExtra("is_iol");
      color=getIntent().getStringExtra("color");
        number=getIntent().getStringExtra("number");
        three_h=getIntent().getStringExtra("three_h");
       km=getIntent().getStringExtra("km");
        mapview=(MapView) findViewById(R.id.mapview);
        applicationContext = (EuropCarApplication) getApplicationContext();
        // The MapView must exist before this call. The map and its listener are set up only
        // afterwards.
        applicationContext.initBmap(mapview);
        mapview.showZoomControls(true);
        baiduMap=mapview.getMap();
        // The same dialog opens for any marker, the start marker and the end marker alike, because
        // its content comes only from the activity's fields and not from the tapped marker.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                NiceDialog.init()
                        .setLayoutId(R.layout.travel_line_dialog)     //设置dialog布局文件
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                TextView name=(TextView)holder.getView(R.id.name);
                                TextView color=(TextView)holder.getView(R.id.color);
                                TextView oil=(TextView)holder.getView(R.id.oil);
                                TextView tv_car_price1=(TextView)holder.getView(R.id.tv_car_price1);
                                TextView tv_km=(TextView)holder.getView(R.id.tv_km);
                                name.setText(number);
                                tv_car_price1.setText(three_h+"元");
                                tv_km.setText(km+"元");
                                // The outer color field is named explicitly because the local
                                // TextView named color hides it. Codes "1" to "6" each pick a
                                // colour name. Any other code, or null, leaves the TextView as the
                                // layout set it.
                                if("1".equals(MyTravelAvtivity.this.color)){
                                    color.setText("金色");
                                }else if("2".equals(MyTravelAvtivity.this.color)){
                                    color.setText("灰色");
                                }
                                else if("3".equals(MyTravelAvtivity.this.color)){
                                    color.setText("黑色");
                                }
                                else if("4".equals(MyTravelAvtivity.this.color)){
                                    color.setText("白色");
                                }
                                else if("5".equals(MyTravelAvtivity.this.color)){
                                    color.setText("红色");
                                }
                                else if("6".equals(MyTravelAvtivity.this.color)){
                                    color.setText("银色");
                                }

                                // Only "1" shows the first label. Every other value shows the
                                // second one.
                                if(is_iol.equals("1")){
                                    oil.setText("油车");
                                }
                                else{
                                    oil.setText("亮点车型");
                                }



                            }
                        })
                        .setOutCancel(true)
                        .setShowBottom(true)
                        .setAnimStyle(R.style.EnterExitAnimation)
                        .show(getSupportFragmentManager());

                return false;
            }
        });
        super.initView();
    }
    private void addCustomElementsDemo() {
        // 画线
        LatLng p1 = new LatLng(30.371682, 114.145816);
        LatLng p2 = new LatLng(30.590051, 114.439045);
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(p1);
        points.add(p2);
        OverlayOptions ooPolyline = new PolylineOptions().width(10)
                .color(0xAAFF0000).points(points);
        baiduMap.addOverlay(ooPolyline);

    }
    private void overPolyLine(List<LatLng> pointList ,String color){
        // Removing the earlier overlay first means only one line drawn by this method is on the
        // map at a time.
        if(lineMarker!=null)
            lineMarker.remove();
        // A polyline needs at least two points. Lists outside 2 to 100000 return early, after the
        // old line has already been removed.
        if (pointList.size() < 2 ||pointList.size() > 100000 )
            return;
        // A null or empty colour falls back to green. Any other string goes to Color.parseColor,
        // which throws IllegalArgumentException if it cannot parse it.
        OverlayOptions ooPolyline = new PolylineOptions().width(10).color(color==null||color.equals("")? Color.GREEN:Color.parseColor(color)).points(pointList);
        lineMarker= baiduMap.addOverlay(ooPolyline);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    protected void initData() {

        // The GPS prompt only shows a dialog and does not block, so the track request starts at
        // once whatever the user chooses.
        setGps();
        requestTravelLine();
    }

    private void requestTravelLine(){
        // The dialog is kept in a field so that both onUichangeAfter and onUiError can dismiss it.
        mLoading = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
        mLoading.show();
        // The reply comes back through this listener under the same command path. onUichangeAfter
        // and onUiError match on that path.
        HttpManager.getHttpMangerInstance(this,this).actionTravelLine("/Car/car_travel",id);
    }
    @Override
    protected void onResume() {
        // The Baidu MapView has to receive the activity's resume, pause and destroy events. Each
        // override forwards them before calling super.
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
        mapview.onDestroy();
        super.onDestroy();
    }

    private void  setGps(){

        LocationManager alm = (LocationManager) this.getSystemService( Context.LOCATION_SERVICE );
        // If GPS is already enabled, nothing happens. Otherwise a dialog offers the system
        // location settings or a cancel button.
        if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ){

        }else{
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("您的GPS未打开");
            dialog.setMessage("请点击设置开启GPS,以便能够准确获取您的位置信息!");
            dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // 转到手机设置界面，用户设置GPS
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 is not handled anywhere in this activity, so coming back from
                    // Settings simply resumes it.
                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // The null check covers an error or reply that arrives before requestTravelLine has
        // created the dialog.
        if(mLoading!=null)
            mLoading.dismiss();
        if(command.equals("/Car/car_travel")){
           Log.i("结果",new Gson().toJson(res));
           TravelLineBean bean=(TravelLineBean)res;
            list= bean.getData();
            // This guard is what makes list.get(0) in drawStart safe. A missing data list would
            // fail here rather than reach the toast.
            if(list.size() == 0) {
                ToastUtil.showShort(getApplicationContext(), "没有获取到相关经纬度数据，行驶轨迹绘制失败");
                return;
            }
            // Points are drawn only when the travel flag equals "1". Any other value leaves the
            // map unchanged, with no message.
            if(bean.getTravel().equals("1")){
                drawStart();
            }


        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    @Override
    public void onUiError(String command, String error) {
        if(mLoading!=null)
            mLoading.dismiss();
        ToastUtil.showShort(getApplicationContext(), "没有获取到相关经纬度数据，行驶轨迹绘制失败");
    }
    public void drawStart(){

        double latstart ,latend,longstart,longend,latcenter,longcenter;
        // Each latitude and longitude string is parsed with Double.valueOf. A non-numeric value
        // throws NumberFormatException and stops the drawing.
        for (int i = 0; i < list.size(); i++) {
            double latitude = Double.valueOf(list.get(i).getLatitude());
            double longitude = Double.valueOf(list.get(i).getLongtitude());
            LatLng pt1 = new LatLng(latitude, longitude);
            pointList.add(pt1);
        }
        latstart = Double.valueOf(list.get(0).getLatitude());
        longstart = Double.valueOf(list.get(0).getLongtitude());
        // With a single point the start and end coincide. The distance is then 0 and the centre is
        // that point.
        if(list.size()==1){
            latend = Double.valueOf(list.get(0).getLatitude());
            longend  = Double.valueOf(list.get(0).getLongtitude());
        }else{
            latend = Double.valueOf(list.get(list.size() - 1).getLatitude());
            longend  = Double.valueOf(list.get(list.size() - 1).getLongtitude());
        }
        // The view is centred on the midpoint of the straight line from start to end, not on the
        // middle of the whole track. A looped trip that ends where it began is centred on its
        // endpoint.
        latcenter = (latstart + latend) / 2.0;
        longcenter = (longstart + longend) / 2.0;
        LatLng point = new LatLng(latcenter, longcenter);
        LatLng point1 = new LatLng(latstart, longstart);
        LatLng point2 = new LatLng(latend, longend);
        // Scales in metres, from coarse to fine. Index i maps to zoom level i + 2.
        int[] zoomLevel = new int[]{2000000, 1000000, 500000, 200000, 100000, 50000,
                25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};
        // pick the first level whose scale is below the start-to-end distance
        float zoom = zoomLevel.length + 2;
        // Example: a 30000 m gap first beats 25000 at index 6, so the zoom is 8. A 10 m gap only
        // beats the final 0 and gives 18. A 0 m gap beats nothing and keeps the default 19.
        int jl = (int) DistanceUtil.getDistance(point1, point2);
        for (int i = 0; i < zoomLevel.length; i++) {
            if (zoomLevel[i] < jl) {
                zoom = i + 2;
                break;
            }
        }
        // The map animates to the midpoint at that zoom. Other points of the track may still fall
        // outside the view.
        MapStatusUpdate u =MapStatusUpdateFactory.newLatLngZoom(point, zoom);
        baiduMap.animateMapStatus(u);

        LatLng geoPoint = new LatLng(latstart, longstart);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.qi);

        // Both markers share zIndex 8 and can be dragged. Moving a marker does not change the
        // line.
        OverlayOptions option = new MarkerOptions().position(geoPoint).icon(bitmap).zIndex(8).draggable(true);
        LatLng geoPoint1 = new LatLng(latend, longend);
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.zhon);
        OverlayOptions option1 = new MarkerOptions().position(geoPoint1).icon(bitmap1).zIndex(8).draggable(true);
        List<OverlayOptions> overlay=new ArrayList<OverlayOptions>();
        overlay.add(option);
        overlay.add(option1);
        baiduMap.addOverlays(overlay);


        // The line is drawn after the markers and uses the full point list, including any points
        // left from earlier calls.
        drawMyRoute(pointList);


    }
   /**
    * Adds a fresh overlay on every call with two or more points (a line needs two) and never
    * removes it, unlike overPolyLine. Repeated calls stack lines.
    */
   protected void drawMyRoute(List<LatLng> points2)
    {
        if (points2.size() < 2) {
            return;
        }
        //绘制点坐标覆盖物
        OverlayOptions options=new PolylineOptions().color(0xAAFF0000).width(10).points(points2);
        baiduMap.addOverlay(options);
    }
}
