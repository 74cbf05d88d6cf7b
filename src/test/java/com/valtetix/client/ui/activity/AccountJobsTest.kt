/*
 * Runs the account screens end to end against StubBackend. Each test signs in through the
 * ScreenTestCase helpers, starts a screen as the app would, drives its views and waits for the
 * answers to show as toasts, finished screens or reloaded text. Private helpers read a text view,
 * open settings, fill the phone-plus-sms-code form shared by the change and bind screens, and hand
 * a file to a screenshot grid as the picker would. The forced-upgrade test restarts the backend on
 * its default data in finally, so later tests read unchanged answers.
 */
package com.valtetix.client.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackend
import com.google.gson.JsonParser
import com.valtetix.client.R
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.bolts.Task
import com.valtetix.client.ui.fragment.MineFragment
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.ThreadPoolExecutor

/** Forced upgrade, settings, change or bind a phone, real-name check, address, Taobao account, talent. */
class AccountJobsTest : ScreenTestCase() {

    /**
     * Reads a TextView's text by id; throws if the screen has no such view.
     */
    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Signs in, opens settings from host and waits for it to show 13800000000, the signed-in
     * number later taps rely on.
     */
    private fun settings(): SettingActivity {
        signIn()
        SettingActivity.start(host)
        return next(SettingActivity::class.java, "13800000000")
    }

    /** Types [phone] (where the screen asks for it), asks for the sms code and types the code the backend sent. */
    private fun phoneAndCode(screen: android.app.Activity, phone: String, typed: Boolean = true) {
        // typed = false is for a screen that sends to a number it already holds, as the first
        // change-phone step does with the current number.
        if (typed) screen.findViewById<EditText>(R.id.et_login_account).setText(phone)
        screen.findViewById<View>(R.id.cv_phone_countdown).performClick()
        // The sms request is asynchronous, so the code is read only after the backend has recorded
        // one for this phone.
        waitFor { StubBackend.smsCode(phone) != null }
        screen.findViewById<EditText>(R.id.et_login_password).setText(StubBackend.smsCode(phone))
        screen.findViewById<View>(R.id.btn_login_commit).performClick()
    }

