/*
 * Builds the "mine" tab from one user-home response: profile header, member grade, asset balances,
 * counts for four kinds of orders, footer links, partner and service entries, and an
 * unread-message dot. requestUserHomeData is the only loader; it runs on a throttled onResume, on
 * pull-to-refresh and on a login_success event. The response is kept in userBean so that later
 * taps can read URLs and dialog contents from it. onClick sends each registered view id to a
 * screen, and most routes first check AccountManager's sign state. userInfo rewrites that sign
 * state on every successful load, so the checks follow the latest response.
 */
package com.valtetix.client.ui.fragment

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.Constant
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.UserBean
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.activity.BrowserActivity
import com.valtetix.client.ui.activity.DaihuoOrderActivity
import com.valtetix.client.ui.activity.FxOrderActivity
import com.valtetix.client.ui.activity.GoldDetailListActivity
import com.valtetix.client.ui.activity.HomeActivity
import com.valtetix.client.ui.activity.LoginActivity
import com.valtetix.client.ui.activity.LotteryOrderActivity
import com.valtetix.client.ui.activity.MessageActivity
import com.valtetix.client.ui.activity.MoneyDetailListActivity
import com.valtetix.client.ui.activity.OrderActivity
import com.valtetix.client.ui.activity.PartnerInfoActivity
import com.valtetix.client.ui.activity.PrivilegeDetailListActivity
import com.valtetix.client.ui.activity.SettingActivity
import com.valtetix.client.ui.adapter.SubTitleAdapter2
import com.valtetix.client.util.AppUtil
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.utils.copyToClipboard
import com.valtetix.client.utils.loadCircleImage
import com.valtetix.client.widget.FlexBoxLayout
import com.valtetix.client.widget.HelveticaFontTextView
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.gson.Gson
import com.hjq.base.ext.view.visibleOrGone
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Calendar

/**
 * 我的
 */
