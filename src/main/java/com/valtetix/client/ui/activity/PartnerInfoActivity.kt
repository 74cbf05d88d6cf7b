/*
 * Shows a paged, searchable and sortable partner list with a header of summary numbers, fetched
 * with Rest.api().partnerList and shown through PartnerAdapter inside a pull-to-refresh layout.
 * Tabs, the sort toggle, search, refresh and load-more all change pageNumber, type or sort and
 * then call inviteList, which reads those fields to build its request. A page-1 response replaces
 * the list, fills the header, and stores the invite data and rule text that the invite button and
 * the right title button use later. Later pages are appended, and a failed later page moves
 * pageNumber back.
 */
package com.valtetix.client.ui.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView.OnEditorActionListener
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.PartnerBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.PartnerAdapter
import com.valtetix.client.ui.dialog.ShareDialog
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.base.ext.util.listConvertString
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengShare
import com.hjq.widget.view.ClearEditText
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

@SuppressLint("NonConstantResourceId")
class PartnerInfoActivity : AppActivity(), StatusAction, BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    //状态栏布局
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val inviteCountView: AppCompatTextView? by lazy { findViewById(R.id.tv_invite_count) }
    private val orderCountView: AppCompatTextView? by lazy { findViewById(R.id.tv_order_count) }
    private val tv_today_price_count: AppCompatTextView? by lazy { findViewById(R.id.tv_today_price_count) }
    private val moneyView: AppCompatTextView? by lazy { findViewById(R.id.tv_money) }
    private val coinView: AppCompatTextView? by lazy { findViewById(R.id.tv_coin) }
    private val emptyView: LinearLayoutCompat? by lazy { findViewById(R.id.empty_view_layout) }
    private val inviteListView: LinearLayoutCompat? by lazy { findViewById(R.id.invite_list_layout) }
    private val tv_my_team: AppCompatTextView? by lazy { findViewById(R.id.tv_my_team) }
    private val tv_my_recommend: AppCompatTextView? by lazy { findViewById(R.id.tv_my_recommend) }
    private val line_my_team: View? by lazy { findViewById(R.id.line_my_team) }
    private val line_my_recommend: View? by lazy { findViewById(R.id.line_my_recommend) }
    private val tv_sort_type: AppCompatTextView? by lazy { findViewById(R.id.tv_sort_type) }
    private val et_search_keyword: ClearEditText? by lazy { findViewById(R.id.et_search_keyword) }
    private val tv_search_btn: AppCompatTextView? by lazy { findViewById(R.id.tv_search_btn) }

    /**
     * Created in initView, so inviteList must not run before initView; response handling skips the
     * adapter while it is null.
     */
    private var adapter: PartnerAdapter? = null
    /**
     * Set only from page-1 responses; stays null until one arrives, which makes the invite button
     * do nothing.
     */
    private var inviteBean: PartnerBean? = null

    /**
     * Page to request next; 1 means replace the list, any higher value means append.
     */
    private var pageNumber = 1
    private var sort = 0 //默认综合排序
    /**
     * Joined from the response's rule_list on page 1; onRightClick shows nothing while it is
     * empty.
     */
    private var rule_str = ""
    override fun getStatusLayout() = hintLayout
    /**
     * Tab selector sent as the request's type: 1 for the my-team tab, 2 for the recommend tab.
     */
    private var type = 1

    override fun getLayoutId(): Int = R.layout.activity_partner_info

    override fun initView() {
        // Sets light status-bar icons.
        statusBarConfig.statusBarDarkFont(false).init()
        adapter = PartnerAdapter(context).apply {
            setOnItemClickListener(this@PartnerInfoActivity)
        }

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        // This activity handles both refresh and load-more callbacks.
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        setOnClickListener(
            R.id.tv_sort_type,
            R.id.tv_my_team,
            R.id.tv_my_recommend,
            R.id.tv_invite_friends,
            R.id.tv_search_btn
        )
    }

    /**
     * The loading state shown here is cleared by showComplete in the request's onFinished.
     */
    override fun initData() {
        showLoading()
        inviteList()
        et_search_keyword?.setOnEditorActionListener(OnEditorActionListener { v, actionId, event -> //点击键盘的搜索按钮时重新搜索第一页
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(currentFocus)
                pageNumber = 1
                inviteList()
            }
            // Returning false leaves the editor action unconsumed, so the default handling still
            // runs after the search.
            false
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // Selects tab 1 and shows the sort and search controls again, then reloads from page
            // 1.
            R.id.tv_my_team -> {
                tv_my_team?.setTextColor(ContextCompat.getColor(context, R.color.black))
                tv_my_recommend?.setTextColor(ContextCompat.getColor(context, R.color.color_66000000))
                line_my_recommend?.visibility = View.GONE
                line_my_team?.visibility = View.VISIBLE
                tv_sort_type?.visibility = View.VISIBLE
                et_search_keyword?.visibility = View.VISIBLE
                tv_search_btn?.visibility = View.VISIBLE
                pageNumber = 1
                type = 1
                inviteList()
            }
            // Tab 2 only hides the sort and search controls; sort and the typed keyword keep their
            // values and are still sent with each request.
            R.id.tv_my_recommend -> {
                pageNumber = 1
                tv_my_team?.setTextColor(ContextCompat.getColor(context, R.color.color_66000000))
                tv_my_recommend?.setTextColor(ContextCompat.getColor(context, R.color.black))
                line_my_recommend?.visibility = View.VISIBLE
                line_my_team?.visibility = View.GONE
                tv_sort_type?.visibility = View.GONE
                et_search_keyword?.visibility = View.GONE
                tv_search_btn?.visibility = View.GONE
                type = 2
                inviteList()
            }
            // Cycles sort 0 → 1 → 2 → 0, changing the end icon each time and reloading page 1; a
            // value outside 0..2 would never change here.
            R.id.tv_sort_type -> {
                if (sort == 0) {
                    sort = 1
                    TextViewUtil.setDrawableEnd(context, tv_sort_type, R.drawable.icon_sort_jiang)
                    pageNumber = 1
                    inviteList()
                } else if (sort == 1) {
                    sort = 2
                    TextViewUtil.setDrawableEnd(context, tv_sort_type, R.drawable.icon_sort_sheng)
                    pageNumber = 1
                    inviteList()
                } else if (sort == 2) {
                    sort = 0
                    TextViewUtil.setDrawableEnd(context, tv_sort_type, R.drawable.icon_sort_normal)
                    pageNumber = 1
                    inviteList()
                }
            }
            // share_type 1 shares a web link, share_type 2 opens the copy dialog, and any other
            // value does nothing.
            R.id.tv_invite_friends -> {
                if (inviteBean == null) {
                    return
                }
                if (inviteBean != null && inviteBean!!.share_type == 1) {
                    // Link, title and description come from share_info; the thumbnail is always
                    // the app logo.
                    val shareWeb = UMWeb(inviteBean!!.share_info?.path)
                    shareWeb.setTitle(inviteBean!!.share_info?.share_title)//标题
                    shareWeb.setThumb(UMImage(context, R.mipmap.app_logo)) // 封面图片
                    shareWeb.setDescription(inviteBean!!.share_info?.share_description) //描述

                    // The share dialog is only built when activity is non-null.
                    activity?.let { currentActivity ->
                        ShareDialog.Builder(currentActivity)
                            .setShareLink(shareWeb) // 分享链接
                            .setListener(object : UmengShare.OnShareListener {
                                override fun onSucceed(platform: Platform) {
                                    toast("分享成功")
                                }

                                override fun onError(platform: Platform, t: Throwable) {
                                    toast(t.message)
                                }

                                override fun onCancel(platform: Platform) {
                                    toast("分享取消")
                                }
                            }).show()
                    }
                }
                if (inviteBean != null && inviteBean!!.share_type == 2) {
                    inviteBean?.share_popup?.let {
                        showSixDialog(
                            it.desc,
                            it.title,
                            it.ok_text,
                            it.tkl_word,
                            it.path_type,
                            it.path
                        )
                    }
                }
            }
            R.id.tv_search_btn -> {
                hideKeyboard(currentFocus)
                pageNumber = 1
                inviteList()
            }
        }
    }

    /**
     * Shows the partner rules from the last page-1 response and does nothing before one with rules
     * arrives.
     */
    override fun onRightClick(view: View) {
        if (TextUtils.isEmpty(rule_str)) return
        DialogsUtil.showOneButtonDialog2(
            context,
            "合伙人规则",
            rule_str, "我知道了",
            false
        ) { dialog, view ->
            dialog.dismiss()
        }
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
    }

    /**
     * Joins the desc lines with listConvertString and shows them in a copy dialog that also
     * receives tklWord.
     */
    private fun showSixDialog(
        desc: List<String>?,
        title: String?,
        okText: String?,
        tklWord: String?,
        pathType: Int,
        path: String
    ) {
        DialogsUtil.showSingleCopyDialog(
            context,
            title,
            listConvertString(desc),
            okText,
            true,
            tklWord
        ) { dialog, view ->
            dialog.dismiss()
            // Every button dismisses the dialog, but only the openApp view hands pathType and path
            // to jumpThirdAppNavigator.
            if (view.id == R.id.openApp) {
                jumpThirdAppNavigator(context, pathType, path)
            }
        }
    }

    /**
     * Sends the current page, type, keyword and sort; the response callback then decides between
     * replacing and appending.
     */
    private fun inviteList() {
        val params = HashMap<String, Any>()
        params["page"] = pageNumber
        params["type"] = type
        // If the search view is missing, the null-safe call gives null and toString sends the text
        // "null".
        params["keyword"] = et_search_keyword?.text.toString()
        params["sort"] = sort
        Rest.api().partnerList(params).continueWith(object : RestContinuation<PartnerBean>() {
            // Captured when the request is made, so onFinished can tell whether pageNumber has
            // changed since this request started.
            private val requestedPage = pageNumber
            // Only onSuccess sets this, so onFinished treats a request that never reached
            // onSuccess as failed.
            private var loaded = false

            override fun onSuccess(data: PartnerBean?, msg: String?) {
                loaded = true
                LatteLogger.d(Gson().toJson(data))
                // Branches on the pageNumber field at response time, not on requestedPage.
                if (pageNumber > 1) {
                    refreshLayout?.finishLoadMore()
                    adapter?.let { adapter ->
                        adapter.addData(data?.list)
                        // An empty returned list marks the last page; for example, page 3 coming
                        // back with no items stops further load-more.
                        adapter.isLastPage = ListUtils.listIsEmpty(data?.list)
                        refreshLayout?.setNoMoreData(adapter.isLastPage)
                    }
                } else {
                    // Replaces the stored invite data only on page 1, so the share button always
                    // uses the first page's response.
                    inviteBean = data
                    adapter?.clearData()
                    adapter?.setData(data?.list)
                    // Clears any earlier no-more-data state so load-more works again after a
                    // refresh, a tab change or a search.
                    refreshLayout?.setNoMoreData(false)
                    data?.let {
                        rule_str = listConvertString(it.rule_list)
                        // Header views are filled from partner_info fields whose names differ from
                        // the view names: the invite view gets today_order_num, the order view
                        // gets month_price, the money view gets total_num and the coin view gets
                        // last_month_price. A null partner_info makes each one show "null".
                        inviteCountView?.text = it.partner_info?.today_order_num.toString()
                        orderCountView?.text = it.partner_info?.month_price.toString()
                        tv_today_price_count?.text = it.partner_info?.today_price.toString()
                        moneyView?.text = it.partner_info?.total_num.toString()
                        coinView?.text = it.partner_info?.last_month_price.toString()
                    }
                }
            }

            // Runs the shared cleanup after every request: it ends the loading state and stops
            // both refresh animations.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                // Rolls back a failed load-more: if pageNumber went from 2 to 3 and page 3 failed,
                // it returns to 2. It only does this when pageNumber still equals 3, so a refresh
                // in the meantime, which sets it to 1, is left alone.
                if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                    pageNumber--
                }
                // Uses the adapter's current data after any outcome, so a failed page 1 keeps the
                // old list's state; with no items, it shows the empty view and the fully rounded
                // background.
                emptyView?.visibility = if (ListUtils.listIsEmpty(adapter?.data)) View.VISIBLE else View.GONE
                inviteListView?.setBackgroundResource(
                    if (ListUtils.listIsEmpty(
                            adapter?.data
                        )
                    ) R.drawable.shape_ffffff_8
                    else R.drawable.shape_ffffff_8_top
                )
            }
        })
    }

    /**
     * Pull-to-refresh always restarts from page 1 with the current tab, sort and keyword.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        inviteList()
    }

    /**
     * The page number moves forward before the request is sent, so the request asks for the next
     * page; a failed request moves it back.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNumber++
        inviteList()
    }
}
