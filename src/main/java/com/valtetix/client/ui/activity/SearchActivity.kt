/*
 * Keyword search screen that shows paged results in a refreshable list and opens an in-app page
 * when a result is tapped. Pressing the keyboard's search key with a non-empty keyword, or pulling
 * to refresh, sets pageNumber back to 1 and sends the search request, while loading more raises
 * pageNumber first. The shared pageNumber decides whether a response replaces the list or is
 * appended to it, and a next-page request that never reaches onSuccess lowers it again. A scroll
 * listener sums vertical scrolling to show or hide a back-to-top button, and that button resets
 * the sum.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.valtetix.client.ui.adapter.BrandSaleDetailAdapter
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

class SearchActivity : AppActivity(), BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener, StatusAction {

    // 页码
    private var pageNumber = 1
    private val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    private val et_search_keyword by lazy { findViewById<ClearEditText>(R.id.et_search_keyword) }
    private val suspensionView by lazy { findViewById<AppCompatImageView>(R.id.home_suspension_btn) }
    private var adapter: BrandSaleDetailAdapter? = null
    /**
     * Running total of every dy reported by onScrolled, used as the distance from the top; only
     * the back-to-top button sets it back to 0.
     */
    private var totalDy: Int? = 0
    /**
     * Threshold in pixels for the back-to-top button, converted from 80 dp once when the activity
     * is created.
     */
    private var mHeight = DM.dpToPx(80f).toInt()


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.search_activity
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()

        // 获取列表
        adapter = BrandSaleDetailAdapter(context)
        adapter?.let {
            it.setOnItemClickListener(this)
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)

        // Focus and the keyboard request are posted to run 100 ms later instead of inside
        // initView.
        BaseApplication.getInstance().postDelayed({
            // 请求焦点
            et_search_keyword?.requestFocus()
            //调用系统输入法
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
            inputManager.showSoftInput(et_search_keyword, 1)
        }, 100L)
        setOnClickListener(R.id.home_suspension_btn)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.home_suspension_btn -> {
                // Zeroing the total together with the jump to position 0 keeps the scroll sum
                // matched to the list's new top.
                totalDy = 0
                suspensionView?.visibility = View.GONE
                recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun initData() {
        // 根据关键字搜索
        et_search_keyword?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // With an empty keyword nothing is sent, and the listener still returns false, so
                // the key event is not reported as consumed.
                if (!TextUtils.isEmpty(et_search_keyword?.text.toString())) {
                    // 隐藏软键盘
                    hideKeyboard(currentFocus)
                    pageNumber = 1

                    superSubjectSearch()
                }
            }
            false
        }

        recyclerView?.let {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    totalDy = totalDy?.plus(dy)

                    // 滚动超过指定高度后显示回到顶部按钮
                    if (totalDy!! < mHeight){
                        suspensionView?.visibility = View.GONE
                    }else{
                        suspensionView?.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    /**
     * 出品搜索
     */
    private fun superSubjectSearch() {
        val paramsMap = HashMap<String, Any?>()
        // The keyword is read from the field on every request, so a load-more sends whatever text
        // is in the box at that moment.
        paramsMap["keyword"] = et_search_keyword?.text.toString()
        paramsMap["page"] = pageNumber
        // Captures the page this request asked for, so onFinished can tell whether pageNumber has
        // changed since, for example through a refresh.
        val requestPage = pageNumber

        Rest.api().superSubjectSearch(paramsMap)
                .continueWith(object : RestContinuation<SubjectDetailBean?>() {

                    // Belongs to this single request and becomes true only when onSuccess runs.
                    private var loaded = false

                    override fun onSuccess(data: SubjectDetailBean?, msg: String?) {
                        loaded = true
                        LatteLogger.d(Gson().toJson(data))

                        // Branches on the current pageNumber, not on requestPage.
                        if (pageNumber > 1) {
                            refreshLayout?.finishLoadMore()
                            adapter?.let { it ->
                                it.addData(data?.goods_list)
                                // An empty or missing page marks the end, which turns load-more
                                // off.
                                it.isLastPage = ListUtils.listIsEmpty(data?.goods_list)
                                refreshLayout?.setNoMoreData(it.isLastPage)
                            }
                        } else {
                            adapter?.clearData()
                            adapter?.setData(data?.goods_list)
                            // A first page always turns load-more back on, undoing the flag from
                            // an earlier search.
                            refreshLayout?.setNoMoreData(false)
                        }
                    }

                    override fun onFinished() {
                        // Example: a load-more raises pageNumber from 2 to 3 and the request gets
                        // no success, so loaded is false and 3 equals requestPage, and pageNumber
                        // returns to 2. If a refresh has meanwhile set it to 1, nothing is
                        // lowered. Page 1 is never lowered.
                        if (!loaded && requestPage > 1 && pageNumber == requestPage) {
                            pageNumber--
                        }
                        showComplete()
                        // Both indicators are stopped, because this same callback serves refresh
                        // and load-more requests.
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadMore()

                        // 显示空
                        if (ListUtils.listIsEmpty(adapter?.getData())) {
                            showLayout(R.drawable.icon_no_data,
                                    R.string.status_layout_no_search_data, R.color.color_33000000, R.color.color_F8F8F8, null)
                        }
                    }
                })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val data = adapter?.getItem(position)
        // Results with an empty or missing path do nothing when tapped.
        if (TextUtils.isEmpty(data?.path)) {
            return
        }


        // 跳转APP内页
        data?.path?.let {
            AppRedirectManager(context, it).inAppRedirect()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 隐藏软键盘
        hideKeyboard(currentFocus)
        pageNumber = 1
        superSubjectSearch()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before the request, and lowered again if the request
        // fails.
        pageNumber++
        superSubjectSearch()
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

}
