/*
 * Fetches the strategy rule list with type 1 and shows it as text under a collapsing toolbar.
 * initView shows the loading state, which lasts until the request's onFinished callback calls
 * showComplete. initData wires the back button and starts the request. The toolbar title is
 * visible only while the scrim is shown.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.StrategyBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.bolts.RContinuation
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.visibleOrGone

class StrategyPlayActivity : AppActivity(), StatusAction,
    XCollapsingToolbarLayout.OnScrimsListener{
    companion object{
        /**
         * Starts the page with no extras, because the request body is fixed.
         */
        fun start(
            context: Context
        ) {
            val intent = Intent(context, StrategyPlayActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is found lazily on its first access, which must come after the layout is inflated.
     */
    private val hintLayout by lazy {
        findViewById<StatusLayout>(R.id.hl_status_hint)
    }

    private val collapsingToolbarLayout by lazy {
        findViewById<XCollapsingToolbarLayout>(R.id.ctl_home_bar)
    }

    private val toolbar by lazy {
        findViewById<Toolbar>(R.id.tb_home_title)
    }

    private val titleView by lazy {
        findViewById<AppCompatTextView?>(R.id.tv_today_title)
    }

    private val contentView by lazy {
        findViewById<AppCompatTextView?>(R.id.tv_play_text)
    }


    override fun getLayoutId(): Int = R.layout.strategy_play_activity

    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        // No timer is set for this loading state, so only onFinished below ends it.
        showLoading()
        statusBarConfig
            .statusBarDarkFont(false)
            .init()
        collapsingToolbarLayout?.setOnScrimsListener(this)
    }

    override fun initData() {
        setOnClickListener(R.id.iv_left_back)
        homeStrategy()
    }

    override fun getStatusLayout(): StatusLayout {
        return hintLayout
    }

    @SingleClick
    override fun onClick(view: View) {
        // The back arrow closes the page, and other clicks do nothing.
        if (view.id == R.id.iv_left_back){
            finish()
        }
    }

    /**
     * 策略
     */
    private fun homeStrategy(){
        val formBody: MutableMap<String, Int> = HashMap()
        // Type 1 selects this page's content, while StrategyCoinActivity sends 2.
        formBody["type"] = 1
        Rest.api().homeStrategy(formBody)
            .continueWith(object : RestContinuation<StrategyBean>() {
                override fun onSuccess(
                    data: StrategyBean?,
                    msg: String?
                ) {
                    // Fills the text from the rule list, and a null body leaves the text
                    // unchanged.
                    data?.let {
                        contentView?.text = it.rule.listConvertString()
                    }
                }

                // Ends the loading state that was shown in initView.
                override fun onFinished() {
                    showComplete()
                }
            })
    }

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        // Shows the title only while the scrim is shown, and hides it otherwise.
        titleView?.visibleOrGone(shown)
    }
}