    @Test
    fun changePhoneInTwoSteps() {
        val setting = settings()
        // Tapping the phone number opens the first change step, whose label shows the current
        // number.
        tapText(setting.window.decorView, "13800000000")
        val check = next(ChangeMobileActivity::class.java, "原手机号：13800000000")
        // The first step wants the code sent to the current phone.
        check.findViewById<EditText>(R.id.et_login_password).setText("000000")
        check.findViewById<View>(R.id.btn_login_commit).performClick()
        // A wrong code leaves the screen open with the error toast. The real code is then
        // requested and sent.
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        phoneAndCode(check, "13800000000", typed = false)
        // The second step is started by the check screen, so its intent is caught from the
        // application's started-activity queue and opened from there.
        var fresh: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { fresh = it } != null }
        val change = open(NewMobileActivity::class.java, fresh!!, "新的手机号")
        phoneAndCode(change, "13800000099")
        // Success finishes both steps, and the settings screen, still alive, shows the new number.
        waitFor { change.isFinishing && check.isFinishing && "13800000099" in texts(setting.window.decorView) }
    }

    @Test
    fun settingsBindWeChatAndOpenTheAddress() {
        val setting = settings()
        // With WeChatApp installed, tapping the unbound entry sends an authorisation request,
        // which answers() replies to with code wx-code-5.
        WeChatApp.install()
        tapText(setting.window.decorView, "未绑定")
        WeChatApp.answers("wx-code-5", WeChatApp.request())
        waitFor { "已绑定" in texts(setting.window.decorView) }
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        tapText(setting.window.decorView, "收货地址")
        // The address entry is only checked to start AddressInfoActivity here; that screen has its
        // own tests.
        assertEquals(AddressInfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun logOutAndDeleteAccount() {
        var setting = settings()
        // Logout is checked right after the dialog tap with no wait, so it must finish the screen
        // and clear the sign state synchronously.
        tapText(setting.window.decorView, "退出登录")
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "确认退出")
        assertTrue(setting.isFinishing)
        assertFalse(AccountManager.getSignState())
        // settings() signs in again. Deletion goes through the backend, hence the waits, and it
        // leaves the token empty.
        setting = settings()
        tapText(setting.window.decorView, "注销账号")
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "确认注销")
        waitFor { setting.isFinishing }
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        assertTrue(UserUtil.getToken().isEmpty())
    }

    @Test
    fun bindAPhoneOnEitherScreen() {
        signIn()
        // type 1 in the link's params selects the bind-new-phone screen. The second link opens the
        // secondary-phone screen.
        AppRedirectManager(host, "me.dtb://jump/task/bind/mobile?params={\"type\":\"1\"}").inAppRedirect()
        val bind = next(BindNewMobileActivity::class.java, "获取验证码")
        phoneAndCode(bind, "13800000031")
        waitFor { bind.isFinishing }
        waitFor { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        AppRedirectManager(host, "me.dtb://jump/user/real/bind").inAppRedirect()
        val small = next(BindSmallMobileActivity::class.java, "绑定小号")
        assertEquals("立即绑定", text(small, R.id.btn_login_commit))
        phoneAndCode(small, "13800000032")
        waitFor { small.isFinishing }
        // showedToast matches any toast shown so far, not only the latest, so a toast that follows
        // does not hide this one.
        waitFor { ShadowToast.showedToast("操作成功") }
    }

    /** Picks [file] in the screenshot grid [id] the way PictureSelector hands it back, and waits for its upload. */
    private fun pick(screen: android.app.Activity, id: Int, file: File) {
        val grid = screen.findViewById<RecyclerView>(id)
        // Without a measure and layout pass the RecyclerView has no child views to click. 1000 by
        // 300 gives its cells room.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 300)
        android.os.SystemClock.sleep(5000) // PictureSelector drops a start within 600 ms of the last one
        // The last cell's image view starts the picker. The selector config's result listener
        // below is then given the file as if it had been chosen.
        grid.getChildAt(grid.childCount - 1).findViewById<View>(R.id.fiv).performClick()
        // A file under 100 KB comes back from the compress engine as it is.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { path = file.path; compressPath = file.path }))
        // The picked media is the last item of the grid's data. Its cutPath is filled once the
        // upload answers, which the wait detects.
        val media = (grid.adapter as GridImageAdapter).getData().last()
        waitFor { !media.cutPath.isNullOrEmpty() }
    }

    @Test
    fun taobaoAccountWithScreenshots() {
        signIn()
        AppRedirectManager(host, "me.dtb://jump/user/tbAccount/info").inAppRedirect()
        val account = next(TbAccountInfoActivity::class.java, "account_title 1")
        account.findViewById<EditText>(R.id.et_account_name).setText("淘宝昵称")
        account.findViewById<View>(R.id.tv_btn_title).performClick()
        // The grids are checked in order. First the account screenshot is asked for; with only
        // that one given, the score screenshot is asked for.
        assertEquals("请上传淘宝账号截图", ShadowToast.getTextOfLatestToast())
        // A two-byte file in cacheDir is far under 100 KB, so it comes back from the compressor
        // unchanged.
        pick(account, R.id.rv_ac_images, File(account.cacheDir, "account.png").apply { writeBytes(byteArrayOf(1, 2)) })
        account.findViewById<View>(R.id.tv_btn_title).performClick()
        assertEquals("请上传淘气值截图", ShadowToast.getTextOfLatestToast())
        pick(account, R.id.rv_example_url, File(account.cacheDir, "score.png").apply { writeBytes(byteArrayOf(3, 4)) })
        account.findViewById<View>(R.id.tv_btn_title).performClick()
        waitFor { account.isFinishing }
        // Shown again as sent, under review.
        TbAccountInfoActivity.start(host)
        val again = next(TbAccountInfoActivity::class.java, "account_title 1")
        waitFor { text(again, R.id.et_account_name) == "淘宝昵称" }
        assertFalse(again.findViewById<View>(R.id.tv_btn_title).isEnabled)
        assertEquals(2, (again.findViewById<RecyclerView>(R.id.rv_example_url).adapter as GridImageAdapter).getData().size)
    }

    @Test
    fun aPictureWithoutACompressedFileIsUploadedFromItsPath() {
        signIn()
        TbAccountInfoActivity.start(host)
        val account = next(TbAccountInfoActivity::class.java, "account_title 1")
        // The /image/mx/tb/ prefix on cutPath is the path the upload answered with. compressPath
        // equal to path shows the file went up from its own path.
        val media = pickPicture(account.findViewById(R.id.rv_ac_images), "account.png")
        waitFor { media.cutPath.orEmpty().startsWith("/image/mx/tb/") }
        assertEquals(media.path, media.compressPath)
    }

    @Test
    fun submitAfterTheAccountInfoFailedAsksForTheScreenshot() {
        signIn()
        // Dropping this answer from the served data makes the screen's account-info request fail.
        serve { it.remove("v2/app/user/tbAccount/info") }
        // Snapshots the background executor's completed count, so the wait below ends once the
        // screen's request has run, whatever its outcome.
        val requests = Task.BACKGROUND_EXECUTOR as ThreadPoolExecutor
        val answered = requests.completedTaskCount
        val account = Robolectric.buildActivity(TbAccountInfoActivity::class.java).setup().get()
        waitFor { requests.completedTaskCount > answered }
        // With no info loaded, submit still checks the form and asks for the account screenshot.
        account.findViewById<View>(R.id.tv_btn_title).performClick()
        assertEquals("请上传淘宝账号截图", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun forcedUpgradeDownloadsApkAndKeepsCustomerInfo() {
        // The backend wants 2.3.2 at least (the app is 2.3.1): its first answer to the home screen is errno 405.
        val data = JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject
        data.addProperty("min_app_version", "2.3.2")
        StubBackend.start(File.createTempFile("backend", ".json").apply { deleteOnExit(); writeText(data.toString()) })
        try {
            Robolectric.buildActivity(HomeActivity::class.java).setup()
            var next: Intent? = null
            // nextStartedActivity removes intents one at a time, so other starts are skipped until
            // AppUpdateActivity's intent comes up.
            waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == AppUpdateActivity::class.java.name }?.also { next = it } != null }
            val update = Robolectric.buildActivity(AppUpdateActivity::class.java, next).setup().get()
            waitFor { text(update, R.id.tv_update_name) == "2.3.2" }
            update.findViewById<View>(R.id.tv_update_update).performClick()
            // The button turns to the success string once the download ends. A notification must
            // be posted and an intent with the APK MIME type started.
            waitFor { text(update, R.id.tv_update_update) == update.getString(R.string.update_status_successful) }
            assertTrue(shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.isNotEmpty())
            assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
            // The customer info that came with it opens the customer-service page from the login screen.
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.findViewById<View>(R.id.tv_contact_customer).performClick()
            val browser = shadowOf(app).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, browser.component?.className)
            // The link may sit under any extra key, so every extra is searched for the expected
            // URL.
            assertTrue(browser.extras!!.keySet().any { browser.extras!!.get(it) == "https://api.rewards-app.example/h5/customer" })
        } finally {
            StubBackend.start()
        }
    }

    @Test
    fun realNameCheckIsSentAndShownAgain() {
        signIn()
        val auth = Robolectric.buildActivity(RealNameAuthActivity::class.java).setup().get()
        // An empty submit stops at the name check. Filled in, the check is sent and the screen
        // finishes; a reopened screen shows the submitted label and the sent name.
        auth.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入身份证姓名", ShadowToast.getTextOfLatestToast())
        auth.findViewById<EditText>(R.id.et_input_name).setText("张三")
        auth.findViewById<EditText>(R.id.et_input_card).setText("110101199001011234")
        auth.findViewById<View>(R.id.tv_commit).performClick()
        waitFor { auth.isFinishing }
        val again = Robolectric.buildActivity(RealNameAuthActivity::class.java).setup().get()
        waitFor { text(again, R.id.tv_commit) == "已提交" }
        assertEquals("张三", text(again, R.id.et_input_name))
    }

    @Test
    fun shippingAddressWithRegionPicker() {
        signIn()
        val address = Robolectric.buildActivity(AddressInfoActivity::class.java).setup().get()
        address.findViewById<EditText>(R.id.et_name).setText("李四")
        address.findViewById<EditText>(R.id.et_phone).setText("13800000023")
        address.findViewById<EditText>(R.id.et_address).setText("幸福路 1 号")
        // Without a region, submit shows the region toast and sends nothing.
        address.findViewById<View>(R.id.tv_btn_title).performClick()
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast())
        address.findViewById<View>(R.id.et_area).performClick()
        // Three taps on the region list's first entry make a choice, after which the region field
        // is no longer blank.
        val list = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_address_list)
        repeat(3) { list.getChildAt(0).performClick() }
        assertTrue(text(address, R.id.et_area).isNotBlank())
        address.findViewById<View>(R.id.tv_btn_title).performClick()
        waitFor { address.isFinishing }
        // A fresh screen must load the saved address with the same region text as the first one.
        val again = Robolectric.buildActivity(AddressInfoActivity::class.java).setup().get()
        waitFor { text(again, R.id.et_name) == "李四" }
        assertEquals(text(address, R.id.et_area), text(again, R.id.et_area))
    }

    @Test
    fun editingTheNameKeepsTheSavedRegion() {
        // Serves a saved address, so the screen opens with province, city and district joined by
        // spaces in the region field.
        serve { it.getAsJsonObject("v2/app/user/address/info").add("addressInfo", JsonParser.parseString(
            """{"name":"李四","phone":"13800000023","province":"浙江省","city":"杭州市","country":"西湖区","detail_info":"幸福路 1 号"}""")) }
        signIn()
        val address = Robolectric.buildActivity(AddressInfoActivity::class.java).setup().get()
        waitFor { text(address, R.id.et_area) == "浙江省 杭州市 西湖区" }
        // Only the name changes; the loaded region must be sent back unchanged.
        address.findViewById<EditText>(R.id.et_name).setText("王五")
        address.findViewById<View>(R.id.tv_btn_title).performClick()
        waitFor { address.isFinishing }
        val again = Robolectric.buildActivity(AddressInfoActivity::class.java).setup().get()
        waitFor { text(again, R.id.et_name) == "王五" }
        assertEquals("浙江省 杭州市 西湖区", text(again, R.id.et_area))
    }

    @Test
    fun applyTalentShowsRules() {
        signIn()
        val talent = Robolectric.buildActivity(ApplyTalentActivity::class.java).setup().get()
        val rules = talent.findViewById<RecyclerView>(R.id.recyclerView)
        // The rules list fills asynchronously, and the served data must yield two rows.
        waitFor { (rules.adapter?.itemCount ?: 0) == 2 }
        assertEquals("btn_title 1", text(talent, R.id.tv_apply_talent))
    }

    @Test
    fun settingsOpenFromTheMineTabsTitleBar() {
        signIn()
        // HomeActivity starts on the Mine tab, whose title bar text opens SettingActivity.
        HomeActivity.start(host, MineFragment::class.java)
        tapText(next(HomeActivity::class.java, "设置").window.decorView, "设置")
        next(SettingActivity::class.java, "13800000000")
    }
}
