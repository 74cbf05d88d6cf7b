/*
 * Shows a pull-to-refresh list of grade rules fetched page by page from the REST API, plus a title
 * and reason text taken from the same response. initView wires the adapter and refresh listener,
 * then initData shows the loading view and requests page 1. Each request goes through
 * gradeRecordList, which reads the shared pageNumber to decide whether to replace or append
 * adapter rows. When the request finishes, it clears the loading and refresh state and shows an
 * empty-state layout if no rows remain.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.GoldDetailBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.visibleOrGone
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class GradeRecordListActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    private val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    private val tv_top_title by lazy { findViewById<AppCompatTextView>(R.id.tv_top_title) }
    private val tv_reason_list by lazy { findViewById<AppCompatTextView>(R.id.tv_reason_list) }

    /**
     * Created in initView and null before that, so every use goes through a safe call.
     */
    private var adapter: GradeRecordListAdapter? = null

    /**
     * One-based page number sent as the "page" parameter; onRefresh resets it and onLoadMore
     * advances it before requesting.
     */
    private var pageNumber = 1

    override fun getLayoutId(): Int = R.layout.grade_record_list_activity

    override fun initView() {
        // Asks for light status bar icons; the !! throws if the base activity supplies no config.
        statusBarConfig!!
            .statusBarDarkFont(false)
            .init()

        adapter = GradeRecordListAdapter(context)

        recyclerView?.adapter = adapter

        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Load-more is switched off here, so while it stays disabled, pulling on the list reaches
        // only onRefresh.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
        // The loading view stays until onFinished calls showComplete.
        showLoading()
        gradeRecordList()
    }

    /**
     * 等级规则
     */
    private fun gradeRecordList() {
        val map = HashMap<String, Any>()
        map["page"] = pageNumber

        Rest.api()
            .gradeRecordList(map)
            .continueWith(object : RestContinuation<GoldDetailBean>() {
                override fun onSuccess(data: GoldDetailBean?, msg: String?) {
                    LatteLogger.d("onSuccess: ${Gson().toJson(data)}")
                    // The header texts change only when a body arrives; with null data the
                    // previous title and reasons remain.
                    if (data != null) {
                        tv_top_title?.text = data.top_title
                        tv_reason_list?.text = listConvertString(data.reason_list)
                        // The reason view is hidden when the converted reason text is empty and
                        // shown otherwise.
                        tv_reason_list?.visibleOrGone(!TextUtils.isEmpty(listConvertString(data.reason_list)))
                    }
                    // Page 2 and later append to the list; page 1 replaces it, so a refresh drops
                    // earlier rows instead of duplicating them.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()
                        adapter?.addData(data?.rule_list)
                        // An empty page marks the end: if page 3 returns no rules, the last-page
                        // flag is set and the refresh layout is told there is no more data.
                        adapter?.setLastPage(ListUtils.listIsEmpty(data?.rule_list))
                        adapter?.let { refreshLayout?.setNoMoreData(it.isLastPage()) }
                    } else {
                        adapter?.clearData()
                        adapter?.setData(data?.rule_list)
                    }
                }

                // Stops the loading view and refresh spinner, then shows the no-data layout if the
                // adapter holds no rows, for example after page 1 returns an empty rule_list.
                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    if (ListUtils.listIsEmpty(adapter?.getData())) {
                        showLayout(
                            R.drawable.icon_no_data,
                            R.string.status_layout_no_data,
                            R.color.color_66000000,
                            R.color.white,
                            null
                        )
                    }
                }
            })
    }

    /**
     * [OnRefreshLoadMoreListener]
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Resetting to 1 makes the next response take the clear-and-set branch.
        pageNumber = 1
        gradeRecordList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request, so gradeRecordList sends the next page and takes the
        // append branch.
        pageNumber++
        gradeRecordList()
    }

    /**
     * [StatusAction]
     */
    override fun getStatusLayout(): StatusLayout? = hintLayout

    /**
     * Each row shows a rule's grade, right and explain values in its three text views.
     */
    private class GradeRecordListAdapter(context: Context) :
        AppAdapter<GoldDetailBean.RuleList>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppAdapter<GoldDetailBean.RuleList>.AppViewHolder(R.layout.item_gradle_record) {

            private val descView by lazy { findViewById<AppCompatTextView>(R.id.desc) }
            private val createView by lazy { findViewById<AppCompatTextView>(R.id.created_at) }
            private val pointView by lazy { findViewById<AppCompatTextView>(R.id.point) }

            private val rootView by lazy { findViewById<View>(R.id.rootView) }

            override fun onBindView(position: Int) {
                // A position with no item returns early and leaves the row unchanged.
                val item = getItem(position) ?: return
                descView?.text = item.grade
                createView?.text = item.right
                pointView?.text = item.explain

                // Row 0 is styled as a header, with a background shape and black bold 15sp text.
                if (position == 0) {
                    rootView?.setBackgroundResource(R.drawable.shape_f8f8f8_8)
                    descView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black
                        )
                    )
                    createView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black
                        )
                    )
                    pointView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black
                        )
                    )
                    descView?.textSize = 15f
                    createView?.textSize = 15f
                    pointView?.textSize = 15f
                    descView?.paint?.isFakeBoldText = true
                    createView?.paint?.isFakeBoldText = true
                    pointView?.paint?.isFakeBoldText = true
                } else {
                    // Every property set for the header is reset here because RecyclerView reuses
                    // row views; without this, a recycled header view would keep its bold black
                    // style at another position.
                    rootView?.setBackgroundResource(0)
                    descView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.cor_999999
                        )
                    )
                    createView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.cor_999999
                        )
                    )
                    pointView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.cor_999999
                        )
                    )
                    descView?.textSize = 13f
                    createView?.textSize = 13f
                    pointView?.textSize = 13f
                    descView?.paint?.isFakeBoldText = false
                    createView?.paint?.isFakeBoldText = false
                    pointView?.paint?.isFakeBoldText = false
                }
            }

        }
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, GradeRecordListActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
