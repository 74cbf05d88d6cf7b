/*
 * Runs the screen for changing the account's phone number: the user enters a new number and a
 * code, can ask for a code by SMS, and submits both. Clicks on the submit button and the countdown
 * view go through onClick. The Done key on the code field reaches onClick too, through
 * onEditorAction. onClick checks that the number is 11 characters long and then calls
 * requestSmsCode or mobileLogin. Each of these sends the field texts as a map through Rest.api().
 * On a successful change, the screen posts a bus event and finishes. The focus listener colours
 * the underline of each field.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.valtetix.client.R
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.manager.InputTextManager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.gyf.immersionbar.ImmersionBar
import com.hjq.widget.view.CountdownView
import com.jeremyliao.liveeventbus.LiveEventBus

class NewMobileActivity : AppActivity(), TextView.OnEditorActionListener, View.OnFocusChangeListener {

    companion object {
        @CheckNet
        @Log
        fun start(context: Context) {
            val intent = Intent(context, NewMobileActivity::class.java)
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
            // is not an Activity, such as an application or service context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val phoneView:EditText? by lazy { findViewById(R.id.et_login_account) }

    private val passwordView:EditText? by lazy { findViewById(R.id.et_login_password) }

    private val line1:View? by lazy { findViewById(R.id.line1) }
    private val line2:View? by lazy { findViewById(R.id.line2) }

    private val commitView:AppCompatTextView? by lazy { findViewById(R.id.btn_login_commit) }

    private val tv_title:AppCompatTextView? by lazy { findViewById(R.id.tv_title) }

    private val countdownView:CountdownView? by lazy { findViewById(R.id.cv_phone_countdown) }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_mobile
    }

    override fun initView() {
        setOnClickListener(commitView, countdownView)
        passwordView?.setOnEditorActionListener(this)
        phoneView?.onFocusChangeListener = this
        passwordView?.onFocusChangeListener = this
        // The input manager is only set up when the submit button exists, because it is built with
        // the button as its main view.
        commitView?.let {
            InputTextManager.with(this)
                .addView(phoneView)
                .addView(passwordView)
                .setMain(it)
                .build()
        }
        tv_title?.setText("新的手机号")
    }

    override fun initData() {

    }

    /**
     * [OnEditorActionListener]
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Pressing Done on the code field acts like tapping submit, but only while the button is
        // enabled. Returning true consumes the action; any other action falls through to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val commit = commitView
            if (commit != null && commit.isEnabled) {
                onClick(commit)
                return true
            }
        }
        return false
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === commitView) {
            // The only check is the length: "13800000000" has 11 characters and passes, while a
            // 10-digit entry shakes the field, shows an error and sends nothing.
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            // 隐藏软键盘
            hideKeyboard(currentFocus)
            mobileLogin()
        }
        // The same 11-character check guards the SMS request, so no code is asked for an entry of
        // the wrong length.
        if (view == countdownView) {
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            requestSmsCode()
        }
    }

    /**
     * 发送验证码
     */
    private fun requestSmsCode() {
        val map = mutableMapOf<String, Any?>()
        // Only the number is sent here; the code field is ignored.
        map["mobile"] = phoneView?.text.toString()
        Rest.api().sms(map).continueWith(object : RestContinuation<Any?>() {
            override fun onStart() {
                super.onStart()
                // The countdown starts as soon as the request begins, before any reply arrives, so
                // it runs whether the send succeeds or fails.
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
     * 更换手机号
     */
    private fun mobileLogin() {
        val map = mutableMapOf<String, Any?>()
        map["mobile"] = phoneView?.text.toString()
        map["code"] = passwordView?.text.toString()
        Rest.api().taskChangeMobile(map).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                // A null body also fails the comparison and returns, so data is non-null after
                // this line. Any non-zero error_code leaves the screen open without a message.
                if (data?.error_code != 0) return
                toast(data.msg)
                // Posts true under "change_mobile_success" before finishing, so any observer of
                // that key learns that the number changed.
                LiveEventBus.get<Boolean>("change_mobile_success").post(true)
                finish()
            }

            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                toast(response?.errmsg)
            }
        })
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .navigationBarColor(R.color.white)
    }

    /**
     * [OnFocusChangeListener]
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Each field has its own underline, line1 for the number and line2 for the code; a focused
        // field gets color_FFC53D, and an unfocused one goes back to color_1F000000.
        if (v === passwordView) {
            line2?.setBackgroundColor(
                ContextCompat.getColor(
                    context, if (hasFocus)
                        R.color.color_FFC53D else R.color.color_1F000000
                )
            )
        }

        if (v === phoneView) {
            line1?.setBackgroundColor(
                ContextCompat.getColor(
                    context, if (hasFocus)
                        R.color.color_FFC53D else R.color.color_1F000000
                )
            )
        }
    }
}
