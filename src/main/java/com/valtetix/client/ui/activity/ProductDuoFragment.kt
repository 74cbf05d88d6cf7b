/*
 * Shows a paged product list for one category, with pull-to-refresh, load-more and a floating
 * back-to-top button. newInstance stores the category id in the arguments. initView wires the
 * adapter and listeners, and initData shows the loading state and requests page 1. onRefresh and
 * onLoadMore set pageNumber before each request. The request callback either replaces or appends
 * adapter data, and rolls the page back when loading fails. totalDy is shared between the scroll
 * listener and the button click.
 */
package com.valtetix.client.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.PrivilegeProductAdapter
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.HashMap

class ProductDuoFragment : TitleBarFragment<AppActivity>(),StatusAction,OnRefreshLoadMoreListener {

    companion object{
        /**
         * The id is read back with getInt("category_id") in requestDataList and sent with every
         * page request.
         */
        fun newInstance(category_id: Int):ProductDuoFragment{
            return ProductDuoFragment().apply {
                val bundle = Bundle()
                bundle.putInt("category_id",category_id)
                arguments = bundle
            }
        }
    }
    private var adapter:PrivilegeProductAdapter? = null
    private val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    private var pageNumber = 1
    private val suspensionView by lazy { findViewById<AppCompatImageView>(R.id.home_suspension_btn) }
    /**
     * Running sum of vertical scroll deltas since the last reset by the top button.
     */
    private var totalDy : Int? = 0
    /**
     * Threshold in pixels: 80dp, which is 240 px at a density of 3.
     */
    private var mHeight = DM.dpToPx(80f).toInt()


    override fun initView() {
        // Without an attached activity the adapter stays null, and every adapter call below is
        // skipped.
        adapter = getAttachActivity()?.let { PrivilegeProductAdapter(it) }
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        setOnClickListener(R.id.home_suspension_btn)
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id){
            R.id.home_suspension_btn -> {
                totalDy = 0
                suspensionView?.visibility = View.GONE
                recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun initData() {
        showLoading()
        requestDataList()
        // 滚动距离超过 mHeight 时显示回到顶部按钮
        recyclerView?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalDy = totalDy?.plus(dy)
                // With mHeight 240, scrolling down 300 px gives totalDy 300 and shows the button;
                // scrolling back 100 px gives 200 and hides it.
                if (totalDy!! < mHeight) {
                    suspensionView?.visibility = View.GONE
                } else {
                    suspensionView?.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun requestDataList(){
        val params = HashMap<String,Any>()
        params["page"] = pageNumber
        params["category_id"] = getInt("category_id")
        Rest.api().duoList(params)
            .continueWith(object : RestContinuation<SubjectBean>() {
                // Captured when the callback is created, so onFinished can tell whether pageNumber
                // moved on since this request started.
                private val requestedPage = pageNumber
                private var loaded = false

                override fun onSuccess(data: SubjectBean?, msg: String?) {
                    loaded = true
                    // Uses the current pageNumber rather than requestedPage to choose between
                    // appending and replacing.
                    if (pageNumber>1){ //加载更多
                        refreshLayout?.finishLoadMore()
                        adapter?.let {
                            it.addData(data?.product_list)
                            // An empty page marks the last page and stops further load-more.
                            it.setLastPage(ListUtils.listIsEmpty(data?.product_list))
                            refreshLayout?.setNoMoreData(it.isLastPage())
                        }
                    }else{
                        // Page 1 replaces the whole list.
                        adapter?.clearData()
                        adapter?.setData(data?.product_list)
                    }
                }

                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    // loaded is still false when onSuccess never ran. If page 3 fails and no other
                    // request changed pageNumber, pageNumber returns to 2, so the next load-more
                    // asks for page 3 again.
                    if (!loaded) {
                        refreshLayout?.finishLoadMore()
                        if (requestedPage > 1 && pageNumber == requestedPage) {
                            pageNumber -= 1
                        }
                    }
                    // Runs after every outcome, so an empty adapter shows the empty state even
                    // after a failure.
                    if (ListUtils.listIsEmpty(adapter?.getData())){
                        showEmpty()
                    }
                }

            })
    }


    override fun getLayoutId() = R.layout.status_fragment

    override fun getStatusLayout() = hintLayout

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        requestDataList()
    }


    /**
     * Incremented before the request, and undone in onFinished if the load fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNumber +=1
        requestDataList()
    }

}
