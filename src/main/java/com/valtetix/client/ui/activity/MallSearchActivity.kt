/*
 * Activity that searches mall products by the typed keyword and shows paged results in a
 * two-column grid, with pull-to-refresh, load-more and a floating scroll-to-top button. A search
 * key press or a refresh resets pageNumber to 1, while load-more raises it by one, and both then
 * call mallProductSearch. Its callback replaces the list for page 1 and appends for later pages.
 * It also keeps the returned list_id, which is sent with the next request. When a request ends,
 * onFinished ends both refresh animations, steps the page back if a load-more failed, and shows
 * the empty-state layout when no items are held.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.bean.SubjectDetailBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.MallProductListAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.widget.view.ClearEditText
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.HashMap

/**
 *    desc   : 商城商品搜索
 */
class MallSearchActivity : AppActivity(), BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener, StatusAction {

    /**
     * Returned by getStatusLayout, so showComplete and showLayout from StatusAction act on this
     * view.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val et_search_keyword: ClearEditText? by lazy { findViewById(R.id.et_search_keyword) }
    private val suspensionView: AppCompatImageView? by lazy { findViewById(R.id.home_suspension_btn) }
    private var adapter: MallProductListAdapter? = null
    /**
     * Running sum of vertical scroll in pixels, measured from the top of the list; it decides
     * whether the scroll-to-top button is visible.
     */
    private var totalDy: Int? = 0
    /**
     * Scroll distance in pixels, converted from 80dp, at which the scroll-to-top button appears.
     */
    private var mHeight = DM.dpToPx(80f).toInt()
    /**
     * Pages are 1-based: 1 means a fresh search that replaces the list.
     */
    private var pageNumber = 1
    /**
     * Starts empty, then holds the list_id taken from the latest successful response.
     */
    private var list_id = ""

    override fun getLayoutId(): Int {
        return R.layout.search_activity
    }

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(true).init()
        adapter = MallProductListAdapter(getContext())
        adapter?.setOnItemClickListener(this)
        recyclerView?.setLayoutManager(GridLayoutManager(getContext(), 2))
        recyclerView?.setAdapter(adapter)

        refreshLayout?.setOnRefreshLoadMoreListener(this)

        // The 100 ms delay gives the layout time to attach before focus is requested and the
        // keyboard is opened.
        BaseApplication.getInstance().postDelayed({
            et_search_keyword?.requestFocus()
            val systemService = getSystemService(Context.INPUT_METHOD_SERVICE)
            (systemService as InputMethodManager).showSoftInput(et_search_keyword, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
        setOnClickListener(R.id.home_suspension_btn)
    }

    @SingleClick
    override fun onClick(view: View) {
        // totalDy is reset because the jump to the top is not tracked as a scroll distance, so the
        // button stays hidden until the user scrolls 80dp again.
        if (view.id == R.id.home_suspension_btn) {
            totalDy = 0
            suspensionView?.setVisibility(View.GONE)
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun initData() {
        et_search_keyword?.setOnEditorActionListener(TextView.OnEditorActionListener { view, index, keyEvent ->
            if (index == EditorInfo.IME_ACTION_SEARCH) {
                // A blank keyword sends no request, and the keyboard stays open.
                if (!TextUtils.isEmpty(et_search_keyword?.text.toString())) {
                    hideKeyboard(getCurrentFocus())
                    pageNumber = 1
                    mallProductSearch()
                }
                // Returning false leaves the editor's default handling of the action in place.
                return@OnEditorActionListener false
            }
            return@OnEditorActionListener false
        })

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // For example, with mHeight at 160px, scrolling 200px down shows the button, and
                // scrolling 50px back up (150px) hides it again.
                totalDy = totalDy?.plus(dy)
                if (totalDy!! < mHeight) {
                    suspensionView?.setVisibility(View.GONE)
                } else {
                    suspensionView?.setVisibility(View.VISIBLE)
                }
            }
        })
    }

    /**
     *  商品搜索请求
     */
    private fun mallProductSearch() {
        val map: MutableMap<String, Any> = HashMap()
        map["keyword"] = et_search_keyword?.text.toString()
        map["page"] = pageNumber
        map["list_id"] = list_id
        Rest.api().mallProductSearch(map).continueWith(object : RestContinuation<SubjectDetailBean>() {
            // Captured when the request starts, so onFinished can tell which page this call asked
            // for even if pageNumber has changed since.
            private val requestedPage = pageNumber
            private var loaded = false

            override fun onSuccess(data: SubjectDetailBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                loaded = true
                list_id = data?.list_id.toString()
                // Branches on the current pageNumber: page 1 replaces the data, and any later page
                // appends to it.
                if (pageNumber > 1) {
                    refreshLayout?.finishLoadMore()
                    adapter?.let {
                        it.addData(data?.goods_list)
                        // An empty page marks the end, and load-more is then turned off.
                        it.setLastPage(ListUtils.listIsEmpty(data?.goods_list))
                        refreshLayout?.setNoMoreData(it.isLastPage())
                    }
                } else {
                    adapter?.clearData()
                    adapter?.setData(data?.goods_list)
                    // A fresh first page turns load-more back on.
                    adapter?.setLastPage(false)
                    refreshLayout?.setNoMoreData(false)
                }
            }

            override fun onFinished() {
                showComplete()
                // A page that did not load is requested again by the next load-more.
                if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                    // For example, if load-more moves the page from 2 to 3 and that call fails,
                    // pageNumber drops back to 2. If a refresh has reset it to 1 in the meantime,
                    // it is left alone.
                    pageNumber--
                }
                // Both are ended whether the call succeeded or failed, so neither animation is
                // left running.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (ListUtils.listIsEmpty(adapter?.getData())) { //如果为空，显示空数据的布局
                    showLayout(R.drawable.icon_no_data, R.string.status_layout_no_search_data, null)
                }
            }
        })
    }

    /**
     * Items without a path are ignored; the others open their path through AppRedirectManager.
     */
    override fun onItemClick(view: RecyclerView, itemView: View, position: Int) {
        val data = adapter?.getItem(position)
        if (TextUtils.isEmpty(data?.path)) return
        data?.path?.let { AppRedirectManager(getContext(), it).inAppRedirect() }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        hideKeyboard(getCurrentFocus())
        pageNumber = 1
        mallProductSearch()
    }

    /**
     * The page is raised before the request, and onFinished lowers it again if that page fails to
     * load.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNumber++
        mallProductSearch()
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MallSearchActivity::class.java)
            context.startActivity(intent)
        }
    }
}
