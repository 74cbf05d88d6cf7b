/*
 * Holds the types for third-party login: a user profile and a listener for success or error.
 * LoginData exposes only getters and nothing here assigns its fields, so a new instance returns
 * null from each one.
 */
package com.hjq.umeng;

/**
 * 友盟第三方登录
 */
public final class UmengLogin {

    /**
     * 第三方登录返回的用户资料
     */
    public static class LoginData {

        private String id;
        private String name;
        private String sex;
        private String token;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * 登录监听
     */
    public interface OnLoginListener {

        /**
         * 授权成功
         */
        void onSucceed(Platform platform, LoginData data);

        /**
         * 授权失败
         */
        void onError(Platform platform, Throwable t);
    }
}
