/*
 * Shows a paged list of privilege products for one category in a pull-to-refresh list, with a
 * floating button that jumps back to the top. Pull-down and a matching event-bus message reset to
 * page 1, pull-up moves to the next page, and all of them go through requestDataList, whose
 * callback either replaces or appends the adapter's data. pageNumber and isRefreshIng are shared
 * between these triggers and the response callback, while totalDy is shared between the scroll
 * listener and the click handler. Create instances through newInstance so the "index" and
 * "category_id" arguments exist.
 */
package com.valtetix.client.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.Constant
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
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Calendar
import java.util.HashMap

class PrivilegeProductFragment : TitleBarFragment<AppActivity?>(), StatusAction,OnRefreshLoadMoreListener {

    private var adapter: PrivilegeProductAdapter? = null
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private var pageNumber = 1
    private val suspensionView: AppCompatImageView? by lazy { findViewById(R.id.home_suspension_btn) }
    /**
     * Running sum of vertical scroll deltas, used as the distance from the top of the list.
     */
    private var totalDy : Int? = 0
    /**
     * Scroll distance, 80dp converted to pixels, at which the floating button appears.
     */
    private var mHeight: Int = DM.dpToPx(80F).toInt()

    /**
     * Throttles event-bus reloads against Constant.MIN_DELAY_TIME.
     */
    private var lastClickTime = 0L //上一次点击时间


    companion object {
        /**
         * index identifies this tab for event-bus messages; categoryId is sent with every request.
         */
        fun newInstance(index: Int,categoryId: Int): PrivilegeProductFragment {
            val fragment = PrivilegeProductFragment()
            val bundle = Bundle()
            bundle.putInt("category_id", categoryId)
            bundle.putInt("index", index)
            fragment.setArguments(bundle)
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun initView() {
        // Stays null when no activity is attached, and every later adapter?. call then does
        // nothing.
        adapter = attachActivity?.let { PrivilegeProductAdapter(it) }
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        setOnClickListener(R.id.home_suspension_btn)
    }

    @SingleClick
    override fun onClick(view: View) {
        if(view.id == R.id.home_suspension_btn){
            // Resets the running sum so it again matches the top position after the jump.
            totalDy = 0
            suspensionView?.visibility = View.GONE
            recyclerView?.scrollToPosition(0)
        }
    }
    override fun initData() {
        showLoading()
        requestDataList()
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // For example, at 3x density mHeight is 240px, so scrolling down by 100 and then
                // 150 makes the sum 250 and shows the button, and scrolling back up by 20 makes it
                // 230 and hides it.
                totalDy = totalDy?.plus(dy)
                if(totalDy!! < mHeight){
                    suspensionView?.visibility = View.GONE
                }else{
                    suspensionView?.visibility = View.VISIBLE
                }
            }
        })

        // Only the fragment whose "index" argument equals the posted value reloads, and it does so
        // only when no request is in flight and the throttle interval has passed.
        LiveEventBus.get("refresh_tequan_list", Int::class.java).observe(this){
            it?.let { it1 ->
                val index = getInt("index")
                if(it1 == index){
                    if(isRefreshIng){
                        return@observe
                    }
                    // Set before the throttle check, so a throttled message still resets the page
                    // without reloading.
                    pageNumber = 1
                    val currentTime = Calendar.getInstance().timeInMillis
                    if (currentTime - lastClickTime > Constant.MIN_DELAY_TIME) {
                        lastClickTime = currentTime
                        requestDataList()
                    }
                }
            }
        }
    }
    /**
     * True from request start until onFinished; only the event-bus path checks it.
     */
    private var isRefreshIng = false

    private fun requestDataList() {
        val categoryId = getInt("category_id")
        val map: MutableMap<String,Int> = HashMap()
        map["page"] = pageNumber
        map["category_id"] = categoryId
        isRefreshIng = true
        Rest.api().productPrivilegeList(map)
            .continueWith(object : RestContinuation<SubjectBean?>() {
                // Captures the page asked for, because pageNumber can change before the response
                // arrives.
                private val requestedPage = pageNumber
                private var loaded = false

                override fun onSuccess(data: SubjectBean?, msg: String) {
                    loaded = true
                    // Later pages append, and an empty page marks the last page so load-more
                    // stops.
                    if(pageNumber > 1){
                        refreshLayout?.finishLoadMore()
                        adapter?.let { adapter ->
                            adapter.addData(data?.product_list)
                            adapter.isLastPage = ListUtils.listIsEmpty(data?.product_list)
                            refreshLayout?.setNoMoreData(adapter.isLastPage)
                        }
                    }else{
                        // The first page replaces all items and enables load-more again.
                        adapter?.clearData()
                        adapter?.setData(data?.product_list)
                        refreshLayout?.setNoMoreData(false)
                    }
                }

                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    // When a load-more fails and the page has not changed since, it steps back so
                    // the next pull-up retries it: a failed page 3 sets pageNumber to 2.
                    if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                        pageNumber--
                    }
                    // Shows the empty state whenever the adapter holds no items after any outcome.
                    if(ListUtils.listIsEmpty(adapter?.data)){
                        showEmpty()
                    }
                    isRefreshIng = false
                }
            })
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun onRefresh(layout: RefreshLayout) {
        pageNumber = 1
        requestDataList()
    }

    /**
     * Advances first, so requestDataList sends the next page.
     */
    override fun onLoadMore(layout: RefreshLayout) {
        pageNumber++
        requestDataList()
    }
}
