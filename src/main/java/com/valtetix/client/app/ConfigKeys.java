/*
 * Constants naming configuration entries; ordinals follow declaration order, so moving one shifts
 * those after it.
 */
package com.valtetix.client.app;

/**
 * <p> Description：枚举类值集合
 */

public enum ConfigKeys {
    API_HOST,//服务器地址
    APPLICATION_CONTEXT,
    CONFIG_READY,
    ICON,
    LOADER_DELAYED,
    INTERCEPTOR,
    AUTHENTICATOR,
    WE_CHAT_APP_ID,//微信AppId
    WE_CHAT_APP_SECRET,//微信AppSecret
    ACTIVITY,
    HANDLER,
    JAVASCRIPT_INTERFACE,
    WEB_HOST
}
