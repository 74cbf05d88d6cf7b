/*
 * Shows a paged list of subjects for one category, fetched through Rest.api().superSubjectList,
 * with pull-to-refresh, load-more and a scroll-to-top button. newInstance stores the category id,
 * and initView reads it back, attaches the adapter and shows the loading state. initData then
 * requests page 1 and tracks scrolling to toggle the button. onRefresh and onLoadMore set the
 * shared pageNumber before each request, and the response callbacks read it again to choose
 * between replacing and appending rows. Tapping a row opens BrandSaleDetailActivity with that
 * row's subject_id.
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
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.activity.BrandSaleDetailActivity
import com.valtetix.client.ui.adapter.SubjectListAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SubjectListFragment : TitleBarFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusAction {


    companion object {
        /**
         * The id must travel in the arguments under "category_id", because initView reads that
         * key; with no arguments at all categoryID becomes null and no request is ever sent.
         */
        fun newInstance(categoryId: Int): SubjectListFragment {
            val fragment = SubjectListFragment()
            val bundle = Bundle()
            bundle.putInt("category_id", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val suspensionView: AppCompatImageView? by lazy { findViewById(R.id.home_suspension_btn) }

    private var pageNumber = 1
    private var adapter: SubjectListAdapter? = null
    private var categoryID: Int? = 0
    private var totalDy: Int? = 0
    /**
     * Scroll threshold in pixels for showing the scroll-to-top button, converted once from 80dp
     * when the fragment is constructed.
     */
    private var mHeight: Int = DM.dpToPx(80F).toInt()

    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun initView() {
        // The !! throws if the fragment is not yet attached to an activity.
        adapter = SubjectListAdapter(getAttachActivity()!!).apply {
            setOnItemClickListener(this@SubjectListFragment)
        }
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        categoryID = arguments?.getInt("category_id")

        // The loading state stays until onFinished calls showComplete.
        showLoading()

        //滑动置顶
        setOnClickListener(R.id.home_suspension_btn)

    }

    @SingleClick
    override fun onClick(view: View) {
        if (view.id == R.id.home_suspension_btn) {
            // The offset must be reset along with the scroll, or the next small scroll would add
            // to the old total and show the button again at the top.
            totalDy = 0;
            suspensionView?.visibility = View.GONE
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun initData() {
        categoryID?.let {
            superSubjectList(it)
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //dy小于0是手机下滑
                totalDy = totalDy?.plus(dy)
                // totalDy sums every dy, so the button follows the net offset. At 3x density
                // mHeight is 240: scrolling down 300 shows it, then scrolling back up 100 leaves
                // 200 and hides it.
                if (totalDy!! < mHeight) {
                    suspensionView?.visibility = View.GONE
                } else {
                    suspensionView?.visibility = View.VISIBLE
                }
            }
        })
    }


    private fun superSubjectList(categoryId: Int) {
        val map = HashMap<String, Int>()
        map["category_id"] = categoryId
        map["page"] = pageNumber
        // Captured so onFinished can tell whether a refresh or another load-more changed
        // pageNumber while this request was in flight.
        val requestedPage = pageNumber
        Rest.api().superSubjectList(map).continueWith(object : RestContinuation<SubjectBean?>() {
            private var succeeded = false

            override fun onSuccess(data: SubjectBean?, msg: String?) {
                succeeded = true
                LatteLogger.d(Gson().toJson(data?.brand_list))
                // 如果是加载更多
                if (pageNumber > 1) {
                    // The branch is chosen from pageNumber at response time, not from
                    // requestedPage. An empty page marks the adapter as the last page and stops
                    // further load-more.
                    refreshLayout?.finishLoadMore()
                    adapter?.apply {
                        addData(data?.brand_list)
                        isLastPage = ListUtils.listIsEmpty(data?.brand_list)
                        refreshLayout?.setNoMoreData(isLastPage)
                    }
                } else {
                    // Page 1 replaces all existing rows.
                    adapter?.apply {
                        clearData()
                        setData(data?.brand_list)
                    }
                }
            }

            // Runs after success or failure, so the loading state, refresh and load-more spinners
            // are always cleared; an empty adapter then shows the empty state.
            override fun onFinished() {
                // This undoes a failed load-more only if nothing moved the page since. For
                // example, load-more from 2 to 3 fails with pageNumber still 3, so it drops back
                // to 2 and the next load-more asks for 3 again.
                if (!succeeded && requestedPage > 1 && pageNumber == requestedPage) {
                    pageNumber--
                }
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    showEmpty()
                }
            }
        })
    }


    /**
     * [BaseAdapter.OnItemClickListener]
     *
     * @param recyclerView   RecyclerView对象
     * @param itemView       被点击的条目对象
     * @param position       被点击的条目位置
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // A null item at this position opens nothing.
        adapter?.getItem(position)?.apply {
            this.subject_id.let {
                context?.let { it1 -> BrandSaleDetailActivity.start(it1, it) }
            }
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes onSuccess take the replace branch.
        pageNumber = 1
        categoryID?.let { superSubjectList(it) }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request is sent, and onFinished lowers it again if the
        // request fails.
        pageNumber++
        categoryID?.let { superSubjectList(it) }
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }
}
