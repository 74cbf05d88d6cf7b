/*
 * Shows a paged product list for the category id passed in the arguments, with pull-to-refresh and
 * load-more both going through one request method. initView sets up the adapter and listeners and
 * reads the category id, then initData requests the first page. pageNumber is shared between the
 * refresh and load-more callbacks and the response handlers. Each response is read against its
 * value when the callback runs: page 1 replaces the list and later pages append. Tapping an item
 * with a non-empty path opens it through AppRedirectManager.
 */
package com.valtetix.client.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.ProductListVo
import com.valtetix.client.bean.ShopBean
import com.valtetix.client.rest.Response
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
import java.util.HashMap

/**
 * 品牌特卖列表
 */
class BrandSaleDetailListFragment : TitleBarFragment<AppActivity>(),
    OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener,StatusAction
    {

    companion object {

        /**
         * The id is stored under "category_id", the same key initView reads back into categoryID.
         */
        fun newInstance(category_id: Int): BrandSaleDetailListFragment {
            val fragment = BrandSaleDetailListFragment()
            val bundle = Bundle()
            bundle.putInt("category_id", category_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val refreshLayout: SmartRefreshLayout? by lazy {
        findViewById(R.id.rl_status_refresh)
    }

    private val recyclerView: RecyclerView? by lazy {
        findViewById(R.id.rv_status_list)
    }


    private val hintLayout: StatusLayout? by lazy {
        findViewById(R.id.hl_status_hint)
    }


    private var adapter: OrderListAdapter? = null

    // Becomes null when the fragment has no arguments, and then no request is ever sent.
    private var categoryID: Int? = 0

    // A 1-based page index sent to the server, where 1 means replace the list and anything higher
    // means append to it.
    private var pageNumber = 1

    override fun getLayoutId() = R.layout.status_fragment

    override fun getStatusLayout() =hintLayout

    override fun initView() {
        adapter = OrderListAdapter(attachActivity!!).apply {
            setOnItemClickListener(this@BrandSaleDetailListFragment)
        }

        recyclerView?.adapter = adapter

        refreshLayout?.setOnRefreshLoadMoreListener(this)

        // Bundle.getInt gives 0 when the bundle exists but lacks the key, so a request is still
        // sent, with category 0.
        categoryID = arguments?.getInt("category_id")

        showLoading()
    }

    override fun initData() {
     categoryID?.let { requestDataList(it) }

    }

    private fun requestDataList(categoryId: Int) {
        // sub_category_id is always 0 here, so only category_id and page vary between requests.
        var map = HashMap<String, Int>()
        map.put("category_id", categoryId)
        map.put("sub_category_id", 0)
        map.put("page", pageNumber)

        Rest.api().getHomeProduct(map).continueWith(object : RestContinuation<ShopBean>() {
            override fun onSuccess(
                data: ShopBean?,
                msg: String?
            ) {
                LatteLogger.d(Gson().toJson(data))
                // For example, after two load-mores pageNumber is 3, so the result is appended. An
                // empty product_list marks the last page and stops further load-more.
                if (pageNumber > 1) {
                    refreshLayout?.finishLoadMore()
                    adapter?.apply {
                        addData(data?.product_list)
                        setLastPage(
                            ListUtils.listIsEmpty(data?.product_list)
                        )
                        refreshLayout?.setNoMoreData(isLastPage)
                    }
                } else {
                    // Page 1, from the first load or a refresh, drops the old items before showing
                    // the new ones.
                    adapter?.apply {
                        clearData()
                        setData(data?.product_list)
                    }
                }
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                // Only load-more pages are rolled back, while a failed refresh stays on page 1.
                if (pageNumber > 1) {
                    pageNumber--
                }
            }

            // Runs after both success and failure. Finishing both refresh and load-more covers
            // whichever gesture started the request, and the empty view shows whenever the adapter
            // holds no items.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    showEmpty()
                }
            }
        })
    }

    override fun onItemClick(
        view: RecyclerView,
        itemView: View,
        position: Int
    ) {
        val item: ProductListVo? = adapter?.getItem(position)
        // Items with a null or empty path do nothing when tapped.
        if (TextUtils.isEmpty(item?.path ?: "")) {
            return
        }
        // Each `?: return` stops the click quietly if the context or path is null.
        AppRedirectManager(context ?: return,item?.path ?: return).inAppRedirect()
    }

    override fun onRefresh(layout: RefreshLayout) {
        // Resetting to 1 makes onSuccess clear and replace the list instead of appending.
        pageNumber = 1
        categoryID?.let { requestDataList(it) }
    }

    override fun onLoadMore(layout: RefreshLayout) {
        // The page number is incremented before the request and is rolled back if it fails, so
        // the next load-more retries that page.
        pageNumber++
        categoryID?.let { requestDataList(it) }
    }
}
