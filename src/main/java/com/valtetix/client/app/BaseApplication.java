/*
 * Application subclass that, in onCreate, stores itself in two static fields and sets up the data
 * cache and MMKV storage. It then sets up the toast library with a custom style and log
 * interceptor, and finally passes a chain of settings to Latte, ending with configure(). Other
 * code gets the context through the static getters and queues work through the shared Handler.
 */
package com.valtetix.client.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.hjq.toast.ToastUtils;
import com.valtetix.client.other.ToastLogInterceptor;
import com.valtetix.client.other.ToastStyle;
import com.valtetix.client.util.Cache;
import com.valtetix.client.util.MMKVUtils;

/**
 * <pre>
 *     desc   : 在这一层做全局配置，配置全局的框架配置
 * </pre>
 */

public class BaseApplication extends Application {

    private static BaseApplication instance = null;//单例模式
    /**
     * Built with no Looper argument, so it uses the Looper of the thread that constructs this
     * object; post, postDelayed and removeCallbacks all go through it.
     */
    private final Handler mApplicationHandler = new Handler();
    private static Context sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static fields are assigned only here, so getContext returns null until onCreate has
        // run.
        instance = this;
        sInstance = this;
        Cache.initDataCache(this);//initialization data cache
        MMKVUtils.get().init(this);//mmkv配置简单数据存储
        ToastUtils.init(this, new ToastStyle());
        // The interceptor is set after ToastUtils.init, so it applies to toasts shown from here
        // on.
        ToastUtils.setInterceptor(new ToastLogInterceptor());

        Latte.init(this)
                .withLoaderDelayed(10)
                .withApiHost("https://api.app.example/")
                .withWeChatAppId("")
                .withWeChatAppSecret("")
                .withJavascriptInterface("latte")
                .withWebHost("https://www.baidu.com/")
                .configure(); //加载框架初始配置
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * Returns single object of this class
     */
    public static synchronized BaseApplication getInstance() {
        if (null == instance) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        mApplicationHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        mApplicationHandler.postDelayed(runnable, delay);
    }

    public void removeCallbacks(Runnable runnable) {
        mApplicationHandler.removeCallbacks(runnable);
    }
}
