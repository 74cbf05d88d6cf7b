/*
 * Static helpers that wrap Android system services and implicit intents. They show and hide the
 * soft keyboard and open the dialer, the SMS composer, location settings and external map apps.
 * They also read device facts such as model, brand, language, IMEI and local IP address. No state
 * is kept between calls: each method gets what it needs from the Context it receives, or, for
 * install checks, from BaseApplication.getContext(). Methods that start an activity add
 * FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity, because the platform rejects an
 * activity start from a non-Activity context without a task. Methods that read the focused view
 * cast the Context to Activity, so they need an Activity.
 */
package com.valtetix.client.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.valtetix.client.app.BaseApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class SystemUtil {

    /**
     * 显示键盘
     */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so a call while the keyboard is already up
        // hides it instead. The showFlags argument is 0, and HIDE_NOT_ALWAYS applies only to the
        // hide side.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 关闭键盘
     */
    public static void closeSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // context must be an Activity or the cast throws ClassCastException. With no focused view
        // there is no window token, so nothing is hidden.
        if (imm != null && ((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 强制关闭键盘
     */
    public static void forceCloseSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hide flags of 0, unlike HIDE_NOT_ALWAYS in closeSoftInput, also hide a keyboard that was
        // opened with SHOW_FORCED. isActive() skips the call when no view is active in the input
        // method.
        if (imm != null && ((Activity) context).getCurrentFocus() != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * 关闭键盘
     */
    public static void closeDialogSofitInput(Dialog dialog) {
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // A Dialog has its own window, so the focused view is looked up on the Dialog rather than
        // on its Activity, and no cast is needed.
        if (imm != null && dialog.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 拨号
     */
    public static void showDial(Context context, String number) {
        // The number first passes through StringUtils.extractDigital; if the result is null or
        // empty, no dialer opens. ACTION_DIAL only fills in the number, and the user still
        // confirms the call.
        number = StringUtils.extractDigital(number);
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void sendSMS(Context context, String number, String msg) {
        // Unlike showDial, the number is used as given. The message goes in the sms_body extra of
        // an ACTION_VIEW smsto: intent, so the user sees a prefilled composer and nothing is sent
        // by this call.
        Uri uri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", msg);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for only the top task, and get(0) assumes that list is not
        // empty. The app counts as foreground when that task's top activity has this app's package
        // name.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!StringUtils.isEmpty(currentPackageName) && currentPackageName.equals(
                context.getPackageName())) {
            return true;
        }
        return false;
    }

    public static String getLocalIpAddress(Context appContext) {
        String IPAddres = null;
        try {
            // Every interface and every address is walked in order. The first non-loopback address
            // whose host string StringUtils.isIPAdress accepts is returned at once.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        LatteLogger.d("java方法获取IP地址=" + inetAddress);
                        IPAddres = inetAddress.getHostAddress().toString();
                        if (StringUtils.isIPAdress(IPAddres)) {
                            return IPAddres;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("WifiPreference IpAddres", e.toString());
        }
        // This point is reached when the scan found no accepted address or threw SocketException.
        // IPAddres may still hold the last non-loopback host string seen, or null, and keeps that
        // value unless Wi-Fi reports a nonzero address.
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipInt = wifiInfo.getIpAddress();
        if (ipInt != 0) {
            // getIpAddress packs the first octet into the lowest byte, so the bytes are read from
            // low to high. The mask after each shift drops sign-extended bits. Example: 0x0101A8C0
            // becomes 192.168.1.1.
            IPAddres = (ipInt & 0xFF) + "." +
                    ((ipInt >> 8) & 0xFF) + "." +
                    ((ipInt >> 16) & 0xFF) + "." +
                    (ipInt >> 24 & 0xFF);
            LatteLogger.d("Wifi方法获取IP地址=" + IPAddres);
        }
        return IPAddres;
    }

    /**
     * 优先使用高德地图，其次百度地图
     */
    public static void intentToMap(Context context, double lat, double lon, String address,
            String buildingName)
            throws Exception {
        // Holds the exception of the most recent failed attempt. If the first package is installed
        // and launches, the method returns at once; otherwise the second package is tried the same
        // way.
        Exception throwE = null;
        try {
            if (isInstallByread("com.autonavi.minimap")) {
                Uri uri = createAmapUri(context, lat, lon, address, buildingName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            throwE = e;
            e.printStackTrace();
        }
        try {
            if (isInstallByread("com.baidu.BaiduMap")) {
                Uri uri = createBaiduMapUri(context, lat, lon, address, buildingName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            throwE = e;
            e.printStackTrace();
        }

        // This point is reached only when neither launch returned. If both packages are absent and
        // nothing failed, throwE is null and nothing opens. If both attempts failed, the second
        // attempt's exception is the one thrown.
        if (throwE != null) {
            throw throwE;
        }
    }

    /**
     * True when either package that intentToMap tries is installed, so callers can check before
     * offering map navigation.
     */
    public static boolean isInstallMapApp() {
        return isInstallByread("com.autonavi.minimap") || isInstallByread(
                "com.baidu.BaiduMap");
    }

    /**
     * 判断是否安装目标应用
     */
    public static boolean isInstallByread(String packagename) {
        // Uses the application context from BaseApplication instead of a caller's Context, so
        // static code with no Context at hand can call it.
        return PackageUtils.isAppInstalled(BaseApplication.getContext(), packagename);
    }

    private static Uri createBaiduMapUri(Context context, double lat, double lon, String address,
            String buildingName) {
        // lat and lon are written in that order after location=, and coord_type names the
        // coordinate system the receiving app should read them in. address and buildingName are
        // appended exactly as given.
        String url =
                "baidumap://map/marker?location=" + lat + "," + lon + "&src=" + context
                        .getPackageName() + "&title=" + address + "&content=" + buildingName
                        + "&coord_type=gcj02";
        return Uri.parse(url);
    }

    /**
     * Builds the same URI as createBaiduMapUri but makes no install check. If no app handles the
     * scheme, startActivity throws ActivityNotFoundException.
     */
    public static void openBaiduMap(Context context, double lat, double lon, String address,
            String buildingName) {
        String url =
                "baidumap://map/marker?location=" + lat + "," + lon + "&src=" + context
                        .getPackageName() + "&title=" + address + "&content=" + buildingName
                        + "&coord_type=gcj02";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开高德地图
     */
    public static void openAmap(Context context, double lat, double lon, String address,
            String buildingName) {
        // Same URI as createAmapUri. Unlike intentToMap there is no install check, so with no
        // handler for the scheme startActivity throws ActivityNotFoundException.
        Uri AmapUri = Uri.parse("androidamap://viewMap?lat=" + lat + "&lon=" + lon + "&poiname="
                + address + "&dev=0&sourceApplication=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, AmapUri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Uri createAmapUri(Context context, double lat, double lon, String address,
            String buildingName) {
        return Uri.parse("androidamap://viewMap?lat=" + lat + "&lon=" + lon + "&poiname=" + address
                + "&dev=0&sourceApplication=" + context.getPackageName());
    }

    /*===================================手机系统参数的获取===================================*/

    /**
     * 检测GPS是否打开
     */
    public static boolean isLocationEnabled(Context context) {
        // A missing LOCATION_MODE setting counts as disabled. Any mode other than
        // LOCATION_MODE_OFF, at any accuracy level, counts as enabled.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * 打开GPS设置
     */
    public static void startLocationSetting(Context context) {
        // The user's choice on the settings screen is not reported back, so isLocationEnabled must
        // be called again to see the new state.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机IMEI
     * 需要 uses-permission android:name="android.permission.READ_PHONE_STATE"权限
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Null when the telephony service is absent; otherwise whatever getDeviceId reports.
            return tm.getDeviceId();
        }
        return null;
    }

    /**
     * 获取手机当前系统语言
     */
    public static String getSystemLanguage() {
        // Only the language code of the default Locale is returned, for example "zh" for zh_CN,
        // with no country part.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统支持的语言种类
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        // For example, a RELEASE of "10" yields "android 10".
        return "android" + " " + Build.VERSION.RELEASE;
    }

    private void showSystemParameter() {
        Log.e("系统参数：", "手机厂商：" + getDeviceBrand());
        Log.e("系统参数：", "手机型号：" + getSystemModel());
        Log.e("系统参数：", "手机当前系统语言：" + getSystemLanguage());
        Log.e("系统参数：", "Android系统版本号：" + getSystemVersion());
    }
}
