/*
 * Shows a paged list of privilege records fetched from a REST endpoint, with header totals,
 * pull-to-refresh and load-more. initView wires the views, the click handler and the refresh
 * listener, then initData shows the loading state and requests the current page. Refresh resets
 * pageNumber to 1 and load-more raises it, and each request's continuation reads it again. On
 * success the continuation updates the header and then replaces or appends rows. onFinished stops
 * the spinners, undoes a failed page step and shows the empty state when no rows remain.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.GoldDetailBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class PrivilegeDetailListActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {
    /**
     * Each lookup is lazy, so it resolves on first use, after the layout from getLayoutId has been
     * set.
     */
    private val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private val goldView by lazy { findViewById<AppCompatTextView>(R.id.tv_gold_count) }
    private val totalPointView by lazy { findViewById<AppCompatTextView>(R.id.tv_total_point) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    private val useGoldView by lazy { findViewById<AppCompatTextView>(R.id.tv_use_gold) }
    private val recordBgView by lazy { findViewById<AppCompatImageView>(R.id.iv_record_bg) }
    private val exchangeGold by lazy { findViewById<AppCompatTextView>(R.id.tv_withdraw_btn) }
    private val tv_total by lazy { findViewById<AppCompatTextView>(R.id.tv_total) }
    /**
     * Created in initView and read by the request callbacks and the empty-state check.
     */
    private var adapter: GoldDetailAdapter? = null

    /**
     * Page sent to the server, starting at 1; written by onRefresh and onLoadMore and read by
     * every request callback.
     */
    private var pageNumber = 1


    override fun getLayoutId(): Int {
        return R.layout.glod_detail_list_activity
    }

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(false).init()
        adapter = GoldDetailAdapter(context)

        recyclerView?.adapter = adapter
        // Both ids are routed to onClick below.
        setOnClickListener(R.id.iv_left_back, R.id.tv_withdraw_btn)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        useGoldView?.text = "可用特权"
        recordBgView?.setImageResource(0)
        tv_total?.text="累计特权 "
        exchangeGold?.text = "兑换金币"
        exchangeGold?.setTextColor(ContextCompat.getColor(context, R.color.black))
        exchangeGold?.setBackgroundResource(R.drawable.shape_ffc53d_100)
    }

    override fun initData() {
        showLoading()
        getPrivilegeRecord()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> finish()
            R.id.tv_withdraw_btn -> {
                startActivity(ExchangeGoldActivity::class.java)
            }
            else -> {}
        }
    }


    private fun getPrivilegeRecord() {
        val map = hashMapOf<String, Any>()
        // The page is sent under the key "page"; the map holds no other parameters.
        map["page"] = pageNumber
        Rest.api().getPrivilegeRecord(map).continueWith(object :
            RestContinuation<GoldDetailBean>() {
            // Captures the page when the request is sent, so onFinished can tell whether
            // pageNumber still points at this request's page. Example: load-more moves 1 to 2 and
            // the call fails, so requestedPage and pageNumber are both 2 and the page goes back to
            // 1. If a refresh had reset it to 1 in the meantime, nothing is undone.
            private val requestedPage = pageNumber
            // Set only in onSuccess, so in onFinished a false value means this request never
            // succeeded.
            private var loaded = false

            override fun onSuccess(data: GoldDetailBean?, msg: String?) {
                loaded = true
                LatteLogger.d(Gson().toJson(data))
                //特权
                goldView?.text = data?.privilege.toString()
                totalPointView?.text = String.format(data?.total_privilege.toString())
                // The button is shown only when show_state equals 10; any other value, or null
                // data, hides it.
                exchangeGold?.visibility = if (data?.btn_info?.show_state == 10) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Later pages are appended, and an empty returned list marks the last page and
                // disables further load-more. Page 1 clears and replaces the rows.
                if (pageNumber > 1) {
                    refreshLayout?.finishLoadMore()
                    adapter?.run {
                        addData(data?.list)
                        isLastPage = ListUtils.listIsEmpty(data?.list)
                        refreshLayout?.setNoMoreData(this.isLastPage)
                    }
                } else {
                    adapter?.clearData()
                    adapter?.setData(data?.list)
                }
            }

            // This clears the loading state and stops the pull-to-refresh and load-more spinners
            // whatever the outcome.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                // Rolls back only a load-more page (above 1) that did not succeed and is still
                // current.
                if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                    pageNumber--
                }
                // Runs after success or failure, so a failed first load with no rows also shows
                // the no-data layout.
                if (ListUtils.listIsEmpty(adapter?.data)) {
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

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh always restarts at page 1, and the success path then replaces the whole list.
        pageNumber = 1
        getPrivilegeRecord()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number goes up before the request is sent and is rolled back if the request
        // fails. After a failure, the next load-more asks for the same page again.
        pageNumber++;
        getPrivilegeRecord()
    }

    /**
     * Binds each AssetRecordList entry to an item_point row.
     */
    private class GoldDetailAdapter(context: Context) :
        AppAdapter<GoldDetailBean.AssetRecordList>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.item_point) {
            private val descView by lazy { findViewById<AppCompatTextView>(R.id.desc) }
            private val createView by lazy { findViewById<AppCompatTextView>(R.id.created_at) }
            private val pointView by lazy { findViewById<AppCompatTextView>(R.id.point) }
            override fun onBindView(position: Int) {
                val item = getItem(position)
                item?.run {
                    descView?.text = desc
                    createView?.text = created_at
                    // Positive values get a leading plus, so 5 shows as "+5", while -3 and 0 show
                    // as "-3" and "0".
                    pointView?.text = if (privilege!! > 0) {
                        String.format("+$privilege")
                    } else {
                        privilege.toString()
                    }
                    // The colour is chosen from point rather than privilege: positive values use
                    // color_F5222D, others color_FF000000.
                    pointView?.setTextColor(
                        ContextCompat.getColor(
                            context, if (point > 0) {
                                R.color.color_F5222D
                            } else {
                                R.color.color_FF000000
                            }
                        )
                    )
                }
            }

        }
    }

    /**
     * Supplies hintLayout as the status layout that the StatusAction calls in this activity use.
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }
}