class MineFragment :
    TitleBarFragment<HomeActivity>(),
    OnRefreshLoadMoreListener {
    /**
     * The last user-home result. It is null until the first load, and a null result also resets it
     * to null. Footer links, dialogs and partner actions read from it and do nothing while it is
     * null.
     */
    private var userBean: UserBean? = null
    /**
     * Time in epoch milliseconds of the last load that onResume started. It starts at 0, so the
     * first check compares the full current epoch time against the delay. Only onResume updates
     * it; refreshes and login events leave it unchanged.
     */
    private var lastClickTime: Long = 0
    /**
     * Title bar right button: opens settings when the stored sign state is true, otherwise opens
     * the login screen.
     */
    override fun onRightClick(view: View) {
        if (AccountManager.getSignState()) {
            startActivity(SettingActivity::class.java)
        } else {
            startActivity(LoginActivity::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * 是否使用沉浸式状态栏
     */
    override fun isStatusBarEnabled(): Boolean {
        // Returns the inverse of whatever the base class reports, so this fragment's status-bar
        // behaviour is always the opposite of the default.
        return !super.isStatusBarEnabled()
    }

    /**
     * Two header containers. userInfo shows the first when there is a nickname and a non-zero id,
     * and the second only when both are missing. A nickname with id 0, or an id without a
     * nickname, hides both.
     */
    private val clMineInfo: ConstraintLayout? by lazy { findViewById(R.id.cl_mine_info) }
    private val clNoLogin: ConstraintLayout? by lazy { findViewById(R.id.cl_no_login) }

    // 头像控件
    private val imgUserAvatar: AppCompatImageView? by lazy { findViewById(R.id.imgUserAvatar) }
    /**
     * Every view field below uses a lazy lookup. Kotlin's lazy stores the first result, including
     * null, for the life of this fragment instance and never repeats the lookup.
     */
    private val fb_tag_list: FlexBoxLayout? by lazy { findViewById(R.id.fb_tag_list) }
    private val tvUserNick: AppCompatTextView? by lazy { findViewById(R.id.tvUserNick) }
    private val userID: AppCompatTextView? by lazy { findViewById(R.id.userID) }
    /**
     * Asset values from the response's asset section, shown as strings without formatting.
     */
    private val pointView: AppCompatTextView? by lazy { findViewById(R.id.tv_coin_count) }
    private val moneyView: AppCompatTextView? by lazy { findViewById(R.id.tv_balance_count) }
    private val tv_complete_count: AppCompatTextView? by lazy { findViewById(R.id.tv_complete_count) }
    private val privilegeView: AppCompatTextView? by lazy { findViewById(R.id.tv_privilege_count) }
    /**
     * Normal order counters: waiting and ongoing. tv_complete_count above holds the third count.
     */
    private val waitView: AppCompatTextView? by lazy { findViewById(R.id.tv_wait_num) }
    private val ongoingView: AppCompatTextView? by lazy { findViewById(R.id.tv_ongoing_num) }
    private val projectNameView: AppCompatTextView? by lazy { findViewById(R.id.tv_app_name) }
    private val projectDescView: AppCompatTextView? by lazy { findViewById(R.id.tv_app_desc) }
    private val behaviorView: AppCompatTextView? by lazy { findViewById(R.id.tv_behavior_rule) }
    private val serviceView: AppCompatTextView? by lazy { findViewById(R.id.tv_service_agreement) }
    private val privacyView: AppCompatTextView? by lazy { findViewById(R.id.tv_privacy_agreement) }
    private val tv_app_version: AppCompatTextView? by lazy { findViewById(R.id.tv_app_version) }
    /**
     * Declared as the RefreshLayout interface over a SmartRefreshLayout. Only pull-to-refresh is
     * used, because initView turns load-more off.
     */
    private val refreshLayout: RefreshLayout? by lazy { findViewById<SmartRefreshLayout?>(R.id.rl_status_refresh) }
    /**
     * Unread dot. It is visible only when message_info exists and its is_unread equals 1; any
     * other value hides it.
     */
    private val view_point: View? by lazy { findViewById<View?>(R.id.view_point) }

    // 企业客服
    private val tv_contact_customer: AppCompatTextView? by lazy { findViewById(R.id.tv_contact_customer) }

    // 商务合作
    private val tv_business_cooperation: AppCompatTextView? by lazy { findViewById(R.id.tv_business_cooperation) }

    // 合伙人信息
    private val tv_partner_info: AppCompatTextView? by lazy { findViewById(R.id.tv_partner_info) }

    // 申请合伙人
    private val tv_partner_apply: AppCompatTextView? by lazy { findViewById(R.id.tv_partner_apply) }

    // 团队邀请码
    private val tv_invite_code: AppCompatTextView? by lazy { findViewById(R.id.tv_invite_code) }

    // 裂变订单待接单
    private val tv_fx_wait_num: AppCompatTextView? by lazy { findViewById(R.id.tv_fx_wait_num) }

    // 裂变订单进行中
    private val tv_fx_success_num: AppCompatTextView? by lazy { findViewById(R.id.tv_fx_success_num) }

    // 裂变订单已关闭
    private val tv_fx_close_num: AppCompatTextView? by lazy { findViewById(R.id.tv_fx_close_num) }

    // 代还款待接单
    private val tv_wait_num_daihuo: HelveticaFontTextView? by lazy { findViewById(R.id.tv_wait_num_daihuo) }

    // 代还款进行中
    private val tv_ongoing_num_daihuo: HelveticaFontTextView? by lazy { findViewById(R.id.tv_ongoing_num_daihuo) }

    // 代还款已完成
    private val tv_complete_count_daihuo: HelveticaFontTextView? by lazy { findViewById(R.id.tv_complete_count_daihuo) }

    // 抽奖待中奖
    private val tv_wait_num_choujiang: HelveticaFontTextView? by lazy { findViewById(R.id.tv_wait_num_choujiang) }

    // 抽奖已中奖
    private val tv_ongoing_num_choujiang: HelveticaFontTextView? by lazy { findViewById(R.id.tv_ongoing_num_choujiang) }

    // 抽奖未中奖
    private val tv_complete_count_choujiang: HelveticaFontTextView? by lazy { findViewById(R.id.tv_complete_count_choujiang) }

    // 会员等级
    private val tv_gradle_info: AppCompatTextView? by lazy { findViewById(R.id.tv_gradle_info) }

    /**
     * Sets a light status-bar font, makes this fragment the refresh listener and turns off
     * load-more. It then registers every id that onClick handles. An id that has a branch in
     * onClick but is missing from this list never reaches it.
     */
    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(false).init()
        refreshLayout?.setOnRefreshLoadMoreListener(this@MineFragment)
        refreshLayout?.setEnableLoadMore(false)
        setOnClickListener(
            R.id.tv_mine_order_choujiang, R.id.tv_gradle_info, R.id.tv_wait_num_choujiang,
            R.id.tv_wait_choujiang, R.id.tv_ongoing_num_choujiang, R.id.tv_ongoing_choujiang,
            R.id.tv_complete_count_choujiang, R.id.tv_complete_choujiang, R.id.tv_mine_order_daihuo,
            R.id.tv_wait_num_daihuo, R.id.tv_wait_daihuo, R.id.tv_ongoing_num_daihuo,
            R.id.tv_ongoing_daihuo, R.id.tv_complete_count_daihuo, R.id.tv_complete_daihuo,
            R.id.cl_mine_info, R.id.cl_no_login, R.id.tv_behavior_rule, R.id.tv_service_agreement,
            R.id.tv_privacy_agreement, R.id.tv_coin, R.id.tv_invite_code, R.id.tv_coin_count,
            R.id.tv_balance, R.id.tv_balance_count, R.id.tv_privilege, R.id.tv_privilege_count,
            R.id.tv_mine_order, R.id.tv_wait_num, R.id.tv_partner_info, R.id.tv_partner_apply,
            R.id.tv_fx_all_order, R.id.tv_fx_wait_num, R.id.tv_fx_wait, R.id.tv_fx_success_num,
            R.id.tv_fx_success, R.id.tv_fx_close_num, R.id.tv_fx_close, R.id.tv_ongoing_num,
            R.id.tv_complete_count, R.id.tv_wait, R.id.tv_ongoing, R.id.tv_complete,
            R.id.tv_contact_customer, R.id.tv_business_cooperation, R.id.iv_mine_message,
        )

        // Adds the version name from AppUtil to a fixed prefix. It is set once here and not
        // refreshed by later loads.
        tv_app_version?.let { it.text = "当前版本号 v${AppUtil.getVersionName()}" }
    }

    /**
     * Both subscriptions use this fragment as lifecycle owner. A login_success event reloads the
     * home data at once and skips the onResume throttle. A notify_success event calls authnotify
     * and shows a toast only when the result exists and error_code is 0. Failures from that call
     * show nothing here because only onSuccess is overridden.
     */
    override fun initData() {
        LiveEventBus.get("login_success", Boolean::class.java)
            .observe(this) { requestUserHomeData() }
        // 监听签约成功回调
        LiveEventBus.get("notify_success", Boolean::class.java).observe(this) {
            Rest.api().authnotify().continueWith(
                object : RestContinuation<CommonBean?>() {
                    override fun onSuccess(
                        result: CommonBean?,
                        msg: String?
                    ) {
                        if (result != null && result.error_code == 0) {
                            this@MineFragment.toast("签约成功")
                        }
                    }
                },
            )
        }
    }

    /**
     * Reloads only when more than TAB_SWITCH_DELAY_TIME milliseconds have passed since the last
     * resume-driven load. The comparison is strict, so a resume exactly that many milliseconds
     * later is skipped and lastClickTime keeps its old value.
     */
    override fun onResume() {
        super.onResume()
        val currentTime = Calendar.getInstance()
            .timeInMillis
        if (currentTime - lastClickTime > Constant.TAB_SWITCH_DELAY_TIME) {
            lastClickTime = currentTime
            requestUserHomeData()
        }
    }

    /**
     * Fills the UI from one response. When the result is non-null, the four section fillers run in
     * a fixed order and each one skips its part if that section is missing. The lines after the
     * let block run for a null result too, so they set the business, customer and invite texts
     * from null values.
     */
    private fun requestUserHomeData() {
        Rest.api().getUserHome().continueWith(
            object : RestContinuation<UserBean?>() {
                override fun onSuccess(
                    result: UserBean?,
                    msg: String?
                ) {
                    LatteLogger.d(Gson().toJson(result))
                    // Stored before the views are filled so that click handlers read the same data
                    // that is on screen.
                    userBean = result
                    userBean?.let {
                        userInfo(it)
                        footerInfo(it)
                        initViewData(it)
                        gradeInfo(it)
                    }
                    view_point?.visibleOrGone(
                        result != null && result.message_info != null && result.message_info?.is_unread == 1,
                    )
                    // Only the button titles are set here. Taps on these buttons read their dialog
                    // or link data from userBean.
                    tv_business_cooperation?.text = result?.footer_info?.business_info?.btn_title
                    tv_contact_customer?.text = result?.footer_info?.customer_info?.btn_title
                    tv_invite_code?.text = "${result?.invite_info?.title} ${result?.invite_info?.code}"
                    // The tag holds the bare code without the title prefix. The tv_invite_code
                    // click branch copies this tag, so a null code leaves nothing to copy.
                    tv_invite_code?.tag = result?.invite_info?.code
                }

                // The only place that stops the pull-to-refresh animation.
                override fun onFinished() {
                    refreshLayout?.finishRefresh()
                }

                override fun onFailed(error: Response<*>?) {
                    // The error message may be null. toast receives it as it is.
                    this@MineFragment.toast(error?.errmsg)
                }
            },
        )
    }
    /**
     * Writes the login state and the profile header. If user_info is missing, everything here,
     * including the sign state, keeps its previous value.
     */
    private fun userInfo(user: UserBean) {
        user.user_info?.let { it ->
            clMineInfo?.visibleOrGone(!TextUtils.isEmpty(it.nick_name) && it.user_id != 0)
            clNoLogin?.visibleOrGone(TextUtils.isEmpty(it.nick_name) && it.user_id == 0)
            // 判断登录与否
            AccountManager.setSignState(it.user_id > 0)
            // 头像
            imgUserAvatar?.let { avatar -> avatar.loadCircleImage(it.avatar) }
            // 昵称
            tvUserNick?.text = it.nick_name
            // ID
            userID?.text = "用户ID ${it.user_id}"
            val ctx = context
            if (ctx != null && !ListUtils.listIsEmpty(it.tag_list)) {
                // Tags are rebuilt only while the fragment still has a context when the response arrives.
                val intervalH =
                    ctx.resources.getDimension(R.dimen.dp_1).toInt()
                val intervalV =
                    ctx.resources.getDimension(R.dimen.dp_2).toInt()
                // Tag text colour, resolved with the same context as the spacing values.
                val color = ContextCompat.getColor(ctx, R.color.color_FFC53D)
                // The adapter is built with the context captured above.
                val tagAdapter = ctx.let { context ->
                    SubTitleAdapter2(
                        context,
                        R.drawable.shape_000000_2,
                        intervalH,
                        intervalV,
                        color

                    )
                }
                // A new adapter is built on every response, so tags never build up across reloads.
                tagAdapter.setData(it.tag_list)
                fb_tag_list?.setAdapter(tagAdapter)
            }
            // Runs even when there is no context. With a non-empty list and no context, the old
            // adapter's tags stay visible.
            fb_tag_list?.visibleOrGone(!ListUtils.listIsEmpty(it.tag_list))
        }
    }

    /**
     * 会员等级信息
     */
    private fun gradeInfo(user: UserBean) {
        // The grade path is stored in the view's tag, and the tv_gradle_info click branch hands it
        // to AppRedirectManager. The label is visible only when show_state equals 10. If
        // grade_info is missing, the old label, tag and visibility stay.
        user.grade_info?.let { it ->
            tv_gradle_info?.text = it.title
            tv_gradle_info?.tag = it.path
            tv_gradle_info?.visibleOrGone(it.show_state == 10)
        }
    }

    /**
     * 底部按钮
     */
    private fun footerInfo(user: UserBean?) {
        // Footer titles and partner buttons. A partner button is visible only when its show_state
        // equals 10, and a missing partner section hides it. A missing footer_info keeps all
        // previous values.
        user?.footer_info?.let { it ->
            projectNameView?.text = it.project_name
            projectDescView?.text = it.project_desc
            behaviorView?.text = it.behavior_info?.title
            serviceView?.text = it.services_info?.title
            privacyView?.text = it.privacy_info?.title
            tv_partner_info?.text = it.partner_info?.btn_title
            tv_partner_info?.visibleOrGone(it.partner_info?.show_state == 10)
            tv_partner_apply?.text = it.partner_apply?.btn_title
            tv_partner_apply?.visibleOrGone(it.partner_apply?.show_state == 10)
        }
    }

    /**
     * Each block is skipped when its section is missing, which leaves the old counts on screen.
     * The field names differ by kind of order. Delegated orders use complete_num for the third
     * column. Lottery orders use run_num for the middle column and success_num for the third.
     */
    private fun initViewData(user: UserBean?) {
        user?.asset?.let { it ->
            pointView?.text = it.point
            moneyView?.text = it.money
            privilegeView?.text = it.privilege
        }
        user?.order_info?.let {
            waitView?.text = it.wait_num
            ongoingView?.text = it.ongoing_num
            tv_complete_count?.text = it.success_num
        }
        user?.fx_order_info?.let {
            tv_fx_wait_num?.text = it.wait_num
            tv_fx_success_num?.text = it.success_num
            tv_fx_close_num?.text = it.close_num
        }

        user?.dh_order_info?.let {
            tv_wait_num_daihuo?.text = it.wait_num
            tv_ongoing_num_daihuo?.text = it.ongoing_num
            tv_complete_count_daihuo?.text = it.complete_num
        }
        user?.lottery_order_info?.let {
            tv_wait_num_choujiang?.text = it.wait_num
            tv_ongoing_num_choujiang?.text = it.run_num
            tv_complete_count_choujiang?.text = it.success_num
        }
    }

    /**
     * [OnRefreshLoadMoreListener]
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh always reloads. It ignores the resume throttle and does not update
        // lastClickTime.
        requestUserHomeData()
    }

    /**
     * Never called, because initView turns load-more off.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    @SingleClick
    override fun onClick(view: View) {
        // Each of the three order families maps its header to type 0 and its three counters, each
        // with its label, to types 1, 2 and 3. The jump helpers pass these numbers on to the order
        // screens.
        when (view.id) {
            R.id.iv_mine_message -> {
                // The common rule below: a route that needs an account opens the login screen
                // instead when the stored sign state is false.
                if (AccountManager.getSignState()) {
                    startActivity(MessageActivity::class.java)
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            R.id.cl_no_login -> {
                startActivity(LoginActivity::class.java)
            }

            R.id.tv_mine_order -> jumpOrderActivity(0) // 全部订单
            R.id.tv_wait, R.id.tv_wait_num -> jumpOrderActivity(1) // 待还
            R.id.tv_ongoing, R.id.tv_ongoing_num -> jumpOrderActivity(2) // 在架
            R.id.tv_complete, R.id.tv_complete_count -> jumpOrderActivity(3) // 完成
            R.id.tv_mine_order_daihuo -> jumpDaihuoOrderActivity(0) // 全部订单
            R.id.tv_wait_daihuo, R.id.tv_wait_num_daihuo -> jumpDaihuoOrderActivity(1) // 待接单
            R.id.tv_ongoing_daihuo, R.id.tv_ongoing_num_daihuo -> jumpDaihuoOrderActivity(2) // 已接单
            R.id.tv_complete_daihuo, R.id.tv_complete_count_daihuo -> jumpDaihuoOrderActivity(3) // 已完成
            R.id.tv_mine_order_choujiang -> jumpLotteryOrderActivity(0) // 全部订单
            R.id.tv_wait_choujiang, R.id.tv_wait_num_choujiang -> jumpLotteryOrderActivity(1) // 待中奖
            R.id.tv_ongoing_choujiang, R.id.tv_ongoing_num_choujiang -> jumpLotteryOrderActivity(2) // 已中奖
            R.id.tv_complete_choujiang, R.id.tv_complete_count_choujiang -> jumpLotteryOrderActivity(3) // 未中奖
            R.id.tv_privilege, R.id.tv_privilege_count -> { // 统计
                if (AccountManager.getSignState()) {
                    startActivity(PrivilegeDetailListActivity::class.java)
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            R.id.tv_balance, R.id.tv_balance_count -> { // 余额
                if (AccountManager.getSignState()) {
                    startActivity(MoneyDetailListActivity::class.java)
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            R.id.tv_partner_info -> { // 合伙人
                if (AccountManager.getSignState()) {
                    startActivity(PartnerInfoActivity::class.java)
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            R.id.tv_partner_apply -> {// 合伙人申请
                if (AccountManager.getSignState()) {
                    // Opens a QR-code dialog built from partner_apply. Nothing happens if userBean
                    // or that section is missing, and the dialog's button callback does nothing.
                    userBean?.footer_info?.partner_apply?.let {
                        DialogsUtil.showCustomerDialog(
                            context,
                            it.title,
                            it.desc,
                            it.qr_image,
                            it.bottom_desc,
                        ) { _, _ -> }
                    }
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            R.id.tv_coin, R.id.tv_coin_count -> { // 漏兜
                if (AccountManager.getSignState()) {
                    startActivity(GoldDetailListActivity::class.java)
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            // Opens the fission order screen without a type. The three counter branches below
            // start it with types 1, 2 and 3.
            R.id.tv_fx_all_order -> { // 裂变全部订单
                if (AccountManager.getSignState()) {
                    startActivity(FxOrderActivity::class.java)
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            R.id.tv_fx_wait, R.id.tv_fx_wait_num -> { // 裂变订单待接单
                if (AccountManager.getSignState()) {
                    context?.let { FxOrderActivity.start(it, 1) }
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            R.id.tv_fx_success, R.id.tv_fx_success_num -> { // 裂变订单进行中
                if (AccountManager.getSignState()) {
                    context?.let { FxOrderActivity.start(it, 2) }
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            R.id.tv_fx_close, R.id.tv_fx_close_num -> { // 裂变订单已关闭
                if (AccountManager.getSignState()) {
                    context?.let { FxOrderActivity.start(it, 3) }
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            // 行为规则
            R.id.tv_behavior_rule -> {
                // The three document links have no login check. They open in the in-app browser
                // only when both a context and a non-null URL exist, and otherwise the tap is
                // ignored.
                val url = userBean?.footer_info?.behavior_info?.jump_url
                context?.let {
                    if (url != null) {
                        BrowserActivity.start(it, url)
                    }
                }
            }

            R.id.tv_service_agreement -> {// 服务协议
                val url = userBean?.footer_info?.services_info?.jump_url
                context?.let {
                    if (url != null) {
                        BrowserActivity.start(it, url)
                    }
                }
            }

            R.id.tv_privacy_agreement -> {// 隐私政策
                val url = userBean?.footer_info?.privacy_info?.jump_url
                context?.let {
                    if (url != null) {
                        BrowserActivity.start(it, url)
                    }
                }
            }

            R.id.tv_contact_customer -> {// 企业客服
                if (AccountManager.getSignState()) {
                    userBean?.footer_info?.customer_info?.let {
                        // mobile_type picks the contact channel. 1 sends mobile_url to
                        // ThirdAppNavigator.startWechatApp, 2 opens it in the in-app browser, and
                        // any other value, including 0, shows the QR dialog.
                        when (it.mobile_type) {
                            1 -> { // 小程序
                                ThirdAppNavigator.startWechatApp(it.mobile_url)
                            }

                            2 -> { // 应用内跳转链接
                                context?.let { ctx -> BrowserActivity.start(ctx, it.mobile_url) }
                            }

                            else -> {
                                DialogsUtil.showCustomerDialog(
                                    context,
                                    it.title,
                                    it.desc,
                                    it.qr_image,
                                    it.bottom_desc,
                                ) { _, _ -> }
                            }
                        }
                    }
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            R.id.tv_business_cooperation -> { // 商务合作
                if (AccountManager.getSignState()) {
                    // Always shows a dialog from business_info. There is no choice of channel as
                    // there is for customer service.
                    userBean?.footer_info?.business_info?.let {
                        DialogsUtil.showCustomerDialog(
                            context,
                            it.title,
                            it.desc,
                            it.qr_image,
                            it.bottom_desc,
                        ) { _, _ -> }
                    }
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            R.id.tv_invite_code -> { // 邀请码
                // Before the first successful load the tag is null, so the tap is ignored.
                if (tv_invite_code?.tag == null) return
                context?.copyToClipboard(tv_invite_code?.tag.toString())
            }

            R.id.tv_gradle_info -> { // 会员等级信息
                // Both checks are needed. A null tag would turn into the text "null", which passes
                // the empty check. An empty path returns before any redirect is built.
                if (tv_gradle_info?.tag == null) return
                if (TextUtils.isEmpty(tv_gradle_info?.tag.toString())) return
                if (context != null) {
                    // requireContext is reached only after the null check above.
                    AppRedirectManager(requireContext(), tv_gradle_info?.tag.toString())
                        .inAppRedirect()
                }
            }
        }
    }

    /**
     * Shared by the normal order routes. The type chooses the screen's starting filter, from 0 for
     * all orders to 3. A missing context drops the tap.
     */
    private fun jumpOrderActivity(type: Int) {
        if (AccountManager.getSignState()) {
            context?.let { OrderActivity.start(it, type) }
        } else {
            startActivity(LoginActivity::class.java)
        }
    }

    /**
     * Same login and context rules as jumpOrderActivity, for delegated-repayment orders.
     */
    private fun jumpDaihuoOrderActivity(type: Int) {
        if (AccountManager.getSignState()) {
            context?.let { DaihuoOrderActivity.start(it, type) }
        } else {
            startActivity(LoginActivity::class.java)
        }
    }

    /**
     * Same login and context rules as jumpOrderActivity, for lottery orders.
     */
    private fun jumpLotteryOrderActivity(type: Int) {
        if (AccountManager.getSignState()) {
            context?.let { LotteryOrderActivity.start(it, type) }
        } else {
            startActivity(LoginActivity::class.java)
        }
    }

    companion object {
        /**
         * Plain factory with no arguments.
         */
        fun newInstance(): MineFragment = MineFragment()
    }
}
