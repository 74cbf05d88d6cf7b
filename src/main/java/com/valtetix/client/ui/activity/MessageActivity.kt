package com.valtetix.client.ui.activity

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.MessageIndex
import com.valtetix.client.bean.MessageIndexList
import com.valtetix.client.bean.QueryBean
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Message index screen; lists one row per message category and opens the per-category list, or the
 * login screen when signed out.
 */
class MessageActivity  : AppActivity(), StatusAction, OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    private val hintLayout: StatusLayout by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private var adapter: MessageAdapter? = null

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(false).init()
        adapter = MessageAdapter(getContext())
        adapter?.setOnItemClickListener(this)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // The index is a single unpaged list, so load-more stays disabled and onLoadMore does
        // nothing.
        refreshLayout?.setEnableLoadMore(false)
        showLoading()
    }

    override fun initData() {
        messageIndex()
    }

    override fun onResume() {
        super.onResume()
        messageIndex()
    }

    /**
     * Called from initData, onResume and pull-to-refresh, so the list reloads every time the
     * screen returns to the foreground.
     */
    private fun messageIndex() {
        Rest.api().messageIndex().continueWith(object : RestContinuation<MessageIndex>() {
            override fun onSuccess(
                data: MessageIndex?,
                msg: String?
            ) {
                LatteLogger.d(Gson().toJson(data))
                // A null result clears the list rather than keeping the previous rows.
                adapter?.data = data?.list
            }

            // Runs whether or not the request succeeded, so both the loading view and the refresh
            // spinner are always dismissed.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
            }
        })
    }

    override fun getStatusLayout(): StatusLayout {
        return hintLayout
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        messageIndex()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        if (AccountManager.getSignState()) {
            val item = adapter?.getItem(position)
            if (item != null){
                // The item path is a URI whose "params" query value holds the JSON for a QueryBean
                // giving the type and title of the list to open.
                var uri = Uri.parse(item.path)
                val params = uri.getQueryParameter("params")
                // Only the item's non-nullness is checked; the parsed params are used directly.
                val listBean = Gson().fromJson(params,QueryBean::class.java)
                MessageListActivity.start(getContext(),listBean.type,listBean.title)
            }
        }else{
            startActivity(LoginActivity::class.java)
        }
    }

    class MessageAdapter constructor(context: Context) :
        AppAdapter<MessageIndexList>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppAdapter<MessageIndexList>.AppViewHolder(R.layout.item_message) {
            private val messageTypeView: AppCompatTextView? by lazy { findViewById(R.id.tv_message_type) }
            private val pointView: AppCompatTextView? by lazy { findViewById(R.id.iv_message_point) }

            override fun onBindView(position: Int) {
                val item = getItem(position)
                if (item != null) {
                    messageTypeView?.text = item.name
                    // is_unread decides whether the badge shows; unread_num only sets its text, so
                    // a zero count still shows when is_unread is non-zero.
                    pointView?.visibility = if (item.is_unread == 0) View.GONE else View.VISIBLE
                    pointView?.text = item.unread_num.toString()
                    // The icon is chosen by row position: system, order, withdraw
                    when (position) {
                        0 -> {
                            TextViewUtil.setDrawableStart(
                                context,
                                messageTypeView,
                                R.drawable.message_system_icon
                            )
                        }
                        1 -> {
                            TextViewUtil.setDrawableStart(
                                context,
                                messageTypeView,
                                R.drawable.message_order_icon
                            )
                        }
                        2 -> {
                            TextViewUtil.setDrawableStart(
                                context,
                                messageTypeView,
                                R.drawable.message_withdraw_icon
                            )
                        }
                    }

                }
            }
        }
    }
}
