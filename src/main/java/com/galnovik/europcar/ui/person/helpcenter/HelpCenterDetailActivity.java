/*
 * Displays one help topic in a WebView, using the URL and title that HelpCenterActivity stored on
 * the application object. sendUrl also issues the "/System/help" request. The callbacks do not
 * read that response; they only move LoadManager out of its loading state, either to success or to
 * a retryable failure. A missing URL shows the empty state instead.
 */
package com.galnovik.europcar.ui.person.helpcenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;

/**
 * 帮助中心的详情
 */

public class HelpCenterDetailActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    private WebView webView;
    private LoadManager load;
    private boolean isNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpcenter_detail);
        initView();
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.wv_hc);
        super.initView();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        load=new LoadManager(getToolbar().getRootView());
        sendUrl();

    }
    private void sendUrl(){
        HttpManager.getHttpMangerInstance(this,this).actionHelpcenter("/System/help");
        // A null or empty URL shows the empty state and returns before loading the page or setting
        // the title.
        if(EuropCarApplication.getCarApplication().getCurrentHelpDetailsUrl()==null||EuropCarApplication.getCarApplication().getCurrentHelpDetailsUrl().equals("")){
            load.loadEmpty(null);//没有详情地址，显示暂无数据
            return;
        }
        webView.loadUrl(EuropCarApplication.getCarApplication().getCurrentHelpDetailsUrl());
        setTitle(EuropCarApplication.getCarApplication().getCurrentHelpDetailsTitle());
    }

    @Override
    public void actionToolLeft() {
        finish();
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // Any successful response ends the loading state, whatever the command.
        if(LoadManager.STATE_LOADDING==load.getLoadState()){
            load.loadSuccess();
        }
    }

    @Override
    public void onUiError(String command, String error) {
        if(LoadManager.STATE_LOADDING==load.getLoadState()){
            load.loadFail(error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reruns sendUrl, which repeats the request and reloads the page.
                    load.loadding();
                    sendUrl();
                }
            });
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }
}
