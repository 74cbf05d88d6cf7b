package com.valtetix.client.ui.activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.valtetix.client.AppTestCase
import com.valtetix.client.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J27 and J28: reading a message from its list, and the help centre by category. */
class MessageHelpJobsTest : AppTestCase() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun messageFromTheListOpensItsDetail() {
        signIn()
        MessageListActivity.start(app, "1", "系统消息")
        val list = Robolectric.buildActivity(MessageListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_status_list)
        waitFor { rows.adapter!!.itemCount == 5 }
        rows.measure(0, 0); rows.layout(0, 0, 1000, 3000)
        rows.getChildAt(0).performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(1, intent.getIntExtra(MessageDetailActivity.INTENT_KEY_MSG_ID, 0))
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.tv_title).text.toString() == "消息 1" }
        assertEquals("消息内容 1", detail.findViewById<TextView>(R.id.desc).text.toString())
    }

    @Test
    fun helpCentreHasOnePagePerCategory() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        HelpActivity.start(host)
        val help = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = help.findViewById<ViewPager>(R.id.vp_home_pager)
        waitFor { pager.adapter?.count == 2 }
        val page = help.supportFragmentManager.fragments.first { it.isAdded && it.view != null }
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rv_status_list)
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
    }
}
