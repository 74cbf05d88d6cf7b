package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.valtetix.client.AppTestCase
import com.valtetix.client.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sell-by-video jobs (J15-J18, J29): each screen started as the program starts it. */
class DaihuoJobsTest : AppTestCase() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The intent a screen's start() sends from the screen that calls it. */
    private fun started(start: (Activity) -> Unit): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun goodsDetailShowsTheProductAndClaimingNeedsSignIn() {
        val activity = Robolectric.buildActivity(DaihuoShopDetailActivity::class.java,
            started { DaihuoShopDetailActivity.start(it, 1) }).setup().get()
        val claim = activity.findViewById<TextView>(R.id.tv_right_button)
        waitFor { claim.text.toString() == "btn_title 1" }
        claim.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun shootingOrderDetailShowsItsState() {
        signIn()
        val activity = Robolectric.buildActivity(DaihuoOrderDetailActivity::class.java,
            started { DaihuoOrderDetailActivity.start(it, 1) }).setup().get()
        val state = activity.findViewById<TextView>(R.id.tv_state_info)
        waitFor { state.text.toString() == "state_info 1" }
    }

    @Test
    fun creatorSignUpChecksTheFormThenSubmits() {
        signIn()
        val activity = Robolectric.buildActivity(RegisteredCreatorActivity::class.java,
            started { RegisteredCreatorActivity.start(it) }).setup().get()
        val name = activity.findViewById<EditText>(R.id.et_real_name)
        waitFor { name.text.toString() == "card_name 1" }
        name.setText("")
        activity.findViewById<TextView>(R.id.tv_btn_title).performClick()
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun suretyNoticeShowsThePoints() {
        signIn()
        val activity = Robolectric.buildActivity(PublishSuretyInfoActivity::class.java,
            started { PublishSuretyInfoActivity.start(it) }).setup().get()
        val desc = activity.findViewById<TextView>(R.id.tv_desc)
        waitFor { desc.text.toString() == "tips_title 1\ntips 1" }
        assertEquals("11.50", activity.findViewById<TextView>(R.id.et_input_name).text.toString())
    }

    @Test
    fun helpIntroShowsItsTitle() {
        val activity = Robolectric.buildActivity(DaihuoHelpIntroActivity::class.java,
            started { DaihuoHelpIntroActivity.start(it) }).setup().get()
        val desc = activity.findViewById<TextView>(R.id.tv_desc)
        waitFor { desc.text.toString() == "sub_title 1" }
    }

    @Test
    fun videoScreenPlaysTheGivenUrl() {
        val intent = started { VideoActivity.start(it, "https://127.0.0.1/v.mp4") }
        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        val player = activity.findViewById<cn.jzvd.JzvdStd>(R.id.jz_video)
        assertEquals("https://127.0.0.1/v.mp4", player.jzDataSource.currentUrl.toString())
    }
}
