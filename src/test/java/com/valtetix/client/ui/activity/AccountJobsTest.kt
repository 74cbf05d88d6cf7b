package com.valtetix.client.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackend
import com.valtetix.client.AppTestCase
import com.valtetix.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J5 and J26: forced upgrade, change phone, real-name check, shipping address, apply as talent. */
class AccountJobsTest : AppTestCase() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun forcedUpgradeDownloadsApkAndKeepsCustomerInfo() {
        val update = Robolectric.buildActivity(AppUpdateActivity::class.java).setup().get()
        waitFor { text(update, R.id.tv_update_name) == "2.3.2" }
        update.findViewById<View>(R.id.tv_update_update).performClick()
        waitFor { text(update, R.id.tv_update_update) == update.getString(R.string.update_status_successful) }
        assertTrue(shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.isNotEmpty())
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
        // The customer info that came with it opens the customer-service page from the login screen.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_contact_customer).performClick()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component?.className)
        assertTrue(browser.extras!!.keySet().any { browser.extras!!.get(it) == "https://api.rewards-app.example/h5/customer" })
    }

    @Test
    fun realNameCheckIsSentAndShownAgain() {
        signIn()
        val auth = Robolectric.buildActivity(RealNameAuthActivity::class.java).setup().get()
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
        address.findViewById<View>(R.id.tv_btn_title).performClick()
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast())
        address.findViewById<View>(R.id.et_area).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_address_list)
        repeat(3) { list.getChildAt(0).performClick() }
        assertTrue(text(address, R.id.et_area).isNotBlank())
        address.findViewById<View>(R.id.tv_btn_title).performClick()
        waitFor { address.isFinishing }
        val again = Robolectric.buildActivity(AddressInfoActivity::class.java).setup().get()
        waitFor { text(again, R.id.et_name) == "李四" }
        assertEquals(text(address, R.id.et_area), text(again, R.id.et_area))
    }

    @Test
    fun applyTalentShowsRules() {
        signIn()
        val talent = Robolectric.buildActivity(ApplyTalentActivity::class.java).setup().get()
        val rules = talent.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (rules.adapter?.itemCount ?: 0) == 2 }
        assertEquals("btn_title 1", text(talent, R.id.tv_apply_talent))
    }
}
