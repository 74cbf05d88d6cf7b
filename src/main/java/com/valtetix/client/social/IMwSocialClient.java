/*
 * A social client that exposes onlyAuthCode, plus a listener extending
 * IWxLogin.OnWeixinAuthListener with onStart and an onAuthSuccess carrying a WxTokenBean.
 */
package com.valtetix.client.social;

/**
 * 带“只要授权 code”标记的社交客户端
 */
public interface IMwSocialClient {
    boolean onlyAuthCode();

    interface OnMwWeixinAuthListener extends IWxLogin.OnWeixinAuthListener {
        void onStart();

        void onAuthSuccess(WxTokenBean authResult);
    }
}
