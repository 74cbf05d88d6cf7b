/*
 * Screen helpers backed by the system Resources; dpToPx multiplies by the current density, so 10dp
 * at density 3.0 gives 30px.
 */
package com.valtetix.client.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DM {

    /**
     * 屏幕宽度（px）
     */
    public static int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int getWidthPixels() {
        return widthPixels;
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
