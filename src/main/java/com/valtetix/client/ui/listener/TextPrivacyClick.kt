/*
 * Clickable text span that opens the privacy policy page in BrowserActivity with the context
 * passed in.
 */
package com.valtetix.client.ui.listener

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import com.valtetix.client.ui.activity.BrowserActivity

/**
 * 文字中“隐私政策”的点击：打开隐私政策页面
 */
class TextPrivacyClick(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        BrowserActivity.start(context, "http://api.app.example/privacy_protect.html")
    }
}
