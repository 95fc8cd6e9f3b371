/*
 * Web page screen. It reads the title and url extras, falls back to "活动详情" when the title is
 * empty, sets up the WebView with JavaScript and zoom, and in initData loads the url if there is
 * one.
 */
package com.galnovik.europcar.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;

/**
 * 活动、广告详情网页，标题和地址由打开它的页面传入（title、url）
 */
public class ActionWebViewActivity extends AppNavigationActivity {

    WebView webview;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_web_view);
        initView();
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        setTitle(TextUtils.isEmpty(title) ? "活动详情" : title);

        webview = (WebView) findViewById(R.id.wv_action);
        WebSettings webSettings = webview.getSettings();
        webview.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Every link tapped inside the page loads in this same WebView instead of opening another
        // app. Returning true tells WebView the load was handled.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient());
        // title and url are read before this runs, so anything it triggers sees them set.
        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Without a url the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }
}
