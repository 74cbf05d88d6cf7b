/*
 * Keeps the signed-in token and user profile in a process memory cache and in the disk Cache, plus
 * an MMKV string holding just the token text. Reads try memory first, then disk, and copy any disk
 * hit back into memory. Logout empties every layer and marks the account signed out.
 */
package com.valtetix.client.util;

import com.valtetix.client.bean.TokenBean;
import com.valtetix.client.bean.UserInfoBean;
import com.valtetix.client.manager.AccountManager;
import com.valtetix.client.util.mc.MemoryCacheMannage;

/**
 * 用户工具类
 */
public class UserUtil {
    /**
     * 缓存 TokenBean Key
     */
    private static final String CACHE_KEY_TOKEN = "user_token.cache";
    /**
     * 缓存 user Key
     */
    private static final String CACHE_KEY_USER = "user_info.cache";

    /**
     * 内存缓存 TokenBean Key
     */
    private static final String MEMORY_CACHE_KEY_TOKEN = "memory_cache_key_token_info";
    /**
     * 内存缓存 user Key
     */
    private static final String MEMORY_CACHE_KEY_USER = "memory_cache_key_user_info";


    public static void setToken(TokenBean bean) {
        copy(bean);
    }

    /**
     * 写入本地 token 信息
     */
    private synchronized static void copy(TokenBean bean) {
        // A null bean is ignored, which leaves any previously stored token in place.
        if (bean == null) return;
        //将token存入硬盘
        MemoryCacheMannage.getInstance().put(MEMORY_CACHE_KEY_TOKEN, bean);
        Cache.put(CACHE_KEY_TOKEN, bean);
        // The bare token string is mirrored in MMKV so getToken still has an answer when both
        // object caches miss.
        MMKVUtils.get().putString("user_token", bean.getToken());
    }


    /**
     * 获取本地用户信息
     */
    public static UserInfoBean getUser() {
        // The cast assumes that only a UserInfoBean is ever stored under this memory key.
        UserInfoBean bean = (UserInfoBean) MemoryCacheMannage.getInstance().get(MEMORY_CACHE_KEY_USER);
        if (bean == null) {
            bean = Cache.getAsObject(CACHE_KEY_USER, UserInfoBean.class);
            if (bean != null) {
                MemoryCacheMannage.getInstance().put(MEMORY_CACHE_KEY_USER, bean);
            }
        }
        return bean;
    }

    /**
     * 获取本地的TokenBean
     */
    public static TokenBean getTokenBean() {
        TokenBean bean = (TokenBean) MemoryCacheMannage.getInstance().get(MEMORY_CACHE_KEY_TOKEN);
        if (bean == null) {
            bean = Cache.getAsObject(CACHE_KEY_TOKEN, TokenBean.class);
            if (bean != null) {
                MemoryCacheMannage.getInstance().put(MEMORY_CACHE_KEY_TOKEN, bean);
            }
        }
        return bean;
    }

    /**
     * 退出登录
     */
    public static void logoutLogin() {
        MMKVUtils.get().putString("user_token", "");
        Cache.remove(CACHE_KEY_USER);
        Cache.remove(CACHE_KEY_TOKEN);
        // clear() empties the whole memory cache instance, not only the two keys used in this
        // class.
        MemoryCacheMannage.getInstance().clear();
        AccountManager.setSignState(false);
    }

    public static String getToken() {
        TokenBean tb = getTokenBean();
        if (tb != null) {
            return tb.getToken();
        }
        // Used when no TokenBean is found in memory or on disk. After logoutLogin, or if no token
        // was ever saved, this returns the empty string.
        return MMKVUtils.get().getString("user_token", "");
    }

}
