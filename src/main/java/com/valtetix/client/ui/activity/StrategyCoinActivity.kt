/*
 * Fetches a strategy rule list from the server with type 2 and shows it as text under a collapsing
 * toolbar. initView shows the loading state and registers this page as the scrim listener.
 * initData wires the back button and sends the request, whose callbacks fill the text view and end
 * the loading state. A 1.5-second timer posted on the application also ends the loading state.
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
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.bean.StrategyBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.bolts.RContinuation
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.ext.util.listConvertString

class StrategyCoinActivity : AppActivity(),
    StatusAction,XCollapsingToolbarLayout.OnScrimsListener{

    companion object{
        /**
         * Opens the page with no extras, so its content depends only on the server reply.
         */
        fun start(
            context: Context
        ) {
            val intent = Intent(context, StrategyCoinActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up on its first access, so none of them may be read before the layout is
     * set.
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


    override fun getLayoutId(): Int = R.layout.strategy_coin_activity

    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        showLoading()
        statusBarConfig
            .statusBarDarkFont(false)
            .init()
        collapsingToolbarLayout?.setOnScrimsListener(this)
        // Ends the loading state 1500 ms after initView, whether or not the request has answered
        // by then.
        BaseApplication.getInstance().postDelayed({
            showComplete()
        },1500)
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
        if (view.id == R.id.iv_left_back){
            finish()
        }
    }

    /**
     * 策略
     */
    private fun homeStrategy(){
        // This is the only form field. Type 2 selects this page's content, while
        // StrategyPlayActivity sends 1.
        val formBody: MutableMap<String, Int> = HashMap()
        formBody["type"] = 2
        Rest.api().homeStrategy(formBody)
            .continueWith(object : RestContinuation<StrategyBean>() {
                // Shows loading again when the request starts, in addition to the call made in
                // initView.
                override fun onStart() {
                    super.onStart()
                    showLoading()
                }

                override fun onSuccess(
                    data: StrategyBean?,
                    msg: String?
                ) {
                    // A null body leaves the text view as it was.
                    data?.let {
                        contentView?.text = it.rule.listConvertString()
                    }
                }

                // Ends the loading state once the request's callbacks are done.
                override fun onFinished() {
                    showComplete()
                }
            })
    }

    /**
     * The title text is visible only while the scrim is shown, and is set to GONE otherwise.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        titleView?.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
