/*
 * Runs the launch gate before the home screen. After a one-second delay it shows a non-cancelable
 * consent dialog on a first run; accepting it, or any later run, triggers a system-time request. A
 * reply with code 200 stores diff_time in Global, and then loginCheck runs. A successful login
 * check records the first-run flag, sets the sign state, initializes Umeng, opens HomeActivity and
 * finishes this activity. If any step fails, a toast appears and the splash page stays open.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.valtetix.client.R
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.bean.TokenBean
import com.valtetix.client.bean.UploadBean
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.listener.TextAgreementClick
import com.valtetix.client.ui.listener.TextPrivacyClick
import com.valtetix.client.util.MMKVUtils
import com.valtetix.client.util.ThreadUtils
import com.valtetix.client.utils.WifiProxyUtils
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.hjq.umeng.Global
import com.hjq.umeng.UmengClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 *  欢迎界面
 */
class SplashActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen API requires installSplashScreen before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun initView() {
    }

    override fun initData() {

        // 判断是否存在代理
        if (WifiProxyUtils.isWifiProxy()){
            ToastUtils.show("检测到当前网络不安全，无法发起请求，请切换到安全网络后重试")
            // Returning here also skips the update_app observer below, so nothing further happens
            // on this launch.
            return
        }
        BaseApplication.getInstance().postDelayed({
            // The flag defaults to false and is set only in loginCheck's onSuccess, so the consent
            // dialog reappears on every launch until a login check succeeds.
            if (!MMKVUtils.get().getBoolean("first_open_app", false)){
                // The dialog cannot be cancelled, so only these two ids close it; clicks on any
                // other view are ignored.
                checkPrivate { dialog, view ->
                    if (view.id == R.id.tv_cancel){
                        dialog.dismiss()
                        finish()
                    }

                    if (view.id == R.id.singleBtn){
                        dialog.dismiss()
                        getSystemTime()
                    }
                }
            }else{
                getSystemTime()
            }
        }, 1000)
        //  新版本升级通知
        LiveEventBus.get("update_app", Boolean::class.java).observe(this){
            AppUpdateActivity.start(context)
        }
    }


    private fun getSystemTime(){
        // The header carries whole seconds; for example, 12345678 ms becomes "12345".
        val request = Request.Builder().addHeader("timestamp", (System.currentTimeMillis()/1000).toString())
            .url("https://api.sample-shop.example/v2/app/sys/time")
            .get()
            .build()
        // newBuilder derives a separate client with a 50-second write timeout and leaves the
        // shared upload client's settings unchanged.
        Rest.uploadOkHttpClient().newBuilder()
            .writeTimeout(50, TimeUnit.SECONDS)
            .build().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A network failure is logged and reported to the user; loginCheck is never
                    // reached and the splash page stays open.
                    e.printStackTrace()
                    ThreadUtils.runOnUiThread {
                        toast("网络请求失败，请检查网络后重试")
                    }
                }
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful){
                        // The body is read on the OkHttp callback thread because string() blocks;
                        // only parsing and UI work move to the main thread.
                        val string1 = response.body?.string()
                        ThreadUtils.runOnUiThread {
                            val bean = Gson().fromJson(string1, UploadBean::class.java)
                            if (bean.code == 200){  // 保存系统时间戳
                                Global.instance().diff_time = bean.payload?.diff_time!!
                                loginCheck()
                            }else{
                                toast(bean.message)
                            }
                        }
                    } else {
                        // The unread response is closed so its connection is released.
                        response.close()
                        ThreadUtils.runOnUiThread {
                            toast("服务器异常，请稍后重试")
                        }
                    }
                }

            })
    }


    /**
     *  自动登录检测
     */
    private fun loginCheck(){
        Rest.api().loginCheck().continueWith(object : RestContinuation<TokenBean?>() {
            override fun onSuccess(data: TokenBean?, msg: String?) {
                // The flag is written only after a successful login check, even if consent was
                // accepted earlier.
                MMKVUtils.get().putBoolean("first_open_app", true)
                // The user counts as signed in only when data is non-null and login_state equals
                // 1.
                AccountManager.setSignState(data != null && data.login_state == 1)
                UmengClient.init(application, false)
                HomeActivity.start(this@SplashActivity)
                finish()
            }
            override fun onFailed(response:  com.valtetix.client.rest.Response<*>?) {
                super.onFailed(response)
                // On failure the activity is not finished, so the user stays on the splash page.
                toast(response?.errmsg)
            }
        })
    }

    private fun checkPrivate(listener: OnClickListener){
        val dialog = getDialog(context, R.layout.dialog_private, Gravity.CENTER, listener)!!
        val view = dialog.holderView.findViewById<AppCompatTextView>(R.id.tv_agreement)
        val messageTV = dialog.holderView.findViewById<AppCompatTextView>(R.id.messageTv)
        messageTV.movementMethod = ScrollingMovementMethod.getInstance()
        val spannableStringBuilder = SpannableStringBuilder("您可以阅读完整版用户协议和隐私政策")
        // In the 17-character text, indices 8 to 12 cover 用户协议 and 13 to 17 cover 隐私政策; 和 at index
        // 12 belongs to neither span.
        spannableStringBuilder.setSpan(TextAgreementClick(this), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(TextPrivacyClick(this), 13, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod passes taps on the text to its spans, and the transparent highlight
        // hides the selection flash.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.highlightColor = ContextCompat.getColor(this, R.color.transparent)
        view.text = spannableStringBuilder
        dialog.show()
    }

    /**
     * Builds a centered, non-cancelable DialogPlus, so back presses and outside taps do not
     * dismiss it; the caller unwraps the nullable result with !!.
     */
    fun getDialog(context: Context, layout: Int, gravity: Int, onClickListener: OnClickListener): DialogPlus? {
        val holderView = ViewHolder(layout)
        return DialogPlus.newDialog(context)
            .setBackgroundColorResId(R.color.transparent)
            .setOverlayBackgroundResource(R.color.color_66000000)
            .setContentHolder(holderView)
            .setGravity(gravity)
            .setCancelable(false)
            .setOnClickListener(onClickListener)
            .create()
    }


    /**
     * Hides both the status bar and the navigation bar.
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig() // 隐藏状态栏和导航栏
            .hideBar(BarHide.FLAG_HIDE_BAR)
    }


    override fun initActivity() {
        // 如果当前 Activity 不是任务栈中的根 Activity
        if (!isTaskRoot) {
            val intent = intent
            // 并且当前 Activity 是应用中的首个入口页面
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)  && Intent.ACTION_MAIN == intent.action) {
                // 如果当前 Activity 不是任务栈中的根 Activity，结束当前 Activity
                finish()
                // Returning early skips super.initActivity, so a second splash opened from the
                // launcher over an existing task never sets itself up.
                return
            }
        }
        super.initActivity()
    }


    /**
     * This override only calls super.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

}
