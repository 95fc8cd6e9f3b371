/*
 * Shows the user agreement in a WebView whose page address comes from the server. initView
 * configures the web view, initData asks HttpManager for /User/user_deal with this activity as
 * listener, and onUichangeAfter loads the returned URL. Error and list callbacks are empty, so a
 * failed request leaves the page blank.
 */
package com.galnovik.europcar.ui.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;

/**
 * 用户协议
 */
public class CarDealActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_deal);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("用户协议");

        webview = (WebView) findViewById(R.id.wv_deal);

        WebSettings webSettings = webview.getSettings();

        webview.setVerticalScrollBarEnabled(false);
        // JavaScript and zoom are turned on for the agreement page, and a plain WebViewClient
        // keeps link taps inside this view instead of handing them to an outside browser.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webview.setWebViewClient(new WebViewClient());

        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        HttpManager.getHttpMangerInstance(this, this).actionCarDeal("/User/user_deal");
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // The command must match the path passed in initData, and an empty or null URL loads
        // nothing.
        if (command.equals("/User/user_deal")) {
            WebUrlBean bean = (WebUrlBean) res;
            if (!TextUtils.isEmpty(bean.getUrl())) {
                webview.loadUrl(bean.getUrl());
            }
        }
    }

    @Override
    public void onUiError(String command, String error) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }
}
