/*
 * BigDecimal arithmetic on decimal strings, returned as double. An input that does not parse as a
 * BigDecimal throws NumberFormatException.
 */
package com.valtetix.client.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的四则运算（BigDecimal）
 */
public class NumberUtils {

    /**
     * 除法，保留两位小数（四舍五入），如 div("32", "16") = 2.0
     */
    public static double div(String a, String b) {
        // Scale 2 with HALF_UP: div("1","3") gives 0.33 and div("2","3") gives 0.67. A zero
        // divisor throws ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 乘法，如 mul("48", "1.5") = 72.0
     */
    public static double mul(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).doubleValue();
    }
}
