/*
 * Process-wide configuration store. init saves the application context and returns a Configurator
 * whose with-methods write values into one static map, and configure() flips the ready flag from
 * false to true. Reads go straight to the map, so a value is null until it has been written.
 */
package com.valtetix.client.app;

import android.content.Context;

import java.util.HashMap;

/**
 * 框架全局配置：BaseApplication 在 onCreate 里链式写入，其余代码按 ConfigKeys 读出
 */
public final class Latte {

    private static final HashMap<Object, Object> LATTE_CONFIGS = new HashMap<>();

    public static Configurator init(Context context) {
        // Stores the application context rather than the passed context, so the map never holds an
        // activity.
        LATTE_CONFIGS.put(ConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return new Configurator();
    }

    public static Context getApplicationContext() {
        return (Context) LATTE_CONFIGS.get(ConfigKeys.APPLICATION_CONTEXT);
    }

    public static final class Configurator {

        private Configurator() {
            // Each new Configurator resets the ready flag, so init must be followed by configure()
            // again.
            LATTE_CONFIGS.put(ConfigKeys.CONFIG_READY, false);
        }

        public Configurator withLoaderDelayed(long delayed) {
            LATTE_CONFIGS.put(ConfigKeys.LOADER_DELAYED, delayed);
            return this;
        }

        public Configurator withApiHost(String host) {
            LATTE_CONFIGS.put(ConfigKeys.API_HOST, host);
            return this;
        }

        public Configurator withWeChatAppId(String appId) {
            LATTE_CONFIGS.put(ConfigKeys.WE_CHAT_APP_ID, appId);
            return this;
        }

        public Configurator withWeChatAppSecret(String appSecret) {
            LATTE_CONFIGS.put(ConfigKeys.WE_CHAT_APP_SECRET, appSecret);
            return this;
        }

        public Configurator withJavascriptInterface(String name) {
            LATTE_CONFIGS.put(ConfigKeys.JAVASCRIPT_INTERFACE, name);
            return this;
        }

        public Configurator withWebHost(String host) {
            LATTE_CONFIGS.put(ConfigKeys.WEB_HOST, host);
            return this;
        }

        public void configure() {
            LATTE_CONFIGS.put(ConfigKeys.CONFIG_READY, true);
        }
    }
}
