/*
 * Shows one subject's detail screen: a header with title, description, logo, background image and
 * sub-title tags, and below it a paged goods list fetched from the REST API. start opens the
 * screen with the subject id in the intent. initView connects the list adapter, the
 * refresh/load-more listener and the scrim listener, and initData sends the first request.
 * onRefresh and onLoadMore set pageNumber and then call requestDataList, whose callback fills the
 * header and replaces or appends the goods list. onScrimsStateChange switches the toolbar look as
 * the header collapses.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.SubjectDetailBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.BrandSaleDetailAdapter
import com.valtetix.client.ui.adapter.SubTitleAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.loadImage
import com.valtetix.client.utils.loadImageCorner
import com.valtetix.client.widget.FlexBoxLayout
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseAdapter
import com.hjq.base.ext.view.visibleOrGone
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BrandSaleDetailActivity : AppActivity(), StatusAction, BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener, XCollapsingToolbarLayout.OnScrimsListener {

    companion object {
        const val INTENT_KEY_IN_SUBJECT_ID = "subject_id"

        @CheckNet
        @Log
        fun start(context: Context, subjectId: Int) {
            // A subject id of 0 counts as no subject, so nothing is launched.
            if (subjectId == 0) {
                return
            }
            val intent = Intent(context, BrandSaleDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_SUBJECT_ID, subjectId)
            // Starting an activity from a non-Activity context, such as an application or service
            // context, needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val hintLayout : StatusLayout? by lazy {
        findViewById(R.id.hl_status_hint) as StatusLayout?
    }

    private val toolbar : Toolbar? by lazy {
        findViewById(R.id.tb_home_title) as Toolbar?
    }

    private val refreshLayout : SmartRefreshLayout? by lazy {
        findViewById(R.id.rl_status_refresh) as SmartRefreshLayout?
    }

    private val recyclerView : RecyclerView? by lazy {
        (findViewById(R.id.rv_status_list) as RecyclerView?)
    }

    private val logoImgView : AppCompatImageView? by lazy {
        findViewById(R.id.iv_logo_img)
    }

    private val imgBgView : AppCompatImageView? by lazy {
        findViewById(R.id.iv_img_bg)
    }

    private val titleView : AppCompatTextView? by lazy {
        findViewById(R.id.tv_title)
    }

    private val tv_today_title : AppCompatTextView? by lazy {
        findViewById(R.id.tv_today_title)
    }

    private val descView : AppCompatTextView? by lazy {
        findViewById(R.id.tv_desc)
    }

    private val mFlexBoxLayout : FlexBoxLayout? by lazy {
        findViewById(R.id.mFlexBoxLayout)
    }

    private val collapsingToolbarLayout : XCollapsingToolbarLayout? by lazy {
        findViewById(R.id.ctl_home_bar)
    }

    /**
     * The page to request next, starting at 1. onRefresh resets it and onLoadMore raises it before
     * each request, and onFinished can roll a failed later page back.
     */
    private var pageNumber = 1

    /**
     * The goods list adapter. It is created in initView, so it is null until then.
     */
    private var adapter : BrandSaleDetailAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.brand_detail_activity
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        getStatusBarConfig()
            .statusBarDarkFont(false)
            .init()
        adapter = BrandSaleDetailAdapter(context)
        adapter?.setOnItemClickListener(this)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        collapsingToolbarLayout?.setOnScrimsListener(this)
        setOnClickListener(R.id.iv_left_back)
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id) {
            R.id.iv_left_back -> {
                finish()
            }
        }
    }

    override fun initData() {
        requestDataList()
    }

    private fun requestDataList() {
        var map : MutableMap<String, Int> = HashMap()
        // Reads the subject id back under the same key that start stored it with.
        map["subject_id"] = getInt(INTENT_KEY_IN_SUBJECT_ID)
        map["page"] = pageNumber
        Rest.api().superSubjectDetail(map).continueWith(object : RestContinuation<SubjectDetailBean?>() {
            // Keeps the page this request was sent for. The callback can then tell whether
            // pageNumber has changed since, for example through a refresh that set it back to 1.
            private val requestedPage = pageNumber
            private var loaded = false
            override fun onFinished() {
                refreshLayout?.finishRefresh()
                // A later page that loaded nothing is undone, but only if no newer request has
                // moved the counter. For example, a load-more from 2 to 3 that fails sets
                // pageNumber back to 2 and ends the load-more as failed, so the next swipe asks
                // for page 3 again.
                if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                    pageNumber--
                    refreshLayout?.finishLoadMore(false)
                }
                // Runs after success or failure, so an empty adapter shows the empty state in
                // either case.
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    showEmpty()
                }
            }

            override fun onSuccess(data: SubjectDetailBean?, msg: String?) {
                // A null bean counts as not loaded, which lets onFinished roll back the page.
                loaded = data != null
                LatteLogger.d(Gson().toJson(data))
                data?.run {
                    subject_info?.run {
                        titleView?.text = this.title
                        tv_today_title?.text = this.title
                        descView?.text = this.desc
                        logoImgView?.let {
                            it.loadImageCorner(this.logo_img, R.dimen.dp_4)
                        }
                        imgBgView?.let {
                            it.loadImage(this.img)
                        }
                        // This local adapter, used for the sub-title tags, hides the goods adapter
                        // field only inside this block. The field is used again below.
                        val adapter = SubTitleAdapter(
                            context,
                            R.drawable.shape_33ffffff_2,
                            resources.getDimension(R.dimen.dp_2).toInt(),
                            resources.getDimension(R.dimen.dp_4).toInt(),
                            ContextCompat.getColor(context, R.color.color_CCFFFFFF)
                        )
                        adapter.setData(this.sub_title)
                        mFlexBoxLayout?.setAdapter(adapter)
                        // The tag row is hidden when there are no sub-titles.
                        mFlexBoxLayout?.visibility = if (ListUtils.listIsEmpty(this.sub_title)) View.GONE else View.VISIBLE
                    }
                    // Checks the current pageNumber, not requestedPage, to choose between
                    // appending and replacing.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()
                        adapter?.run {
                            addData(data.goods_list)
                            // An empty page marks the end of the list and turns off further
                            // load-more. For example, if page 4 returns no goods, no more
                            // load-more requests are made.
                            setLastPage(ListUtils.listIsEmpty(data.goods_list))
                            refreshLayout?.setNoMoreData(isLastPage())
                        }
                    } else {
                        // Page 1, whether the first load or a refresh, replaces the whole list.
                        adapter?.clearData()
                        adapter?.setData(data.goods_list)
                    }
                }
            }
        })
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val item = adapter?.getItem(position)
        // Items with no path do nothing when tapped.
        if (TextUtils.isEmpty(item?.path)) {
            return
        }
        item?.path?.let {
            // Passes the item's path to AppRedirectManager to move within the app.
            AppRedirectManager(context, it).inAppRedirect()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        requestDataList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter goes up before the request. If the request fails, onFinished lowers it
        // again.
        pageNumber ++
        requestDataList()
    }

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        // When the scrim is shown as the header collapses, the toolbar title appears and the
        // toolbar turns black. When the scrim is hidden, the title is hidden and the toolbar goes
        // transparent again.
        tv_today_title?.visibleOrGone(shown)
        toolbar?.setBackgroundColor(
            ContextCompat.getColor(
            context,
            if (shown) R.color.black else R.color.transparent
        ))
    }
}
