/*
 * Shows a help screen for the platform id passed in the launching intent. initView tints the title
 * bar, top image and divider and picks the search index from that id; initData then shows the
 * loading state and sends the request. A successful reply loads the top and content images and
 * sets up the bottom button, keeping the button object in the view's tag. Pull-to-refresh sends
 * the same request again. Tapping the bottom button copies its path into fields, shows a dialog,
 * and after two seconds posts both the navigation runnable and the dialog's dismissal.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.bean.FanxianHelp
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.hjq.base.ext.view.visibleOrGone
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class FxHelpActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {
    companion object {

        /**
         * Key of the int extra that initView uses to pick colours and index, and that fanxianHelp
         * sends as the request's platform_id.
         */
        const val INTENT_KEY_IN_PLATFORM_ID: String = "platform_id"

        @CheckNet
        @Log
        fun start(context: Context, platform_id: Int) {
            val intent = Intent(context, FxHelpActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PLATFORM_ID, platform_id)
            // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag
            // is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Passed to FxSearchActivity.start: 0 for platform 1, 1 for platform 3, and it stays 0 for any
     * other id.
     */
    private var index = 0
    /**
     * path_type and path are filled from the tapped button before the runnable is posted, and the
     * runnable reads them when it fires two seconds later.
     */
    private var path_type = 0
    private var path = ""

    private val title_bar: TitleBar? by lazy { findViewById(R.id.title_bar) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val iv_top_img: AppCompatImageView? by lazy { findViewById(R.id.iv_top_img) }
    private val iv_content_img: AppCompatImageView? by lazy { findViewById(R.id.iv_content_img) }
    private val tv_bottom_btn: AppCompatTextView? by lazy { findViewById(R.id.tv_bottom_btn) }
    private val view_bg: View? by lazy { findViewById(R.id.view_bg) }
    private val line: View? by lazy { findViewById(R.id.line) }
    /**
     * Kept as one field instance so that removeCallbacks can find and cancel the same object that
     * postDelayed queued.
     */
    val runnable = Runnable {
        jumpThirdAppNavigator(context, path_type, path)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fx_help
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshLoadMoreListener(this)

        setOnClickListener(R.id.tv_bottom_btn)
        setOnClickListener(R.id.cl_search_fanxian)

        // Only ids 1 and 3 recolour the header; any other id keeps the layout's default colours.
        if (getInt(INTENT_KEY_IN_PLATFORM_ID) == 1) {
            title_bar?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F40009))
            iv_top_img?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F40009))
            line?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F40009))
            index =0
        }
        if (getInt(INTENT_KEY_IN_PLATFORM_ID) == 3) {
            title_bar?.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
            iv_top_img?.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
            line?.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
            index = 1
        }
    }

    override fun initData() {
        showLoading()
        fanxianHelp()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_bottom_btn -> {
                // The tag is set only after a successful reply, so a tap before the data arrives
                // returns here and does nothing.
                val item = tv_bottom_btn?.tag ?: return
                (item as FanxianHelp.BottomBtn).let {
                    path_type = it.path_type
                    path = it.path
                    //弹出提示框
                    val plus = DialogsUtil.showFanxianDialog(context, it, { dialog, itemView ->
                        if (itemView.id == R.id.closeBtn) {
                            dialog?.dismiss()
                        }
                    }, {
                        // The second lambda given to the dialog removes the pending navigation
                        // runnable from the application's queue.
                        BaseApplication.getInstance().removeCallbacks(runnable)
                    })
                    // Both posts use the same 2000 ms delay. The dismiss lambda is a new object on
                    // each tap, so only the navigation runnable can be cancelled by the dialog's
                    // callback.
                    BaseApplication.getInstance().postDelayed(runnable, 2000)
                    BaseApplication.getInstance().postDelayed({ plus.dismiss() }, 2000)
                }
            }
            R.id.cl_search_fanxian -> {
                // A user who is not signed in is sent to login instead of the search screen.
                if (!AccountManager.getSignState()) {
                    startActivity(LoginActivity::class.java)
                } else {
                    FxSearchActivity.start(context, index)
                }
            }
        }
    }

    /**
     * Load-more is switched off in initView, so this body stays empty.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fanxianHelp()
    }

    override fun getStatusLayout(): StatusLayout? = hintLayout

    /*** -------------------------------- net ------------------------------ ***/

    private fun fanxianHelp() {
        // The request body holds only platform_id, read from the intent each time.
        HashMap<String, Any>().apply {
            put("platform_id", getInt(INTENT_KEY_IN_PLATFORM_ID))
        }.let {
            Rest.api().fanxianHelp(it).continueWith(object : RestContinuation<FanxianHelp>() {
                override fun onSuccess(data: FanxianHelp?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))

                    // Both images cache every variant on disk. The content image also fades in
                    // over 300 ms.
                    Glide.with(context).load(data?.top_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_top_img!!)

                    GlideApp.with(context)
                        .load(data?.content_img)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_content_img!!)

                    data?.bottom_btn?.let { btn ->
                        tv_bottom_btn?.visibleOrGone(btn.show_state == 10)
                        view_bg?.visibleOrGone(btn.show_state == 10)
                        tv_bottom_btn?.setText(btn.btn_title)
                        tv_bottom_btn?.tag = btn
                    }

                }

                // Stops the pull-to-refresh animation and replaces the loading state that initData
                // showed.
                override fun onFinished() {
                    refreshLayout?.finishRefresh()
                    showComplete()
                }
            })
        }
    }


}
