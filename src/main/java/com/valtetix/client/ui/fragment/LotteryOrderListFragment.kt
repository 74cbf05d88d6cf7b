/*
 * Shows a paged list of lottery order records for the one type id passed in the fragment
 * arguments, with pull-to-refresh, load-more and a floating back-to-top button. newInstance stores
 * the type id, initView reads it back and wires the adapter and listeners, and initData makes the
 * first request and attaches a scroll listener. pageNumber is shared by the refresh and load-more
 * handlers and the request callback, which uses it to decide whether a response replaces the list
 * or is appended. onFinished stops both refresh indicators and shows an empty-state layout when
 * the adapter holds no items.
 */
package com.valtetix.client.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.LotteryOrderList
import com.valtetix.client.ext.init
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.LotteryOrderListAdapter
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 *  des  订单记录fragment 的列表
 */
class LotteryOrderListFragment (
) : TitleBarFragment<AppActivity?>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener,
    StatusAction {
    companion object {

        /**
         * The type id goes under the "type_id" key that initView reads, so a fragment built
         * without this method has no arguments, typeID becomes null and no request is ever made.
         */
        fun newInstance(typeId: Int): LotteryOrderListFragment {
            val fragment = LotteryOrderListFragment()
            val bundle = Bundle()

            bundle.putInt("type_id", typeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null when arguments are missing, and every requestDataList call is skipped through the
     * let guard.
     */
    private var typeID: Int? = 0
    /**
     * Page 1 means the response replaces the list; any higher page is appended.
     */
    private var pageNumber = 1
    private val mRefreshLayout by lazy {
        findViewById<SmartRefreshLayout>(R.id.rl_status_refresh)}
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_status_list)}

    private val mStatusLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private val suspensionView by lazy { findViewById<AppCompatImageView>(R.id.home_suspension_btn) }
    /**
     * Running sum of vertical scroll deltas since the list was last sent to the top, compared
     * against mHeight to show or hide the back-to-top button.
     */
    private var totalDy: Int? = 0
    private var mHeight = DM.dpToPx(80f).toInt()




    private val mAdapter: LotteryOrderListAdapter by lazy{ LotteryOrderListAdapter(requireContext()) }

    protected override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    protected override fun initView() {
        mAdapter.setOnItemClickListener(this)
        mRecyclerView?.init(LinearLayoutManager(getContext()), mAdapter)
        mRefreshLayout?.setOnRefreshLoadMoreListener(this)
        typeID=getArguments()?.getInt("type_id")
        // This loading state is cleared by showComplete in the request's onFinished.
        showLoading(R.color.white)

        setOnClickListener(R.id.home_suspension_btn)
    }


    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {



            R.id.home_suspension_btn ->{
                // Resets the scroll sum to match the jump to the top; otherwise the stale distance
                // would make the next small scroll show the button again.
                totalDy=0
                suspensionView?.setVisibility(View.GONE)
                mRecyclerView?.scrollToPosition(0)
            }

            else -> {}
        }
    }



    override fun initData() {
        // The first load runs with pageNumber 1, so its result replaces any adapter data.
        typeID?.let { requestDataList(it) }
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: scrolling down 300px and then up 100px leaves totalDy at 200, which
                // hides the button if 80dp is 240px on that screen.
                totalDy = totalDy?.plus(dy)
                // The back-to-top button only shows once the list has scrolled past mHeight
                if (totalDy!! <mHeight) {
                    suspensionView?.setVisibility(View.GONE)
                } else {
                    suspensionView?.setVisibility(View.VISIBLE)
                }
            }
        })
    }


    private fun requestDataList(categoryId: Int) {
        val hashMap: MutableMap<String?, Int?> = HashMap<String?, Int?>()
        hashMap["type"] = categoryId
        // The page sent is the one set just before this call by onRefresh or onLoadMore.
        hashMap["page"] = pageNumber // 当前 页数 默认为1
        val task =
            Rest.api().lotteryOrderList(hashMap)
        task.continueWith(object : RestContinuation<LotteryOrderList?>() {
            override fun onSuccess(data: LotteryOrderList?, msg: String?) {
                com.valtetix.client.util.LatteLogger.d(Gson().toJson(data))
                // Load-more branch: an empty or null page marks the adapter as the last page and
                // stops further load-more; for example, if page 3 returns no items,
                // setNoMoreData(true) is applied.
                if (pageNumber > 1) {
                    mRefreshLayout?.finishLoadMore()
                    mAdapter.addData(data?.list)
                    mAdapter.setLastPage(ListUtils.listIsEmpty(data?.list))
                    mRefreshLayout?.setNoMoreData(mAdapter.isLastPage)
                } else {
                    // Refresh branch: the adapter is cleared before the new first page is set.
                    mAdapter.clearData()
                    mAdapter.setData(data?.list)
                }
            }

            override fun onFinished() {
                showComplete()
                mRefreshLayout?.finishRefresh()
                mRefreshLayout?.finishLoadMore()
                // Checks the adapter's data rather than the response, so an empty load-more page
                // keeps the rows already shown instead of showing the empty state.
                if ( ListUtils.listIsEmpty( mAdapter.data)) {
                    showLayout(
                        R.drawable.icon_no_data,
                        R.string.status_layout_no_order_data,
                        R.color.color_66000000,
                        R.color.white,
                        null
                    )
                }

            }

            // On failure a toast is shown and a failed load-more steps pageNumber back so the
            // same page is requested again.
            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                if (pageNumber > 1) {
                    pageNumber -= 1
                }
            }
        })

    }


    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val itemData=mAdapter.getItem(position)
        // Items with a null or empty path are ignored on tap.
        if(TextUtils.isEmpty(itemData?.path)){
            return
        }

        itemData?.path?.let {
            context?.let { it1 ->
                AppRedirectManager(it1, it)
                    .inAppRedirect()

            }

        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes the callback take the replace branch.
        pageNumber = 1
        typeID?.let { requestDataList(it) }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the request is sent, so onFailed can step it back.
        pageNumber += 1
        typeID?.let { requestDataList(it) }
    }


    /**
     * Supplies the StatusLayout that showLoading, showComplete and showLayout draw into.
     */
    override fun getStatusLayout(): com.valtetix.client.widget.StatusLayout? {
        return mStatusLayout
    }



}
