/*
 * Shows the products of one category as a refreshable, paged list. The category id and name arrive
 * as fragment arguments; initView sets up the adapter, the scroll listener and the event-bus
 * observers. requestDataList sends the category, the current sub-category and the page number,
 * then replaces the list for page 1 or appends to it for later pages. Pull-to-refresh and the
 * sub-category and refresh-list events restart from page 1, while load-more asks for the next
 * page. The summed scroll distance decides whether a suspension button should be hidden.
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
import com.valtetix.client.bean.CategoryListVo
import com.valtetix.client.bean.ShopBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.ShopListAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ShopListFragment : TitleBarFragment<AppActivity>(),
    OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusAction {

    companion object {

        /**
         * initView reads both values back with these keys and uses !!, so a fragment built without
         * this factory crashes there on the missing name.
         */
        fun newInstance(category_id: Int, name: String): ShopListFragment {
            val fragment = ShopListFragment()
            val bundle = Bundle()
            bundle.putInt("category_id", category_id)
            bundle.putString("name", name)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val refreshLayout by lazy {
        findViewById<SmartRefreshLayout>(R.id.rl_status_refresh)
    }
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_status_list)
    }
    private val hintLayout by lazy {
        findViewById<StatusLayout>(R.id.hl_status_hint)
    }

    private var adapter: ShopListAdapter? = null
    private var categoryID: Int = 0
    private var subCategoryID: Int = 0
    private var name: String = ""

    // Scroll distance after which the suspension button is shown
    private var mHeight = DM.dpToPx(20f).toInt()
    /**
     * Running sum of vertical scroll offsets. Only the refresh_home_list event resets it to 0;
     * scrolling to the top on refresh_shop_list leaves it unchanged.
     */
    private var totalDy: Int? = 0

    /**
     * Page numbers start at 1. Page 1 replaces the list, and any higher page appends to it.
     */
    private var pageNumber = 1

    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun initView() {
        adapter = ShopListAdapter(attachActivity!!).apply {
            setOnItemClickListener(this@ShopListFragment)
        }
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        categoryID = arguments?.getInt("category_id")!!
        name = arguments?.getString("name")!!
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalDy = totalDy?.plus(dy)
                // Example: at a density of 2, mHeight is 40px, so scrolls of 15 and 30 give 45 and
                // post true. A value is posted on every scroll callback, not only when the state
                // flips.
                if (totalDy!! < mHeight) {
                    LiveEventBus.get<Boolean>("hide_suspension_button").post(false)
                } else {
                    LiveEventBus.get<Boolean>("hide_suspension_button").post(true)
                }
            }
        })
        showLoading()
        // A sticky observer also receives a sub-category posted before this fragment subscribed.
        // Only the fragment of the matching category reacts, and the stored subCategoryID is then
        // used by every later request, including refresh and load-more.
        LiveEventBus.get("sub_category_id", CategoryListVo.SubCategory::class.java)
            .observeSticky(this) { subCategory ->
                if (categoryID == subCategory.category_id) {
                    pageNumber = 1
                    subCategoryID = subCategory.sub_category_id
                    requestDataList(categoryID)
                }
            }

        LiveEventBus.get("refresh_shop_list", String::class.java)
            .observeSticky(this) { shopListName ->
                // Only the fragment whose name matches the posted name resets its page, scrolls up
                // and reloads.
                if (shopListName == name) {
                    pageNumber = 1
                    recyclerView?.scrollToPosition(0)
                    requestDataList(categoryID)
                }
            }
    }

    override fun initData() {
        // The first request uses the default sub-category 0 unless a sticky event has already set
        // one.
        requestDataList(categoryID)

        LiveEventBus.get("refresh_home_list", Boolean::class.java)
            .observe(this) {
                totalDy = 0
                recyclerView?.scrollToPosition(0)
            }
    }

    private fun requestDataList(categoryId: Int) {
        // Carries the category, sub-category and page values that getHomeProduct is called with.
        val headers = HashMap<String, Int>()
        headers["category_id"] = categoryId
        headers["sub_category_id"] = subCategoryID
        headers["page"] = pageNumber
        Rest.api().getHomeProduct(headers)
            .continueWith(object : RestContinuation<ShopBean?>() {
                override fun onSuccess(data: ShopBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    // On a later page, an empty product list marks the last page, and
                    // setNoMoreData then stops further load-more.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()
                        adapter?.apply {
                            addData(data?.product_list)
                            isLastPage = ListUtils.listIsEmpty(data?.product_list)
                            refreshLayout?.setNoMoreData(isLastPage)
                        }
                    } else {
                        // Clearing before setting replaces the whole list, so a refresh never
                        // keeps items from older pages.
                        adapter?.clearData()
                        adapter?.setData(data?.product_list)
                    }
                }

                // Ends the loading view and both refresh indicators. The empty state appears only
                // when the adapter holds no items at all.
                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    if (ListUtils.listIsEmpty(adapter?.data)) {
                        showEmpty()
                    }
                }

                override fun onFailed(response: Response<*>?) {
                    // A failure on page 1 leaves the page at 1 and keeps the current items. In
                    // every case the server message is shown as a toast.
                    if (pageNumber > 1) {
                        pageNumber -= 1
                    }
                    toast(response?.errmsg)
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Items with a null or empty path ignore the click. Otherwise the redirect runs only while
        // a context is available.
        if (TextUtils.isEmpty(adapter?.getItem(position)?.path)) {
            return
        }
        val path = adapter?.getItem(position)?.path
        path?.let { redirectPath -> context?.let { AppRedirectManager(it, redirectPath).inAppRedirect() } }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Only the page is reset, so a pull-to-refresh keeps the current sub-category.
        pageNumber = 1
        requestDataList(categoryID)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; a failed load-more steps it back, so the next
        // load-more asks for the same page again.
        pageNumber += 1
        requestDataList(categoryID)
    }

    /**
     * Supplies the layout that StatusAction uses for the loading, empty and complete states.
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }
}
