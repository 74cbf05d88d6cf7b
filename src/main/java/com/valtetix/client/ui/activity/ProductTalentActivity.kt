/*
 * Shows a paged product list under a collapsing toolbar, fetched from a REST endpoint with
 * pull-to-refresh and load-more. initView wires the adapter, scrim listener and refresh listener;
 * initData then shows a loading state, requests the first page and starts tracking scroll distance
 * to toggle a back-to-top button. Each response fills the header description and a rule button
 * whose tag carries a redirect path, then replaces or appends list items depending on the page.
 * pageNumber is shared by refresh, load-more and the request callback, which rolls it back when a
 * load-more gets no successful response. Item and rule-button taps pass their path to
 * AppRedirectManager.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.PrivilegeProductAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ProductTalentActivity : AppActivity(), StatusAction,
    XCollapsingToolbarLayout.OnScrimsListener,
    BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Created in initView, so it is null before then and every use goes through a safe call.
     */
    private var adapter: PrivilegeProductAdapter? = null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ProductTalentActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }

    //appTitle BarLayout
    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy { findViewById(R.id.ctl_home_bar) }
    private val toolbar: Toolbar? by lazy { findViewById(R.id.tb_home_title) }
    private val titleView: AppCompatTextView? by lazy { findViewById(R.id.tv_today_title) }
    private val descView: AppCompatTextView? by lazy { findViewById(R.id.tv_desc) }
    private val tv_right_rule: AppCompatTextView? by lazy { findViewById(R.id.tv_right_rule) }

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy {
        findViewById(R.id.rv_status_list) }
    /**
     * One-based page sent as "page"; refresh sets it to 1, load-more raises it, and the callback
     * reads it to choose between replacing and appending.
     */
    private var pageNumber = 1

    //悬浮按钮
    private val suspensionView: AppCompatImageView? by lazy {
        findViewById(R.id.home_suspension_btn)
    }
    /**
     * Running vertical scroll offset built from onScrolled deltas; the back-to-top button resets
     * it to 0.
     */
    private var totalDy: Int? = 0
    /**
     * Scroll distance, 80dp in pixels, beyond which the back-to-top button appears; at density 2.0
     * this is 160px.
     */
    private var mHeight = DM.dpToPx(80f).toInt()

    override fun getLayoutId(): Int {
        return R.layout.talent_product_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        statusBarConfig.statusBarDarkFont(false).init()
        collapsingToolbarLayout?.setOnScrimsListener(this)

        // Item taps from the adapter are routed to onItemClick.
        adapter=   PrivilegeProductAdapter(getContext()).apply { setOnItemClickListener(this@ProductTalentActivity) }
        recyclerView?.setAdapter(adapter)

        collapsingToolbarLayout?.setOnScrimsListener(this)

        refreshLayout?.setOnRefreshLoadMoreListener(this)

        // These three view ids are dispatched to onClick.
        setOnClickListener(R.id.iv_left_back, R.id.tv_right_rule, R.id.home_suspension_btn)
    }

    override fun initData() {
        // The loading state stays until onFinished calls showComplete.
        showLoading()
        requestDataList()


        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Deltas are summed: scrolls of 100px and 70px give 170, above 160 at density 2.0,
                // so the button shows; upward scrolls give negative dy and can hide it again.
                totalDy = totalDy?.let {
                    it + dy
                }
                if (totalDy!! < mHeight) {
                    suspensionView?.let {
                        it.visibility = View.GONE
                    }

                } else {
                    suspensionView?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> finish()

            R.id.tv_right_rule -> {
                // The tag is only set from btn_info.path in onSuccess, so before a response, or
                // with a null path, the tap does nothing.
                if (tv_right_rule?.tag==null)return
                AppRedirectManager(mContext = getContext(), path = tv_right_rule?.tag.toString()).inAppRedirect()
            }
            R.id.home_suspension_btn -> {
                // Resets the counter so it matches the top position the list jumps to.
                totalDy = 0
                suspensionView?.let {
                    it.visibility = View.GONE
                }
                recyclerView?.let {
                    it.scrollToPosition(0)
                }
            }

        }

    }

    private fun requestDataList() {
        val map = mutableMapOf<String, Int>().apply {
            put("page", pageNumber)
        }

        Rest.api()
            .productTalentList(map)
            .continueWith(object : RestContinuation<SubjectBean>() {
                // Captures the page at request time so onFinished can tell whether pageNumber has
                // since been changed, for example reset to 1 by a refresh.
                private val requestedPage = pageNumber
                // Set only in onSuccess; onFinished reads it to detect a request that did not
                // succeed.
                private var loaded = false

                override fun onSuccess(data: SubjectBean?, msg: String?) {
                    loaded = true
                    LatteLogger.d(Gson().toJson(data))
                    descView?.setText(data?.desc)
                    tv_right_rule?.setText(data?.btn_info?.btn_title)
                    //设置跳转路由
                    tv_right_rule?.tag = data?.btn_info?.path
                    // Only a show_state of 0 hides the button; any other value, including null,
                    // shows it.
                    tv_right_rule?.visibility = if (data?.btn_info?.show_state==0) View.GONE else View.VISIBLE

                    // Uses the current pageNumber rather than requestedPage to choose between
                    // appending and replacing.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()
                        adapter?.run {
                            addData(data?.product_list)
                            // An empty or null page marks the end and stops further load-more.
                            isLastPage = ListUtils.listIsEmpty(data?.product_list)
                            refreshLayout?.setNoMoreData(isLastPage)
                        }
                    } else {
                        // Page 1 replaces whatever the list held.
                        adapter?.clearData()
                        adapter?.setData(data?.product_list)
                    }

                }

                override fun onFinished() {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    // Example: load-more raises pageNumber to 3 and the request fails; loaded is
                    // false, requestedPage is 3 and pageNumber is still 3, so it drops back to 2.
                    // If a refresh had reset it to 1 meanwhile, nothing is rolled back.
                    if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                        pageNumber--
                    }
                    showComplete()

                    // Runs after showComplete, so an empty list, such as a first page with no
                    // products, ends in the empty state.
                    if (ListUtils.listIsEmpty(adapter?.data)) {
                        showEmpty()
                    }
                }

            })
    }

    /**
 * [XCollapsingToolbarLayout.OnScrimsListener]
 */
override fun onScrimsStateChange(
    layout: XCollapsingToolbarLayout?,
    shown: Boolean
) {
        // The title is visible only while the scrim is shown.
        titleView?.visibility = if (shown) View.VISIBLE else View.GONE
}

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {

        val path= adapter?.getItem(position)?.path
        // Items with a null or empty path are ignored.
        if (TextUtils.isEmpty(path)){
            return
        }
        path?.let {
            AppRedirectManager(mContext = getContext(), path = it).inAppRedirect()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Starting again from page 1 makes the response replace the list instead of appending to
        // it.
        pageNumber = 1
        requestDataList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before the request and rolled back if it fails, so a failed
        // load-more asks for that page again on the next attempt.
        pageNumber += 1
        requestDataList()
    }
}
