/*
 * WeChat sign-in contract: requestToken reports failure, cancellation, or success with the
 * authorization code through one listener.
 */
package com.valtetix.client.social;

/**
 * 微信授权登录
 */
public interface IWxLogin {
    void requestToken(OnWeixinAuthListener listener);

    interface OnWeixinAuthListener {
        void onAuthFaied();

        /** 授权成功，返回微信授权 code */
        void onAuthSuccess(String code);

        void onCanceled();
    }
}
