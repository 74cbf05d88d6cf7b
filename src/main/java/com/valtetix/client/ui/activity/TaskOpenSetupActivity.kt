/*
 * Shows up to three setup steps, filled from the wechat_info, wepublic_info and realname_info
 * parts of an OpenSetup record, and lets the user act on each step. openSetup() requests that
 * record using the type string given to start(), fills each step's card, and hides or shows the
 * card by its show_state. It also stores what each button needs in that view's tag. onClick reads
 * those tags back, so clicks made before the first successful load return without doing anything.
 * A successful WeChat bind and a pull-to-refresh both call openSetup() again, which redraws the
 * cards from the server's answer.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.OpenSetup
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.social.IMwSocialClient
import com.valtetix.client.social.WxTokenBean
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.utils.PDialog
import com.valtetix.client.utils.SocialClient
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.visibleOrGone
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * All views are looked up lazily and as nullable, so every use goes through a safe call, and a
 * view missing from the layout is skipped instead of crashing.
 */
class TaskOpenSetupActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {
    /**
     * Returned from getStatusLayout(), so showLoading() and showComplete() from StatusAction draw
     * over this layout.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }

    private val tv_failure_reason: AppCompatTextView? by lazy {
        findViewById(R.id.tv_failure_reason)
    }

    private val cl_wechat_layout: View? by lazy {
        findViewById(R.id.cl_wechat_layout)
    }

    private val cl_gzh_layout: View? by lazy {
        findViewById(R.id.cl_gzh_layout)
    }

    private val cl_real_layout: View? by lazy {
        findViewById(R.id.cl_real_layout)
    }

    private val tv_wechat_title: AppCompatTextView? by lazy {
        findViewById(R.id.tv_wechat_title)
    }

    private val tv_wechat_sub_title: AppCompatTextView? by lazy {
        findViewById(R.id.tv_wechat_sub_title)
    }

    private val tv_wechat_btn: AppCompatTextView? by lazy {
        findViewById(R.id.tv_wechat_btn)
    }

    private val tv_gzh_title: AppCompatTextView? by lazy {
        findViewById(R.id.tv_gzh_title)
    }

    private val tv_gzh_sub_title: AppCompatTextView? by lazy {
        findViewById(R.id.tv_gzh_sub_title)
    }

    private val tv_gzh_btn: AppCompatTextView? by lazy {
        findViewById(R.id.tv_gzh_btn)
    }

    private val iv_gzh_image: AppCompatImageView? by lazy {
        findViewById(R.id.iv_gzh_image)
    }

    private val tv_real_title: AppCompatTextView? by lazy {
        findViewById(R.id.tv_real_title)
    }

    private val tv_real_sub_title: AppCompatTextView? by lazy {
        findViewById(R.id.tv_real_sub_title)
    }

    private val tv_real_btn: AppCompatTextView? by lazy {
        findViewById(R.id.tv_real_btn)
    }

    /**
     * Step number badges, hidden together with their cards; openSetup() may overwrite their text
     * to renumber the visible steps.
     */
    private val tv_index_one: AppCompatTextView? by lazy {
        findViewById(R.id.tv_index_one)
    }

    private val tv_index_two: AppCompatTextView? by lazy {
        findViewById(R.id.tv_index_two)
    }

    private val tv_index_three: AppCompatTextView? by lazy {
        findViewById(R.id.tv_index_three)
    }

    /**
     * Divider hidden and shown with the realname step only.
     */
    private val line2: View? by lazy {
        findViewById(R.id.line2)
    }

    /**
     * Only pull-to-refresh is used: load-more is turned off here, which is why onLoadMore is
     * empty.
     */
    override fun initView() {
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // All four views go to the single onClick below, which tells them apart by view id.
        setOnClickListener(R.id.tv_wechat_btn, R.id.tv_gzh_btn, R.id.tv_real_btn, R.id.iv_gzh_image)
    }

    /**
     * The loading state set here is cleared in openSetup()'s onFinished via showComplete().
     */
    override fun initData() {
        showLoading()
        openSetup()
    }

