/*
 * Null-tolerant string helpers: digit stripping, an emptiness test, and a whole-string IPv4 check
 * against one precompiled pattern.
 */
package com.valtetix.client.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /**
     * 只保留数字，如 "400-820 8820" 得 "4008208820"
     */
    public static String extractDigital(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\D", "");
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * 是否为 IPv4 地址
     */
    public static boolean isIPAdress(String text) {
        return text != null && IPV4.matcher(text).matches();
    }
}
