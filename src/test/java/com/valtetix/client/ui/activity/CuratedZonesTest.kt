/*
 * Opens the curated product zones through their app links and checks that each lists goods from
 * StubBackend. follow() turns a link into the screen it starts, built from that same intent, and
 * list()/listed() read the status list the zone screens share. Further tests cover the loading
 * layout when the categories fail, the mall's per-category tabs, a brand subject opening its
 * detail, search needing a keyword, and a tip shown once a day.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.ui.fragment.MallProductListFragment
import com.valtetix.client.util.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The curated zones, opened by their server links, list the backend's goods. */
class CuratedZonesTest : ScreenTestCase() {

    /** Follows a link from a screen, as the app does, and shows the screen it starts. */
    private fun follow(link: String): Activity {
        // A throwaway activity receives the redirect. The intent it recorded names the target
        // class, which is built with that intent so its extras arrive as the app sends them. If
        // the link starts nothing, this throws.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppRedirectManager(host, link).inAppRedirect()
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.rv_status_list)

    /**
     * False when the screen has no status list or no adapter yet.
     */
    private fun Activity.listed() = (list()?.adapter?.itemCount ?: 0) > 0

    @Test
    fun everyZoneLinkShowsGoods() {
        for (route in listOf("mall/product/list", "privilege/product/list", "product/duo/list", "certification/list", "product/enjoy/list")) {
            val zone = follow("me.dtb://jump/$route")
            // A height above zero means the list was laid out, not just filled.
            waitFor { zone.listed() && zone.list().height > 0 }
        }
    }

    @Test
    fun zonesDropTheirLoadingWhenTheCategoriesAnswerOrFail() {
        // Each pair is a zone link and the backend path of that zone's categories.
        for ((route, path) in listOf("privilege/product/list" to "v2/app/product/privilege", "product/duo/list" to "v2/app/product/duo/list")) {
            val zone = follow("me.dtb://jump/$route")
            // With the categories served, the status layout must be hidden once the list fills.
            waitFor { zone.listed() && !(zone as StatusAction).statusLayout.isShow }
            // With the categories answer removed, a fresh screen must still drop its loading
            // layout after the failure.
            serve { it.remove(path) }
            val failed = follow("me.dtb://jump/$route") as StatusAction
            waitFor { !failed.statusLayout.isShow }
        }
    }

    @Test
    fun mallCategoryTabsListTheirOwnGoods() {
        val mall = follow("me.dtb://jump/mall/product/list") as MallProductActivity
        // Re-read on every call, because a tab's fragment may only appear in the fragment manager
        // after that tab is shown.
        val lists = { mall.supportFragmentManager.fragments.filterIsInstance<MallProductListFragment>().map { it.requireView().findViewById<RecyclerView>(R.id.rv_status_list) } }
        // The first row's shop name, or null while that row is not bound.
        fun first(list: RecyclerView) = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.shopName)?.text?.toString()
        // Tab i, counted from 0, must list one item whose title holds title i+1; for example, the
        // second tab's item holds title 2.
        for ((index, tab) in listOf("name 1", "name 2").withIndex()) {
            tapText(mall.findViewById(R.id.magic_indicator), tab)
            waitFor { lists().size > index && first(lists()[index]) != null }
            assertEquals(1, lists()[index].adapter!!.itemCount)
            assertTrue(first(lists()[index])!!.contains("title ${index + 1}"))
        }
    }

    @Test
    fun brandSaleSubjectOpensItsDetail() {
        val brands = follow("me.dtb://jump/brand/list")
        // The first row must be bound, not just counted, before it can be clicked. It opens the
        // detail with subject_id 1.
        waitFor { brands.listed() && brands.list().findViewHolderForAdapterPosition(0) != null }
        brands.list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(brands).nextStartedActivity
        assertEquals(BrandSaleDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("subject_id", 0))
        val subject = Robolectric.buildActivity(BrandSaleDetailActivity::class.java, detail).setup().get()
        waitFor { subject.listed() }
    }

    @Test
    fun searchRunsOnlyForAKeyword() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val keyword = search.findViewById<EditText>(R.id.et_search_keyword)
        // Searches with an empty keyword. After the queued work has run, nothing may be listed.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(false, search.listed())
        keyword.setText("tea")
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { search.listed() }
    }

    @Test
    fun welfareTipShowsOnceADay() {
        // show_state 10 makes the enjoy zone show its tip, whose button reads btn_desc 1.
        serve { it.getAsJsonObject("v2/app/product/enjoy").getAsJsonObject("tip_info").addProperty("show_state", 10) }
        val first = follow("me.dtb://jump/product/enjoy/list")
        waitFor { "btn_desc 1" in texts(first.window.decorView) }
        // A second visit on the same day leaves the tip out.
        val again = follow("me.dtb://jump/product/enjoy/list")
        waitFor { again.listed() }
        assertFalse("btn_desc 1" in texts(again.window.decorView))
        // Moving the stored date back 86,400,000 ms, one day, makes the next visit show the tip
        // again.
        MMKVUtils.get().putLong("save_current_date", System.currentTimeMillis() - 86_400_000)
        val nextDay = follow("me.dtb://jump/product/enjoy/list")
        waitFor { "btn_desc 1" in texts(nextDay.window.decorView) }
    }
}
