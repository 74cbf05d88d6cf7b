/*
 * Shows the user's daily task list, loaded from Rest.api().taskList() into TodayTaskAdapter, with
 * the response's desc text above it. The same taskList() request handles the first load,
 * pull-to-refresh, two LiveEventBus events and a successful taskFinish(), and each run redraws the
 * whole list. Tapping an unfinished task branches on its type to a dialog, a redirect or a share
 * sheet, and only type 1 reports completion to the server.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.TaskVo
import com.valtetix.client.bean.TodayTaskBean
import com.valtetix.client.ext.init
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.TodayTaskAdapter
import com.valtetix.client.ui.dialog.ShareDialog
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.PDialog
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengClient
import com.hjq.umeng.UmengShare
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.util.HashMap

class TodayTaskActivity : AppActivity(), StatusAction,
    XCollapsingToolbarLayout.OnScrimsListener, OnRefreshLoadMoreListener {

    companion object {
        /**
         * Starts the screen with a plain intent; unlike VideoActivity.start, no NEW_TASK flag is
         * added for non-Activity contexts.
         */
        fun start(context: Context) {
            val intent = Intent(context, TodayTaskActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy { findViewById(R.id.ctl_home_bar) }
    private val toolbar: Toolbar? by lazy { findViewById(R.id.tb_home_title) }
    private val titleView: AppCompatTextView? by lazy { findViewById(R.id.tv_today_title) }
    private val descView: AppCompatTextView? by lazy { findViewById(R.id.tv_desc) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    /**
     * Holds the list on screen; its items, not the last response, decide whether onFinished shows
     * the empty state.
     */
    private val mAdapter: TodayTaskAdapter by lazy { TodayTaskAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.today_task_activity
    }

    override fun initView() {
        // Pads the toolbar by the status-bar height and keeps light status-bar icons.
        ImmersionBar.setTitleBar(this, toolbar)
        getStatusBarConfig().statusBarDarkFont(false).init()
        recyclerView?.init(LinearLayoutManager(this), mAdapter)
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { onItemClick(it) }
        }
        collapsingToolbarLayout?.setOnScrimsListener(this)
        setOnClickListener(R.id.iv_left_back)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Both events reload the list whatever Boolean is posted; because this activity is the
        // observer's owner, the subscriptions follow its lifecycle.
        LiveEventBus.get("refresh_today_task_list", Boolean::class.java)
            .observe(this, Observer<Boolean> {
                taskList()
            })
        LiveEventBus.get("bind_mobile_success", Boolean::class.java)
            .observe(this, Observer<Boolean> {
                taskList()
            })
    }

    override fun initData() {
        // The loading state comes first; taskList's onFinished replaces it with complete or empty.
        showLoading()
        taskList()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> finish()
        }
    }

    /**
     * Fetches the whole list in one request with no paging; success replaces the adapter contents,
     * and onFinished settles the status view and ends any pull-to-refresh.
     */
    private fun taskList() {
        Rest.api().taskList().continueWith(object : RestContinuation<TodayTaskBean>() {
            override fun onSuccess(data: TodayTaskBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // A null payload blanks the description and passes a null list to submitList.
                descView?.text = data?.desc
                mAdapter.submitList(data?.list)
            }

            override fun onFinished() {
                // showComplete runs before the empty check so that, with zero items, showEmpty is
                // the state left on screen.
                showComplete()
                refreshLayout?.finishRefresh()
                if (ListUtils.listIsEmpty(mAdapter.items)) {
                    showEmpty()
                }
            }
        })
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        // The toolbar title is visible only while the scrims are shown and is removed from layout
        // otherwise.
        titleView?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    /**
     * Tasks with is_done == 1 do nothing, and so does a null item or a type outside 1 to 6.
     * Example: a type 1 task with type_id 7 opens a single-button dialog built from title,
     * send_content and ok_text, whose button calls taskFinish(7) and then dismisses.
     */
    private fun onItemClick(item: TaskVo?) {
        if (item?.is_done == 1) return
        when(item?.type) {
            1 -> {
                PDialog.getSingleBtnDialog(context, object : PDialog.OnClickSingleBtnListener() {
                    override fun onClickSingleBtn(dialog: PDialog?) {
                        taskFinish(item.type_id)
                        dialog?.dismiss()
                    }
                }, item.title, item.send_content, item.ok_text).show()
            }
            2 -> { AppRedirectManager(context, item.redirect_url).inAppRedirect() }
            // A later bind_mobile_success event, observed in initView, reloads the list.
            3 -> { DialogsUtil.showBindPhoneDialog(context) }
            4 -> {
                // With share_info null, the link, title and description are all null; the
                // thumbnail is always the app logo.
                val umWeb = UMWeb(item.share_info?.path)
                umWeb.setTitle(item.share_info?.share_title)
                umWeb.setThumb(UMImage(this, R.mipmap.app_logo))
                umWeb.setDescription(item.share_info?.share_description ?: null)
                ShareDialog.Builder(this)
                    .setShareLink(umWeb)
                    .setListener(object : UmengShare.OnShareListener {
                        override fun onSucceed(platform: Platform?) {
                            toast("分享成功")
                        }

                        override fun onError(platform: Platform?, t: Throwable) {
                            toast(t.message)
                        }

                        override fun onCancel(platform: Platform?) {
                            toast("分享取消")
                        }
                    }).show()
            }
            5 -> {
                // The dialog callback does nothing, so this branch never reports the task as
                // finished.
                DialogsUtil.showCustomerDialog(context, item.title, item.desc, item.qr_image, item.bottom_desc) { _, _ -> }
            }
            6 -> {
                PDialog.getSingleBtnDialog(context, object : PDialog.OnClickSingleBtnListener() {
                    override fun onClickSingleBtn(dialog: PDialog?) {
                        // Unlike type 1, the dialog is dismissed before the redirect and no
                        // completion is sent.
                        dialog?.dismiss()
                        AppRedirectManager(context, item.path).inAppRedirect()
                    }
                }, item.title, item.send_content, item.ok_text).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to UmengClient so share flows that return this way reach the
        // Umeng SDK.
        UmengClient.onActivityResult(this, requestCode, resultCode, data)
    }


    /**
     * Posts {type_id: typeId}. An error_code of 0 toasts the message and reloads the list; a
     * positive error_code opens a dialog whose button redirects to data.path; a null body or a
     * negative code does nothing.
     */
    private fun taskFinish(typeId: Int) {
        val map = HashMap<String, Any>()
        map["type_id"] = typeId
        Rest.api().taskFinish(map).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                if (data?.error_code == 0) {
                    toast(data.msg)
                    taskList()
                } else if (data != null && data.error_code > 0) {
                    PDialog.getSingleBtnDialog(context, object : PDialog.OnClickSingleBtnListener() {
                        override fun onClickSingleBtn(dialog: PDialog?) {
                            dialog?.dismiss()
                            AppRedirectManager(context, data.path).inAppRedirect()
                        }
                    }, data.title, data.desc, data.ok_text).show()
                }

            }

            override fun onFailed(response: Response<*>?) {
                // super.onFailed runs first, then response?.errmsg is toasted.
                super.onFailed(response)
                toast(response?.errmsg)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        taskList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The list has no pages, so load-more ends at once.
        refreshLayout.finishLoadMore()
    }
}
