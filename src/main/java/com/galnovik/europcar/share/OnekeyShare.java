/*
 * Collects the share content as string values under fixed keys in a map, together with a result
 * listener. show hands both to a new classic theme, which opens the platform list. The keys
 * written by these setters are the same keys OnekeyShareThemeImpl.share reads back, so the two
 * sets of names must stay in step. The theme receives this map object itself, so values set after
 * show but before a platform is tapped are still used.
 */
package com.galnovik.europcar.share;

import android.content.Context;

import com.galnovik.europcar.share.themes.classic.ClassicTheme;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 快捷分享的入口：设置好分享内容和回调后 show(context)，弹出平台列表，
 * 点击一个平台即用这些内容分享到该平台，结果回调给 setCallback 设置的监听。
 */
public class OnekeyShare {
    /**
     * Keys absent from the map reach the share parameters as null.
     */
    private HashMap<String, Object> params;
    private PlatformActionListener callback;
    private boolean disableSSO;

    public OnekeyShare() {
        params = new HashMap<String, Object>();
    }

    /** title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、易信（包括好友、朋友圈）、人人网和QQ空间使用，否则可以不提供 */
    public void setTitle(String title) {
        params.put("title", title);
    }

    /** titleUrl是标题的网络链接，仅在人人网和QQ空间使用，否则可以不提供 */
    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    /** text是分享文本，所有平台都需要这个字段 */
    public void setText(String text) {
        params.put("text", text);
    }

    /** imagePath是本地的图片路径 */
    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    /** url在微信（包括好友、朋友圈收藏）和易信（包括好友和朋友圈）中使用，否则可以不提供 */
    public void setUrl(String url) {
        params.put("url", url);
    }

    /** site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供 */
    public void setSite(String site) {
        params.put("site", site);
    }

    /** siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供 */
    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    /** 设置分享结果的回调 */
    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** 授权时不使用客户端单点登录（SSO），使用网页授权。面板只分享、不单独授权，所以只记下这个设置 */
    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    /** 弹出分享平台列表 */
    public void show(Context context) {
        // A new theme is made on each call. It keeps the context and the shared map until a
        // platform is picked.
        OnekeyShareThemeImpl themeImpl = new ClassicTheme();
        themeImpl.setShareParamsMap(params);
        themeImpl.setCallback(callback);
        themeImpl.show(context);
    }
}
