/*
 * Shows a list of content items under a collapsing header that carries the reply's subtitle, with
 * pull-to-refresh and a back-to-top button. initView wires the header, adapter and refresh
 * listener, and initData shows the loading state, starts the request and tracks scroll distance.
 * requestDataList is the one path that fills the list, used at start and on refresh, and its
 * onFinished chooses between content and the empty state. The counter totalDy is shared by the
 * scroll listener and the back-to-top click, which resets it.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.DaihuoHelpIntro
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.DaihuoHelpIntroAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseAdapter
import com.hjq.base.ext.view.visibleOrGone
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class DaihuoHelpIntroActivity : AppActivity(), StatusAction, XCollapsingToolbarLayout.OnScrimsListener, BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    /**
     * Returned by getStatusLayout for the loading, complete and empty states used in initData and
     * requestDataList.
     */
    private val hintLayout : StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }

    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy {findViewById(R.id.ctl_home_bar)}
    private val toolbar: Toolbar? by lazy {findViewById(R.id.tb_home_title)}
    private val titleView: AppCompatTextView? by lazy {findViewById(R.id.tv_today_title)}
    private val descView: AppCompatTextView? by lazy {findViewById(R.id.tv_desc)}
    private val refreshLayout: SmartRefreshLayout? by lazy {findViewById(R.id.rl_status_refresh)}
    private val recyclerView: RecyclerView? by lazy {findViewById(R.id.rv_status_list)}
    private val suspensionView: AppCompatImageView? by lazy {findViewById(R.id.home_suspension_btn)}

    private var adapter:DaihuoHelpIntroAdapter? = null
    /**
     * Running sum of vertical scroll deltas, used as the list's distance from the top; it starts
     * at 0 and only the back-to-top click resets it.
     */
    private var totalDy = 0
    // 显示回到顶部的高度向下拉动距离
    private var mHeight = DM.dpToPx(80f).toInt()

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    companion object {
        fun start (context: Context){
            val intent = Intent(context, DaihuoHelpIntroActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.help_intro_activity
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        getStatusBarConfig().statusBarDarkFont(false).init()
        collapsingToolbarLayout?.setOnScrimsListener(this)

        adapter = DaihuoHelpIntroAdapter(context)
        adapter?.setOnItemClickListener(this)
        recyclerView?.adapter = adapter

        collapsingToolbarLayout?.setOnScrimsListener(this)

        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Load-more is switched off, so only pull-to-refresh (onRefresh) starts a new request.
        refreshLayout?.setEnableLoadMore(false)

        setOnClickListener(R.id.iv_left_back, R.id.home_suspension_btn)
    }

    override fun initData() {
        // The loading state stays until requestDataList's onFinished calls showComplete.
        showLoading()
        requestDataList()
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //dy>0 向上滑动\dy<0向下滑动
                totalDy += dy

                // Example: if 80dp converts to 240px, scrolling down 300px shows the button, and
                // scrolling back up 100px drops the sum to 200 and hides it again.
                if (totalDy < mHeight) {
                    suspensionView?.visibility = View.GONE
                } else {
                    suspensionView?.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onItemClick(view: RecyclerView?, item: View?, position: Int) {

    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> finish()
            R.id.home_suspension_btn -> {
                // The jump to position 0 does not come back as the travelled dy, so the counter is
                // zeroed here to match the top; without this the button would reappear on the next
                // small scroll.
                totalDy = 0
                suspensionView?.visibility = View.GONE
                recyclerView?.scrollToPosition(0)
            }
        }

    }

    private fun requestDataList() {
        Rest.api().daihuoHelpIntro().continueWith(object :RestContinuation<DaihuoHelpIntro>(){
            override fun onSuccess(data: DaihuoHelpIntro?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                descView?.text = data?.sub_title
                // Clearing before setting replaces the list instead of appending, so a refresh
                // does not duplicate items.
                adapter?.clearData()
                adapter?.setData(data?.content_list)

            }
            override fun onFinished() {
                refreshLayout?.finishRefresh()
                showComplete()
                // Emptiness is read from the adapter, not the reply, so it reflects what the list
                // holds after onSuccess; showEmpty comes after showComplete so it wins.
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    showEmpty()
                }
            }
        })

    }
    /**
     * {@link XCollapsingToolbarLayout.OnScrimsListener}
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        // The title is visible only while the scrim is shown.
        titleView?.visibleOrGone(shown)
    }

    /**
     * [OnRefreshLoadMoreListener]
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh reruns the full request, and its onFinished ends the refresh indicator.
        requestDataList()
    }

}
