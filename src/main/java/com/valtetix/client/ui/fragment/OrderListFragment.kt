/*
 * Shows a paged list of orders for one type id, fetched through Rest.api().getOrderList, with
 * pull-to-refresh, load-more and a tap that opens the order detail screen. newInstance puts the
 * type id into the arguments, initView reads it back and wires up the adapter and refresh
 * listener, and initData sends the first request and starts tracking scroll distance. pageNumber
 * is shared state: onRefresh resets it, onLoadMore raises it, and the request callbacks read it to
 * choose between replacing and appending rows, lowering it again on failure. A floating button
 * appears once the list is scrolled far enough and jumps back to the top.
 */
package com.valtetix.client.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.OrderBean
import com.valtetix.client.bean.ProductListVo
import com.valtetix.client.bean.QueryBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.activity.OrderDetailActivity
import com.valtetix.client.ui.adapter.OrderListAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class OrderListFragment : TitleBarFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusAction {

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private val suspensionView by lazy { findViewById<AppCompatImageView>(R.id.home_suspension_btn) }

    companion object {
        /**
         * The id is stored under "type_id", the same key initView reads; without arguments typeID
         * becomes null and no request is ever sent, since every call goes through typeID?.let.
         */
        fun newInstance(type_id: Int): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putInt("type_id", type_id);
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter: OrderListAdapter? = null
    private var typeID: Int? = 0

    override fun getStatusLayout(): StatusLayout? = hintLayout

    override fun getLayoutId(): Int = R.layout.status_fragment

    /**
     * One-based page number sent as "page"; the success and failure callbacks read its value at
     * the time they run.
     */
    private var pageNumber = 1

    /**
     * Running sum of vertical scroll deltas, compared against mHeight to toggle the back-to-top
     * button.
     */
    private var totalDy: Int? = 0

    /**
     * Scroll distance in pixels, taken from DM.dpToPx(80f), past which the back-to-top button is
     * shown.
     */
    private var mHeight = DM.dpToPx(80f).toInt()

    override fun initView() {
        adapter = OrderListAdapter(getAttachActivity()!!)
        adapter!!.setOnItemClickListener(this)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        typeID = arguments?.getInt("type_id")
        // Stays in the loading state until onFinished calls showComplete.
        showLoading(R.color.white)

        setOnClickListener(
            R.id.home_suspension_btn
        )
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.home_suspension_btn -> {
                // Resets the counter so that counting starts again from the top after the jump.
                totalDy = 0
                suspensionView?.visibility = (View.GONE)
                recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun initData() {
        typeID?.let { requestDataList(it) }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Show the back-to-top button once scrolled past mHeight
                totalDy = totalDy?.plus(dy)
                // Upward scrolls give a negative dy and lower the sum; for example, with a
                // threshold of 240, three scrolls of 100 reach 300 and show the button.
                if (totalDy!! < mHeight) {
                    suspensionView?.visibility = (View.GONE)
                } else {
                    suspensionView?.visibility = (View.VISIBLE)
                }
            }
        })
    }

    private fun requestDataList(categoryId: Int) {
        val map = HashMap<String, Any>()
        map["type"] = categoryId
        map["page"] = pageNumber

        Rest.api().getOrderList(map).continueWith(object : RestContinuation<OrderBean>() {
            override fun onSuccess(data: OrderBean?, message: String?) {
                LatteLogger.d(Gson().toJson(data))

                // A page above 1 means load-more: rows are appended, and an empty page marks the
                // end so no further load-more is offered. Otherwise this is the first load or a
                // refresh, and the list is replaced.
                if (pageNumber > 1) {
                    refreshLayout?.finishLoadMore()
                    adapter?.apply {
                        addData(data?.list)
                        isLastPage = ListUtils.listIsEmpty(data?.list)
                        refreshLayout?.setNoMoreData(isLastPage)
                    }
                } else {
                    adapter?.apply {
                        clearData()
                        setData(data?.list)
                    }
                }
            }

            // Stops both the refresh and the load-more indicators, whichever one was active, and
            // shows the no-data layout when the adapter holds no rows.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    showLayout(
                        R.drawable.icon_no_data, R.string.status_layout_no_order_data,
                        R.color.color_66000000, R.color.white, null
                    )
                }
            }

            override fun onFailed(response: Response<*>?) {
                // Undoes the increment from onLoadMore so the next attempt asks for the same page;
                // page 3 failing falls back to 2, and the next load-more requests 3 again.
                if (pageNumber > 1) {
                    pageNumber -= 1
                }
                toast(response?.errmsg)
            }
        })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val data: ProductListVo? = adapter?.getItem(position)

        if (TextUtils.isEmpty(data?.path)) {
            return
        }

        // The row's path is a URI whose "params" query value holds JSON for a QueryBean; if that
        // JSON fails to parse or yields null, the tap is ignored.
        val queryString: String? = Uri.parse(data?.path).getQueryParameter("params")
        val bean = try {
            Gson().fromJson(queryString, QueryBean::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return
        context?.let { OrderDetailActivity.start(it, bean.right_id) }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        typeID?.let { requestDataList(it) }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNumber += 1
        typeID?.let { requestDataList(it) }
    }
}
