/*
 * Runs a screen where the user enters a mobile number and an SMS code and binds that number. The
 * commit view and the countdown view share onClick, which first requires exactly 11 characters in
 * the number field. The countdown view then requests a code through requestSmsCode. The commit
 * view, or the Done key through onEditorAction, sends the number and code through mobileLogin. A
 * bind answered with error_code 0 posts true on the "bind_mobile_success" LiveEventBus channel and
 * closes the screen, and focus changes recolour the line under the focused field.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.View.OnFocusChangeListener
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

class BindNewMobileActivity : AppActivity(), TextView.OnEditorActionListener, OnFocusChangeListener {

    /**
     * Each view is looked up once, on first access, and then cached; an access before the layout
     * is in place would cache null for the life of the activity.
     */
    private val phoneView: EditText? by lazy { findViewById(R.id.et_login_account) }
    private val passwordView: EditText? by lazy { findViewById(R.id.et_login_password) }
    private val line1: View? by lazy { findViewById(R.id.line1) }
    private val line2: View? by lazy { findViewById(R.id.line2) }
    private val commitView: AppCompatTextView? by lazy { findViewById(R.id.btn_login_commit) }
    //验证码view
    private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_phone_countdown) }

    override fun getLayoutId(): Int = R.layout.activity_bind_new_mobile

    override fun initView() {
        setOnClickListener(commitView, countdownView)
        passwordView?.setOnEditorActionListener(this)
        phoneView?.onFocusChangeListener = this
        passwordView?.onFocusChangeListener = this
        // The commit view is registered as the main view together with both input fields;
        // onEditorAction later relies on the commit view's enabled state.
        commitView?.let { InputTextManager.with(this).addView(phoneView).addView(passwordView).setMain(it).build() }
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === commitView) {
            // The check counts characters, not digits: "1381234567" (10 characters) is rejected,
            // and a null phoneView gives text.toString() == "null", length 4, which is rejected
            // too.
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }

            //隐藏软件盘
            hideKeyboard(currentFocus)
            //登录
            mobileLogin()
        }
        //获取验证码
        if (view == countdownView) {
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            //请求验证码
            requestSmsCode()
        }
    }

    /**
     * 请求验证码
     */
    private fun requestSmsCode() {
        val map = HashMap<String, Any?>()
        map["mobile"] = phoneView?.text.toString()

        Rest.api().sms(map).continueWith(object : RestContinuation<Any>() {
            override fun onStart() {
                super.onStart()
                // The countdown starts when the request begins, not when it succeeds, so it is
                // already running before any reply arrives.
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

    private fun mobileLogin() {
        val map = HashMap<String, Any?>()

        map["mobile"] = phoneView?.text.toString()
        map["code"] = passwordView?.text.toString()

        Rest.api().taskBindMobile(map).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                // Only error_code 0 counts as bound; null data or any other code leaves the screen
                // open with no message.
                if (null != data && data!!.error_code == 0) {
                    toast("绑定成功")
                    // Listeners on this channel are told of the bind before the screen finishes.
                    LiveEventBus.get<Boolean>("bind_mobile_success").post(true)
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
     * [TextView.OnEditorActionListener]
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Done submits only while the commit view is enabled; returning false otherwise leaves
            // the action to the field's default handling.
            if (commitView !== null && commitView!!.isEnabled) {
                onClick(commitView!!)
                return true
            }
        }
        return false
    }


    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .navigationBarColor(R.color.white)
    }

    companion object {

        const val INTENT_KEY_IN_TYPE_ID = "type"

        @CheckNet
        @Log
        fun start(context: Context, type: Int) {
            val intent = Intent(context, BindNewMobileActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TYPE_ID, type)
            // A context that is not an Activity, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity, otherwise the platform refuses the
            // start.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus turns a line color_FFC53D and losing it turns it color_1F000000; both
        // fields map the same way even though their conditions are written in opposite order.
        if (v == passwordView) {
            if(line2 != null) {
                line2!!.setBackgroundColor(ContextCompat.getColor(context,if (hasFocus) R.color.color_FFC53D else R.color.color_1F000000))
            }
        }
        if (v == phoneView) {
            if(line1 != null) {
                line1!!.setBackgroundColor(ContextCompat.getColor(context,if (!hasFocus) R.color.color_1F000000 else R.color.color_FFC53D))
            }
        }
    }
}
