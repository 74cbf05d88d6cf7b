/*
 * Shows a paged list of point records fetched from Rest.api().getPointRecord, along with header
 * totals and an optional exchange button. pageNumber decides which page is requested.
 * Pull-to-refresh resets it to 1, and load-more raises it before the request. On success, the
 * callback replaces the list for page 1 or appends later pages, and fills the header. When a
 * load-more request fails, onFinished rolls the page back. It also shows the empty layout whenever
 * the adapter holds no rows. The exchange button keeps its redirect path in its tag until it is
 * clicked.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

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
import com.hjq.base.ext.view.visibleOrGone
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class GoldDetailListActivity : AppActivity(), StatusAction,
    OnRefreshLoadMoreListener {

    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val goldView: AppCompatTextView? by lazy { findViewById(R.id.tv_gold_count) }
    private val tv_exchange_red: AppCompatTextView? by lazy { findViewById(R.id.tv_exchange_red) }
    private val totalPointView: AppCompatTextView? by lazy { findViewById(R.id.tv_total_point) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    /**
     * Page sent as "page" in the request, counted from 1; it changes before each request is made,
     * not after the response arrives.
     */
    private var pageNumber = 1
    private val tv_total: AppCompatTextView? by lazy { findViewById(R.id.tv_total) }

    private var adapter: GoldDetailAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.glod_detail_list_activity
    }

    override fun initView() {
        getStatusBarConfig()
            .statusBarDarkFont(false)
            .init()

        // The adapter must exist before initData issues the first request, because the callback
        // writes into it.
        adapter = GoldDetailAdapter(context)
        recyclerView?.setAdapter(adapter)
        setOnClickListener(R.id.iv_left_back, R.id.tv_exchange_red)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        tv_total?.text = "累计金币 "
    }

    override fun initData() {
        showLoading()
        getPointRecord()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> {
                finish()
            }
            R.id.tv_exchange_red -> {
                //兑换红包
                if (TextUtils.isEmpty(tv_exchange_red?.tag.toString())) {
                    return
                }
                val redirectManager =
                    AppRedirectManager(context, tv_exchange_red?.tag.toString())
                redirectManager.inAppRedirect()
            }
        }
    }

    private fun getPointRecord() {
        val map: MutableMap<String, Any?> = HashMap()
        map["page"] = pageNumber
        Rest.api()
            .getPointRecord(map)
            .continueWith(object : RestContinuation<GoldDetailBean?>() {
                // Captures the page at request time, so onFinished can tell whether a later
                // refresh or load-more has already moved pageNumber on.
                private val requestedPage = pageNumber
                // Set only in onSuccess; onFinished reads it to tell when a request ended without
                // success.
                private var succeeded = false

                override fun onSuccess(data: GoldDetailBean?, msg: String?) {
                    succeeded = true
                    LatteLogger.d("onSuccess: " + Gson().toJson(data))
                    goldView?.text = data?.point.toString()
                    totalPointView?.text = String.format(data?.total_point.toString())
                    val btnInfo = data?.btn_info
                    if (btnInfo != null) {
                        // The button is visible only when show_state equals 10, otherwise gone;
                        // its text and tag are set either way.
                        tv_exchange_red?.visibleOrGone(btnInfo.show_state == 10)
                        tv_exchange_red?.text = btnInfo.btn_title
                        tv_exchange_red?.tag = btnInfo.path
                    }
                    // Pages above 1 append rows; page 1 replaces the whole list.
                    if (pageNumber > 1) {
                        //加载更多
                        refreshLayout?.finishLoadMore()
                        adapter?.let {
                            it.addData(data?.list)
                            // An empty page marks the end of the list, e.g. page 4 returning no
                            // rows sets isLastPage and turns off further load-more.
                            it.isLastPage = ListUtils.listIsEmpty(data?.list)
                            refreshLayout?.setNoMoreData(it.isLastPage)
                        }
                    } else {
                        // Clearing first ensures a refresh drops rows from earlier pages before
                        // the new first page is set.
                        adapter?.clearData()
                        adapter?.setData(data?.list)
                    }
                }

                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    // Rolls back only a failed load-more whose page is still current. For example,
                    // if page 3 fails while pageNumber is still 3, it returns to 2, so the next
                    // load-more asks for 3 again. If a refresh has already reset the page to 1,
                    // nothing changes.
                    if (!succeeded && requestedPage > 1 && pageNumber == requestedPage) {
                        pageNumber--
                        refreshLayout?.finishLoadMore(false)
                    }
                    //显示空视图
                    if (ListUtils.listIsEmpty(adapter?.getData())) {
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

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Returning to 1 makes the response replace the list instead of appending to it.
        pageNumber = 1
        getPointRecord()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request; onFinished lowers it again if this request fails.
        pageNumber++
        getPointRecord()
    }

    override fun getStatusLayout(): StatusLayout? = hintLayout

    /**
     * Binds GoldDetailBean.AssetRecordList rows into item_point views.
     */
    class GoldDetailAdapter(context: Context) : AppAdapter<GoldDetailBean.AssetRecordList>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder()

        inner class ViewHolder :
            AppViewHolder(R.layout.item_point) {
            private val descView: AppCompatTextView? by lazy { findViewById(R.id.desc) }
            private val createView: AppCompatTextView? by lazy { findViewById(R.id.created_at) }
            private val pointView: AppCompatTextView? by lazy { findViewById(R.id.point) }
            override fun onBindView(position: Int) {
                val item = getItem(position)
                if (item != null) {
                    descView?.text = item.desc
                    createView?.text = item.created_at
                    // A positive value gets a "+" prefix and one colour; zero or a negative value
                    // uses plain toString and the other colour, e.g. 5 shows "+5" and -3 shows
                    // "-3".
                    pointView?.text =
                        if (item.point > 0) String.format("+" + item.point) else item.point.toString()
                    pointView?.setTextColor(
                        ContextCompat.getColor(
                            this@GoldDetailAdapter.context,
                            if (item.point > 0) R.color.color_F5222D else R.color.color_FF000000
                        )
                    )
                }
            }
        }
    }
}
