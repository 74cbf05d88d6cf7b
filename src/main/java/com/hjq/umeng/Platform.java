/*
 * Each constant carries its client's package name, which is used to check installation and to
 * target share intents.
 */
package com.hjq.umeng;

/**
 * 第三方平台
 */
public enum Platform {

    /** 微信 */
    WECHAT("com.tencent.mm");

    /** 平台客户端的包名 */
    private final String mPackageName;

    Platform(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
