/*
 * Base page that lists the fixed share platforms in a grid inside PlatformPageActivity. show parks
 * the page in a static field and starts the activity. The activity then calls setActivity and
 * onCreate, which build the grid with the subclass's adapter and take the column count from that
 * adapter. Tapping a platform closes the activity and then shares; cancel and the root view only
 * close it.
 */
package com.galnovik.europcar.share.themes.classic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.share.OnekeyShareThemeImpl;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享平台列表页：底部面板列出可用平台，点击一个平台即关闭面板并分享；点“取消”或面板外关闭。
 * 页面放在 PlatformPageActivity 里显示，所以从 Application 的 Context 也能打开。
 */
public abstract class PlatformPage {
    /** 开通的分享平台 */
    private static final String[] PLATFORM_NAMES = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"};

    private OnekeyShareThemeImpl impl;
    private Activity activity;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    /** 打开页面 */
    public void show(Context context) {
        // Must be set before startActivity so the activity's onCreate finds this page. A second
        // show before the activity starts replaces the first page.
        PlatformPageActivity.pendingPage = this;
        Intent intent = new Intent(context, PlatformPageActivity.class);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to launch into, so Android requires
            // NEW_TASK in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Called by PlatformPageActivity before onCreate. getContext, onCreate and finish all use this
     * field.
     */
    void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getContext() {
        return activity;
    }

    /** 页面创建：显示平台列表 */
    public void onCreate() {
        activity.setContentView(R.layout.share_platform_page);
        GridView gv_platform = (GridView) activity.findViewById(R.id.share_page_grid);
        PlatformPageAdapter adapter = newAdapter(collectCells());
        // The column count comes from the adapter: 4 in portrait and 6 in landscape.
        gv_platform.setNumColumns(adapter.getLineSize());
        gv_platform.setAdapter(adapter);

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        activity.findViewById(R.id.share_page_cancel).setOnClickListener(closeListener);
        // Children with their own click listeners consume their clicks, so only taps that land on
        // the root itself close the page.
        activity.findViewById(R.id.share_page_root).setOnClickListener(closeListener);
    }

    /** 由横屏、竖屏页面各自给出列表适配器 */
    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);

    /** 列表格子：应用开通的分享平台 */
    protected ArrayList<Object> collectCells() {
        ArrayList<Object> cells = new ArrayList<Object>();
        for (String name : PLATFORM_NAMES) {
            // The cells hold Platform objects typed as Object; PlatformPageAdapter casts them
            // back.
            cells.add(ShareSDK.getPlatform(name));
        }
        return cells;
    }

    /** 点击了平台：关闭页面并分享 */
    public void onPlatformIconClick(Platform platform) {
        // The activity closes first. share needs only the platform and the theme's stored map, not
        // this activity.
        finish();
        impl.share(platform);
    }

    public void finish() {
        activity.finish();
    }
}
