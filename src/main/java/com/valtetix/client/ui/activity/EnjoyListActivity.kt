/*
 * Shows a screen with a header (description and cover image), a top recommendation list and a
 * paged product list, all filled from one paged API call. initView wires both adapters and the
 * click ids, and initData shows the loading state, requests page 1 and watches scrolling. Refresh
 * and load-more change pageNumber before calling requestDataList, and each response either
 * replaces the header, both lists and the help button on page 1 or appends products on later
 * pages. The last response's rules feed the rule dialog, and a tip dialog may appear, gated by a
 * date and a count kept in MMKV.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.ProductListVo
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.PrivilegeProductAdapter
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.MMKVUtils
import com.valtetix.client.utils.loadImage
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseAdapter.OnItemClickListener
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.visibleOrGone
import com.orhanobut.dialogplus.DialogPlus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.util.SmartUtil

/**
 *    desc   : 享物列表界面（顶部推荐列表 + 分页商品列表）
 */
class EnjoyListActivity : AppActivity(), StatusAction, OnItemClickListener, OnRefreshLoadMoreListener {

    companion object {
        /**
         * Starts the screen with no extras; all content comes from the API after it opens.
         */
        fun start(context: Context) {
            val intent = Intent(context, EnjoyListActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Views are looked up lazily on first use, so they must not be read before the layout from
     * getLayoutId is set; each is null if its id is absent from that layout.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val toolbar: Toolbar? by lazy { findViewById(R.id.tb_home_title) }
    private val descView: AppCompatTextView? by lazy { findViewById(R.id.tv_desc) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val rv_top_list: RecyclerView? by lazy { findViewById(R.id.rv_top_list) }
    private val scrollView: NestedScrollView? by lazy { findViewById(R.id.scroll_view) }
    /**
     * adapter holds the paged product list and uses this activity as its item listener; adapter2
     * holds the top recommendation list and gets its own listener in initView.
     */
    private var adapter: PrivilegeProductAdapter? = null
    private var adapter2: PrivilegeProductAdapter? = null
    /**
     * Page sent with the next request: starts at 1, is reset to 1 on refresh, raised on load-more
     * and lowered again in onFinished when that load fails.
     */
    private var pageNumber: Int = 1
    /**
     * Scroll offset capped at 100dp in pixels, written only by the scroll listener and used to
     * decide whether the floating button shows.
     */
    private var mScrollY = 0
    private val suspensionView: AppCompatImageView?  by lazy { findViewById(R.id.home_suspension_btn) }
    private val iv_cover: AppCompatImageView?  by lazy { findViewById(R.id.iv_cover) }
    private val tv_help_info_btn: AppCompatTextView?  by lazy { findViewById(R.id.tv_help_info_btn) }
    private val tv_content_text: AppCompatTextView?  by lazy { findViewById(R.id.tv_content_text) }

    override fun getLayoutId(): Int {
        return R.layout.enjoy_list_activity
    }

    /**
     * Both lists use the same adapter type, and a click in either opens the item's path through
     * AppRedirectManager.
     */
    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        statusBarConfig.statusBarDarkFont(false).init()
        adapter = PrivilegeProductAdapter(context)
        adapter2 = PrivilegeProductAdapter(context)
        adapter?.onItemClickListener = this
        adapter2?.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                val bean:ProductListVo? = adapter2?.getItem(position)
                if (TextUtils.isEmpty(bean?.path)){
                    return
                }
                // bean!! cannot throw here: a null bean gives a null path, and TextUtils.isEmpty
                // returns true for null, so that case has already returned.
                AppRedirectManager(context, bean!!.path).inAppRedirect()
            }
        }
        recyclerView?.adapter = adapter
        rv_top_list?.adapter = adapter2
        // The same listener serves pull-to-refresh and load-more, so both reach requestDataList.
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // All four ids are handled in onClick below.
        setOnClickListener(R.id.iv_left_back, R.id.home_suspension_btn, R.id.tv_right_rule, R.id.tv_help_info_btn)
    }

    override fun initData() {
        // onFinished ends this loading state whether the first request succeeds or fails.
        showLoading()
        requestDataList()
        scrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            private var lastScrollY = 0
            private val h = SmartUtil.dp2px(100F)

            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // lastScrollY is the previous callback's offset, so the capped value only updates
                // while the previous offset was under h. With h = 300px, scrolling to 250 gives
                // 250/300 ≈ 0.83 > 0.7 and shows the button, and scrolling back to 200 gives 0.67
                // and hides it.
                if (lastScrollY < h) {
                    mScrollY = h.coerceAtMost(scrollY)
                    suspensionView?.visibleOrGone(mScrollY * 1F / h > 0.7)
                }
                lastScrollY = scrollY
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        // The rule and help buttons do nothing until a response has supplied rules or a video url.
        when (view.id) {
            R.id.home_suspension_btn -> {
                suspensionView?.visibility = View.GONE
                scrollView?.smoothScrollTo(0, 0)
            }
            R.id.iv_left_back -> {
                finish()
            }
            R.id.tv_right_rule -> {
                // rules stays null until the first response, and the dialog body is built from the
                // list by listConvertString.
                if (ListUtils.listIsEmpty(rules)) {
                    return
                }
                DialogsUtil.showOneButtonDialog2(context,
                    "规则说明",
                    rules.listConvertString(),
                    "我知道了",false) { dialog: DialogPlus, _ ->
                    dialog.dismiss()
                }
            }
            R.id.tv_help_info_btn ->{
                // The tag holds help_info.video_url from the last page-1 response.
                if (tv_help_info_btn?.tag==null){
                    return
                }
                VideoActivity.start(context,tv_help_info_btn?.tag.toString())
            }
        }

    }

    private var rules: List<String>? = null
    private fun requestDataList() {
        val map: HashMap<String, Int> = HashMap()
        map["page"] = pageNumber
        // requestedPage records the page at call time so onFinished can tell whether pageNumber
        // has moved since; loaded records whether onSuccess ran.
        val requestedPage = pageNumber
        var loaded = false
        Rest.api().enjoyList(map).continueWith(object : RestContinuation<SubjectBean?>() {
            override fun onSuccess(data: SubjectBean?, msg: String) {

                LatteLogger.d(Gson().toJson(data))
                loaded = true
                // Assigned before the null check, so a null response clears the rules.
                rules = data?.rules
                data?.let {
                    descView?.text = data.desc
                    iv_cover?.loadImage(data.top_img)
                    data.tip_info?.let {
                        // The tip check sits outside the page branch, so it runs on every page's
                        // response, not only page 1, and only when show_state is 10.
                        if (it.show_state==10){
                            // A stored value of 0 means no date was recorded yet, so the current
                            // time is saved as the first sighting.
                            if (MMKVUtils.get().getLong("save_current_date") == 0L) {
                                MMKVUtils.get().putLong("save_current_date", System.currentTimeMillis())
                            }

                            // The stored timestamp is the first day the tip was seen; if it is
                            // today, the tip shows unless "show_dialog_count" is 1. The tip dialog
                            // writes 1 when it is built, so it shows once per day unless closed
                            // with the close button.
                            if (TimeUtils.isToday(MMKVUtils.get().getLong("save_current_date"))) {
                                //当天
                                val value = MMKVUtils.get().getInt("show_dialog_count", 0)
                                if (value != 1) {
                                    DialogsUtil.showOneButtonDialog4(context, it.title,
                                        it.desc.listConvertString(),
                                        it.btn_desc,
                                        it.bottom_desc,false) { dialog: DialogPlus, view ->
                                        if (view.id == R.id.tv_ok_text) {
                                            // OK only dismisses; close also resets the count to 0
                                            // and leaves the screen.
                                            dialog.dismiss()
                                        }
                                        if (view.id == R.id.closeBtn) {
                                            MMKVUtils.get().putInt("show_dialog_count", 0)
                                            dialog.dismiss()
                                            finish()
                                        }
                                    }
                                }
                            } else {
                                //不是当天
                                MMKVUtils.get().putInt("show_dialog_count", 0)
                                // A stored date from another day restarts the cycle: the count
                                // goes back to 0, the current time is stored and the tip is shown
                                // at once.
                                MMKVUtils.get().putLong("save_current_date", System.currentTimeMillis())
                                DialogsUtil.showOneButtonDialog4(context, it.title,
                                    it.desc.listConvertString(),
                                    it.btn_desc,
                                    it.bottom_desc,false) { dialog: DialogPlus, view ->
                                    if (view.id == R.id.tv_ok_text) {
                                        dialog.dismiss()
                                    }
                                    if (view.id == R.id.closeBtn) {
                                        MMKVUtils.get().putInt("show_dialog_count", 0)
                                        dialog.dismiss()
                                        finish()
                                    }
                                }
                            }
                        }
                    }
                    // The branch reads pageNumber as it is when the response arrives, not
                    // requestedPage.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()
                        adapter?.addData(it.product_list)
                        // An empty page marks the list as the last page and turns on no-more-data,
                        // so the footer stops offering load-more.
                        adapter?.setLastPage(ListUtils.listIsEmpty(it.product_list))
                        adapter?.let { listAdapter -> refreshLayout?.setNoMoreData(listAdapter.isLastPage) }
                    } else {
                        // Page 1 replaces both lists instead of appending, so a refresh drops
                        // every earlier page.
                        adapter2?.setData(it.top_list)
                        adapter?.clearData()
                        adapter?.setData(it.product_list)
                        // The top list and content text are hidden when their data is empty.
                        rv_top_list?.visibleOrGone(!it?.top_list.isNullOrEmpty())
                        tv_content_text?.visibleOrGone(it.content_text.isNotEmpty())
                        tv_content_text?.text = it.content_text
                        // When help_info is null, the help button keeps its previous visibility,
                        // text and tag.
                        it.help_info?.let { info ->
                            tv_help_info_btn?.visibleOrGone(info.show_state==10)
                            tv_help_info_btn?.text = info.btn_title
                            tv_help_info_btn?.tag = info.video_url
                        }
                    }
                }
            }

            // Runs after success or failure, so the refresh spinner and the loading state always
            // end. A failed page load steps pageNumber back so the same page is requested again.
            override fun onFinished() {
                // For example, load-more raises 2 to 3 and the call fails, so pageNumber returns
                // to 2. If a refresh reset it to 1 before this ran, it is left at 1.
                if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                    pageNumber--
                }
                // Both finish calls run because one callback serves refresh and load-more alike.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                showComplete()
            }
        })
    }

    /**
     * Supplies the StatusLayout that StatusAction works with.
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Clicks in the product list follow the same empty-path rule as the top list.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val bean = adapter?.getItem(position)
        if (TextUtils.isEmpty(bean?.path)){
            return
        }
        AppRedirectManager(context, bean!!.path).inAppRedirect()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Page 1 makes the response replace the lists, the content text and the help button.
        pageNumber = 1
        requestDataList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request and is rolled back if it fails, so the next
        // load-more asks for the same page again.
        pageNumber++
        requestDataList()
    }

}
