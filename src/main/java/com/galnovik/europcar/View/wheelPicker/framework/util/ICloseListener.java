/*
 * Callback invoked when a generic screen or dialog is closed or dismissed.
 */
package com.galnovik.europcar.View.wheelPicker.framework.util;

/**
 * 通用界面关闭(消失)监听类
 */
public interface ICloseListener {

    void close();
}
