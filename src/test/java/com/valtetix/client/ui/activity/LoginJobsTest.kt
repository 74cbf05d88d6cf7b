package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import backend.StubBackend
import com.dtb.client.wxapi.WXEntryActivity
import com.valtetix.client.AppTestCase
import com.valtetix.client.R
import com.valtetix.client.util.UserUtil
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Log in by sms code, register, log in by WeChat and bind a phone the first time. */
class LoginJobsTest : AppTestCase() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Types the phone, asks for the sms code, types it and ticks the agreement, as the user does. */
    private fun fillPhoneAndCode(screen: Activity, phone: String) {
        screen.findViewById<EditText>(R.id.et_login_account).setText(phone)
        screen.findViewById<android.view.View>(R.id.cv_phone_countdown).performClick()
        // Requesting the code is asynchronous. The wait ends once StubBackend holds a code for
        // this phone.
        waitFor { StubBackend.smsCode(phone) != null }
        screen.findViewById<EditText>(R.id.et_login_password).setText(StubBackend.smsCode(phone))
        // The agreement is ticked last. Without it, logging in is refused.
        screen.findViewById<CheckBox>(R.id.checkbox).isChecked = true
    }

    @Test
    fun smsLoginKeepsTokenAndCloses() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fillPhoneAndCode(login, "13800000011")
        login.findViewById<android.view.View>(R.id.btn_login_commit).performClick()
        waitFor { login.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(UserUtil.getToken().isNotEmpty())
    }

    @Test
    fun loginRulesAndWrongCode() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val commit = login.findViewById<android.view.View>(R.id.btn_login_commit)
        login.findViewById<EditText>(R.id.et_login_account).setText("13800000012")
        login.findViewById<EditText>(R.id.et_login_password).setText("000000")
        commit.performClick()
        // The agreement is checked before the phone number format.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请勾选同意"))
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        // Seven digits fail the phone number check.
        login.findViewById<EditText>(R.id.et_login_account).setText("1380000")
        commit.performClick()
        assertEquals(login.getString(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.et_login_account).setText("13800000012")
        commit.performClick()
        // With a wrong code the screen stays open and shows the backend's message.
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
    }

    @Test
    fun registerWithInviteCode() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        fillPhoneAndCode(register, "13800000013")
        register.findViewById<EditText>(R.id.et_register_invite_code).setText("code 1")
        register.findViewById<android.view.View>(R.id.btn_login_commit).performClick()
        waitFor { register.isFinishing }
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
    }

    /** Taps the WeChat button and returns the state of the auth request that reached WeChat. */
    private fun tapWeChat(login: Activity): String {
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<android.view.View>(R.id.iv_login_wechat).performClick()
        // This is read after the click, because the click is what queued the request.
        return WeChatApp.request()
    }

    @Test
    fun weChatLoginBindsPhoneFirstTime() {
        WeChatApp.install()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The answer must carry the request's own state.
        WeChatApp.answers("wx-code-9", tapWeChat(login))
        // First time: the backend knows no phone for this WeChat account, so the app asks to bind one.
        var next: Intent? = null
        // The intent is captured inside also, because reading it removes it from the queue.
        waitFor { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(BindMobileActivity::class.java.name, next!!.component?.className)
        val bind = Robolectric.buildActivity(BindMobileActivity::class.java, next).setup().get()
        fillPhoneAndCode(bind, "13800000014")
        bind.findViewById<android.view.View>(R.id.btn_login_commit).performClick()
        waitFor { bind.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        // Next time the same WeChat account signs straight in.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The same WeChat code now signs straight in, with no bind step.
        WeChatApp.answers("wx-code-9", tapWeChat(again))
        waitFor { again.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
    }
}

/** The WeChat app's part in signing in: installed with the certificate the SDK checks, taking the auth request, answering. */
object WeChatApp {
    private val app get() = RuntimeEnvironment.getApplication()

    fun install() {
        // The certificate is read from the SDK itself.
        val sdk = javaClass.classLoader!!.getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class")!!
            .readBytes().toString(Charsets.ISO_8859_1)
        // The package is registered so that the SDK sees WeChat installed with that signature.
        shadowOf(app.packageManager).installPackage(PackageInfo().also {
            it.packageName = "com.tencent.mm"
            it.applicationInfo = ApplicationInfo().also { a -> a.packageName = "com.tencent.mm" }
            it.signatures = arrayOf(Signature(Regex("308202eb[0-9a-f]+").find(sdk)!!.value))
        })
    }

    /** The state of the auth request the app just sent to WeChat. */
    fun request(): String {
        val request = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", request.component?.packageName)
        // The request is rebuilt from the extras of the launch intent.
        return SendAuth.Req(request.extras!!).state
    }

    /** The SendAuth response, sent to the app's callback activity the way the WeChat app sends it. */
    fun answers(code: String, state: String) {
        // errCode 0 is a successful authorisation.
        val resp = SendAuth.Resp().also { it.errCode = 0; it.code = code; it.state = state }
        MMessageActV2.send(app, MMessageActV2.Args().also {
            it.targetPkgName = app.packageName
            it.targetClassName = "${app.packageName}.wxapi.WXEntryActivity"
            it.bundle = Bundle().also(resp::toBundle).also { b -> b.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        val entry = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, entry.component?.className)
        // setup runs the entry activity, and that run passes the response on to the login flow.
        Robolectric.buildActivity(WXEntryActivity::class.java, entry).setup()
    }
}
