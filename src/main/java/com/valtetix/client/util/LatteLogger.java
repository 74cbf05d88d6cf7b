/*
 * Android log wrappers: d logs under the fixed Latte tag, e under the caller's tag; null messages
 * print as null.
 */
package com.valtetix.client.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LatteLogger {

    private static final String TAG = "Latte";

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
