/*
 * Shows a paged list of orders for one type in a pull-to-refresh list, with a status overlay and a
 * floating button that jumps back to the top. initView builds the adapter and reads the type from
 * the arguments. initData then requests the first page and starts tracking scroll distance.
 * Refresh resets pageNumber to 1 and load-more increments it, and requestDataList replaces the
 * list for page 1 and appends for later pages. The scroll listener and the button click share
 * totalDy to decide whether the button is visible.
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

class FxOrderListFragment : TitleBarFragment<AppActivity?>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusAction {


    private var adapter: FxOrderListAdapter? = null

    /**
     * Each view is looked up on first access, so it has to be read after the fragment's layout
     * exists.
     */
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }

    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }


    private var typeID: Int? = 0
    private var pageNumber = 1


    companion object {
        /**
         * When type_id is null no key is stored, so getInt in initView returns the Bundle default
         * of 0 and type 0 is requested.
         */
        fun newInstance(type_id: Int?): FxOrderListFragment {
            val fragment = FxOrderListFragment()
            val bundle = Bundle()
            if(type_id!=null){
                bundle.putInt("type_id",type_id)
            }
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun initView() {
        // The !! throws if no activity is attached when the view is built.
        adapter = FxOrderListAdapter(getAttachActivity()!!, true)
        adapter!!.setOnItemClickListener(this)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)

        val arguments = arguments
        typeID = arguments?.getInt("type_id")

        // The loading overlay stays until onFinished calls showComplete after the first response.
        showLoading(R.color.white)
        setOnClickListener(R.id.home_suspension_btn)

    }

    @SingleClick
    override fun onClick(view: View) {
        if (view.id == R.id.home_suspension_btn) {
            // Clearing the running offset keeps it consistent with the jump to item 0, so the
            // button stays hidden until the user scrolls past mHeight again.
            totalDy = 0
            suspensionView?.visibility = View.GONE
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun initData() {
        typeID?.let { requestDataList(it) }


        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // totalDy is a running sum of vertical deltas. For example, at density 3 mHeight
                // is 240px, so scrolling 300px down shows the button and scrolling 100px back up
                // hides it.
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
        val map = HashMap<String, Any>()
        map["type"] = type

        // Pages are 1-based, and only a page above 1 is appended rather than replacing the list.
        map["page"] = pageNumber

        Rest.api().getFxOrderList(map)
            .continueWith(object : RestContinuation<FxOrderBean?>() {
                override fun onSuccess(data: FxOrderBean?, msg: String?) {

                    LatteLogger.d(Gson().toJson(data))

                    // For later pages, an empty result marks the last page and tells the refresh
                    // layout there is no more data, which stops further load-more.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()
                        adapter?.apply {
                            addData(data?.list)
                            setLastPage(ListUtils.listIsEmpty(data?.list))
                            refreshLayout?.setNoMoreData(isLastPage)
                        }
                    } else {
                        adapter?.clearData()
                        adapter?.setData(data?.list)
                    }
                }

                // This ends both the refresh and the load-more animations, since either gesture
                // may have started this request. If the adapter is left with no items, for example
                // because page 1 came back empty, it shows the empty-state layout.
                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    if (ListUtils.listIsEmpty(adapter?.data)) {
                        showLayout(
                            R.drawable.icon_no_data,
                            R.string.status_layout_no_order_data, R.color.color_66000000, R.color.white, null
                        )
                    }
                }

                override fun onFailed(response: Response<*>?) {
                    // Only later pages step back, so a failed first page keeps pageNumber at 1.
                    if (pageNumber > 1) pageNumber--
                    toast(response?.errmsg)
                }
            })


    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Starting again from page 1 makes the response replace the adapter's data rather than
        // append to it.
        pageNumber = 1
        typeID?.let { requestDataList(it) }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number advances before the request and steps back if it fails, so a failed
        // page is requested again on the next load-more.
        pageNumber++
        typeID?.let { requestDataList(it) }
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {

    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }


    //悬浮按钮
    private val suspensionView: AppCompatImageView? by lazy {
        findViewById(
            R.id.home_suspension_btn
        )
    }

    /**
     * This starts at 0 and is only ever assigned non-null sums, so the !! in onScrolled does not
     * throw.
     */
    private var totalDy: Int? = 0

    ///顶部的高度超过这个距离, 才显示“置顶”按钮
    private var mHeight = DM.dpToPx(80f).toInt()
}
