/*
 * Grid adapter over the page's platform cells. Each cell shows the platform's display name, and a
 * tap passes that platform to the page. lineSize is only stored, so the page can set the grid's
 * column count from it; subclasses fix it at 4 or 6.
 */
package com.galnovik.europcar.share.themes.classic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.europcar.R;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * 平台列表适配器：每格一个平台图标和名称，点击交给 PlatformPage 分享。lineSize 是每行格数。
 */
public class PlatformPageAdapter extends BaseAdapter {
    private PlatformPage page;
    /**
     * Every element must be a Platform, because getView casts each one.
     */
    private ArrayList<Object> cells;
    private int lineSize;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells, int lineSize) {
        this.page = page;
        this.cells = cells;
        this.lineSize = lineSize;
    }

    public int getLineSize() {
        return lineSize;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, but the name and click listener are set again on every call,
        // so a reused cell never keeps the previous platform.
        if (convertView == null) {
            // page.getContext is the hosting activity, which is set before onCreate builds the
            // grid.
            convertView = LayoutInflater.from(page.getContext()).inflate(R.layout.item_share_platform, parent, false);
        }
        final Platform platform = (Platform) cells.get(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.share_platform_name);
        tv_name.setText(getPlatformTitle(platform.getName()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.onPlatformIconClick(platform);
            }
        });
        return convertView;
    }

    /** 平台显示名称 */
    private String getPlatformTitle(String name) {
        // Known SDK platform names map to Chinese labels, including names not in PLATFORM_NAMES.
        // Any unlisted name is shown unchanged.
        switch (name) {
            case "Wechat":
                return "微信";
            case "WechatMoments":
                return "朋友圈";
            case "WechatFavorite":
                return "微信收藏";
            case "QQ":
                return "QQ";
            case "QZone":
                return "QQ空间";
            case "SinaWeibo":
                return "新浪微博";
            case "ShortMessage":
                return "短信";
            case "Email":
                return "邮件";
            default:
                return name;
        }
    }
}
