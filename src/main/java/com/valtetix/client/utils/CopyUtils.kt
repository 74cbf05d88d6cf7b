/*
 * Copies text as plain clip data under label and shows a toast, which appears even when
 * clipboardManager is null.
 */
package com.valtetix.client.utils

import android.content.ClipData
import android.content.Context
import com.hjq.base.ext.util.clipboardManager
import com.hjq.toast.ToastUtils

fun Context.copyToClipboard(text: String, label: String = "dtb") {
    val clipData = ClipData.newPlainText(label, text)
    clipboardManager?.setPrimaryClip(clipData)
    ToastUtils.show("已复制")
}
