/*
 * Shows one category's mall products in a two-column grid, loaded page by page from a REST
 * endpoint with pull-to-refresh and load-more. Tapping an item that has a path opens it through an
 * in-app redirect. initView builds the adapter and reads the category id, and initData then sends
 * the first request and tracks vertical scroll to show or hide a back-to-top button. Each request
 * sends the category, the page number and the list_id from the previous response. Page 1 replaces
 * the adapter contents and later pages are appended.
 */
package com.valtetix.client.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.MallProductListAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MallProductListFragment : TitleBarFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusAction {


    companion object {
        /**
         * The id is stored under the same "category_id" key that initView reads back, so the two
         * keys must stay equal.
         */
        fun newInstance(category_id: Int): MallProductListFragment {
            val fragment = MallProductListFragment()
            val bundle = Bundle()
            bundle.putInt("category_id", category_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val suspensionView:AppCompatImageView? by lazy { findViewById(R.id.home_suspension_btn) }
    private var adapter: MallProductListAdapter? = null

    /**
     * This stays null only when the fragment has no arguments, and then every superSubjectList
     * call is skipped by the let checks.
     */
    private var categoryID:Int? = 0

    /**
     * This is the page being requested, while loadedPage is the last page whose request succeeded.
     */
    private var pageNumber = 1
    private var loadedPage = 1
    /**
     * This is a running sum of every dy the scroll listener receives, which tracks how far the
     * list is from its top.
     */
    private var totalDy:Int? = 0
    // Scroll distance after which the back-to-top button is shown
    private var mHeight = DM.dpToPx(80f).toInt()

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun initView() {
        adapter = MallProductListAdapter(attachActivity!!)
        adapter?.setOnItemClickListener(this)
        recyclerView?.layoutManager = GridLayoutManager(context,2)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        categoryID = arguments?.getInt("category_id")
        // The loading state stays until showComplete runs in the request's onFinished.
        showLoading()
        setOnClickListener(R.id.home_suspension_btn)
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id){
            R.id.home_suspension_btn ->{
                // The sum is reset so that it matches the jump back to position 0.
                totalDy = 0
                suspensionView?.visibility = View.GONE
                recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun initData() {
        categoryID?.let { superSubjectList(it) }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalDy = totalDy?.plus(dy)

                // For example, at a density of 2 the 80 dp threshold is 160 px, so the button
                // appears once the summed scroll reaches 160.
                if (totalDy!! < mHeight) {
                    suspensionView?.visibility = View.GONE
                } else  {
                    suspensionView?.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * This is empty on the first request and is then replaced by each successful response's
     * list_id.
     */
    private var list_id = ""

    private fun superSubjectList(category_id:Int){
        val param = HashMap<String,Any?>()
        param["category_id"] = category_id
        param["page"] = pageNumber
        param["list_id"] = list_id

        Rest.api().mallProductList(param).continueWith(object : RestContinuation<SubjectBean>() {
            override fun onSuccess(data: SubjectBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data?.brand_list))
                list_id = data?.list_id.toString()
                // loadedPage only moves forward on success, so onLoadMore retries a page that
                // failed.
                loadedPage = pageNumber
                // A refresh (page 1) clears and replaces the data, and any later page is appended.
                if (pageNumber <= 1) {
                    adapter?.clearData()
                    adapter?.setData(data?.goods_list)
                } else {
                    // 加载更多
                    refreshLayout?.finishLoadMore()
                    adapter?.let {
                        it.addData(data?.goods_list)
                        // An empty page marks the last page, and setNoMoreData then stops further
                        // load-more requests.
                        it.isLastPage = ListUtils.listIsEmpty(data?.goods_list)
                        refreshLayout?.setNoMoreData(it.isLastPage)
                    }
                }
            }

            // Both refresh indicators are stopped here whatever the result was, and the
            // empty-state layout is shown when the adapter holds no items.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (ListUtils.listIsEmpty(adapter?.getData())) {
                    // 显示空提示
                    showLayout(
                        R.drawable.icon_no_data, R.string.status_layout_no_data,
                        R.color.color_66000000,
                        R.color.white, null
                    )
                }
            }
        })
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item = adapter?.getItem(position)
        // Items without a path do nothing when tapped.
        if (TextUtils.isEmpty(item?.path)) return
        val activity = context
        if (activity != null) {
            item?.path?.let { AppRedirectManager(activity, it).inAppRedirect() }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Only the page number is reset, so the list_id from the last response is still sent.
        pageNumber = 1
        categoryID?.let { superSubjectList(it) }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNumber is set to the page after the last one loaded, so a page whose request
        // failed is requested again.
        pageNumber = loadedPage + 1
        categoryID?.let { superSubjectList(it) }
    }
}
