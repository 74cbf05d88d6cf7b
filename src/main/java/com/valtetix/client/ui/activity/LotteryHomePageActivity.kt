/*
 * Shows the lottery home screen: a banner of featured prizes, a list of today's prizes and a
 * two-column grid of upcoming ones. Data comes from a single request, sent once when the view is
 * set up and again on each pull-to-refresh. On success, the response is bound to the layout, a new
 * banner adapter is built, both lists are replaced and the empty-state flags and title are set.
 * Taps on the banner or on list items open the item's path in the app. On API 23 and above, the
 * title follows the scroll position.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.BaseActivity
import com.valtetix.client.action.StatusAction
import com.valtetix.client.bean.LotteryHome
import com.valtetix.client.databinding.ActivityLotteryHomeBinding
import com.valtetix.client.ext.init
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.LotteryPreviewListAdapter
import com.valtetix.client.ui.adapter.LotteryTodayListAdapter
import com.valtetix.client.ui.adapter.LotteryTopAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.base.viewmodel.BaseViewModel
import com.hjq.base.ext.view.visibleOrGone

class LotteryHomePageActivity : BaseActivity<BaseViewModel, ActivityLotteryHomeBinding>(), StatusAction {

  companion object {
    fun start(context: Context) {
      Intent(context, LotteryHomePageActivity::class.java).also {
        if (context !is Activity) {
          // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
          // flag is only added in that case.
          it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(it)
      }
    }
  }

  // 数据列表
  private val mTodayListAdapter: LotteryTodayListAdapter by lazy {
    LotteryTodayListAdapter()
  }

  private val mPreviewListAdapter: LotteryPreviewListAdapter by lazy {
    LotteryPreviewListAdapter()
  }

  private var mLotteryHome: LotteryHome? = null

  override fun initView(savedInstanceState: Bundle?) {
    // Passing false to statusBarDarkFont gives light status bar icons over this screen's header.
    getStatusBarConfig().statusBarDarkFont(false).init()

    // 刷新
    mDatabind.refreshLayout.setOnRefreshListener {
      requestLotteryHome()
    }
    // The whole page comes from one request, so only pull-to-refresh is enabled and there is no
    // paging.
    mDatabind.refreshLayout.setEnableLoadMore(false)

    // 初始列表
    mDatabind.rvTodayList.init(LinearLayoutManager(this), mTodayListAdapter)
    mDatabind.rvPreviewList.init(GridLayoutManager(this, 2), mPreviewListAdapter)

    // 发起请求
    showLoading()
    // The loading state shown just above is cleared by showComplete in the request's onFinished.
    requestLotteryHome()

    // item 点击事件
    mTodayListAdapter.setOnItemClickListener { _, _, position ->
      mTodayListAdapter.getItem(position)?.let {

        // Items with an empty path are ignored, so tapping them does nothing.
        if (it.path.isNotEmpty()) {
          AppRedirectManager(
            mContext = this,
            path = it.path
          ).inAppRedirect()
        }

      }
    }
    mPreviewListAdapter.setOnItemClickListener { _, _, position ->
      mPreviewListAdapter.getItem(position)?.let {

        if (it.path.isNotEmpty()) {
          AppRedirectManager(
            mContext = this,
            path = it.path
          ).inAppRedirect()
        }

      }
    }

    // View.OnScrollChangeListener needs API 23, so on older devices the title stays as set after
    // loading.
    if (Build.VERSION.SDK_INT >= 23) { // 标题随滚动位置切换
      mDatabind.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
        if (scrollY < mDatabind.banner.measuredHeight) { // 官方大奖在最上边
          setTitle("官方大奖")
        }
        if (scrollY > mDatabind.banner.measuredHeight) { // 越过顶部广告栏 就是 今日奖品的位置
          setTitle("今日奖品")
        }
        if (scrollY > (mDatabind.banner.measuredHeight +
          mDatabind.rvTodayList.measuredHeight +
          mDatabind.tvTodayLotteryTitle.measuredHeight +
          mDatabind.tvTodayLotteryDesc.measuredHeight)) { // 顶部广告栏高度+今日奖品列表+每日奖品标题+每日奖品描述高度
          //  就是 预告的位置
          setTitle("明日预告")
        }
      })
    }
  }

  // 请求数据
  private fun requestLotteryHome() {
    Rest.api().getLotteryHome()
      .continueWith(object : RestContinuation<LotteryHome>() {
        override fun onSuccess(data: LotteryHome?, msg: String?) {
          LatteLogger.d(Gson().toJson(data))
          // When data is null, the screen keeps its previous content.
          data?.let { bean ->

            mDatabind.setBean(bean)
            mLotteryHome = bean

            // 初始化广告栏
            val bannerAdapter = LotteryTopAdapter(
                this@LotteryHomePageActivity,
                bean.top_list
            )

            bannerAdapter.setOnBannerListener { data, position ->

              data.path.run {

                if (isNotEmpty()) {
                  AppRedirectManager(
                      this@LotteryHomePageActivity,
                      this
                  ).inAppRedirect()
                }

              }
            }
            mDatabind.banner.setAdapter(bannerAdapter)
            mDatabind.banner.setBannerGalleryEffect(28, 12)
            mDatabind.banner.isAutoLoop(false)
            // The banner is hidden when top_list is null or empty.
            mDatabind.banner.visibleOrGone(bean.top_list?.isNotEmpty() == true)

            // 今日奖品列表
            mTodayListAdapter.submitList(bean.today_list)
            mPreviewListAdapter.submitList(bean.preview_list)

            // 设置提示布局
            mDatabind.todayLayout = bean.today_list?.isEmpty()
            mDatabind.previewLayout = bean.preview_list?.isEmpty()

            // 设置标题
            setTitle(if (bean.top_list?.isNotEmpty() == true) "官方大奖" else "今日奖品")
          }
        }

        override fun onFinished() {
          super.onFinished()
          // Clears the loading or empty overlay and ends the pull-to-refresh animation started by
          // the refresh listener.
          showComplete()
          mDatabind.refreshLayout.finishRefresh()
        }

        override fun onFailed(response: Response<*>?) {
          // The response may be null, so a null message can be passed to toast.
          toast(response?.errmsg)
        }
      })
  }

  /**
   * showLoading and showComplete act on this layout.
   */
  override fun getStatusLayout(): StatusLayout = mDatabind.hlStatusHint
}
