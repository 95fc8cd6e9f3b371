/*
 * Chooses the platform page from the orientation at open time. Landscape gets the six-per-row
 * page; any other value (portrait, square or undefined) gets the four-per-row page.
 */
package com.galnovik.europcar.share.themes.classic;

import android.content.Context;
import android.content.res.Configuration;

import com.galnovik.europcar.share.OnekeyShareThemeImpl;
import com.galnovik.europcar.share.themes.classic.land.PlatformPageLand;
import com.galnovik.europcar.share.themes.classic.port.PlatformPagePort;

/**
 * 经典主题：竖屏每行4个平台，横屏每行6个。
 */
public class ClassicTheme extends OnekeyShareThemeImpl {

    @Override
    protected void showPlatformPage(Context context) {
        PlatformPage page;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            page = new PlatformPageLand(this);
        } else {
            page = new PlatformPagePort(this);
        }
        page.show(context);
    }
}
