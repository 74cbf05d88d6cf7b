/*
 * Shares a web page by sending a plain-text ACTION_SEND intent directly to the platform's
 * installed client, without going through an SDK. init and onActivityResult do nothing.
 * Installation is checked through the package manager.
 */
package com.hjq.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.media.UMWeb;

/**
 * 友盟客户端。友盟 SDK 不在这里：分享交给系统的分享面板，发给平台的客户端
 */
public final class UmengClient {

    /**
     * 初始化（友盟 SDK 与推送不在这里，没有要初始化的）
     */
    public static void init(Application application, boolean logEnable) {}

    /**
     * 分享网页链接
     */
    public static void share(Activity activity, Platform platform, UMWeb web, UmengShare.OnShareListener listener) {
        // A missing client is reported through onError, and nothing is launched.
        if (!isAppInstalled(activity, platform)) {
            listener.onError(platform, new IllegalStateException("未安装该平台的客户端"));
            return;
        }
        listener.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getPackageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        // The text is the title, the description and the URL on separate lines, because a text
        // intent carries no structured link.
        intent.putExtra(Intent.EXTRA_TEXT, web.getTitle() + "\n" + web.getDescription() + "\n" + web.toUrl());
        activity.startActivity(intent);
        // onSucceed fires as soon as the intent has started, because the target app's outcome is
        // never reported back here. This method never calls onCancel.
        listener.onSucceed(platform);
    }

    /**
     * 设置回调（友盟授权和分享的结果由平台客户端经系统分享面板处理，这里没有要转交的结果）
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    /**
     * 判断平台的客户端是否安装
     */
    public static boolean isAppInstalled(Context context, Platform platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
