/*
 * Holds app-wide constants: an app key, Weixin app id and secret, two device-type labels, and
 * minimum delays between clicks and between tab switches.
 */
package com.valtetix.client;

public class Constant {

    public final static String APP_KEY = "YOUR_APP_KEY";

    public static final String APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";

    public static final String APP_SECRET_WEIXIN = "";

    public static final String DEVICE_TYPE = "android";
    public static final String DEVICE_TYPE_JX = "android-jx";

    /**
     * 点击间隔
     */
    public static final int MIN_DELAY_TIME = 600;

    /**
     * Tab 切换间隔
     */
    public static final int TAB_SWITCH_DELAY_TIME = 700;
}
