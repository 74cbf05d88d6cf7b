/*
 * Shows a paged list of orders for one type id, with pull-to-refresh, load-more and a floating
 * button that jumps back to the top. newInstance puts the type into the arguments. initView reads
 * it, builds the adapter and shows the loading state, and initData then requests page one and
 * starts tracking scroll distance. pageNumber is shared by refresh, load-more and the request
 * callbacks: refresh sets it to 1, load-more raises it, and a failed later page lowers it.
 */
package com.valtetix.client.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.FxOrderBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.FxOrderListAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.HashMap

class DhOrderListFragment : TitleBarFragment<AppActivity>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusAction {

    companion object {
        /**
         * A null type_id leaves the key out of the bundle, and Bundle.getInt then returns 0 in
         * initView, so requests still go out with type 0.
         */
        fun newInstance(type_id: Int?): DhOrderListFragment {
            val fragment = DhOrderListFragment()
            val bundle = Bundle()
            if (type_id != null) {
                bundle.putInt("type_id", type_id)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    private val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private var adapter: FxOrderListAdapter? = null

    private var typeID: Int? = 0
    private var pageNumber = 1

    private val suspensionView by lazy { findViewById<AppCompatImageView>(R.id.home_suspension_btn) }
    /**
     * Running total of vertical scroll in pixels since the list was last at the top; the floating
     * button depends on it.
     */
    private var totalDy: Int? = 0
    /**
     * Scroll threshold for showing the button, 80dp converted to pixels, for example 160px at a
     * density of 2.
     */
    private var mHeight = DM.dpToPx(80f).toInt()

    override fun initView() {
        val context = attachActivity!!
        adapter = FxOrderListAdapter(context, false)
            .apply { setOnItemClickListener(this@DhOrderListFragment) }
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Read here, before initData uses it for the first request.
        typeID = arguments?.getInt("type_id")
        showLoading(R.color.white)
        setOnClickListener(R.id.home_suspension_btn)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.home_suspension_btn -> {
                // Resetting the total keeps it in step with the jump to the top, so the button
                // stays hidden until the user scrolls past the threshold again.
                totalDy = 0
                suspensionView?.visibility = View.GONE
                recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun initData() {
        typeID?.let { requestDataList(it) }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // For example, scrolls of dy 50 and then 120 give a total of 170, which shows the
                // button when mHeight is 160; scrolling back up lowers the total again.
                totalDy = totalDy?.plus(dy)
                if (totalDy!! < mHeight) {
                    suspensionView?.visibility = View.GONE
                } else {
                    suspensionView?.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun requestDataList(type: Int) {
        val map: MutableMap<String, Any> = HashMap()
        map["type"] = type
        map["page"] = pageNumber
        Rest.api().getPublishDhOrderList(map).continueWith(object : RestContinuation<FxOrderBean?>() {
            override fun onSuccess(data: FxOrderBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // Later pages are appended, and an empty page marks the end so the layout stops
                // offering load-more.
                if (pageNumber > 1) {
                    refreshLayout?.finishLoadMore()
                    adapter?.apply {
                        addData(data?.list)
                        isLastPage = ListUtils.listIsEmpty(data?.list)
                        refreshLayout?.setNoMoreData(isLastPage)
                    }
                } else {
                    // Page one replaces whatever the adapter held, which is how a refresh drops
                    // old rows.
                    adapter?.clearData()
                    adapter?.setData(data?.list)
                }
            }

            // Runs after success or failure alike, so the loading state and the refresh and
            // load-more spinners always end. The empty-data layout shows whenever the adapter
            // holds nothing, including after a failed first load.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    showLayout(R.drawable.icon_no_data,
                        R.string.status_layout_no_order_data,
                        R.color.color_66000000,
                        R.color.white, null)
                }
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                if (pageNumber > 1) {
                    // Only later pages are rolled back, so a failed first page leaves pageNumber
                    // at 1.
                    pageNumber--
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
    }

    //刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 sends the result down the replace branch of onSuccess.
        pageNumber = 1
        typeID?.let { requestDataList(it) }
    }

    //加载更多
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before the request, and a failed load lowers it again. The
        // next load-more then asks for the same page.
        pageNumber++
        typeID?.let { requestDataList(it) }
    }
}
