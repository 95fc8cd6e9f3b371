/*
 * Hosts one PlatformPage. onCreate takes the page from the static hand-off field, clears that
 * field, gives the page this activity and then lets it build its views.
 */
package com.galnovik.europcar.share.themes.classic;

import android.app.Activity;
import android.os.Bundle;

/**
 * 显示 PlatformPage 的 Activity（背景透明，面板在底部）。PlatformPage.show 把页面交到 pendingPage 后启动本页。
 */
public class PlatformPageActivity extends Activity {
    static PlatformPage pendingPage;

    private PlatformPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = pendingPage;
        // Cleared at once so the static field does not keep the page, and the theme and content it
        // holds, after the hand-off. A later re-creation then finds nothing and closes.
        pendingPage = null;
        if (page == null) {
            // 进程被回收后重建时没有要显示的页面
            finish();
            return;
        }
        page.setActivity(this);
        page.onCreate();
    }
}
