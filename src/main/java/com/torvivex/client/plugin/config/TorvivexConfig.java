/*
 * Holds the server base URL that every request path is appended to, so it must end with "/". Tests
 * reassign it while running.
 */
package com.torvivex.client.plugin.config;

/**
 * 论坛客户端配置
 */
public class TorvivexConfig {

    /**
     * 论坛服务器地址：默认指向本机的替身服务器（stubs/ForumServer.java），可用系统属性 torvivex.server 改指
     */
    public static String serverUrl = System.getProperty("torvivex.server", "http://localhost:8520/");

    /**
     * 帖子页面地址的前缀，其后接 "tid=..."
     */
    public static String getWebUrl() {
        // Appends "thread?" to the base, so callers then add "tid=...".
        return serverUrl + "thread?";
    }
}
