/*
 * Small helpers: a nullable clipboard accessor, a click throttle shared across several views, and
 * joining a list into text.
 */
package com.hjq.base.ext.util

import android.content.ClipboardManager
import android.content.Context
import android.view.View

/**
 * 获取剪贴板管理器
 */
val Context.clipboardManager
    get() = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

/**
 * 设置防止重复点击事件：两次点击间隔不到 interval 毫秒的，后一次不执行
 */
fun setOnclickNoRepeat(vararg views: View?, interval: Long = 500, onClick: (View) -> Unit) {
    views.forEach { view ->
        var lastClickTime = 0L
        view?.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime >= interval) {
                lastClickTime = now
                onClick(it)
            }
        }
    }
}

/**
 * 把字符串列表按行拼成一段文本，空列表为空串
 */
fun List<String>?.listConvertString(): String = this?.joinToString("\n") ?: ""

@JvmName("listConvertStringOf")
fun listConvertString(list: List<String>?): String = list.listConvertString()
