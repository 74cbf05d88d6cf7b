/*
 * Drives a sign-in screen with two routes: a phone number plus an SMS code sent on request, or a
 * WeChat authorization whose code the server exchanges for a token. Views are found lazily, wired
 * up in initView and filled in initData. Every click lands in onClick, which checks the agreement
 * checkbox and the 11-character phone length before calling requestSmsCode, mobileLogin or
 * loginByWeCha. A successful login stores the token, marks the account signed in and posts true on
 * the "login_success" event, which this activity answers by finishing. Focus and text callbacks
 * only recolor underline views and hide the keyboard.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valtetix.client.DtbGlobal
import com.valtetix.client.R
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.TokenBean
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.manager.InputTextManager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.social.IMwSocialClient
import com.valtetix.client.social.WxTokenBean
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.util.UserUtil
import com.valtetix.client.utils.SocialClient
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.ext.view.visibleOrGone
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengClient
import com.hjq.umeng.UmengLogin
import com.hjq.widget.view.CountdownView
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Implements the editor, focus and text-watcher interfaces itself, so this one object is the
 * listener registered on both input fields; the Umeng login callbacks only show toasts.
 */
class LoginActivity:AppActivity(), UmengLogin.OnLoginListener,
    TextView.OnEditorActionListener, OnFocusChangeListener, TextWatcher {

    private val phoneView by lazy { findViewById<EditText?>(R.id.et_login_account) }
    /**
     * Holds the SMS code, not a password: mobileLogin sends its text under the "code" key.
     */
    private val passwordView by lazy { findViewById<EditText?>(R.id.et_login_password) }
    /**
     * line1 underlines the phone field and line2 the code field; onFocusChange recolors them.
     */
    private val line1 by lazy { findViewById<View>(R.id.line1) }
    private val line2 by lazy { findViewById<View>(R.id.line2) }
    private val commitView by lazy { findViewById<AppCompatTextView?>(R.id.btn_login_commit) }
    private val weChatView by lazy { findViewById<View?>(R.id.iv_login_wechat) }
    private val tv_other_login_type by lazy { findViewById<View?>(R.id.tv_other_login_type) }
    private val agreementView by lazy { findViewById<View?>(R.id.tv_agreement) }
    private val privateView by lazy { findViewById<View?>(R.id.tv_privacy) }
    private val checkboxView by lazy { findViewById<AppCompatCheckBox?>(R.id.checkbox) }

    /**
     * Tapping it requests an SMS code, and it starts counting in the request's onStart, before the
     * server answers.
     */
    private val countdownView by lazy { findViewById<CountdownView?>(R.id.cv_phone_countdown) }
    private val tv_to_register by lazy { findViewById<AppCompatTextView?>(R.id.tv_to_register) }
    private val tv_phone by lazy { findViewById<AppCompatTextView?>(R.id.tv_phone) }
    private val tv_contact_customer by lazy { findViewById<AppCompatTextView?>(R.id.tv_contact_customer) }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        // The checkbox is not registered here; onClick only reads its checked state.
        setOnClickListener(commitView,weChatView,agreementView,
            privateView,countdownView,tv_to_register,tv_contact_customer)
        passwordView?.setOnEditorActionListener(this)
        phoneView?.onFocusChangeListener = this
        passwordView?.onFocusChangeListener = this
        // Built only when the commit button exists, with the phone and code fields registered as
        // its inputs.
        commitView?.let {
            InputTextManager.with(this)
                .addView(phoneView)
                .addView(passwordView)
                .setMain(it)
                .build()
        }
        // Assigning flags replaces every paint flag with the underline flag alone, so
        // anti-aliasing must be switched back on afterwards.
        tv_contact_customer?.paint?.flags=Paint.UNDERLINE_TEXT_FLAG
        tv_contact_customer?.paint?.isAntiAlias=true
        // initData may hide the WeChat button again when WeChat is not installed.
        weChatView?.visibility=View.VISIBLE
        tv_other_login_type?.visibility=View.VISIBLE
    }

    override fun initData() {
        if (!UmengClient.isAppInstalled(this, Platform.WECHAT)) {
            weChatView?.visibility = View.GONE
        }
        // start() puts the phone and password into the intent under these same keys.
        phoneView?.setText(getString(INTENT_KEY_IN_PHONE))
        passwordView?.setText(getString(INTENT_KEY_IN_PASSWORD))

        // Only the code field is watched, so onTextChanged reacts to it alone.
        passwordView?.addTextChangedListener(this)

        // Tied to this activity's lifecycle; any posted value, from requestCode or mobileLogin,
        // finishes the screen.
        LiveEventBus.get("login_success", Boolean::class.java)
            .observe(this) { finish() }
        val customerInfo = DtbGlobal.instance().getCustomerInfo()
        // Without customer info both views keep their layout visibility; with it, they show only
        // when show_state is 10, so 20 hides both.
        if (customerInfo!=null){
            tv_contact_customer?.visibleOrGone(customerInfo.show_state==10)
            tv_phone?.visibleOrGone(customerInfo.show_state==10)
        }
    }

    /**
     *  View.OnClickListener
     */
    @SingleClick
    override fun onClick(view: View) {
        // A mobile_type of 2 opens mobile_url in the in-app browser and 1 hands it to the WeChat
        // navigator; any other value does nothing.
        if (view===tv_contact_customer){
            val customerInfo = DtbGlobal.instance().getCustomerInfo()
            if(customerInfo!=null){
                if(customerInfo.mobile_type==2){
                    BrowserActivity.start(getContext(),customerInfo.mobile_url)
                }
                if (customerInfo.mobile_type==1){
                    ThirdAppNavigator.startWechatApp(customerInfo.mobile_url)
                }
            }
        }
        if (view===tv_to_register){
            startActivity(RegisterActivity::class.java)
        }
        if (view === commitView) {
            // Both login routes stop here unless the agreement box is ticked; the SMS-code request
            // does not check it.
            if(!checkboxView?.isChecked!!){
                toast("请勾选同意《用户协议》和\n《隐私政策》后登录")
                return
            }
            // Only the length of the text is checked: 11 characters pass, while a 10-character
            // entry such as "1381234567" shakes the field and shows the error toast.
            if("${phoneView?.text}".length != 11){
                phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            // 隐藏软键盘
            hideKeyboard(currentFocus)
            // 登录
            mobileLogin()
        }
        if (view===weChatView){
            if(!checkboxView?.isChecked!!){
                toast("请勾选同意《用户协议》和\n《隐私政策》后登录")
                return
            }
            loginByWeCha()
        }
        if (view===agreementView){
            BrowserActivity.start(this,"http://api.app.example/software_agreement.html")
        }
        if (view===privateView){
            BrowserActivity.start(this,"http://api.app.example/privacy_protect.html")
        }
        if (view===countdownView){
            if("${phoneView?.text}".length != 11){
                phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
           requestSmsCode()
        }
    }

    private fun requestSmsCode() {
        // The request body carries only the phone text, under "mobile".
        val map=HashMap<String,Any?>()
        map["mobile"]="${phoneView?.text}"
        Rest.api().sms(map).continueWith(object : RestContinuation<Any?>() {
            // The countdown begins when the request starts, whether or not the server later
            // accepts it.
            override fun onStart() {
                super.onStart()
                countdownView?.start()
            }

            override fun onSuccess(data: Any?, msg: String?) {

                toast(R.string.common_code_send_hint)

            }

            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                // Shows the server's error message after the base class has handled the failure.
                toast(response?.errmsg)
            }
        })
    }


    private val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    private fun loginByWeCha() {
        val client= SocialClient(this)
        client.init(WX_APP_ID, "")
        // Only an openid result moves the flow on, by sending it to the server in requestCode.
        client.requestToken(object : IMwSocialClient.OnMwWeixinAuthListener {
            override fun onStart() {

            }

            override fun onAuthSuccess(openid: String?) {
               // A null openid ends the flow silently, as do the WxTokenBean callback and onStart.
               if(openid!=null){
                   requestCode(openid)
               }
            }

            override fun onAuthSuccess(authResult: WxTokenBean?) {

            }

            override fun onAuthFaied() {
               toast("授权失败")
            }

            override fun onCanceled() {
                // Cancelling shows the same toast as a failed authorization.
                toast("授权失败")

            }

        })
    }

    private fun requestCode(code:String) {
        val map=HashMap<String,Any?>()
        map["wechat_code"]=code
        Rest.api().wechatLogin(map).continueWith(object : RestContinuation<TokenBean?>(){
            override fun onSuccess(data: TokenBean?, msg: String?) {
                // A positive user_id is an existing account: the token is saved, the account is
                // marked signed in, the event is posted and the screen closes. A user_id of 0
                // opens BindMobileActivity with wechat_id and show_invite instead, leaving this
                // screen open until a login_success event arrives. Negative ids match neither
                // branch.
                if(data?.user_id!!>0){
                    UserUtil.setToken(data)
                    toast( "登录成功")
                    AccountManager.setSignState(true)
                    LiveEventBus.get<Boolean>("login_success").post(true)
                    finish()
                }
                if(data.user_id==0){
                    BindMobileActivity.start(getContext(), data.wechat_id, data.show_invite)
                }
            }
            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                toast(response?.errmsg)
            }
        })
    }

    /**
     * 手机号登录
     */
    private fun mobileLogin() {
        val map=HashMap<String,Any?>()
        map["mobile"]="${phoneView?.text}"
        map["code"]="${passwordView?.text}"
        Rest.api().mobileLogin(map).continueWith(object : RestContinuation<TokenBean?>(){
            // Unlike requestCode, every success counts as signed in, with no user_id check.
            override fun onSuccess(data: TokenBean?, msg: String?) {
                UserUtil.setToken(data)
                toast( "登录成功")
                AccountManager.setSignState(true)
                // Any other observer of "login_success" receives this post as well.
                LiveEventBus.get<Boolean>("login_success").post(true)
                finish()
            }

            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                toast(response?.errmsg)
            }

        })

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so UmengClient can complete a third-party login flow started from this
        // activity.
        UmengClient.onActivityResult(this, requestCode, resultCode, data)
    }


    /**
     * OnLoginListener
     */
    override fun onSucceed(platform: Platform?, data: UmengLogin.LoginData?) {
        // Skips the toast once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        LatteLogger.d(data?.id)
        toast("昵称：" + data?.name + "\n性别：" + data?.sex + "\nid：" + data?.id + "\ntoken：" + data?.token)
    }

    override fun onError(platform: Platform?, t: Throwable) {
        toast("第三方登录出错：" + t.message)
    }




    /**
     * TextView.OnEditorActionListener
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Pressing Done acts as a commit tap only while the button is enabled; returning false
        // otherwise leaves the keyboard action to its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val commit = commitView
            if (commit?.isEnabled==true) {
                onClick(commit)
                return true
            }
        }
        return false
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .navigationBarColor(R.color.white)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(v === passwordView ){
            // Focus turns the underline to the highlight color and losing focus restores the
            // neutral one.
            line2?.setBackgroundColor(ContextCompat.getColor(getContext(),if(hasFocus)R.color.color_FFC53D else R.color.color_1F000000))
        }
        if(v === phoneView ){
            line1?.setBackgroundColor(ContextCompat.getColor(getContext(),if(hasFocus)R.color.color_FFC53D else R.color.color_1F000000))
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The keyboard hides whenever a change leaves exactly six characters, for example when the
        // sixth digit is typed; a seventh does not hide it again.
        if(s!=null&&s.length==6){
            hideKeyboard(passwordView)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    companion object {
        private const val INTENT_KEY_IN_PHONE = "phone"
        private const val INTENT_KEY_IN_PASSWORD = "password"
        @Log
        fun start(context: Context, phone: String?, password: String?) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PHONE, phone)
            intent.putExtra(INTENT_KEY_IN_PASSWORD, password)
            // A context that is not an Activity, such as the application context, has no task to
            // join, so NEW_TASK is needed for startActivity to launch from it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
