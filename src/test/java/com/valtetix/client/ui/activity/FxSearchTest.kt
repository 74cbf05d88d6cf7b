/*
 * Exercises the cashback search, which opens with two platform pages. The tests cover keyword
 * search, the price sort and platform tabs, the jump to a platform's app with and without a
 * confirmation popup, the order list, and the sign-in check on the help screen. Helpers pick the
 * FxSearchListFragment pages out of the activity's fragments and read a page's first row through
 * its view holder, which exists only after position 0 is bound. search opens platform 0 and waits
 * for both pages and a first row, so each test starts from loaded goods. The intercepted-jump test
 * first changes the jump entry of the served data.
 */
package com.valtetix.client.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.ui.fragment.FxOrderListFragment
import com.valtetix.client.ui.fragment.FxSearchListFragment
import com.hjq.umeng.Global
import com.hjq.widget.view.ClearEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The path fanxianJump answers in the data file. */
private const val jumpPath = "me.dtb://jump/daihuo/product/detail?params={\"plan_id\":1}"

/** Cashback search by platform, keyword and sort, and the jump to the platform's app. */
class FxSearchTest : ScreenTestCase() {

    /**
     * Each page fragment has its own rv_status_list, so the lookup is scoped to that fragment's
     * view; requireView throws if the fragment has no view yet.
     */
    private fun list(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.rv_status_list)

    private fun started(): Intent = shadowOf(app).nextStartedActivity

    private fun pages(activity: FxSearchActivity) = activity.supportFragmentManager.fragments.filterIsInstance<FxSearchListFragment>()

    /**
     * This is null until position 0 is bound, so the waits below can poll it.
     */
    private fun firstRow(page: Fragment) = list(page).findViewHolderForAdapterPosition(0)?.itemView

    /**
     * The title is trimmed so that surrounding whitespace in the row cannot break the equality
     * checks.
     */
    private fun firstTitle(page: Fragment) = firstRow(page)?.findViewById<TextView>(R.id.shopName)?.text?.toString()?.trim()

    /** Opens the search on its first platform and waits for that platform's goods. */
    private fun search(): FxSearchActivity {
        FxSearchActivity.start(app, 0)
        val activity = Robolectric.buildActivity(FxSearchActivity::class.java, started()).setup().get()
        // The search counts as open only once both pages exist and the first page has a bound
        // first row.
        waitFor { pages(activity).size == 2 && firstRow(pages(activity)[0]) != null }
        return activity
    }

    @Test
    fun searchesAPlatformByKeyword() {
        signIn()
        val activity = search()
        val page = pages(activity)[0]

        activity.findViewById<ClearEditText>(R.id.et_search_keyword).setText("耳机")
        activity.findViewById<TextView>(R.id.tv_search_btn).performClick()
        // The tap must store the keyword in the shared Global instance, and the first page must
        // then show title 1 first.
        assertEquals("耳机", Global.instance().keyword)
        waitFor { firstTitle(page) == "title 1" }
    }

    @Test
    fun sortAndPlatformTabsReachTheSearch() {
        signIn()
        val activity = search()
        val (first, second) = pages(activity)
        val price = activity.findViewById<TextView>(R.id.tv_sort_price)
        // The first tap puts title 7 at the top and the second tap puts title 1 back, so the price
        // button switches between two orders.
        price.performClick()
        waitFor { firstTitle(first) == "title 7" }
        price.performClick()
        waitFor { firstTitle(first) == "title 1" }
        // The stand-in's goods are all the first platform's: the second's page gets the no-data hint
        // (which onFinished hides again at once).
        tapText(activity.findViewById(R.id.magic_indicator), "name 2")
        // Collects the text of every TextView under a view, recursing through ViewGroups in child
        // order; views of any other kind add nothing.
        fun hints(v: View): List<String> = if (v is TextView) listOf(v.text.toString()) else (v as? ViewGroup)?.children?.flatMap { hints(it) }?.toList().orEmpty()
        waitFor { "暂无数据" in hints(second.requireView()) && list(second).adapter!!.itemCount == 0 }
        // Switching platforms must leave the first page's five goods in place.
        assertEquals(5, list(first).adapter!!.itemCount)
    }

    @Test
    fun interceptedJumpOpensTheAppOnlyWhenConfirmed() {
        // Error code 10014 with popup type 2 turns the jump answer into an interception, so a
        // confirmation dialog is expected instead of the timed redirect.
        serve { it.getAsJsonObject("v2/app/fanxian/jump").apply { addProperty("error_code", 10014); addProperty("popup_type", 2) } }
        signIn()
        install("com.taobao.taobao")
        val activity = search()
        firstRow(pages(activity)[0])!!.performClick()
        waitFor { activity.window.decorView.findViewById<TextView>(R.id.tv_ok_text) != null }
        val shown = SystemClock.uptimeMillis()
        // Waits past the two-second delay of the normal jump; no app may have been started by
        // then.
        waitFor { SystemClock.uptimeMillis() > shown + 2500 }
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertEquals("title 1", activity.window.decorView.findViewById<TextView>(R.id.tv_title).text.toString())
        activity.window.decorView.findViewById<TextView>(R.id.tv_ok_text).performClick()
        // Only the confirmation tap starts the app, and the started intent carries the jump path
        // as its data.
        assertEquals(Uri.parse(jumpPath), started().data)
    }

    @Test
    fun ordersListedByType() {
        signIn()
        FxOrderActivity.start(app, 0)
        val activity = Robolectric.buildActivity(FxOrderActivity::class.java, started()).setup().get()
        waitFor { activity.supportFragmentManager.fragments.any { it is FxOrderListFragment } }
        val page = activity.supportFragmentManager.fragments.first { it is FxOrderListFragment }
        // The view holder for position 0 does not exist until the list binds it.
        waitFor { list(page).findViewHolderForAdapterPosition(0) != null }
        val row = list(page).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("title 1", row.findViewById<TextView>(R.id.tv_product_title).text.toString())
    }

    @Test
    fun helpSearchNeedsSignIn() {
        // While signed out, the help screen's search entry must lead to login rather than to the
        // search.
        AccountManager.setSignState(false)
        FxHelpActivity.start(app, 3)
        val activity = Robolectric.buildActivity(FxHelpActivity::class.java, started()).setup().get()
        activity.findViewById<android.view.View>(R.id.cl_search_fanxian).performClick()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)

        signIn()
        activity.findViewById<android.view.View>(R.id.cl_search_fanxian).performClick()
        val search = started()
        assertEquals(FxSearchActivity::class.java.name, search.component!!.className)
        // Once signed in, the same tap must open the search with platform id 1 in its extras.
        assertEquals(1, search.getIntExtra(FxSearchActivity.INTENT_KEY_IN_PLATFORM_ID, -1))
    }

    @Test
    fun jumpOpensThePlatformsAppAfterTwoSeconds() {
        signIn()
        install("com.taobao.taobao")
        val activity = search()
        // fanxianJump answers error_code 0: the redirecting dialog, then after 2 s Taobao and the dialog closes.
        firstRow(pages(activity)[0])!!.performClick()
        val root = activity.window.decorView
        waitFor { root.findViewById<TextView>(R.id.tv_bottom_text) != null }
        // The redirecting dialog's bottom text is filled in from the jump answer.
        assertEquals("left 1 right 1", root.findViewById<TextView>(R.id.tv_bottom_text).text.toString())
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(Uri.parse(jumpPath), started().data)
        // After the launch, the dialog must close.
        waitFor { root.findViewById<View>(R.id.tv_bottom_text) == null }
    }
}
