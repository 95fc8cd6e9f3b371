/*
 * Shows the commission-introduction page. It sends the "/My/user_recomm" command through
 * HttpManager, takes a URL from the CommisstionRecommendBean reply and loads it into a WebView
 * with JavaScript and zoom enabled. The same command string is used both for the request and to
 * match the callback. Errors are ignored, and an empty URL leaves the WebView blank.
 */
package com.galnovik.europcar.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.CommisstionRecommendBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;

/**
 * 佣金推荐
 */

public class CommisstionRecommendActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
    WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commisstionrecommendactivity);
        initView();
    }
    @Override
    protected void initView() {
        setTitle("佣金介绍");

        webview = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webview.getSettings();

        // The vertical scroll bar is hidden, JavaScript is enabled for the loaded page, and pinch
        // zoom uses the built-in controls.
        webview.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        super.initView();
    }
    @Override
    protected void initListener() {

    }
    @Override
    protected void initData() {
        // The command string must match the one checked in onUichangeAfter, or the reply is
        // dropped.
        HttpManager.getHttpMangerInstance(this, this).commisstionRecommend("/My/user_recomm");
    }
    @Override
    public void onUichangeBefore(String command) {

    }
    @Override
    public void onUichangeAfter(String command, Object res) {
        if (command.equals("/My/user_recomm")) {
            CommisstionRecommendBean recommendBean = (CommisstionRecommendBean) res;
            // Only a non-empty URL is loaded. Otherwise the page stays blank with no message.
            if (!TextUtils.isEmpty(recommendBean.getUrl())) {
                webview.loadUrl(recommendBean.getUrl());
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
