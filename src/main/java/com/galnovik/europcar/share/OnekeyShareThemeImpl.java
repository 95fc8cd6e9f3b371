/*
 * Base class for share themes. It holds the content map and the caller's listener, records the
 * context, and lets the subclass draw the platform list. When a platform is picked, share copies
 * the seven known keys into the SDK's share parameters, installs a listener that reposts every
 * result onto the main thread, and then starts the share.
 */
package com.galnovik.europcar.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 快捷分享界面主题的基类：保存分享内容和回调，子类负责显示平台列表；
 * 选中平台后由 share(platform) 组装分享参数并分享，结果在主线程回调给调用者。
 */
public abstract class OnekeyShareThemeImpl {
    /**
     * This is the caller's map object, not a copy. share reads it without a null check, so
     * setShareParamsMap must be called before share.
     */
    protected HashMap<String, Object> shareParamsMap;
    protected PlatformActionListener callback;
    /**
     * Set by show before showPlatformPage runs, so subclasses can rely on it being set.
     */
    protected Context context;

    public final void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
        this.shareParamsMap = shareParamsMap;
    }

    public final void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        this.context = context;
        showPlatformPage(context);
    }

    /** 显示平台列表 */
    protected abstract void showPlatformPage(Context context);

    /** 用 OnekeyShare 设置的内容分享到所选平台 */
    public void share(Platform platform) {
        // Each value is cast to String. A non-string value under one of these keys throws
        // ClassCastException, but the setters in OnekeyShare only put strings.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle((String) shareParamsMap.get("title"));
        sp.setTitleUrl((String) shareParamsMap.get("titleUrl"));
        sp.setText((String) shareParamsMap.get("text"));
        sp.setImagePath((String) shareParamsMap.get("imagePath"));
        sp.setUrl((String) shareParamsMap.get("url"));
        sp.setSite((String) shareParamsMap.get("site"));
        sp.setSiteUrl((String) shareParamsMap.get("siteUrl"));

        // Replaces any listener already on this platform object. Each SDK callback is posted to
        // the main looper before it reaches the caller, so the caller can touch views.
        platform.setPlatformActionListener(new PlatformActionListener() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onComplete(final Platform platform, final int action, final HashMap<String, Object> res) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is read when the runnable runs, so if no listener was set the
                        // result is simply dropped.
                        if (callback != null) {
                            callback.onComplete(platform, action, res);
                        }
                    }
                });
            }

            @Override
            public void onError(final Platform platform, final int action, final Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(platform, action, t);
                        }
                    }
                });
            }

            @Override
            public void onCancel(final Platform platform, final int action) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCancel(platform, action);
                        }
                    }
                });
            }
        });
        // The listener is installed before share starts, so no result can arrive without it.
        platform.share(sp);
    }
}
