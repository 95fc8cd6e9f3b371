/*
 * Shows a web page whose address arrives in the "key_wenurl" intent extra, and reports the result
 * in a loading area tied to the toolbar's root view. initData creates the LoadManager, then sets
 * up the WebView, and only then starts the load, so load is always set before any page callback
 * runs. The WebViewClient keeps followed links inside this view. It calls loadSuccess when a page
 * finishes and switches to the empty state with a message when loading fails.
 */
package com.galnovik.europcar.ui.person.mycoupon;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;

@SuppressLint("SetJavaScriptEnabled")
public class LoadHelpActivity extends AppNavigationActivity {

    private WebView webView;
    /**
     * Created in initData before the first loadUrl; the WebViewClient callbacks report page
     * success and failure to it.
     */
    private LoadManager load;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpcenter_detail);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("使用规则");
        webView = (WebView) findViewById(R.id.wv_hc);
        super.initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        String weburl = getIntent().getStringExtra("key_wenurl");
        load = new LoadManager(getToolbar().getRootView());
        initWebView();
        webView.loadUrl(weburl);

    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Guarded by the version check because setLayerType and LAYER_TYPE_SOFTWARE do not
            // exist below HONEYCOMB.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation on this
                // screen instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                load.loadSuccess();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any reported error switches the loading area to its empty state with the
                // message, whatever the error code.
                load.loadEmpty("暂无信息哦");
            }

        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }


}
