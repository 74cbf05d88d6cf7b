/*
 * Shows a paged list of messages of one type, fetched through Rest with a page counter that
 * pull-to-refresh resets to 1 and load-more advances. Each request's callback either replaces the
 * adapter data or appends a page to it. An empty page marks the end of the data, and the no-data
 * status layout appears when the adapter holds nothing. Tapping an item whose path carries a JSON
 * "params" query parameter opens MessageDetailActivity with the message's id. Callers enter
 * through start, whose extras supply the message type sent with every request and the title text.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.MessageList
import com.valtetix.client.bean.QueryBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * The activity is its own refresh and load-more listener and its adapter's item click listener, so
 * all paging and navigation run through the methods below.
 */
class MessageListActivity : AppActivity(), StatusAction, BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener {

    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    private val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }

    private val titleView by lazy { findViewById<TitleBar>(R.id.titleBar) }

    private var adapter: MessageListAdapter? = null

    /**
     * Page most recently requested, starting at 1; onLoadMore raises it before the request and
     * onFinished may lower it again, so it can run ahead of the data shown.
     */
    private var pageNumber = 1

    override fun getLayoutId(): Int {
        return R.layout.message_list_activity
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        adapter =
            MessageListAdapter(context).apply { setOnItemClickListener(this@MessageListActivity) }
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        titleView?.title = getString(INTENT_KEY_TITLE).toString()
    }

    override fun initData() {
        // Only the first load shows the loading status; refresh and load-more call messageList
        // directly, and onFinished calls showComplete either way.
        showLoading()
        messageList()
    }

    private fun messageList() {
        val map: MutableMap<String, Any> = HashMap()
        // Every request carries the type extra and the current page, for example type X on page 3
        // sends type=X and page=3.
        map["type"] = getString(INTENT_KEY_TYPE).toString()
        map["page"] = pageNumber
        Rest.api()
            .messageList(map)
            .continueWith(object : RestContinuation<MessageList>() {
                // Captured when the callback object is built at request time, so onFinished can
                // tell whether pageNumber changed while the request was running.
                private val requestedPage = pageNumber
                private var loaded = false

                override fun onSuccess(data: MessageList?, msg: String?) {
                    loaded = true
                    LatteLogger.d(Gson().toJson(data))
                    // The branch follows pageNumber at response time: above 1 the page is appended
                    // and an empty list marks the last page, which stops further load-more;
                    // otherwise the new list replaces all data.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()

                        adapter?.let {
                            it.addData(data?.list)
                            it.setLastPage(ListUtils.listIsEmpty(data?.list))
                            refreshLayout?.setNoMoreData(it.isLastPage)
                        }
                    } else {
                        adapter?.clearData()
                        adapter?.data = data?.list
                    }
                }

                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    // Rolls back only a failed load-more whose page is still current: pageNumber 2
                    // becomes 3 in onLoadMore, the request fails, and it drops back to 2; if a
                    // refresh reset it to 1 meanwhile, it stays 1.
                    if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                        pageNumber--
                    }
                    // Runs after success and failure alike, so an empty first page and a failed
                    // first load both end on the no-data layout.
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
        // Resetting to 1 makes onSuccess replace the data rather than append to it.
        pageNumber = 1
        messageList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page counter moves before the request and is rolled back on failure, so a failed
        // load-more asks for the same page again.
        pageNumber++
        messageList()
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val vo: MessageList.MessageListVo? = adapter?.data?.get(position)
        if (TextUtils.isEmpty(vo?.path)) {
            return
        }
        val uri: Uri = Uri.parse(vo?.path)

        // The message path carries its detail arguments as JSON in the "params" query parameter
        val queryParameter: String? = uri.getQueryParameter("params")
        // If the path has no "params" query parameter, fromJson receives null and yields null,
        // and the click is ignored.
        val bean: QueryBean = Gson().fromJson(queryParameter, QueryBean::class.java) ?: return
        MessageDetailActivity.start(
            context,
            getString(INTENT_KEY_TYPE),
            bean.msg_id
        )
    }

    class MessageListAdapter(context: Context) :
        AppAdapter<MessageList.MessageListVo>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.item_message_list) {
            private val titleView by lazy { findViewById<AppCompatTextView>(R.id.tv_title) }
            private val createAtView by lazy { findViewById<AppCompatTextView>(R.id.created_at) }
            private val descView by lazy { findViewById<AppCompatTextView>(R.id.desc) }

            private val lineView by lazy { findViewById<View>(R.id.line) }
            private val lookDetailView by lazy { findViewById<AppCompatTextView>(R.id.look_detail) }


            override fun onBindView(position: Int) {
                getItem(position)?.let {
                    titleView?.text = it.title
                    // Unread items (is_unread equal to 1) get a dot drawable at the end of the
                    // title; read items pass 0 instead.
                    TextViewUtil.setDrawableEnd(
                        context,
                        titleView,
                        if (it.is_unread == 1) R.drawable.shape_point_fa541c_8 else 0
                    )
                    createAtView?.text = it.created_at
                    descView?.text = it.desc
                    // The divider and the detail label appear only for items with a path, which
                    // are the only items onItemClick can open.
                    lineView?.visibility =
                        if (TextUtils.isEmpty(it.path)) View.GONE else View.VISIBLE
                    lookDetailView?.visibility =
                        if (TextUtils.isEmpty(it.path)) View.GONE else View.VISIBLE
                }
            }
        }
    }

    companion object {

        /**
         * Extra keys written by start and read back by the activity for the request type and the
         * title.
         */
        const val INTENT_KEY_TYPE = "type"
        const val INTENT_KEY_TITLE = "title"

        @CheckNet
        @Log
        fun start(context: Context, type: String?, title: String?) {
            val intent = Intent(context, MessageListActivity::class.java)
            intent.putExtra(INTENT_KEY_TYPE, type)
            intent.putExtra(INTENT_KEY_TITLE, title)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
