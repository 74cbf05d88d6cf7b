/*
 * Settings screen that fetches a settings payload from the server, shows or hides each row from
 * it, and keeps each row's info object in that row's view tag. Clicks read the tag back. The phone
 * and address rows redirect in-app, and the WeChat row starts WeChat authorization and binds the
 * returned openid. The account-removal and exit rows confirm in a dialog before clearing login
 * state and closing. initData runs again on three bus events and after a successful bind, so the
 * rows follow the server.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.SettingBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.social.IMwSocialClient
import com.valtetix.client.social.WxTokenBean
import com.valtetix.client.util.MMKVUtils
import com.valtetix.client.util.UserUtil
import com.valtetix.client.utils.PDialog
import com.valtetix.client.utils.SocialClient
import com.hjq.base.ext.view.visibleOrGone
import com.hjq.widget.layout.SettingBar
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 设置页面
 */
class SettingActivity : AppActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    /**
     * Lazy, so each lookup happens on first use, after the layout from getLayoutId is set; the
     * safe calls below guard against a missing view id.
     */
    private val sb_setting_phone by lazy { findViewById<SettingBar>(R.id.sb_setting_phone)}
    private val sb_setting_wechat by lazy { findViewById<SettingBar>(R.id.sb_setting_wechat)}
    private val sb_setting_address by lazy { findViewById<SettingBar>(R.id.sb_setting_address)}
    private val sb_setting_logout by lazy { findViewById<SettingBar>(R.id.sb_setting_logout)}
    private val sb_setting_exit by lazy { findViewById<SettingBar>(R.id.sb_setting_exit)}
    private val tv_exit_login by lazy { findViewById<AppCompatTextView>(R.id.tv_exit_login)}

    override fun getLayoutId(): Int {
        return R.layout.setting_activity
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        // All five rows route to onClick, which dispatches on the view id.
        setOnClickListener(R.id.sb_setting_phone, R.id.sb_setting_wechat, R.id.sb_setting_address, R.id.sb_setting_logout, R.id.sb_setting_exit)
        // The posted Boolean is ignored; any of these three events just reloads the settings, and
        // observe(this) ties each observer to this activity's lifecycle.
        LiveEventBus.get("refresh_today_task_list", Boolean::class.java).observe(this) { initData() }
        LiveEventBus.get("change_mobile_success", Boolean::class.java).observe(this) { initData() }
        LiveEventBus.get("bind_mobile_success", Boolean::class.java).observe(this) { initData() }
    }

    override fun initData() {
        Rest.api().settings().continueWith(object : RestContinuation<SettingBean>(){
            override fun onSuccess(data: SettingBean?, msg: String?) {
                // A null payload leaves every row as it was.
                data?.let { result ->

                    result.phone_info?.let {
                        // Title and centre text are joined by four spaces, so btn_title "Phone"
                        // and center_title "bound" give "Phone    bound".
                        sb_setting_phone?.setLeftText(it.btn_title + "    " + it.center_title)
                        sb_setting_phone?.setRightText(it.right_title)
                        // Only show_state 10 shows a row; any other value, such as 0, hides it. A
                        // row whose info is null keeps its earlier visibility and tag.
                        sb_setting_phone?.visibleOrGone(it.show_state == 10)
                        // The tag must stay a SettingBean.SettingInfo, because onClick casts it
                        // back without a type check.
                        sb_setting_phone?.tag = it
                    }

                    result.wechat_info?.let {
                        sb_setting_wechat?.setLeftText(it.btn_title)
                        sb_setting_wechat?.setRightText(it.right_title)
                        sb_setting_wechat?.visibleOrGone(it.show_state == 10)
                        sb_setting_wechat?.tag = it
                    }

                    result.address_info?.let {
                        sb_setting_address?.setLeftText(it.btn_title)
                        sb_setting_address?.visibleOrGone(it.show_state == 10)
                        sb_setting_address?.tag = it
                    }

                    result.remove_info?.let {
                        sb_setting_logout?.setLeftText(it.btn_title)
                        sb_setting_logout?.visibleOrGone(it.show_state == 10)
                        sb_setting_logout?.tag = it
                    }

                    result.logout_info?.let {
                        // The logout info sets the text of tv_exit_login, while its visibility and
                        // tag go on sb_setting_exit.
                        tv_exit_login?.text = it.btn_title
                        sb_setting_exit?.visibleOrGone(it.show_state == 10)
                        sb_setting_exit?.tag = it
                    }
                }
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id) {
            R.id.sb_setting_phone -> {
                // A null tag means the settings have not loaded yet or lacked this row, so the
                // click is ignored.
                val tag = sb_setting_phone?.tag ?: return
                val bean = tag as SettingBean.SettingInfo
                AppRedirectManager(context, bean.path).inAppRedirect()
            }
            R.id.sb_setting_wechat -> {
                val tag = sb_setting_wechat?.tag ?: return
                val info = tag as SettingBean.SettingInfo
                // Only can_bind == 0 starts authorization; any other value makes the click do
                // nothing.
                if (info.can_bind == 0) {
                    loginByWeChat()
                }
            }
            R.id.sb_setting_address -> {
                val tag = sb_setting_address?.tag ?: return
                val info = tag as SettingBean.SettingInfo
                // Only popup_type 1 redirects; other values ignore the click.
                if (info.popup_type == 1) {
                    AppRedirectManager(context, info.path).inAppRedirect()
                }
            }
            R.id.sb_setting_logout -> {
                val tag = sb_setting_logout?.tag ?: return
                val info = tag as SettingBean.SettingInfo
                // The dialog shows the row's title, desc and ok_text. Its button calls userRemove,
                // and local login state is cleared only once that call succeeds.
                val dialog = PDialog.getSingleBtnDialog(context, object : PDialog.OnClickSingleBtnListener(){
                    override fun onClickSingleBtn(pDialog: PDialog?) {
                        Rest.api().userRemove().continueWith(object : RestContinuation<CommonBean>(){
                            override fun onSuccess(data: CommonBean?, msg: String?) {
                                toast(data?.msg)
                                pDialog?.dismiss()
                                // Clears the login, resets show_dialog_count to 0, and posts
                                // login_success so observers elsewhere refresh before this screen
                                // closes.
                                UserUtil.logoutLogin()
                                MMKVUtils.get().putInt("show_dialog_count", 0)
                                LiveEventBus.get<Boolean>("login_success").post(true)
                                finish()
                            }

                            // On failure the dialog closes and the user stays logged in.
                            override fun onFailed(response: Response<*>?) {
                                pDialog?.dismiss()
                                toast(response?.errmsg)
                            }
                        })
                    }
                }, info.title, info.desc, info.ok_text)
                dialog.show()
            }
            R.id.sb_setting_exit -> {
                val tag = sb_setting_exit?.tag ?: return
                val info = tag as SettingBean.SettingInfo
                val dialog = PDialog.getSingleBtnDialog(context, object : PDialog.OnClickSingleBtnListener(){
                    override fun onClickSingleBtn(pDialog: PDialog?) {
                        // Exit runs the same local clean-up as account removal but makes no server
                        // call.
                        pDialog?.dismiss()
                        UserUtil.logoutLogin()
                        MMKVUtils.get().putInt("show_dialog_count", 0)
                        LiveEventBus.get<Boolean>("login_success").post(true)
                        finish()
                    }
                }, info.title, info.desc, info.ok_text)

                dialog.show()
            }
        }
    }


    /**
     * Only the String overload of onAuthSuccess acts; the WxTokenBean overload and onStart are
     * empty.
     */
    private fun loginByWeChat() {
        val socialClient = SocialClient(this)
        socialClient.init("WECHAT_APP_ID", "")
        socialClient.requestToken(object : IMwSocialClient.OnMwWeixinAuthListener{
            override fun onStart() {
            }

            override fun onAuthSuccess(authResult: WxTokenBean?) {
            }

            override fun onAuthSuccess(openid: String?) {
                // A null openid is dropped silently; otherwise it is sent to the server as
                // wechat_code.
                openid?.let { requestCode(it) }
            }

            // Cancelling and failing both show the same toast.
            override fun onCanceled() {
                toast("授权失败")
            }

            override fun onAuthFaied() {
                toast("授权失败")
            }
        })
    }

    /**
     * Sends the code as the only entry of the request map. Success with error_code 0 toasts the
     * message and reloads the rows, so the WeChat row reflects the new binding.
     */
    private fun requestCode(code: String) {
        val map = mutableMapOf<String, Any>()
        map["wechat_code"] = code

        Rest.api().wechatbind(map).continueWith(object : RestContinuation<CommonBean>(){
            override fun onSuccess(data: CommonBean?, msg: String?) {
                data?.let {
                    // A non-zero error_code inside a successful response is ignored without
                    // feedback.
                    if (it.error_code == 0) {
                        toast(it.msg)
                        initData()
                    }
                }
            }

            override fun onFailed(response: Response<*>?) {
                // The base failure handling runs first, then the server's error message is
                // toasted.
                super.onFailed(response)
                toast(response?.errmsg)
            }
        })
    }
}
