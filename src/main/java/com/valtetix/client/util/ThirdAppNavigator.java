/*
 * Opens other installed apps from code that has no Activity at hand. For each target package there
 * is a no-argument method that launches a fixed entry screen, and an overload that takes a link
 * and opens it with ACTION_VIEW. The overload falls back to the no-argument form when the link is
 * null or empty. Every method first asks PackageUtils whether the package is installed; if it is
 * not, the method shows a throttled toast through ToastUtils.s instead of calling startActivity.
 * Launches go through the application context, which is why each intent carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.valtetix.client.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valtetix.client.app.BaseApplication;
import com.valtetix.client.app.Latte;

/**
 * 其他应用跳转工具类（淘宝/拼多多/抖音）
 */
public class ThirdAppNavigator {
    /**
     * 启动淘宝APP
     */
    public static void startTaobaoApp() {
        // The install check comes before building the intent because startActivity throws
        // ActivityNotFoundException when nothing matches. This check uses Latte's application
        // context, while the launch below uses BaseApplication's.
        if (PackageUtils.isAppInstalled(Latte.getApplicationContext(), "com.taobao.taobao")) {
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");
            // setClassName pins both the package and the activity, so the intent goes straight to
            // that entry screen instead of being matched through intent filters.
            intent.setClassName("com.taobao.taobao","com.taobao.tao.welcome.Welcome");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            // An absent package only produces a message, and ToastUtils.s drops it if another
            // toast was let through less than 1800 ms ago, so rapid repeated taps show it once.
            ToastUtils.s(BaseApplication.getContext(), "请先安装淘宝客户端");
        }
    }

    /**
     * 启动淘宝APP
     */
    public static void startTaobaoApp(String url) {
        // TextUtils.isEmpty treats null and the empty string alike and hands both to the plain
        // launch. That launch does its own install check and toast, and the return keeps this
        // method from repeating them.
        if (TextUtils.isEmpty(url)) {
            startTaobaoApp();
            return;
        }
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.taobao.taobao")) {
            // The intent names no package here, so the system picks any installed activity that
            // handles this URI; the install check above only decides whether a launch is attempted
            // at all.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装淘宝客户端");
        }
    }

    /**
     * 启动拼多多APP
     */
    public static void startPinduoduoApp() {
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.xunmeng.pinduoduo")) {
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");
            // Fixed entry activity for the no-argument launch; if the installed app has no
            // activity by this name, startActivity fails even though the install check passed.
            intent.setClassName("com.xunmeng.pinduoduo", "com.xunmeng.pinduoduo.ui.activity.MainFrameActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装拼多多客户端");
        }
    }

    /**
     * 启动拼多多APP
     */
    public static void startPinduoduoApp(String url) {
        // Same empty-link fallback as the other overloads: an empty or null url becomes a plain
        // launch of the entry screen.
        if (TextUtils.isEmpty(url)) {
            startPinduoduoApp();
            return;
        }
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.xunmeng.pinduoduo")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装拼多多客户端");
        }
    }

    /**
     * 启动抖音APP
     */
    public static void startDouyinApp() {
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.ss.android.ugc.aweme")) {
            Intent intent = new Intent();
            // This launcher sets no component and no action, only a data URI with a fixed scheme,
            // so which activity opens depends on what the installed app declares for that scheme.
            Uri uri = Uri.parse("snssdk1128://");
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装抖音客户端");
        }
    }

    /**
     * 启动抖音APP
     */
    public static void startDouyinApp(String url) {
        // An empty link falls back to the scheme-only launch above, not to a component launch.
        if (TextUtils.isEmpty(url)) {
            startDouyinApp();
            return;
        }
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.ss.android.ugc.aweme")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装抖音客户端");
        }
    }

    /**
     * 启动淘宝特价版APP
     */
    public static void startTaobaoTejiaApp() {
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.taobao.litetao")) {
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");
            // The entry activity is named explicitly, as in the other no-argument launchers, so a
            // rename inside the target app breaks only this method.
            intent.setClassName("com.taobao.litetao","com.taobao.ltao.maintab.MainFrameActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装淘宝特价版客户端");
        }
    }

    /**
     * 启动淘宝特价版APP
     */
    public static void startTaobaoTejiaApp(String url) {
        if (TextUtils.isEmpty(url)) {
            startTaobaoTejiaApp();
            return;
        }
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.taobao.litetao")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装淘宝特价版客户端");
        }
    }

    /**
     * 启动微信APP
     */
    public static void startWechatApp() {
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.tencent.mm")) {
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");
            // The explicit component skips the chooser, and the user lands directly on this
            // launcher screen.
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装微信客户端");
        }
    }

    /**
     * 启动微信APP
     */
    public static void startWechatApp(String url) {
        if (TextUtils.isEmpty(url)) {
            startWechatApp();
            return;
        }
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.tencent.mm")) {
            // The link is passed to Uri.parse unchanged, so the caller must supply a complete URI
            // with its scheme; a bare path would not resolve to a handler.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装微信客户端");
        }
    }

    /**
     * 启动阿里巴巴APP
     */
    public static void startAlibabaApp() {
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.alibaba.wireless")) {
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");
            // Launcher activity of the last target package; its fallback overload below follows
            // the same pattern as every other pair.
            intent.setClassName("com.alibaba.wireless", "com.alibaba.wireless.launch.LauncherActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装阿里巴巴客户端");
        }
    }

    /**
     * 启动阿里巴巴APP
     */
    public static void startAlibabaApp(String url) {
        if (TextUtils.isEmpty(url)) {
            startAlibabaApp();
            return;
        }
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.alibaba.wireless")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果用Intent从Activity以外的context启动一个新的Activity，那么必须在intent中加入FLAG_ACTIVITY_NEW_TASK标志
            BaseApplication.getContext().startActivity(intent);
        } else {
            ToastUtils.s(BaseApplication.getContext(), "请先安装阿里巴巴客户端");
        }
    }


}
