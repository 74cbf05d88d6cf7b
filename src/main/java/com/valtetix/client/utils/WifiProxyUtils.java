/*
 * Reports a proxy only when http.proxyHost is non-empty and http.proxyPort parses to an integer
 * other than -1.
 */
package com.valtetix.client.utils;

import android.text.TextUtils;

/**
 * 代理检测
 */
public class WifiProxyUtils {

    /**
     * 系统是否设置了 HTTP 代理（系统把当前网络的代理写入 http.proxyHost / http.proxyPort）
     */
    public static boolean isWifiProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        int proxyPort;
        try {
            // A missing or non-numeric port falls back to -1. For example "abc" gives -1, so the
            // result is false.
            proxyPort = Integer.parseInt(port != null ? port : "-1");
        } catch (NumberFormatException e) {
            proxyPort = -1;
        }
        return !TextUtils.isEmpty(host) && proxyPort != -1;
    }
}
