/*
 * Binds a phone number to the WeChat account id passed in the launching intent. The user enters a
 * phone number, an SMS code and, when the caller asks for it, an invite code. The countdown click
 * requests the SMS code, and the commit click or the keyboard Done action runs mobileLogin. A
 * successful bind stores the token, marks the account signed in, posts true on "login_success" and
 * closes the screen. Focus changes recolor the underline below each field.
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

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.valtetix.client.R
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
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

class BindMobileActivity : AppActivity(), TextView.OnEditorActionListener, View.OnFocusChangeListener {

    companion object {

        /**
         * Intent extra keys. start writes both as Int, and initData and mobileLogin read them back
         * with getInt.
         */
        const val INTENT_KEY_IN_WECHAT_ID = "wechat_id"
        const val INTENT_KEY_IN_SHOW_INVITE = "show_invite"

        @CheckNet
        @Log
        fun start(context: Context,wechat_id: Int,show_invite:Int) {
            val intent = Intent(context, BindMobileActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_WECHAT_ID, wechat_id)
            intent.putExtra(INTENT_KEY_IN_SHOW_INVITE, show_invite)

            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity from a
            // non-Activity context, because there is no existing task to join.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up lazily on first access and then cached. Any view may be null if its
     * id is absent from the layout.
     */
    private val phoneView: EditText? by lazy { findViewById(R.id.et_login_account) }
    private val passwordView: EditText? by lazy { findViewById(R.id.et_login_password) }
    private val line1: View? by lazy { findViewById(R.id.line1) }
    private val line2: View? by lazy { findViewById(R.id.line2) }
    private val line3: View? by lazy { findViewById(R.id.line3) }
    private val commitView: AppCompatTextView? by lazy { findViewById(R.id.btn_login_commit) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_phone_countdown) }
    private val et_register_invite_code : AppCompatEditText? by lazy { findViewById(R.id.et_register_invite_code) }

    private val privateView: View? by lazy { findViewById(R.id.tv_privacy) }
    private val checkboxView: AppCompatCheckBox? by lazy { findViewById(R.id.checkbox) }
    private val agreementView: View? by lazy { findViewById(R.id.tv_agreement) }


    override fun getLayoutId(): Int {
        return R.layout.activity_bind_mobile
    }

    override fun initView() {
        setOnClickListener(commitView, agreementView, privateView, countdownView)
        passwordView?.setOnEditorActionListener(this)
        phoneView?.onFocusChangeListener = this
        passwordView?.onFocusChangeListener = this
        et_register_invite_code?.onFocusChangeListener =this
       // Only runs when the commit button exists. The phone and code fields are registered with
       // InputTextManager, with the commit button as the main view.
       commitView?.let {
            InputTextManager.with(this)
                .addView(phoneView)
                .addView(passwordView)
                .setMain(it)
                .build()
        }
    }

    override fun initData() {
        // A show_invite value of 0 hides the invite field and its underline line3. Any other value
        // shows both.
        et_register_invite_code?.visibility = if(getInt(INTENT_KEY_IN_SHOW_INVITE) ==0) View.GONE else View.VISIBLE
        line3?.visibility = if(getInt(INTENT_KEY_IN_SHOW_INVITE) ==0) View.GONE else View.VISIBLE
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view == commitView) {

            // The agreement checkbox is checked first, so an unchecked box stops the commit before
            // the phone number is validated.
            if (!checkboxView!!.isChecked) {
                toast("请勾选同意《用户协议》和\n《隐私政策》后登录")
                return
            }


            // Only the length is checked. For example, a 10-character entry shakes the field,
            // shows the error toast and sends nothing.
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            // The keyboard is hidden before the bind request starts.
            hideKeyboard(currentFocus)
            mobileLogin()
        }
        if (view == agreementView) {
            BrowserActivity.start(this, "http://api.client.example/software_agreement.html")
        }
        if (view == privateView) {
            BrowserActivity.start(this, "http://api.client.example/privacy_protect.html")
        }

        // The same 11-character rule guards the SMS request, so no code is requested for an entry
        // of the wrong length.
        if (view === countdownView) {
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            // The countdown itself is started inside requestSmsCode, not here.
            requestSmsCode()
        }

    }

    private fun requestSmsCode() {
        val map = mutableMapOf<String, Any>()
        map.put("mobile",phoneView?.text.toString())
        // The countdown starts in onStart, when the request begins rather than when it succeeds. A
        // failed send therefore still runs the countdown.
        Rest.api().sms(map).continueWith(object : RestContinuation<Any>() {
            override fun onStart() {
                super.onStart()
                countdownView?.start()
            }

            override fun onSuccess(data: Any?, msg: String?) {
                toast(R.string.common_code_send_hint)
            }

            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                // After the base class handles the failure, the server's errmsg is shown.
                toast(response?.errmsg)
            }
        })
    }
    private fun mobileLogin() {

        val map = mutableMapOf<String, Any>()
        map.put("mobile",phoneView?.text.toString())
        map.put("code",passwordView?.text.toString())
        // wechat_id comes from the launching intent. invite_code is sent even when the invite
        // field is hidden.
        map.put("wechat_id",getInt(INTENT_KEY_IN_WECHAT_ID))
        map.put("invite_code",et_register_invite_code?.text.toString())
        Rest.api().bind(map).continueWith(object : RestContinuation<TokenBean>() {
            override fun onSuccess(data: TokenBean?, msg: String?) {
                // A null body or a non-zero error_code produces no toast and leaves the screen
                // open.
                if(data!=null && data?.error_code == 0){
                    UserUtil.setToken(data)
                    toast("绑定成功")
                    // The token is saved and the sign state is set before "login_success" is
                    // posted and the Activity finishes.
                    AccountManager.setSignState(true)
                    LiveEventBus.get<Boolean>("login_success").post(true)
                    finish()
                }
            }

            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                toast(response?.errmsg)
            }
        })
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done reuses the commit path only while the commit button is enabled. Returning false in
        // all other cases leaves the action to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (commitView != null && commitView?.isEnabled == true) {
                // 模拟点击确定按钮
                onClick(commitView!!)
                return true
            }
        }
        return false
    }


    /**
     * Keeps the base status bar config and adds a white navigation bar.
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .navigationBarColor(R.color.white)
    }

    /**
     * Each field maps to its own underline: phone to line1, code to line2, and invite code to
     * line3. A focused field uses color_FFC53D and an unfocused one uses color_1F000000.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v === passwordView) {
            line2?.setBackgroundColor(ContextCompat.getColor(getContext(), if (hasFocus) {
                R.color.color_FFC53D
            } else {
                R.color.color_1F000000
            }))
        }
        if (v === phoneView) {
            line1?.setBackgroundColor(ContextCompat.getColor(getContext(), if (hasFocus) {
                R.color.color_FFC53D
            } else {
                R.color.color_1F000000
            }))
        }
        // The condition is written inverted, but the result matches the other fields: color_FFC53D
        // when focused.
        if (v === et_register_invite_code) {
            line3?.setBackgroundColor(ContextCompat.getColor(getContext(), if (!hasFocus) {
                R.color.color_1F000000
            } else {
                R.color.color_FFC53D
            }))
        }
    }

}
