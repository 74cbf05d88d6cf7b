package com.valtetix.client.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.valtetix.client.AppTestCase
import com.valtetix.client.R
import com.valtetix.client.ui.adapter.GridImageAdapter2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class OrderActivityTest : AppTestCase() {

    /** My orders: the tabs and tips come from the server, a tapped order opens its detail. */
    @Test
    fun ordersOpenTheirDetail() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        OrderActivity.start(app, 0)
        val activity = Robolectric.buildActivity(OrderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tv_order_tip).text == "tips 1" }
        waitFor { (activity.findViewById<RecyclerView>(R.id.rv_status_list)?.adapter?.itemCount ?: 0) > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, next.component?.className)
        assertEquals(1, next.getIntExtra(OrderDetailActivity.INTENT_KEY_IN_RIGHT_ID, 0))
    }

    /** Order review: text plus an uploaded picture reach orderproof; empty text is refused. */
    @Test
    fun reviewWithPicture() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        OrderProofActivity.start(host, 1, 0, 1)
        val activity = Robolectric.buildActivity(OrderProofActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        activity.findViewById<TextView>(R.id.tv_commit_btn).performClick()
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast())

        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        grid.measure(0, 0); grid.layout(0, 0, 1000, 300)
        android.os.SystemClock.sleep(5000) // PictureSelector drops a start within 600 ms of the last one (kept across tests)
        grid.getChildAt(grid.childCount - 1).findViewById<android.view.View>(R.id.fiv).performClick()
        val picked = File(activity.cacheDir, "review.png").apply { writeBytes(byteArrayOf(5, 6, 7)) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { path = picked.path }))
        val media = (grid.adapter as GridImageAdapter2).getData().last()
        waitFor { !media.cutPath.isNullOrEmpty() }
        activity.findViewById<TextView>(R.id.et_input_comment).text = "好评"
        activity.findViewById<TextView>(R.id.tv_commit_btn).performClick()
        waitFor { activity.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }
}
