package com.galnovik.europcar.util.httpUtils;

/**
 * 服务器地址: JVM 系统属性 "europcar.server" (如 http://127.0.0.1:8080), 未设置时为默认地址
 */
public class ServerHost {
    /**
     * Read once when the class loads; setting the property later has no effect.
     */
    public static final String HOST = System.getProperty("europcar.server", "https://203.0.113.10");
}
