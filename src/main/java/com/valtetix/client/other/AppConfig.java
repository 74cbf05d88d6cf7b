/*
 * Exposes BuildConfig.APPLICATION_ID, the application id fixed at build time.
 */
package com.valtetix.client.other;

import com.valtetix.client.BuildConfig;

/**
 *    desc   : App 配置管理类
 */
public final class AppConfig {

    /**
     * 获取当前应用的包名
     */
    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }
}
