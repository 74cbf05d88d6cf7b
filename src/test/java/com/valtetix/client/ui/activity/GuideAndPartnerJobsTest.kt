/*
 * Covers the three rule guides, the partner team screen with its counters, rules and recommend
 * tab, and two ways of inviting friends. One way shares to WeChat from the team screen; the other
 * copies a token from the invite tab of the home screen. The apps these flows look for are
 * installed by package name before the screen opens. partners signs in and opens the team screen,
 * waiting for a nickname from the team list.
 */
package com.valtetix.client.ui.activity

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.valtetix.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rule guides; inviting friends (the invite tab) and the partner team. */
class GuideAndPartnerJobsTest : ScreenTestCase() {

    @Test
    fun guidesShowTheirRules() {
        // Each guide is started from host and must show both rules joined by a line break.
        StrategyPlayActivity.start(host)
        next(StrategyPlayActivity::class.java, "rule 1\nrule 2")
        StrategyCoinActivity.start(host)
        next(StrategyCoinActivity::class.java, "rule 1\nrule 2")
        StrategyPrivilegeActivity.start(host)
        next(StrategyPrivilegeActivity::class.java, "rule 1\nrule 2")
    }

    private fun partners(): PartnerInfoActivity {
        signIn()
        // The screen counts as loaded once the first team member's nickname is shown.
        return open(PartnerInfoActivity::class.java, Intent(app, PartnerInfoActivity::class.java), "nick_name 1")
    }

    @Test
    fun teamShowsCountersRulesAndRecommendTab() {
        val screen = partners()
        assertEquals("today_order_num 1", screen.findViewById<TextView>(R.id.tv_invite_count).text.toString())
        // Opening the rules tab must show both rules. The recommend tab then hides the search
        // field while still listing the member.
        tapText(screen.window.decorView, "规则")
        waitFor { "rule_list 1\nrule_list 2" in texts(screen.window.decorView) }
        screen.findViewById<View>(R.id.tv_my_recommend).performClick()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.et_search_keyword).visibility)
        waitFor { "nick_name 1" in texts(screen.window.decorView) }
    }

    @Test
    fun invitingSharesTheLinkToWeChat() {
        install("com.tencent.mm")
        val screen = partners()
        screen.findViewById<View>(R.id.tv_invite_friends).performClick()
        // The share dialog is the latest dialog shown. Its WeChat button must send an ACTION_SEND
        // whose text contains the share title, and must report success by toast.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_share_wechat).performClick()
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("share_title 1"))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun invitingFromTheTabCopiesTheTokenAndOpensTheShop() {
        // The invite list answer is changed to share type 2, with a popup of path type 1 and a
        // taobao path; the tap on openApp below relies on this answer.
        serve {
            it.getAsJsonObject("v2/app/user/invite/list").apply {
                addProperty("share_type", 2)
                getAsJsonObject("share_popup").apply { addProperty("path_type", 1); addProperty("path", "taobao://invite") }
            }
        }
        signIn()
        install("com.taobao.taobao")
        val pager = Robolectric.buildActivity(HomeActivity::class.java).setup().get().findViewById<ViewPager>(R.id.vp_home_pager)
        // Page 3 of the home pager is the invite tab, and its view is read from the fragment that
        // the adapter returns for position 3.
        pager.currentItem = 3
        val tab = (pager.adapter as FragmentPagerAdapter).getItem(3).requireView()
        waitFor { (tab.findViewById<RecyclerView>(R.id.rv_status_list).adapter?.itemCount ?: 0) > 0 }
        tab.findViewById<View>(R.id.tv_invite_friends).performClick()
        // The popup's button is looked up from the root view, outside the tab's own view tree.
        // Tapping it must copy the token to the clipboard and open the popup's path.
        tab.rootView.findViewById<View>(R.id.openApp).performClick()
        assertEquals("tkl_word 1", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(Uri.parse("taobao://invite"), shadowOf(app).nextStartedActivity.data)
    }
}
