package com.valtetix.client.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valtetix.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J21: the rule guides; J23: the partner team and inviting into it. */
class GuideAndPartnerJobsTest : ScreenTestCase() {

    @Test
    fun guidesShowTheirRules() {
        StrategyPlayActivity.start(host)
        next(StrategyPlayActivity::class.java, "rule 1\nrule 2")
        StrategyCoinActivity.start(host)
        next(StrategyCoinActivity::class.java, "rule 1\nrule 2")
        StrategyPrivilegeActivity.start(host)
        next(StrategyPrivilegeActivity::class.java, "rule 1\nrule 2")
    }

    private fun partners(): PartnerInfoActivity {
        signIn()
        return open(PartnerInfoActivity::class.java, Intent(app, PartnerInfoActivity::class.java), "nick_name 1")
    }

    @Test
    fun teamShowsCountersRulesAndRecommendTab() {
        val screen = partners()
        assertEquals("today_order_num 1", screen.findViewById<TextView>(R.id.tv_invite_count).text.toString())
        screen.titleBar!!.rightView.performClick()
        waitFor { "rule_list 1\nrule_list 2" in texts(screen.window.decorView) }
        screen.findViewById<View>(R.id.tv_my_recommend).performClick()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.et_search_keyword).visibility)
        waitFor { "nick_name 1" in texts(screen.window.decorView) }
    }

    @Test
    fun invitingSharesTheLinkToWeChat() {
        installWeChat()
        val screen = partners()
        screen.findViewById<View>(R.id.tv_invite_friends).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_share_wechat).performClick()
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("share_title 1"))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }
}
