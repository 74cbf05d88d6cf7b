/*
 * Shows the detail screen for one lottery order, identified by the join id passed to start. On
 * open it shows a loading state and requests the detail. From the response it fills the top status
 * block, the product card and a content list. The same request runs again on pull-to-refresh and
 * whenever a "refresh_lottery_order_detail" event is posted. The last response is kept in
 * detailBeanLottery, so the toolbar right icon and the product card click act on the most recent
 * data.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.LotteryOrderDetail
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.LotteryContentListAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.TimeRunTextView4
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.HashMap

/**
 *   desc   : 抽奖订单详情
 */
class LotteryOrderDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    /**
     * Views are looked up on first access and are null if the id is missing from the layout, so
     * every use goes through a safe call.
     */
    private val toolbar: TitleBar? by lazy { findViewById(R.id.toolbar) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: RefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val tv_state_desc: AppCompatTextView? by lazy { findViewById(R.id.tv_state_desc) }
    private val tv_join_time: AppCompatTextView? by lazy { findViewById(R.id.tv_join_time) }
    private val tv_time_count: TimeRunTextView4? by lazy { findViewById(R.id.tv_time_count) }
    private val iv_shop_image: AppCompatImageView? by lazy { findViewById(R.id.iv_shop_image) }
    private val tv_shop_name: AppCompatTextView? by lazy { findViewById(R.id.tv_shop_name) }
    private val tv_run_time: AppCompatTextView? by lazy { findViewById(R.id.tv_run_time) }
    private val tv_run_time_desc: AppCompatTextView? by lazy { findViewById(R.id.tv_run_time_desc) }
    private val tv_join_text: AppCompatTextView? by lazy { findViewById(R.id.tv_join_text) }
    private val tv_describe: AppCompatTextView? by lazy { findViewById(R.id.tv_describe) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.recyclerView) }
    private val ll_desc_layout: View? by lazy { findViewById(R.id.ll_desc_layout) }


    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail_lottery
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        setOnClickListener(R.id.product_info_layout)
        // Pull-to-refresh reruns requestDataList. Load-more is switched off, so the empty
        // onLoadMore is never needed.
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
        // The loading view stays until showComplete runs in onFinished.
        showLoading(R.color.white)
        requestDataList()
        // The observer is tied to this activity's lifecycle. Any post on this key triggers a
        // refetch, and the posted Boolean is ignored.
        LiveEventBus.get("refresh_lottery_order_detail", Boolean::class.java)
            .observe(this) { requestDataList() }
    }

    /**
     * Null until the first successful response. A success that carries null data overwrites it
     * with null, which turns off both the chat button and the product click.
     */
    private var detailBeanLottery: LotteryOrderDetail? = null

    /**
     * Opens customer chat. A mobile_type of 1 goes to WeChat and 2 opens mobile_url in the in-app
     * browser. Any other value does nothing, and so does a click before the detail has loaded.
     */
    override fun onRightClick(view: View) {
        val top_info = detailBeanLottery?.top_info ?: return
        val chat_btn = top_info.chat_btn ?: return
        when (chat_btn.mobile_type) {
            1 -> {
                ThirdAppNavigator.startWechatApp(chat_btn.mobile_url)
            }
            2 -> {
                BrowserActivity.start(context, chat_btn.mobile_url)
            }
            else -> Unit
        }
    }

    @SingleClick
    override fun onClick(view: View) {

        when (view.id) {
            R.id.product_info_layout -> {
                // Returns without redirecting when the product or its path is missing.
                AppRedirectManager(context, detailBeanLottery?.product_info?.path ?: return).inAppRedirect()
            }
            else -> Unit
        }
    }

    private fun requestDataList() {
        val params: MutableMap<String, Int> = HashMap()
        // The request carries only the join id that start stored under INTENT_KEY_IN_JOIN_ID.
        params["join_id"] = getInt(INTENT_KEY_IN_JOIN_ID)
        Rest.api().lotteryOrderDetail(params)
            .continueWith(object : RestContinuation<LotteryOrderDetail>() {
                override fun onSuccess(data: LotteryOrderDetail?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    // The result is stored before the null check, so a null response clears the
                    // previous detail.
                    detailBeanLottery = data
                    // Sections are redrawn only for non-null data. Otherwise the views keep what
                    // they showed before.
                    if (data != null) {
                        topInfo(data)
                        productInfo(data)
                        contentInfo(data)
                    }
                }

                override fun onFailed(response: Response<*>?) {
                    toast(response?.errmsg)
                    // After the message is shown, error 40001 closes the screen.
                    if (response?.errno == 40001) {
                        finish()
                    }
                }

                // Ends both the first-load state and a pull-to-refresh indicator.
                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                }

            })
    }

    private fun topInfo(detail: LotteryOrderDetail) {
        detail.top_info?.let { top_info ->
            tv_state_desc?.text = top_info.state_desc
            // State 3 is drawn in color_FFC53D and every other state in white.
            tv_state_desc?.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (top_info.state == 3) R.color.color_FFC53D else R.color.white
                )
            )
            tv_join_time?.text = "参与时间：" + top_info.join_time
            // A count_down of 120 shows the timer and starts it at 120 while hiding run_time and
            // its label. A count_down of 0 hides the timer and shows run_time with its label. A
            // negative value hides all three. The timer is started even when it is hidden.
            tv_time_count?.visibility = if (top_info.count_down > 0) View.VISIBLE else View.GONE
            tv_time_count?.startTime(top_info.count_down.toLong())
            tv_run_time?.text = top_info.run_time
            tv_run_time?.visibility = if (top_info.count_down == 0) View.VISIBLE else View.GONE
            tv_run_time_desc?.visibility = if (top_info.count_down == 0) View.VISIBLE else View.GONE
            // A show_state of 10 shows the support icon, and any other value clears it with 0. If
            // chat_btn is null, the icon is left unchanged.
            top_info.chat_btn?.let { chat_btn ->
                toolbar?.setRightIcon(if (chat_btn.show_state == 10) R.drawable.icon_order_detail_kefu else 0)
            }
        }
    }

    private fun productInfo(detail: LotteryOrderDetail) {
        detail.product_info?.let { product_info ->
            GlideApp.with(context)
                .load(product_info.img)
                .transform(
                    MultiTransformation<Bitmap>(
                        CenterCrop(),
                        RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())
                    )
                )
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(iv_shop_image!!)
            tv_shop_name?.text = product_info.title
            tv_join_text?.text = product_info.join_text
            tv_describe?.text = product_info.description
            // The description block is hidden when the text is empty.
            ll_desc_layout?.visibility =
                if (product_info.description.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun contentInfo(detail: LotteryOrderDetail) {
        val content_info = detail.content_info ?: return
        // Each load creates a new adapter and layout manager, which replaces the previous list.
        val adapter = LotteryContentListAdapter(context)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        adapter.setData(content_info.content_list)
    }

    /**
     * Makes the same request as the first load. onFinished stops the refresh indicator.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestDataList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    companion object {
        const val INTENT_KEY_IN_JOIN_ID = "join_id"

        @CheckNet
        @Log
        fun start(context: Context, joinId: Int) {
            val intent = Intent(context, LotteryOrderDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_JOIN_ID, joinId)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