    /**
     * Starts the WeChat authorization through SocialClient; only the openid callback leads
     * anywhere, by passing its value on to requestCode().
     */
    private fun loginByWeCha() {
        SocialClient(activity).apply {
            this.init("YOUR_WECHAT_APP_ID", "")
            this.requestToken(object : IMwSocialClient.OnMwWeixinAuthListener {
                override fun onAuthSuccess(openid: String?) {
                    // A null openid is dropped silently, so no bind request is sent and no toast
                    // is shown.
                    openid?.let { requestCode(it) }
                }

                override fun onStart() {
                }

                // Cancelling shows the same toast as a failed authorization, so the user cannot
                // tell the two apart.
                override fun onCanceled() {

                    toast("授权失败")
                }

                override fun onAuthFaied() {
                    toast("授权失败")
                }

                // This overload is left empty; only the String overload above acts on success.
                override fun onAuthSuccess(authResult: WxTokenBean?) {
                }
            })
        }
    }

    /**
     * Sends the value as wechat_code to the wechatbind endpoint; the result is judged by
     * error_code in the body, not only by whether the call succeeded.
     */
    private fun requestCode(code:String) {
        Rest.api().wechatbind(
            hashMapOf<String, Any>(
                "wechat_code" to code
            )
        ).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                // Only error_code 0 counts as bound; the screen is then reloaded so the WeChat
                // button's tag and alpha reflect the new state. Any other code in a successful
                // response is ignored without a message.
                if(data?.error_code == 0) {
                    toast(data.msg)
                    openSetup()
                }
            }
            // Transport or server failures show errmsg after the base class's own handling.
            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                toast(response?.errmsg)
            }
        })
    }

    /**
     * Each branch first checks the tag openSetup() stored on the view; a null tag means no data
     * has loaded for that step yet, and the click is ignored.
     */
    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_gzh_image -> {
                if (iv_gzh_image?.tag == null){
                    return
                }else{
                    // The tag holds the qr_image URL set in openSetup(), so the saved image is the
                    // one the card is showing.
                    DialogsUtil.saveImgToLocal(getContext(), iv_gzh_image?.tag.toString())
                }
            }

            R.id.tv_gzh_btn -> {
                if (tv_gzh_btn?.tag == null){
                    return
                }else{
                    // The tag holds can_bind; only 1 opens WeChat. Any other value, the same one
                    // that dimmed the button to 0.5 alpha, does nothing.
                    if (tv_gzh_btn?.tag as Int == 1){
                        ThirdAppNavigator.startWechatApp()
                    }
                }
            }
            R.id.tv_real_btn ->{
                if (tv_real_btn?.tag == null){
                    return
                }else{
                    // The tag here is the realname step's popup_info object rather than can_bind,
                    // and the branch is picked by its popup_type. Only type 8 has a handler; every
                    // other type does nothing.
                    when((tv_real_btn?.tag as OpenSetup.PopupInfo).popup_type){
                        8 ->{
                            // Builds a confirm dialog from popup_info: desc_list is joined into
                            // one string by listConvertString, and the left button only dismisses.
                            val info = (tv_real_btn?.tag as OpenSetup.PopupInfo)
                            val doubleBtnDialog =
                                PDialog.getDoubleBtnDialog(
                                    getContext(),
                                    object : PDialog.OnClickDoubleBtnListener() {
                                        override fun onClickLeftBtn(dialog: PDialog?) {
                                            dialog?.dismiss()
                                        }

                                        override fun onClickRightBtn(dialog: PDialog?) {
                                            dialog?.dismiss()
                                            // Confirming asks the authsign endpoint what to do
                                            // next. error_code 0 opens an auth page, and
                                            // error_code above 0 may instead show a server-defined
                                            // dialog.
                                            Rest.api().authsign()
                                                .continueWith(object :
                                                    RestContinuation<CommonBean>() {
                                                    override fun onSuccess(
                                                        data: CommonBean?,
                                                        msg: String?
                                                    ) {
                                                       if(data?.error_code == 0){
                                                           // mobile_type 1 opens auth_url in the WeChat app; 2
                                                           // and every other value open it in BrowserActivity.
                                                           when (data?.mobile_type) {
                                                               1 -> {
                                                                   ThirdAppNavigator.startWechatApp(data.auth_url)
                                                               }
                                                               2 -> {
                                                                   BrowserActivity.start(getContext(),data.auth_url!!)
                                                               }
                                                               else -> {
                                                                   BrowserActivity.start(getContext(),data?.auth_url!!)
                                                               }
                                                           }
                                                       }
                                                        // A positive error_code carries its own popup. For
                                                        // example, popup_type 2 shows one button that
                                                        // redirects to data.path, popup_type 3 shows
                                                        // cancel/ok buttons where only ok redirects, and any
                                                        // other popup_type shows nothing.
                                                        if (data != null && data.error_code > 0){
                                                            if (data.popup_type == 2) {
                                                                PDialog.getSingleBtnDialog(
                                                                    getContext(),
                                                                    object :
                                                                        PDialog.OnClickSingleBtnListener() {
                                                                        override fun onClickSingleBtn(
                                                                            dialog: PDialog?
                                                                        ) {
                                                                            dialog?.dismiss()
                                                                            AppRedirectManager(
                                                                                getContext(),
                                                                                data.path
                                                                            ).inAppRedirect()
                                                                        }
                                                                    },
                                                                    data.title,
                                                                    data.desc,
                                                                    data.ok_text
                                                                ).show()
                                                            }
                                                            if (data.popup_type == 3) {
                                                                PDialog.getDoubleBtnDialog(
                                                                    getContext(),
                                                                    object :
                                                                        PDialog.OnClickDoubleBtnListener() {
                                                                        override fun onClickLeftBtn(
                                                                            dialog: PDialog?
                                                                        ) {
                                                                            dialog?.dismiss()
                                                                        }

                                                                        override fun onClickRightBtn(
                                                                            dialog: PDialog?
                                                                        ) {
                                                                            dialog?.dismiss()
                                                                            AppRedirectManager(
                                                                                getContext(),
                                                                                data.path
                                                                            ).inAppRedirect()
                                                                        }
                                                                    },
                                                                    data.title,
                                                                    data.desc,
                                                                    data.cancel_text,
                                                                    data.ok_text
                                                                ).show()
                                                            }
                                                        }
                                                    }

                                                    // Unlike requestCode(), this failure handler does
                                                    // not call super.onFailed, so only the toast runs.
                                                    override fun onFailed(response: Response<*>?) {
                                                        toast(response?.errmsg)
                                                    }
                                                })
                                        }
                                    },
                                    info.title,
                                    listConvertString(info.desc_list),
                                    info.cancel_text,
                                    info.ok_text,
                                    info.bottom_desc,
                                    info.ext_desc
                                )
                            // The bottom description is turned red and made clickable; this has to
                            // happen before show() so the dialog appears already styled.
                            doubleBtnDialog.getBottomDescView().setTextColor(ContextCompat.getColor(getContext(),R.color.color_F5222D))
                            // Tapping the bottom text closes the dialog and redirects in-app to
                            // popup_info's bottom_path rather than confirming the action.
                            doubleBtnDialog.getBottomDescView().setOnClickListener { view->
                                doubleBtnDialog?.dismiss()
                                AppRedirectManager(getContext(),info.bottom_path).inAppRedirect()
                            }
                            doubleBtnDialog.show()
                        }
                    }
                }
            }
            // Same tag rule as the public-account button, but a can_bind of 1 starts the WeChat
            // authorization in loginByWeCha().
            R.id.tv_wechat_btn -> {
                if (tv_wechat_btn?.tag == null){
                    return
                }else{
                    if (tv_wechat_btn?.tag as Int == 1){
                        loginByWeCha()
                    }
                }
            }
        }
    }

    /**
     * Fetches the step data and rebuilds every card from it; it is called from initData, onRefresh
     * and after a successful bind.
     */
    private fun openSetup() {
        // The type value is looked up under INTENT_KEY_IN_TYPE, the same key start() writes it
        // under, and it is turned into a String before being sent.
        Rest.api().openSetup(hashMapOf<String, Any>("type" to getString(INTENT_KEY_IN_TYPE).toString()))
            .continueWith(object : RestContinuation<OpenSetup>() {
                override fun onSuccess(data: OpenSetup?, msg: String?) {
                    // The whole response is logged as JSON for debugging before the views are
                    // filled.
                    LatteLogger.d(Gson().toJson(data))
                    data?.let {
                        // The reason line is hidden only when both failure_reason and tips_reason
                        // are empty. When failure_reason has text, it wins and is drawn in red.
                        // For example, an empty failure_reason with tips_reason "x" shows "x" in
                        // black.
                        tv_failure_reason?.visibility =
                            if (TextUtils.isEmpty(it.failure_reason) && TextUtils.isEmpty(it.tips_reason)) View.GONE else View.VISIBLE
                        tv_failure_reason?.text =
                            if (!TextUtils.isEmpty(it.failure_reason)) it.failure_reason else it.tips_reason
                        tv_failure_reason?.setTextColor(
                            ContextCompat.getColor(
                                getContext(),
                                if (!TextUtils.isEmpty(it.failure_reason)) R.color.color_F5222D else R.color.black
                            )
                        )
                        // Each info block is optional; when one is null, that card keeps whatever
                        // visibility and text the layout or an earlier load gave it.
                        it.wechat_info?.let {
                            // Only show_state 10 makes a step visible; any other value hides both
                            // the card and its number badge.
                            cl_wechat_layout?.visibleOrGone(it.show_state == 10)
                            tv_index_one?.visibleOrGone(it.show_state == 10)
                            tv_wechat_title?.text = it.title
                            tv_wechat_sub_title?.text = it.sub_title
                            tv_wechat_btn?.text = it.btn_title
                            // can_bind 1 gives full opacity, and anything else dims to 0.5. The
                            // same value becomes the tag that onClick tests, so the dimmed look
                            // and the ignored click come from one field.
                            tv_wechat_btn?.alpha = if (it.can_bind == 1) 1F else 0.5F
                            tv_wechat_btn?.tag = it.can_bind
                        }
                        it.wepublic_info?.let {
                            cl_gzh_layout?.visibleOrGone(it.show_state == 10)
                            tv_index_two?.visibleOrGone(it.show_state == 10)
                            // Step numbers shift down when the WeChat step is hidden
                            if (data?.wechat_info?.show_state != 10) {
                                tv_index_two?.text = "1"
                            }
                            tv_gzh_title?.text = it.title
                            tv_gzh_sub_title?.text = it.sub_title
                            tv_gzh_btn?.text = it.btn_title
                            tv_gzh_btn?.alpha = if (it.can_bind == 1) 1F else 0.5F
                            tv_gzh_btn?.tag = it.can_bind
                            // Loads the QR image into the card, caching both the source and the
                            // resized result on disk so a refresh can reuse it.
                            Glide.with(getContext())
                                .load(it.qr_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv_gzh_image!!)
                            // The URL is kept on the view so a tap can save the same image without
                            // another request.
                            iv_gzh_image?.tag = it.qr_image
                        }
                        // Follows the same show_state 10 rule as the other steps, and also toggles
                        // the divider before this card.
                        it.realname_info?.let {
                            cl_real_layout?.visibleOrGone(it.show_state == 10)
                            tv_index_three?.visibleOrGone(it.show_state == 10)
                            line2?.visibleOrGone(it.show_state == 10)
                            // This mirrors the public-account renumbering. For example, with
                            // wechat_info.show_state 0 and both other steps at 10, the badges read
                            // "1" and "2". When WeChat is visible, the badges keep the text from
                            // the layout.
                            if (data?.wechat_info?.show_state != 10) {
                                tv_index_three?.text = "2"
                            }
                            tv_real_title?.text = it.title
                            tv_real_sub_title?.text = it.sub_title
                            tv_real_btn?.text = it.btn_title
                            tv_real_btn?.alpha = if (it.can_bind == 1) 1F else 0.5F
                            // The button's tag is the popup_info object, not can_bind, so this
                            // button's click handling depends on popup_type; can_bind only sets
                            // its opacity.
                            tv_real_btn?.tag = it.popup_info
                        }
                    }
                }

                // Ends both the pull-to-refresh spinner and the loading state from initData, so
                // neither stays on screen after the request ends.
                override fun onFinished() {
                    refreshLayout?.finishRefresh()
                    showComplete()
                }
            })
    }

    /**
     * A pull reloads the same data as the first load, without the full-screen loading state.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        openSetup()
    }

    /**
     * Never triggered, because load-more is disabled in initView.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    companion object {
        /**
         * Shared by start() when writing the extra and by openSetup() when reading it, so the two
         * cannot drift apart.
         */
        const val INTENT_KEY_IN_TYPE: String = "type"

        @CheckNet
        @Log
        fun start(
            context: Context,
            type: String,
        ) {
            val intent = Intent(context, TaskOpenSetupActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TYPE, type)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as the application context; an Activity context starts
            // the screen in its current task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Provides the StatusLayout that StatusAction's loading and complete states are drawn into.
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Supplies the layout that holds every view id looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_task_open_setup
    }
}
