package com.valtetix.client.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppTestCase
import com.valtetix.client.R
import com.valtetix.client.bean.ScanDetail
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.BrowseProductListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class BrowseProductTest : AppTestCase() {
    private val app = RuntimeEnvironment.getApplication()

    private fun started(): Intent = shadowOf(app).nextStartedActivity

    private fun detail(): ActivityController<BrowseProductDetailActivity> {
        BrowseProductDetailActivity.start(app, 1)
        val screen = Robolectric.buildActivity(BrowseProductDetailActivity::class.java, started()).setup()
        waitFor { screen.get().findViewById<TextView>(R.id.tv_reward_point)?.text.toString() == "10" }
        return screen
    }

    @Test
    fun goOpensTheShopAppAndFinishesOnReturn() {
        signIn()
        val screen = detail()
        val activity = screen.get()
        ShadowToast.reset()
        activity.findViewById<View>(R.id.tv_order_btn).performClick()
        assertEquals("请先安装淘宝客户端", ShadowToast.getTextOfLatestToast())
        waitFor { activity.scanStart }
        ShadowToast.reset()
        screen.pause().resume() // back from the shop app
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
    }
}
