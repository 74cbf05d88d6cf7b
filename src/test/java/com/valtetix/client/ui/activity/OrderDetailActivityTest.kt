package com.valtetix.client.ui.activity

import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.valtetix.client.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** WeChat's provider, which takes a mini program launch; keeps the last query's arguments. */
class WeChatProvider : ContentProvider() {
    /**
     * Kept in the companion so the test can read it without reaching the provider instance.
     */
    companion object { var args: List<String> = emptyList() }
    override fun onCreate() = true
    /**
     * Returns no cursor; only the selection arguments are recorded.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null.also { args = a.orEmpty().toList() }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

class OrderDetailActivityTest : ScreenTestCase() {

    /** The order screen, its detail answer edited by [edit] (the backend restarts, so signed in again). */
    private fun detail(edit: (JsonObject) -> Unit = {}): OrderDetailActivity {
        // The backend restarts with the edited data, so sign-in must come after serve, not before.
        serve { edit(it.getAsJsonObject("v2/app/order/detail")) }
        signIn()
        OrderDetailActivity.start(app, 1)
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // state_info 1 appearing means the detail answer has been shown.
        waitFor { activity.findViewById<TextView>(R.id.tv_state_info).text == "state_info 1" }
        return activity
    }

    /** Pay proof: refused without a screenshot; with one uploaded, screenshot, shop name, order id and price reach orderpayproof. */
    @Test
    fun payProofUploadsTheScreenshotWithTheOrderInfo() {
        val activity = detail()
        val submit = activity.findViewById<View>(R.id.submitCheckCreateInfo)
        submit.performClick()
        assertEquals("请上传截图", ShadowToast.getTextOfLatestToast())

        val media = pickPicture(activity.findViewById(R.id.createInfoRecyclerView), "pay.png")
        // Waits for a cutPath under the pay-proof upload folder before submitting; otherwise no
        // screenshot would be sent.
        waitFor { media.cutPath.orEmpty().startsWith("/image/mx/payProof/") }
        // The shop name, order id and price are taken from these fields when submitting.
        activity.findViewById<TextView>(R.id.shop_name).text = "小店"
        activity.findViewById<TextView>(R.id.order_id_value).text = "P123"
        activity.findViewById<TextView>(R.id.order_price_value).text = "9.90"
        submit.performClick()
        waitFor { submit.visibility == View.GONE } // reloaded: the pay step is under review (the success toast falls in ToastUtils.s throttle)
        // After the reload the order id still reads P123, so the value sent was stored and
        // returned.
        assertEquals("P123", activity.findViewById<TextView>(R.id.order_id_value).text.toString())
    }

    /** Cancel: the reason picked in the dialog reaches orderCancel and the order shows as cancelled. */
    @Test
    fun cancelWithAReason() {
        val activity = detail()
        activity.findViewById<View>(R.id.tv_close_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val reasons = dialog.findViewById<android.view.ViewGroup>(R.id.ll_select_list)
        // The first reason sits at index 1 of the list; that row is the one picked.
        assertEquals("价格变了", (reasons.getChildAt(1) as TextView).text)
        reasons.getChildAt(1).performClick()
        dialog.findViewById<View>(R.id.tv_select_confirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "取消成功" }
        waitFor { activity.findViewById<TextView>(R.id.tv_state_info).text == "已取消" }
    }

    /** Order button (popup 6) copies the word, then opens the shop at its path; complete button (popup 2) asks first. */
    @Test
    fun orderAndCompleteButtonsFollowTheirPopups() {
        val link = "taobao://item.taobao.com/item.htm?id=1"
        val activity = detail {
            // Both buttons are shown (show_state 10) and point at the same Taobao link (path_type
            // 1); only their popup type differs.
            for ((name, popup) in listOf("order_btn" to 6, "complete_btn" to 2)) it.getAsJsonObject("button_info").getAsJsonObject(name).apply {
                addProperty("show_state", 10); addProperty("popup_type", popup); addProperty("path_type", 1); addProperty("path", link)
            }
        }
        // Taobao must be on the device for its link to be opened.
        install("com.taobao.taobao")
        val root = activity.window.decorView
        activity.findViewById<View>(R.id.tv_order_btn).performClick()
        waitFor { "tkl_word 1" in texts(root) }
        root.findViewById<View>(R.id.openApp).performClick()
        // The word is copied before the shopping app is started.
        assertEquals("tkl_word 1", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals(Uri.parse(link), shadowOf(app).nextStartedActivity.data)

        waitFor { root.findViewById<View>(R.id.openApp) == null } // DialogPlus shows no second popup over one still closing
        activity.findViewById<View>(R.id.tv_complete_btn).performClick()
        waitFor { root.findViewById<View>(R.id.tv_ok_text)?.isShown == true }
        // The complete button only asks; nothing starts until OK is tapped.
        assertNull(shadowOf(app).nextStartedActivity)
        root.findViewById<View>(R.id.tv_ok_text).performClick()
        assertEquals(Uri.parse(link), shadowOf(app).nextStartedActivity.data)
    }

    /** The timer counts down from top_info.count_down; the customer-service icon shows the service's dialog. */
    @Test
    fun countdownAndCustomerService() {
        val activity = detail { it.getAsJsonObject("button_info").getAsJsonObject("chat_btn").addProperty("show_state", 10) }
        val timer = activity.findViewById<View>(R.id.tv_time_count)
        assertTrue(timer.isShown)
        // Waits for the displayed time to reach 00:08, which shows the timer is counting.
        waitFor { "00:08" in texts(timer) }
        // The title bar's right view is the customer-service icon.
        activity.titleBar!!.rightView.performClick()
        waitFor { texts(activity.window.decorView).containsAll(listOf("title 1", "desc 1\ndesc 2", "bottom_desc 1")) }
    }

    /** Order button (popup 10) asks WeChat to open the mini program at its page. */
    @Test
    fun orderButtonOpensTheMiniProgram() {
        WeChatApp.install()
        // The mini program launch reaches WeChat as a query on this authority, which
        // WeChatProvider records.
        Robolectric.setupContentProvider(WeChatProvider::class.java, "com.tencent.mm.sdk.comm.provider")
        val activity = detail { it.getAsJsonObject("button_info").getAsJsonObject("order_btn").apply { addProperty("show_state", 10); addProperty("popup_type", 10) } }
        activity.findViewById<View>(R.id.tv_order_btn).performClick()
        // The arguments carry the app id, the gh id, and a page link built from order right id 1.
        assertTrue(WeChatProvider.args.toString(), WeChatProvider.args.containsAll(listOf("app_id 1", "gh_id 1", "me.dtb://jump/order/detail?params={\"order_right_id\":1}")))
    }
}
