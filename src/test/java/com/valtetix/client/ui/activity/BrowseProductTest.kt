/*
 * Covers the browse-product tasks: the detail screen's order button and the return from the shop
 * app, the task hub with its pending-task dialog, and the proof upload. Screens are started
 * through their own start helpers and then built from the intent that Robolectric recorded.
 * started() takes that intent off the queue, so each recorded launch can be read only once. Dialog
 * and toast checks read Robolectric's latest record, which is why the tests reset those records
 * before the step whose result they check.
 */
package com.valtetix.client.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class BrowseProductTest : ScreenTestCase() {

    /**
     * The platform value is returned as a non-null Intent, so this throws when no launch is
     * queued.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /**
     * Opens task 1 and waits until its reward point shows 10, which marks the detail as loaded.
     * The controller is returned so that a test can pause and resume the activity.
     */
    private fun detail(): ActivityController<BrowseProductDetailActivity> {
        BrowseProductDetailActivity.start(app, 1)
        val screen = Robolectric.buildActivity(BrowseProductDetailActivity::class.java, started()).setup()
        // While the view is missing, the safe call gives null and its toString is "null", so the
        // wait simply goes on.
        waitFor { screen.get().findViewById<TextView>(R.id.tv_reward_point)?.text.toString() == "10" }
        return screen
    }

    @Test
    fun goOpensTheShopAppAndFinishesOnReturn() {
        signIn()
        val screen = detail()
        val activity = screen.get()
        ShadowToast.reset()
        // With no Taobao app installed, the tap shows the install prompt, yet scanStart is still
        // expected to turn true afterwards.
        activity.findViewById<View>(R.id.tv_order_btn).performClick()
        assertEquals("请先安装淘宝客户端", ShadowToast.getTextOfLatestToast())
        waitFor { activity.scanStart }
        ShadowToast.reset()
        // Pausing and then resuming the activity plays the return from the shop app, and the
        // success toast must follow.
        screen.pause().resume() // back from the shop app
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
    }

    /** The browse hub's first task list, loaded. */
    private fun tasks(): RecyclerView {
        BrowseProductActivity.start(host)
        val hub = Robolectric.buildActivity(BrowseProductActivity::class.java, started()).setup().get()
        // The adapter may not be set yet, so a missing adapter counts as zero rows.
        waitFor { (hub.findViewById<RecyclerView>(R.id.rv_status_list)?.adapter?.itemCount ?: 0) > 0 }
        return hub.findViewById(R.id.rv_status_list)
    }

    /** Applying opens the task; back on the list, the pending-task dialog cancels it. */
    @Test
    fun applyOpensTheTaskAndThePendingDialogCancelsIt() {
        signIn()
        val list = tasks()
        assertEquals(null, ShadowDialog.getLatestDialog())
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val task = started()
        assertEquals(BrowseProductDetailActivity::class.java.name, task.component?.className)
        assertEquals(1, task.getIntExtra(BrowseProductDetailActivity.INTENT_KEY_IN_RIGHT_ID, 0))

        // Opening the hub again while a task is applied for must show the pending-task dialog.
        tasks()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        ShadowToast.reset()
        tapText(dialog.window!!.decorView, "取消任务")
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        // Clears the dialog record so that the old dialog cannot satisfy the final check that no
        // dialog appears after the task is cancelled.
        ShadowDialog.reset()
        tasks()
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    /** Proof: a screenshot uploaded to the store, shop name and share url reach scanProofUpload; an empty shop name gets the server's refusal. */
    @Test
    fun proofUploadsTheScreenshot() {
        signIn()
        val activity = detail().get()
        val submit = activity.findViewById<View>(R.id.submitInfo)
        activity.findViewById<EditText>(R.id.et_shop_name).setText("")
        submit.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "请填写shop_name" }

        val media = pickPicture(activity.findViewById(R.id.rv_example_url), "scan.png")
        // The picked file must end up under this upload path before the shop fields are filled in.
        waitFor { media.cutPath.orEmpty().startsWith("/image/scan/proof/") }
        activity.findViewById<EditText>(R.id.et_shop_name).setText("小店")
        activity.findViewById<EditText>(R.id.et_shop_share).setText("https://shop.example/1")
        submit.performClick()
        waitFor { activity.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        // Reopening task 1 must show the saved shop name and a disabled submit button.
        val again = detail().get()
        assertEquals("小店", again.findViewById<EditText>(R.id.et_shop_name).text.toString())
        assertEquals(false, again.findViewById<View>(R.id.submitInfo).isEnabled)
    }
}
