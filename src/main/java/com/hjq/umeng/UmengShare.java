package com.hjq.umeng;

/**
 * 友盟分享
 */
public final class UmengShare {

    /**
     * 分享监听
     */
    public interface OnShareListener {

        /**
         * 分享开始
         */
        default void onStart(Platform platform) {}

        /**
         * 分享成功
         */
        void onSucceed(Platform platform);

        /**
         * 分享失败
         */
        void onError(Platform platform, Throwable t);

        /**
         * 分享取消
         */
        void onCancel(Platform platform);
    }
}
