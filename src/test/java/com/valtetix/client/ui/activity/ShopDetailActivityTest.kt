package com.valtetix.client.ui.activity

import android.app.Activity
import android.widget.TextView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.AppTestCase
import com.valtetix.client.R
import com.valtetix.client.manager.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J7: a product opened from a server link, and claiming it (the stand-in's product is an enterprise coupon). */
class ShopDetailActivityTest : AppTestCase() {

    /** Follows the link as the app does and shows the screen it starts. */
    private fun open(params: String): ShopDetailActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppRedirectManager(host, "me.dtb://jump/product/detail?params=$params").inAppRedirect()
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(ShopDetailActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tv_redpacket_money).text.isNotEmpty() }
        return activity
    }

    private fun claim(activity: ShopDetailActivity) {
        activity.findViewById<TextView>(R.id.tv_state_desc).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.rightBtn).performClick()
    }

    @Test
    fun linkOpensTheProductWithItsSearchId() {
        signIn()
        val activity = open("""{"plan_id":1,"goods_sign":"gs1","goods_id":"g1","search_id":"s1"}""")
        assertEquals("s1", activity.intent.getStringExtra("search_id"))
        assertEquals("平台补贴 11.50 元", activity.findViewById<TextView>(R.id.tv_redpacket_money).text.toString())
        assertEquals("剩余10件", activity.findViewById<TextView>(R.id.tv_shop_amount).text.toString())
    }

    @Test
    fun claimingNeedsSignIn() {
        AccountManager.setSignState(false)
        val activity = open("""{"plan_id":1}""")
        activity.findViewById<TextView>(R.id.tv_state_desc).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
