/*
 * Shows a page whose body text is a rule list fetched from the server with type 3 and joined into
 * one string. A status layout covers the page while loading. initView shows it and schedules it to
 * hide after 1500 ms, while the request's onStart and onFinished callbacks show and hide it again,
 * so either path can end the loading state. The collapsing toolbar reports scrim changes back to
 * this activity, which toggles the title, and the back arrow closes the page.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.bean.StrategyBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.ext.util.listConvertString
import com.valtetix.client.R

/**
 *  精选攻略特权页面
 *   function list()
 * 1）、显示加载状态
 * 2）、获取攻略规则（type = 3）
 * 3）、1.5s 后隐藏加载状态
 */
class StrategyPrivilegeActivity : AppActivity(), StatusAction, XCollapsingToolbarLayout.OnScrimsListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, StrategyPrivilegeActivity::class.java))
        }
    }

    /**
     * Returned by getStatusLayout, so the StatusAction calls showLoading and showComplete act on
     * this view.
     */
    private val hintLayout: StatusLayout by lazy {
        findViewById(R.id.hl_status_hint)
    }
    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy {
        findViewById(R.id.ctl_home_bar)
    }
    private val toolbar: Toolbar by lazy {
        findViewById(R.id.tb_home_title)
    }
    private val titleView: AppCompatTextView? by lazy {
        findViewById(R.id.tv_today_title)
    }

    private val contentView: AppCompatTextView? by lazy {
        findViewById(R.id.tv_play_text)
    }

    override fun getLayoutId(): Int = R.layout.strategy_privilege_activity

    override fun initView() {
        //  设置沉浸式状态栏
        ImmersionBar.setTitleBar(this, toolbar)

        showLoading()
        // Passing false keeps the status bar icons light over the header.
        statusBarConfig.statusBarDarkFont(false).init()
        // toolbar状态监听
        collapsingToolbarLayout?.setOnScrimsListener(this)
        // 1.5 秒后隐藏加载状态
        BaseApplication.getInstance().postDelayed({
            showComplete()
        }, 1500)
    }

    override fun initData() {
        setOnClickListener(R.id.iv_left_back)

        homeStrategy()
    }


    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> finish()
        }

    }


    private fun homeStrategy() {
        val params = HashMap<String, Int>()
        params["type"] = 3
        Rest.api().homeStrategy(params)
            .continueWith(object : RestContinuation<StrategyBean>() {
                override fun onStart() {
                    super.onStart()
                    showLoading()
                }

                override fun onSuccess(data: StrategyBean?, msg: String?) {
                    // A null body leaves the text unchanged; otherwise listConvertString joins the
                    // rule list into the single text view.
                    data?.run {
                        contentView?.text = listConvertString(rule)
                    }
                }

                override fun onFinished() {
                    // Clears the loading state that onStart set for this request.
                    showComplete()
                }
            })
    }




    override fun getStatusLayout(): StatusLayout {
        return hintLayout
    }

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        // The title is visible only while the scrim is shown, and it takes no layout space (GONE)
        // otherwise.
        titleView?.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
