/*
 * Clickable text span that opens the user agreement page in BrowserActivity, using the context
 * given at construction.
 */
package com.valtetix.client.ui.listener

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import com.valtetix.client.ui.activity.BrowserActivity

/**
 * 文字中“用户协议”的点击：打开用户协议页面
 */
class TextAgreementClick(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        BrowserActivity.start(context, "http://api.app.example/software_agreement.html")
    }
}
