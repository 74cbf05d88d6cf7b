/*
 * A top-level dispatch from a numeric type to one ThirdAppNavigator start call, which passes path
 * through unchanged, plus a Context extension that forwards to it.
 */
package com.valtetix.client.utils

import android.content.Context
import com.valtetix.client.util.ThirdAppNavigator

/**
 * 按 path_type 打开第三方应用：1 淘宝，2 拼多多，3 抖音，4 淘宝特价版，5 微信，6 阿里巴巴；
 * path 为空时打开应用首页，其他类型不处理
 */
fun jumpThirdAppNavigator(context: Context, pathType: Int, path: String? = null) {
    when (pathType) {
        1 -> ThirdAppNavigator.startTaobaoApp(path)
        2 -> ThirdAppNavigator.startPinduoduoApp(path)
        3 -> ThirdAppNavigator.startDouyinApp(path)
        4 -> ThirdAppNavigator.startTaobaoTejiaApp(path)
        5 -> ThirdAppNavigator.startWechatApp(path)
        6 -> ThirdAppNavigator.startAlibabaApp(path)
    }
}

/**
 * Both functions would otherwise compile to the same static JVM signature (Context, int, String),
 * so the extension gets its own JVM name.
 */
@JvmName("contextJumpThirdAppNavigator")
fun Context.jumpThirdAppNavigator(pathType: Int, path: String?) = jumpThirdAppNavigator(this, pathType, path)
