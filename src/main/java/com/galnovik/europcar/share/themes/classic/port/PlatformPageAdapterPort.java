/*
 * Portrait adapter that passes a fixed four cells per row, so the five configured platforms fill
 * two rows, 4 + 1.
 */
package com.galnovik.europcar.share.themes.classic.port;

import com.galnovik.europcar.share.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏平台列表：每行4个。
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {
    private static final int LINE_SIZE = 4;

    public PlatformPageAdapterPort(PlatformPagePort page, ArrayList<Object> cells) {
        super(page, cells, LINE_SIZE);
    }
}
