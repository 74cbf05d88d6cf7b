/*
 * Drives the message centre, the help centre and the Mine tab's customer-service entries through
 * Robolectric, against the backend data file that ScreenTestCase reloads before each test. Each
 * test starts a screen and lets next or open build the activity from the recorded intent and wait
 * for a known text. It then taps rows or texts and checks the next intent, the next screen or the
 * dialog that opens.
 */
package com.valtetix.client.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.valtetix.client.R
import com.valtetix.client.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Reading a message from the centre, the help centre by category, customer service from the Mine tab. */
class MessageHelpJobsTest : ScreenTestCase() {

    /**
     * Signs in first, then opens HomeActivity on MineFragment and waits for the customer-service
     * text, so callers get a Mine tab that is already shown.
     */
    private fun mineTab(): HomeActivity {
        signIn()
        HomeActivity.start(host, MineFragment::class.java)
        return next(HomeActivity::class.java, "联系客服")
    }

    /**
     * Measures and lays out the list at 1000 by 3000 so that its rows exist and have a height;
     * before layout getChildAt finds no row, and texts skips any TextView whose height is 0.
     */
    private fun laidOut(list: RecyclerView) = list.also { it.measure(0, 0); it.layout(0, 0, 1000, 3000) }

    @Test
    fun messageFromTheCentreOpensItsListAndDetail() {
        mineTab().findViewById<View>(R.id.iv_mine_message).performClick()
        val centre = next(MessageActivity::class.java, "系统消息")
        val kinds = laidOut(centre.findViewById(R.id.rv_status_list))
        // Unread marks with their counts on the system and withdraw rows only.
        assertEquals(listOf("系统消息", "2", "订单消息", "提现消息", "1"), texts(kinds))
        // Row 0 is the first kind in the order asserted above, so the list that opens should show
        // the first system message.
        kinds.getChildAt(0).performClick()
        val list = next(MessageListActivity::class.java, "消息 1")
        val rows = laidOut(list.findViewById(R.id.rv_status_list))
        rows.getChildAt(0).performClick()
        val detail = next(MessageDetailActivity::class.java, "消息内容 1")
        assertEquals("消息 1", detail.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun customerServiceFromTheMineTab() {
        val home = mineTab()
        // mobile_type 2: the customer-service page in the app's browser.
        tapText(home.window.decorView, "联系客服")
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
        assertEquals("https://api.rewards-app.example/h5/customer", browser.getStringExtra("url"))
        // Business cooperation: the QR dialog.
        tapText(home.window.decorView, "商务合作")
        // The dialog opens after its data arrives, so the test polls for its bottom text before it
        // checks the close button.
        waitFor { "bottom_desc 1" in texts(home.window.decorView) }
        assertTrue(home.window.decorView.findViewById<View>(R.id.closeBtn).isShown)
    }

    @Test
    fun helpCentreShowsOnePagePerCategory() {
        HelpActivity.start(host)
        // HelpActivity.start launches from host, so the intent is read from host's shadow and the
        // activity is built here; next would read the application's shadow instead.
        val help = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = help.findViewById<ViewPager>(R.id.vp_home_pager)
        // The pager holds one page per category, and the data file has two, so a count of 2 means
        // the categories have loaded.
        waitFor { pager.adapter?.count == 2 }
        // Only a fragment that is added and has a view has been created by the pager; its list
        // fills once that page's own request answers.
        val page = help.supportFragmentManager.fragments.first { it.isAdded && it.view != null }
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rv_status_list)
        waitFor { "title 1" in texts(rows) }
    }
}
