/*
 * Shows a web page: start stores the URL in the intent, initData loads it, and back walks the page
 * history before closing.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valtetix.client.R
import com.valtetix.client.app.AppActivity

/**
 * 网页：协议、客服等页面
 */
class BrowserActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_URL = "url"

        fun start(context: Context?, url: String?) {
            // A null context or empty URL opens nothing.
            if (context == null || url.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            // Starting from a non-activity context needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val webView: WebView? by lazy { findViewById(R.id.wv_browser_view) }

    override fun getLayoutId(): Int {
        return R.layout.browser_activity
    }

    override fun initView() {
        // JavaScript is on, and each finished page sets the screen title to the page's own title.
        webView?.settings?.javaScriptEnabled = true
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                title = view.title
            }
        }
    }

    override fun initData() {
        // Reads the URL stored under the intent key; start never stores an empty one.
        webView?.loadUrl(getString(INTENT_KEY_IN_URL)!!)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
