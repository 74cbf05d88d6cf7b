/*
 * Shows a paged list of the users who joined one lottery plan. The plan id is passed in an intent
 * extra by start. A 1-based pageNumber is shared between refresh, load-more and the request
 * callbacks. Page 1 replaces the list and later pages are appended. Each request remembers the
 * page it asked for, so a failed load-more can step pageNumber back without undoing a refresh made
 * meanwhile.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetix.client.BaseActivity
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.bean.LotteryJoinUserList
import com.valtetix.client.databinding.ActivityLotteryJoinUserListBinding
import com.valtetix.client.ext.init
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.LotteryJoinUserListAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.base.viewmodel.BaseViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.HashMap

class LotteryJoinUserListActivity : BaseActivity<BaseViewModel, ActivityLotteryJoinUserListBinding>(),
  StatusAction, OnRefreshLoadMoreListener {

  companion object {
    const val INTENT_KEY_IN_PLAN_ID = "plan_id"

    @CheckNet
    @Log
    fun start(context: Context, typeID: Int) {
      Intent(context, LotteryJoinUserListActivity::class.java).also {
        // The id is stored under the same key that requestData reads back when it sends plan_id.
        it.putExtra(INTENT_KEY_IN_PLAN_ID, typeID)

        if (context !is Activity) {
          it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(it)
      }
    }
  }

  /**
   * Pages start at 1. onLoadMore moves this forward and onRefresh resets it to 1.
   */
  private var pageNumber: Int = 1

  private val mAdapter: LotteryJoinUserListAdapter by lazy { LotteryJoinUserListAdapter() }

  override fun initView(savedInstanceState: Bundle?) {
    getStatusBarConfig().statusBarDarkFont(true).init()
    mDatabind.recyclerView.init(LinearLayoutManager(this), mAdapter)
    mDatabind.refreshLayout.setOnRefreshLoadMoreListener(this)

    showLoading()
    requestData()
  }

  // 请求数据
  private fun requestData() {
    val map = HashMap<String, Int>()
    map["plan_id"] = getInt(INTENT_KEY_IN_PLAN_ID)
    map["page"] = pageNumber

    Rest.api().lotteryJoinList(map)
      .continueWith(object : RestContinuation<LotteryJoinUserList>() {
        // Captured when the callback object is created, which is when the request is sent, so
        // onFinished can tell whether pageNumber has changed since.
        private val requestedPage = pageNumber
        // Set only in onSuccess, even if data is null, so it stays false when the request fails.
        private var loaded = false

        override fun onSuccess(data: LotteryJoinUserList?, msg: String?) {
          loaded = true
          LatteLogger.d(Gson().toJson(data))
          data?.let { bean ->

            mDatabind.setBean(bean)
            // Pages after the first are appended and end the load-more animation. Page 1 replaces
            // the whole list.
            if (pageNumber > 1) {
              mDatabind.refreshLayout.finishLoadMore()
              // A null list leaves onSuccess here, so the no-more-data flag is not changed.
              mAdapter.addAll(bean.list ?: return)
              // An empty page marks the end of the list, which stops further load-more.
              mDatabind.refreshLayout.setNoMoreData(bean.list?.isEmpty() ?: return)

            } else {
              mAdapter.submitList(bean.list)
            }
          }
        }

        override fun onFinished() {
          showComplete()
          mDatabind.refreshLayout.finishRefresh()
          mDatabind.refreshLayout.finishLoadMore()
          // Example: load-more moves pageNumber from 1 to 2 and the request fails, so pageNumber
          // returns to 1. If a refresh had already reset it to 1, the values differ and nothing is
          // changed.
          if (!loaded && requestedPage > 1 && pageNumber == requestedPage) {
            pageNumber--
          }
        }
      })
  }

  override fun onRefresh(refreshLayout: RefreshLayout) {
    // Resetting to 1 makes the result replace the list instead of being appended.
    pageNumber = 1
    requestData()
  }

  override fun onLoadMore(refreshLayout: RefreshLayout) {
    // The page is moved forward before the request. If the request fails it is moved back, so the
    // next load-more asks for the same page again.
    pageNumber++
    requestData()
  }

  /**
   * showLoading and showComplete act on this layout.
   */
  override fun getStatusLayout(): StatusLayout = mDatabind.hlStatusHint
}
