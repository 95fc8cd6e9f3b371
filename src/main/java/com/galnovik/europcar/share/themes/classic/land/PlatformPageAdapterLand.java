/*
 * Landscape adapter that passes a fixed six cells per row, so the five configured platforms fit on
 * one row.
 */
package com.galnovik.europcar.share.themes.classic.land;

import com.galnovik.europcar.share.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 横屏平台列表：每行6个。
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {
    private static final int LINE_SIZE = 6;

    public PlatformPageAdapterLand(PlatformPageLand page, ArrayList<Object> cells) {
        super(page, cells, LINE_SIZE);
    }
}
