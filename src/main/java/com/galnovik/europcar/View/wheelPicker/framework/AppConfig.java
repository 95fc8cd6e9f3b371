package com.galnovik.europcar.View.wheelPicker.framework;

/**
 * APP信息配置类
 *
 */
public class AppConfig {
    /**
     * 是否输出调试信息
     */
    public static   boolean DEBUG_ENABLE = false;

    /**
     * 调试信息TAG
     */
    public static   String DEBUG_TAG     = "sampledev";
}
