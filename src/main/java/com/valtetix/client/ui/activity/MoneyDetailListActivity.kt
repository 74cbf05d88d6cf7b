/*
 * Shows a paged list of change (money) records under a header with the current balance, a pending
 * amount and an optional withdraw button. initData shows the loading state and fetches page 1.
 * Pull-to-refresh resets pageNumber to 1 and load-more raises it, and both then call
 * getMoneyRecord. Its callback fills the header, then replaces or appends adapter rows. onFinished
 * ends the indicators, steps pageNumber back when a load-more got no data, and shows an empty
 * layout if no rows remain. The withdraw button's tag carries the redirect path that onClick
 * reads.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.GoldDetailBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.HashMap

class MoneyDetailListActivity: AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val goldView: AppCompatTextView? by lazy { findViewById(R.id.tv_gold_count) }
    private val useGoldView: AppCompatTextView? by lazy { findViewById(R.id.tv_use_gold) }
    private val recordBgView: AppCompatImageView? by lazy { findViewById(R.id.iv_record_bg) }
    private val withdrawView: AppCompatTextView? by lazy { findViewById(R.id.tv_withdraw_btn) }
    private val tv_total: AppCompatTextView?  by lazy { findViewById(R.id.tv_total) }
    private val totalPointView: AppCompatTextView? by lazy { findViewById(R.id.tv_total_point) }
    private var adapter: GoldDetailAdapter? = null
    /**
     * Shared paging state: onRefresh and onLoadMore change it before each request, and the
     * callback reads its value at the moment the response arrives.
     */
    private var pageNumber: Int = 1;

    @SingleClick
    override fun onClick(view: View) {
        when(view.id){
            R.id.iv_left_back -> finish()
            R.id.tv_withdraw_btn -> {
                // The tag is set only in onSuccess from btn_info.path, so until a response
                // supplies a path, a tap does nothing.
                if(withdrawView?.tag == null) return
                AppRedirectManager(context, withdrawView?.tag.toString()).inAppRedirect()
            }
            else -> {}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.glod_detail_list_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout;
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        adapter = GoldDetailAdapter(context)
        recyclerView?.adapter = adapter
        setOnClickListener(R.id.iv_left_back, R.id.tv_withdraw_btn)
        refreshLayout?.setOnRefreshLoadMoreListener(this)

        useGoldView?.text = "可提现零钱（元）"
        // Resource id 0 leaves the background view with no image.
        recordBgView?.setImageResource(0)
        tv_total?.text = "待入账零钱 "
    }

    override fun initData() {
        showLoading()
        getMoneyRecord()
    }

    /**
     * 零钱明细
     */
    private fun getMoneyRecord() {
        val params: MutableMap<String, Any> = HashMap()
        params["page"] = pageNumber;
        Rest.api().getMoneyRecord(params).continueWith(object : RestContinuation<GoldDetailBean?>() {
            // Captures the page at request time, because a refresh or another load-more can change
            // pageNumber before this response returns.
            private val requestedPage = pageNumber
            // Set only in onSuccess, so onFinished can tell whether this request produced data.
            private var loaded = false

            override fun onSuccess(
                data: GoldDetailBean?,
                msg: String?
            ) {
                loaded = true
                LatteLogger.d("onSuccess: ${Gson().toJson(data)}")
                goldView?.text = "${data?.money}"
                totalPointView?.text = String.format("${data?.wait_money}")
                // The button shows only when btn_info is present and show_state converts to 10;
                // any other value hides it.
                withdrawView?.visibility = if(data != null && data?.btn_info != null && data?.btn_info?.show_state?.toInt() == 10) View.VISIBLE  else View.GONE;
                withdrawView?.tag = data?.btn_info?.path
                // A page above 1 appends its rows and ends the load-more indicator; page 1 falls
                // through and replaces the list.
                if (pageNumber > 1) {
                    refreshLayout?.finishLoadMore()
                    adapter?.addData(data?.list)
                    // 设置不能上拉
                    adapter?.isLastPage = ListUtils.listIsEmpty(data?.list)
                    adapter?.let { refreshLayout?.setNoMoreData(it.isLastPage) }
                    return
                }
                // Clearing first keeps rows from an earlier session from mixing with the fresh
                // page 1.
                adapter?.clearData()
                adapter?.setData(data?.list)
            }

            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                // Example: the list is on page 2, a load-more raises pageNumber to 3, and no data
                // arrives. The check sees loaded false, requestedPage 3 and pageNumber 3, so it
                // ends the indicator and sets pageNumber back to 2 so the next load-more asks for
                // page 3 again. If a refresh has already reset pageNumber to 1, no step back
                // happens.
                if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                    refreshLayout?.finishLoadMore()
                    pageNumber--
                }
                // Checks the adapter's whole list, not just this response, so a failed load-more
                // after earlier pages keeps the rows.
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    // 显示空布局
                    showLayout(
                        R.drawable.icon_no_data,
                        R.string.status_layout_no_data,
                        R.color.color_66000000,
                        R.color.white,
                        null
                    )
                }
            }
        })
    }

    /**
     * Binds AssetRecordList entries to item_point rows showing description, creation time and
     * amount.
     */
    private class GoldDetailAdapter(context: Context): AppAdapter<GoldDetailBean.AssetRecordList>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder: AppAdapter<GoldDetailBean.AssetRecordList>.AppViewHolder(R.layout.item_point){

            private val descView: AppCompatTextView? by lazy { findViewById(R.id.desc) }
            private val createView: AppCompatTextView? by lazy { findViewById(R.id.created_at) }
            private val pointView: AppCompatTextView? by lazy { findViewById(R.id.point) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            if(item == null) return
            descView?.text = item.desc
            createView?.text = item.created_at
            // Positive amounts get a plus prefix and others print as they are: 5 shows "+5" and -3
            // shows "-3".
            pointView?.text = if(item.money!! > 0) String.format("+${item.money}") else item.money.toString();
            // The colour follows point rather than money, so it is set apart from the sign used
            // for the prefix.
            pointView?.setTextColor(ContextCompat.getColor(context, if(item.point > 0) R.color.color_F5222D else R.color.color_FF000000))
        }
    }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        getMoneyRecord()
    }

    /**
     * The page is raised before the request; onFinished steps it back if the request yields no
     * data.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNumber++
        getMoneyRecord()
    }
}
