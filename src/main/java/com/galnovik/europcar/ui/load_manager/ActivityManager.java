/*
 * Closes every screen at once by delegating to the library application's finishAll.
 */
package com.galnovik.europcar.ui.load_manager;

import com.galnovik.bttenlibrary.application.BtApplication;

/**
 * 界面栈管理：退出登录时一次关闭全部界面（打开的界面由 BtApplication 记录）
 */
public class ActivityManager {

    /**
     * 关闭全部界面
     */
    public static void removeAllActivity() {
        BtApplication.getApplication().finishAll();
    }
}
