/*
 * Formats the current device date as eight digits, year then month then day.
 */
package com.valtetix.client.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateTimeUtil {

    /**
     * 当天日期，如 20240131（上传路径按天分目录）
     */
    public static String formatDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
