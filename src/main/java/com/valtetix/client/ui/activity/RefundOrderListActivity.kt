/*
 * Shows a paged list of refund orders in a RecyclerView inside a pull-to-refresh layout. initView
 * sets up the adapter and the refresh/load-more listener and shows a loading state. initData then
 * fetches page 1. onRefresh resets pageNumber to 1 and onLoadMore raises it, and both go through
 * requestDataList. That method's callback either replaces the adapter's rows (page 1) or appends
 * to them (later pages). pageNumber is the state shared by the listeners and the callback, and
 * tapping a row follows its path through the in-app redirect when one is set.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.OrderBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.OrderListAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 退款及售后-退款订单列表
 */
class RefundOrderListActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusAction {
    private val refreshLayout: SmartRefreshLayout? by lazy {  findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy {findViewById(R.id.rv_status_list)}
    private val hintLayout: StatusLayout? by lazy {findViewById(R.id.hl_status_hint)}

    private var adapter: OrderListAdapter? = null
    /**
     * Page number, counted from 1, sent as the "page" parameter. onRefresh, onLoadMore and the
     * failure rollback in onFinished all write to it.
     */
    private var pageNumber = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_refund_order_list
    }

    override fun initView() {
        adapter = OrderListAdapter(context)
        adapter!!.setOnItemClickListener(this)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // The loading state stays on screen until the first request's onFinished calls
        // showComplete.
        showLoading(R.color.white)
    }

    override fun initData() {
        requestDataList()
    }

    private fun requestDataList() {
        val params: MutableMap<String, Any> = HashMap()
        params["page"] = pageNumber
        Rest.api().getOrderRefundList(params)
            .continueWith(object : RestContinuation<OrderBean?>() {
                // Captured when the callback object is created, so it keeps the page this request
                // asked for even if pageNumber changes before the response arrives. For example,
                // after a load-more to 3, a refresh resets pageNumber to 1, and the page-3 reply
                // no longer matches.
                private val requestedPage = pageNumber
                // Set only by onSuccess, so onFinished can tell a failed request from a successful
                // one.
                private var loaded = false

                override fun onSuccess(data: OrderBean?, msg: String?) {
                    loaded = true
                    LatteLogger.d(Gson().toJson(data))
                    // Branches on the current pageNumber. Above 1 it appends rows, and an empty
                    // returned list marks the last page, which also tells the layout there is no
                    // more data. Page 1 clears the adapter and replaces every row.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()
                        adapter?.run {
                            addData(data?.list)
                            isLastPage = ListUtils.listIsEmpty(data?.list)
                            refreshLayout?.setNoMoreData(isLastPage)
                        }
                    } else {
                        adapter?.clearData()
                        adapter?.data=data?.list
                    }
                }
                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    // A rollback only happens for a failed load-more, and only if no other request
                    // has moved pageNumber since. For example, page 3 is requested and fails while
                    // pageNumber is still 3, so it drops back to 2. A failed page 1 is never
                    // rolled back.
                    if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                        pageNumber--
                    }
                    // Runs after every response, success or failure, so an adapter left with no
                    // rows shows the no-data layout.
                    if (ListUtils.listIsEmpty(adapter?.data)) {//没有数据
                        showLayout(R.drawable.icon_no_data, R.string.status_layout_no_order_data, R.color.color_66000000, R.color.white, null)
                    }
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, item: View?, position: Int) {
        val bean = adapter?.getItem(position)
        // Rows without a path do nothing when tapped.
        if (TextUtils.isEmpty(bean?.path)) return
        bean?.path?.let { AppRedirectManager(context, it).inAppRedirect() }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        requestDataList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request, and a failed load-more steps pageNumber back so
        // the same page is asked for again.
        pageNumber++
        requestDataList()
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    companion object {
        @CheckNet
        @Log
        fun start(context: Context) {
            val intent = Intent(context, RefundOrderListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
