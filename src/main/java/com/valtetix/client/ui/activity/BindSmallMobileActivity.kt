/*
 * Runs a screen that binds a mobile number with an SMS code, its title, subtitle and button text
 * coming from the server. initData calls realalias once and copies title, sub_title and btn_title
 * into those three views. onClick, shared by the commit view and the countdown view, requires 11
 * characters in the number field. It then either requests a code through requestSmsCode or submits
 * number and code to realbind through mobileLogin, and the Done key reaches the same commit path
 * through onEditorAction. Focus changes recolour the line under the focused field.
 */
package com.valtetix.client.ui.activity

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
import com.valtetix.client.util.LatteLogger
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.widget.view.CountdownView

class BindSmallMobileActivity : AppActivity(), TextView.OnEditorActionListener, OnFocusChangeListener {

    private val phoneView: EditText? by lazy { findViewById(R.id.et_login_account) }
    private val passwordView: EditText? by lazy { findViewById(R.id.et_login_password) }
    private val line1: View? by lazy { findViewById(R.id.line1) }
    private val line2: View? by lazy { findViewById(R.id.line2) }
    private val commitView: AppCompatTextView? by lazy { findViewById(R.id.btn_login_commit) }
    //验证码view
    private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_phone_countdown) }
    /**
     * Like the views above, these are resolved lazily on first use, which here happens inside the
     * realalias callback.
     */
    private val tv_title: AppCompatTextView? by lazy { findViewById(R.id.tv_title) }
    private val tv_sub_title: AppCompatTextView? by lazy { findViewById(R.id.tv_sub_title) }

    override fun getLayoutId(): Int = R.layout.activity_bind_small_mobile

    override fun initView() {
        setOnClickListener(commitView, countdownView)
        passwordView?.setOnEditorActionListener(this)
        phoneView?.onFocusChangeListener = this
        passwordView?.onFocusChangeListener = this
        commitView?.let { InputTextManager.with(this).addView(phoneView).addView(passwordView).setMain(it).build() }
    }

    override fun initData() {
        // The request carries no parameters; until it answers, the title views and the button keep
        // whatever text they had before.
        Rest.api().realalias().continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                // The whole response is serialised with Gson only for the log; null data
                // serialises as "null".
                LatteLogger.d(Gson().toJson(data))
                // The safe calls mean null data sets each text to null, which a TextView shows as
                // empty.
                tv_title?.text = data?.title
                tv_sub_title?.text = data?.sub_title
                commitView?.text = data?.btn_title
            }
            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                toast(response?.errmsg)
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === commitView) {
            // The same 11-character rule guards both buttons: "13812345678" passes, while
            // "+8613812345678" (14 characters) is rejected with a shake and a toast.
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
                // The countdown starts as the SMS request begins, before any reply.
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

        Rest.api().realbind(map).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                // Only error_code 0 closes the screen, after showing the server's msg; any other
                // code or null data leaves the user on the form with no message.
                if (null != data && data!!.error_code == 0) {
                    toast(data!!.msg)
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
            // Done submits only while the commit view is enabled; false hands the action back to
            // the field.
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

        @CheckNet
        @Log
        fun start(context: Context) {
            // The intent carries no extras; the screen takes no input from its caller because
            // initData loads its texts.
            val intent = Intent(context, BindSmallMobileActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus turns the field's line color_FFC53D and losing it turns it color_1F000000;
        // v matches at most one field, so each call changes at most one line.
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
