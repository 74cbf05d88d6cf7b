/*
 * Shows a paged list of lottery share entries for one plan, loaded from the server with
 * pull-to-refresh and load-more. start passes the plan id as an extra, and initView wires up the
 * list and the refresh layout before it triggers the first request. onRefresh and onLoadMore only
 * adjust pageNumber and call requestData. The reply either replaces the adapter contents (page 1)
 * or appends to them (later pages). pageNumber is shared state between those entry points and the
 * callback, which rolls it back when a load-more brings no data.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.BaseActivity
import com.valtetix.client.ItemDecoration
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.bean.LotteryShareUserList
import com.valtetix.client.databinding.ActivityLotteryShareListBinding
import com.valtetix.client.ext.init
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.LotteryProofListAdapter2
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.base.viewmodel.BaseViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class LotteryShareListActivity :
    BaseActivity<BaseViewModel, ActivityLotteryShareListBinding>(),
    StatusAction, OnRefreshLoadMoreListener {

    companion object {
        @CheckNet
        @Log
        fun start(context: Context, typeID: Int) {
            val starter = Intent(context, LotteryShareListActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_PLAN_ID, typeID)
            }
            // A context that is not an activity, such as an application or service, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag is added only in that case.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
        const val INTENT_KEY_IN_PLAN_ID = "plan_id"
    }

    private val mAdapter: LotteryProofListAdapter2 by lazy { LotteryProofListAdapter2() }

    /**
     * Page to request next; 1 is the first page, which replaces the list instead of appending to
     * it.
     */
    private var pageNumber = 1
    override fun getStatusLayout(): StatusLayout = mDatabind.hlStatusHint

    /**
     * 初始化控件
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 沉浸式状态栏
        getStatusBarConfig().statusBarDarkFont(true).init()
        val context = this@LotteryShareListActivity
        mDatabind.recyclerView.init(LinearLayoutManager(context), mAdapter).addItemDecoration(
            ItemDecoration(
                context,
                ContextCompat.getColor(context, R.color.color_F8F8F8),
                DM.getWidthPixels(),
                12f
            ).apply { setOnlySetItemOffsetsButNoDraw(false) }
        )
        mDatabind.refreshLayout.setOnRefreshLoadMoreListener(this)
        showLoading()
        requestData()
    }


    /**
     * 加载数据
     */
    private fun requestData() {
        val param = HashMap<String, Int>().apply {
            // The plan id is read back from the extra that start wrote under the same key.
            put("plan_id", getInt(INTENT_KEY_IN_PLAN_ID))
            put("page", pageNumber)
        }
        Rest.api().lotteryShareList(param).continueWith(object : RestContinuation<LotteryShareUserList>() {
            // Captured when the callback is created, so it keeps the page this request asked for
            // even if pageNumber changes before the reply arrives.
            private val requestedPage = pageNumber
            private var loaded = false

            override fun onSuccess(data: LotteryShareUserList?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // A null body leaves loaded false, so onFinished treats it like a failed load.
                data ?: return
                loaded = true
                if (pageNumber > 1) {
                    mDatabind.refreshLayout.finishLoadMore()
                    data.list?.run {
                        mAdapter.addAll(this)
                    }
                    data.list?.run {
                        // An empty page marks the end of the list, which stops further load-more
                        // triggers on the refresh layout.
                        mDatabind.refreshLayout.setNoMoreData(this.isEmpty())
                    }
                } else {
                    mAdapter.submitList(data.list)
                }
            }

            // This runs for the first load, refreshes and load-more, so the status hint is hidden
            // and the refresh and load-more spinners stopped whichever path started the request.
            override fun onFinished() {
                showComplete()
                mDatabind.refreshLayout.finishRefresh()
                mDatabind.refreshLayout.finishLoadMore()
                // Undoes the increment from onLoadMore when that page brought no data, but only if
                // no later refresh or load-more has changed pageNumber since. For example, if page
                // 2 fails while pageNumber is still 2, it drops back to 1, so the next load-more
                // asks for page 2 again.
                if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
                    pageNumber--
                }
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        requestData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request is sent; onFinished undoes this if the page does not
        // arrive.
        pageNumber++
        requestData()
    }
}
