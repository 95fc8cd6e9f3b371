/*
 * Shows one service point. The point's id, title, coordinates and address come from the launching
 * intent, and the image grid and text views are built from them. initData asks HttpManager for the
 * point's details, with this activity as the listener. When the "/car/serveinfo" reply reaches
 * onUichangeAfter, its images are appended to the list the adapter already holds, and the hours,
 * manager, phone and idle-car count fill the text views. The call button dials the number read
 * back out of the phone view, and the navigation button passes the stored coordinates to the first
 * of two map apps found installed.
 */
package com.galnovik.europcar.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.adapter.CommonAdapter;
import com.galnovik.europcar.adapter.ViewHolder;
import com.galnovik.europcar.bean.ServerPointBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.CallPhoneManager;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ServerPointActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
    String sid;
    String title;
    String lat;
    String lon;
    String addr;
    /**
     * This is the same list instance the adapter was built with, so replies add to it in place and
     * then notify, rather than replacing it; a second reply would append after the first images.
     */
    private List<String> imgs = new ArrayList<>();
    private CommonAdapter<String> adapter;
    private TextView tv_time;
    private TextView tv_people;
    private TextView tv_num;
    private TextView tv_car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_point);
        sid = getIntent().getStringExtra("sid");
        title = getIntent().getStringExtra("title");
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        addr = getIntent().getStringExtra("addr");
        // initView reads title for the label, and goMap later reads addr, lat and lon, so all
        // extras are copied before the view is built.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("服务点周边");
        RecyclerView rv_pic = (RecyclerView) findViewById(R.id.rv_pic);
        // Two images per row.
        rv_pic.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CommonAdapter<String>(this, R.layout.item_imgs, imgs) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                ImageView iv_server_point = holder.getView(R.id.iv_server_point);
                // Indexes imgs by position instead of using s; both name the same element because
                // the adapter was given imgs.
                Glide.with(ServerPointActivity.this).load(imgs.get(position)).dontTransform().into(iv_server_point);
            }
        };
        rv_pic.setAdapter(adapter);

        TextView tv_server_point = (TextView) findViewById(R.id.tv_server_point);
        tv_server_point.setText("服务点：" + title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_car = (TextView) findViewById(R.id.tv_car);
        TextView tv_navigation = (TextView) findViewById(R.id.tv_navigation);
        TextView tv_call = (TextView) findViewById(R.id.tv_call);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is recovered by stripping the same label prefix that onUichangeAfter
                // prepended, so the two prefixes must stay identical or the label text would be
                // dialled.
                CallPhoneManager.call(ServerPointActivity.this, tv_num.getText().toString().replace("联系电话：", ""));
            }
        });
        tv_navigation.setOnClickListener(view -> goMap());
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
        // The reply arrives through this activity's OnUiChangeListener callbacks, told apart by
        // command string.
        HttpManager.getHttpMangerInstance(ServerPointActivity.this, ServerPointActivity.this)
                .actionServerPoint(sid);
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        Log.i("结果", new Gson().toJson(res));
        // Replies for other commands are ignored; the cast relies on this command always carrying
        // a ServerPointBean.
        if ("/car/serveinfo".equals(command)) {
            ServerPointBean bean = (ServerPointBean) res;
            imgs.addAll(bean.getData().getFileImg());
            adapter.notifyDataSetChanged();
            tv_time.setText(bean.getData().getBusine());
            tv_people.setText("服务点负责人：".concat(bean.getData().getServename()));
            tv_num.setText("联系电话：".concat(bean.getData().getServetel()));
            // Appending "" turns the car count into a String so it can be concatenated.
            tv_car.setText("闲置车辆：".concat(bean.getData().getCar_num() + ""));
        }
    }

    @Override
    public void onUiError(String command, String error) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    public void goMap() {
        // Apps are checked in order, so when both are installed the first one is used; with
        // neither, only a toast appears.
        if (Utils.isAvilible(ServerPointActivity.this, "com.autonavi.minimap")) {
            try {
                // For example, lat "31.2" and lon "121.4" end the URI with
                // "&lat=31.2&lon=121.4&dev=0".
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=示例应用&poiname=" + addr + "&lat=" + lat + "&lon=" + lon + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                // A malformed URI is only logged, so nothing opens and the user sees no message.
                e.printStackTrace();
            }
        } else if (Utils.isAvilible(ServerPointActivity.this, "com.baidu.BaiduMap")) {
            try {
                // Here lat and lon form a single "lat,lon" location, and the #Intent;...;end
                // suffix sets the scheme and the target package.
                Intent intent = Intent.getIntent("intent://map/navi?location=" + lat + "," + lon + "&type=TIME&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "您尚未安装高德地图或百度地图", Toast.LENGTH_SHORT).show();
        }
    }
}
