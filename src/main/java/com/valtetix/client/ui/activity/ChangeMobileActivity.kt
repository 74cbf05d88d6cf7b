/*
 * Lets the user confirm their current mobile number with an SMS code before going on to enter a
 * new one. start() passes the old number as an extra under INTENT_KEY_IN_MOBILE, and initData
 * shows it and subscribes to a bus event. Tapping the countdown view requests a code for that
 * number. Tapping commit, or pressing Done on the keyboard, sends the typed code for checking, and
 * a zero error_code opens NewMobileActivity. The screen closes itself when "change_mobile_success"
 * is posted.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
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
import java.util.HashMap

class ChangeMobileActivity : AppActivity(), TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Despite its name, this field holds the SMS verification code, not a password.
     */
    private val passwordView: EditText? by lazy { findViewById(R.id.et_login_password) }
    private val line2: View? by lazy { findViewById(R.id.line2) }
    private val commitView: AppCompatTextView? by lazy { findViewById(R.id.btn_login_commit) }
    private val tv_old_mobile: AppCompatTextView? by lazy { findViewById(R.id.tv_old_mobile) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_phone_countdown) }

    override fun getLayoutId(): Int = R.layout.activity_change_mobile

    override fun initView() {
        // The activity handles both clicks itself in onClick, which tells them apart by view
        // identity.
        setOnClickListener(commitView, countdownView)
        passwordView?.setOnEditorActionListener(this)
        passwordView?.onFocusChangeListener = this
        commitView?.let {
            // The commit button is registered as the main view, linked to the code field through
            // InputTextManager.
            InputTextManager.with(this).addView(passwordView)
                .setMain(it).build()
        }
    }

    override fun initData() {
        // The number is read using the same key that start() uses to store the extra.
        tv_old_mobile?.text = "原手机号：${getString(INTENT_KEY_IN_MOBILE)}"

        // Any posted value closes this screen, true or false, because the observer ignores the
        // flag. Passing the activity as owner ties the subscription to its lifecycle.
        LiveEventBus.get("change_mobile_success", Boolean::class.java).observe(this) { flag ->
            finish()
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            commitView -> {
                // An empty or all-whitespace code stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(passwordView?.text.toString().trim())) {
                    toast("请输入验证码")
                    return
                }
                hideKeyboard(currentFocus)
                taskCheckMobile()
            }
            countdownView -> {
                requestSmsCode()
            }
        }
    }

    private fun requestSmsCode() {
        val map = HashMap<String, Any>()
        map["mobile"] = getString(INTENT_KEY_IN_MOBILE).toString()
        Rest.api().sms(map).continueWith(object : RestContinuation<Any?>() {

            override fun onStart() {
                super.onStart()
                // The countdown starts when the request begins, before any reply, so it keeps
                // running even if sending fails.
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

    private fun taskCheckMobile() {
        val map = HashMap<String, Any>()
        map["code"] = passwordView?.text.toString()
        Rest.api().taskCheckMobile(map).continueWith(object : RestContinuation<CommonBean?>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                // A null body or a non-zero error_code does nothing, so the user stays on this
                // screen.
                data?.takeIf { it.error_code == 0 }?.apply {
                    NewMobileActivity.start(context)
                }
            }

            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                toast(response?.errmsg)
            }
        })
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // 根据输入法动作来设置点击事件
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 已经完成输入，模拟点击登录按钮
            if (commitView?.let {
                    // A Done press only acts if the commit button is enabled. It returns true
                    // after clicking it and false otherwise, which leaves the key to default
                    // handling.
                    if (it.isEnabled) {
                        onClick(it)
                        return true
                    }
                    return false
                } == true) {
                return true
            }
        }
        return false
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig() // 指定导航栏背景颜色
                .navigationBarColor(R.color.white)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == passwordView) {
            // The underline below the code field shows the accent colour while the field has focus
            // and the muted colour otherwise.
            line2?.setBackgroundColor(ContextCompat.getColor(context, if (hasFocus) R.color.color_FFC53D else R.color.color_1F000000))
        }
    }

    companion object {
        const val INTENT_KEY_IN_MOBILE = "mobile"

        @CheckNet
        @Log
        fun start(context: Context, mobile: String) {
            val intent = Intent(context, ChangeMobileActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_MOBILE, mobile)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no existing task to join.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
