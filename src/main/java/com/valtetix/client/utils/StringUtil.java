/*
 * Integer format check by regex only. No range check is done, so digit strings past int range
 * still pass.
 */
package com.valtetix.client.utils;

import android.text.TextUtils;

/**
 * 字符串判断
 */
public class StringUtil {

    /**
     * 是否为整数，如 "12345"、"-3"；空串、"1.5"、"abc" 不是
     */
    public static boolean isInt(String text) {
        return !TextUtils.isEmpty(text) && text.matches("-?\\d+");
    }
}
