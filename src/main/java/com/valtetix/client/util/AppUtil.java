/*
 * Reads this app's version name from the package manager through the application context,
 * returning an empty string if the package lookup fails.
 */
package com.valtetix.client.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valtetix.client.app.BaseApplication;

public class AppUtil {

    public static String getVersionName() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
