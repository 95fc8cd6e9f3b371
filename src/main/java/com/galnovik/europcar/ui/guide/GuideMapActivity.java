/*
 * A splash-style screen that asks for coarse and fine location permission and, after a 1.5 second
 * delay, opens the home screen whatever the answer. It also holds a version-update request to the
 * server, whose successful reply is ignored and whose error text is shown as a toast, and a check
 * that offers to open the system location settings when the GPS provider is off.
 */
package com.galnovik.europcar.ui.guide;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.UpdataVersionBean;
import com.galnovik.europcar.ui.home.HomeActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

public class GuideMapActivity extends ActivitySupport {
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Obtained per activity with logging on, so permission requests made through it are
        // written to the log.
        rxPermissions = RxPermissions.getInstance(this);
        rxPermissions.setLogging(true);
        setContentView(R.layout.activity_guide);
        initView();

    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void initListener() {
        // 无论定位权限是否授予都进入主界面
        RxPermissions.getInstance(this).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).
                subscribe(granted -> {
                    // Both branches call handleJump, so a refusal only affects later location
                    // features and never blocks navigation.
                    if (granted) {
                        handleJump();
                    } else {
                        handleJump();
                    }
                });

    }

    @Override
    protected void initData() {
    }

    private void upDataVersion() {
        // GET request to the server's update endpoint; the reply is mapped to UpdataVersionBean,
        // but only the error callback acts, showing the message as a short toast.
        HttpGetData.getInstance(this).
                getData(ServerHost.HOST + "/car/api.php/system/Update",
                        new HttpGetData.GetResponseListener() {
                            @Override
                            public void getObject(Object res) {
                            }

                            @Override
                            public void getError(String error) {
                                Toast.makeText(GuideMapActivity.this, error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public <T extends Response> void getArrayList(ArrayList<T> list) {
                            }

                        }, UpdataVersionBean.class);
    }


    /**
     * 处理界面跳转
     */
    private void handleJump() {
        // The handler binds to the looper of the thread calling handleJump; the 1500 ms delay
        // keeps this screen visible before jump opens the home screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jump(HomeActivity.class, true);
            }
        }, 1500);
    }

    /**
     * 判断GPS是否打开
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("您的GPS未打开");
            dialog.setMessage("请点击设置开启GPS,以便能够准确获取您的位置信息!");
            dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // 转入GPS设置界面
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 is passed, but no result handler for it appears here, so
                    // returning from settings does not re-check GPS.
                    startActivityForResult(intent, 0);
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

}
