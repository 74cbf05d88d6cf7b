/*
 * Registers a new account with a phone number, an SMS code and an invite code. initView attaches
 * click handlers, the Done action on the code field and focus listeners that recolor the line
 * under each field. It also binds the phone and code fields to the commit button through
 * InputTextManager. The countdown button requests an SMS code. The commit button first requires
 * the agreement checkbox and an 11-character number, then sends the registration. A success with
 * error_code 0 stores the token, marks the account as signed in, posts a login_success event and
 * closes the screen.
 */
package com.valtetix.client.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.TokenBean
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.manager.InputTextManager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.UserUtil
import com.gyf.immersionbar.ImmersionBar
import com.hjq.widget.view.CountdownView
import com.jeremyliao.liveeventbus.LiveEventBus

class RegisterActivity : AppActivity(), TextView.OnEditorActionListener, View.OnFocusChangeListener {
    private val phoneView: EditText? by lazy { findViewById(R.id.et_login_account) }
    /**
     * mobileLogin sends this field's text as the "code" parameter, and the SMS request fills it.
     */
    private val passwordView: EditText? by lazy {  findViewById(R.id.et_login_password) }
    private val line1: View? by lazy { findViewById(R.id.line1) }
    private val line2: View? by lazy { findViewById(R.id.line2) }
    private val commitView: AppCompatTextView? by lazy { findViewById(R.id.btn_login_commit) }
    private val agreementView: View? by lazy { findViewById(R.id.tv_agreement) }
    private val privateView: View? by lazy {  findViewById(R.id.tv_privacy) }
    private val checkboxView: AppCompatCheckBox? by lazy { findViewById(R.id.checkbox) }
    private val countdownView: CountdownView? by lazy {  findViewById(R.id.cv_phone_countdown) }
    private val tv_to_login: AppCompatTextView? by lazy {  findViewById(R.id.tv_to_login) }

    /**
     * Its text is sent as "invite_code" on every registration, whether or not anything was typed.
     */
    private val et_register_invite_code: AppCompatEditText? by lazy { findViewById(R.id.et_register_invite_code) }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        setOnClickListener(commitView, agreementView, privateView, countdownView,tv_to_login)
        passwordView?.setOnEditorActionListener(this)
        phoneView?.onFocusChangeListener = this
        passwordView?.onFocusChangeListener = this
        // The binding is built only when the commit button exists. onEditorAction later checks
        // that button's enabled state before acting.
        commitView?.let {
            InputTextManager.with(this)
                .addView(phoneView)
                .addView(passwordView)
                .setMain(it)
                .build()
        }
    }

    override fun initData() {}

    @SingleClick
    override fun onClick(view: View) {
        // No return follows finish, so the remaining checks still run, though none of them match
        // this view.
        if (view === tv_to_login){
            finish()
        }
        if (view === commitView) {
            // The checkbox check comes first, so an unticked box blocks registration even with a
            // valid number. The !! throws if the layout lacks the checkbox.
            if (!checkboxView!!.isChecked) {
                toast("请勾选同意《用户协议》和\n《隐私政策》后登录")
                return
            }
            // Only the length is checked, so any 11 characters pass. A 10- or 12-character entry
            // shakes the field and shows the error instead.
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            // The keyboard is hidden before the request so it does not cover the screen during
            // registration.
            hideKeyboard(currentFocus)
            mobileLogin()
        }
        if (view === agreementView) {
            BrowserActivity.start(this, "http://api.app.example/software_agreement.html")
        }
        if (view === privateView) {
            BrowserActivity.start(this, "http://api.app.example/privacy_protect.html")
        }
        if (view === countdownView) {
            // Same length check as commit, so no SMS request is sent for a number of the wrong
            // length.
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            requestSmsCode()
        }
    }

    /**
     * 请求短信
     */
    private fun requestSmsCode() {
        val params: MutableMap<String, Any?> = HashMap()
        params["mobile"] = phoneView?.text.toString()
        Rest.api()
            .sms(params)
            .continueWith(object : RestContinuation<Any?>() {
                override fun onStart() {
                    super.onStart()
                    // The countdown starts when the request begins, not on success. It therefore
                    // keeps running after a failed send, and onFailed only shows the error
                    // message.
                    countdownView?.start()
                }

                override fun onSuccess(data: Any?, msg: String?) {
                    toast(R.string.common_code_send_hint)
                }

                override fun onFailed(response: Response<*>?) {
                    super.onFailed(response)
                    toast(response?.errmsg)
                }
            })
    }

    /**
     * 手机注册
     */
    private fun mobileLogin() {
        val params: MutableMap<String, Any?> = HashMap()
        params["mobile"] = phoneView?.text.toString()
        params["code"] = passwordView?.text.toString()
        params["invite_code"] = et_register_invite_code?.text.toString()
        Rest.api()
            .register(params)
            .continueWith(object : RestContinuation<TokenBean?>() {
                override fun onSuccess(data: TokenBean?, msg: String?) {
                    // Even a success callback is checked for error_code 0. Null data or any other
                    // code leaves the screen open and shows no message.
                    if (null != data && data.error_code ==0) {
                        UserUtil.setToken(data)
                        toast("注册成功")
                        // The sign state and token are set before the event is posted, so
                        // listeners on login_success see the account as signed in.
                        AccountManager.setSignState(true)
                        LiveEventBus.get<Boolean>("login_success").post(true)
                        // finish comes after the post, so this screen closes only once the event
                        // has been sent.
                        finish()
                    }
                }

                override fun onFailed(response: Response<*>?) {
                    super.onFailed(response)
                    toast(response?.errmsg)
                }
            })
    }

    /**
     * Pressing Done in the code field acts as a tap on the commit button, including the checkbox
     * and length checks. This happens only when the button exists and is enabled, and in every
     * other case false is returned.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val commit = commitView
            if (commit != null && commit.isEnabled) {
                onClick(commit)
                return true
            }
        }
        return false
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig() // 指定导航栏背景颜色
            .navigationBarColor(R.color.white)
    }

    /**
     * Each field's line uses color_FFC53D while the field has focus and color_1F000000 when it
     * does not. The two branches apply the same rule with the condition written both ways.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v === passwordView) {
            line2
                ?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        if (hasFocus) R.color.color_FFC53D else R.color.color_1F000000
                    )
                )
        }
        if (v === phoneView) {
            line1
                ?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        if (!hasFocus) R.color.color_1F000000 else R.color.color_FFC53D
                    )
                )
        }
    }
}
