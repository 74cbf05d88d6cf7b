/*
 * Checks the launch path: SplashActivity started the way the launcher starts it, its privacy
 * dialog, the server clock check, and HomeActivity's tabs. The class extends AppTestCase directly,
 * so it builds its activities with Robolectric itself. One test needs a different backend answer,
 * so it writes its own copy of the data file and restarts the default backend afterwards.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.StubBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valtetix.client.AppTestCase
import com.valtetix.client.R
import com.valtetix.client.util.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start: SplashActivity as the launcher starts it on a first run, then HomeActivity's five tabs.
 */
class StartTest : AppTestCase() {

    /**
     * Uses a MAIN intent with the LAUNCHER category, the same intent the launcher sends.
     */
    private fun launch(): Activity = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    /** The privacy dialog is shown a second after the launch, inside the splash's window. */
    private fun privacyDialog(splash: Activity, id: Int): View {
        // The dialog is added to the splash window after a delay, so the test polls until a view
        // with this id exists.
        waitFor { splash.window.decorView.findViewById<View>(id) != null }
        return splash.window.decorView.findViewById(id)
    }

    @Test
    fun agreeingOnFirstRunOpensHome() {
        val splash = launch()
        privacyDialog(splash, R.id.singleBtn).performClick()
        var next: Intent? = null
        // The intent is kept inside the wait, because each read of nextStartedActivity takes the
        // intent off Robolectric's queue.
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        // Agreeing leaves first_open_app set to true in MMKV.
        assertTrue(MMKVUtils.get().getBoolean("first_open_app", false))
    }

    @Test
    fun cancellingThePrivacyDialogCloses() {
        val splash = launch()
        privacyDialog(splash, R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusedClockKeepsTheSplashWithItsMessage() {
        val data = JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject
        // Replaces the sys/time answer at the top level of the file with code 500 and a message,
        // which the splash shows as a toast.
        data.add("sys/time", JsonObject().apply { addProperty("code", 500); addProperty("message", "服务器维护中") })
        val file = File.createTempFile("backend", ".json").apply { writeText(data.toString()) }
        StubBackend.start(file)
        try {
            val splash = launch()
            privacyDialog(splash, R.id.singleBtn).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "服务器维护中" }
            assertFalse(splash.isFinishing)
            assertNull(shadowOf(splash).nextStartedActivity)
        } finally {
            StubBackend.start()
        }
    }

    @Test
    fun eachTabShowsTheBackendsData() {
        signIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val pager = home.findViewById<ViewPager>(R.id.vp_home_pager)
        // These are the lists for tabs 0 to 3; tab 4 is checked by its nickname text instead.
        val lists = listOf(R.id.recyclerView, R.id.recyclerView, R.id.recyclerView, R.id.rv_status_list)
        for ((tab, list) in lists.withIndex()) {
            pager.currentItem = tab
            // Each tab's list fills from its own request, so the test waits for items before it
            // switches to the next tab.
            waitFor { (shownList(home, list)?.adapter?.itemCount ?: 0) > 0 }
        }
        pager.currentItem = 4
        waitFor { home.findViewById<android.widget.TextView>(R.id.tvUserNick)?.text?.isNotEmpty() == true }
    }

    @Test
    fun tappingHomeAgainShowsTheHomePage() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val pager = home.findViewById<ViewPager>(R.id.vp_home_pager)
        val tabs = home.findViewById<RadioGroup>(R.id.rg_home_tab)
        // Taps tab 2 and then tab 0, checking after each tap that the pager follows and that only
        // that one radio button is checked.
        for (tab in listOf(2, 0)) {
            tabs.getChildAt(tab).performClick()
            assertEquals(tab, pager.currentItem)
            assertEquals(listOf(tab), (0 until tabs.childCount).filter { (tabs.getChildAt(it) as RadioButton).isChecked })
        }
    }

    private fun shownList(home: Activity, id: Int): RecyclerView? {
        val pager = home.findViewById<ViewPager>(R.id.vp_home_pager)
        // Reads the list from the fragment that the adapter gives for the current page; a page
        // without a view yields null, which the caller's wait treats as zero items.
        val page = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(pager.currentItem)
        return page.view?.findViewById(id)
    }
}
