/*
 * Checks two tab-strip helpers on a MagicIndicator and the third-party app jump, all under
 * Robolectric. The tab tests build the indicator, collect its TextViews in tree order and read
 * selection from the text color, so they depend on each tab being a single TextView in display
 * order. The navigation test uses Robolectric's package manager and activity record. An app counts
 * as installed only after installPackage, and each launch can be read back once through
 * nextStartedActivity.
 */
package com.valtetix.client.ext

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valtetix.client.utils.jumpThirdAppNavigator
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabsAndNavigationTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Depth-first walk in child order, so the list order matches the on-screen tab order that the
     * tests index into; every TextView in the indicator is collected, so any extra label would
     * shift the indices.
     */
    private fun tabs(indicator: MagicIndicator): List<TextView> {
        val found = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v is TextView) found.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(indicator)
        return found
    }

    /**
     * A tab counts as selected only when its text has exactly this color; any other color reads as
     * unselected.
     */
    private fun TextView.isSelectedTab() = currentTextColor == Color.parseColor("#FA541C")

    @Test
    fun tabsFollowThePagerAndTapsTurnPages() {
        // A three-page adapter whose pages are bare Views, which is enough for the pager to accept
        // currentItem values 0 to 2.
        val pager = ViewPager(context).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(view: View, o: Any) = view === o
                override fun instantiateItem(container: ViewGroup, position: Int) = View(context).also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)
            }
        }
        val indicator = MagicIndicator(context)
        indicator.bindWrapViewPagerForOrder(context, pager, listOf("全部", "待审核", "已完成"), twoPage = true)
        val tabs = tabs(indicator)
        assertEquals(listOf("全部", "待审核", "已完成"), tabs.map { it.text.toString() })
        assertTrue(tabs[0].isSelectedTab())

        // Tapping the third tab must move the pager to index 2 and move the highlight off the
        // first tab.
        tabs[2].performClick()
        assertEquals(2, pager.currentItem)
        assertTrue(tabs[2].isSelectedTab() && !tabs[0].isSelectedTab())

        // The other direction: changing the pager directly moves the highlight from tab 2 to tab
        // 1.
        pager.currentItem = 1
        assertTrue(tabs[1].isSelectedTab() && !tabs[2].isSelectedTab())
    }

    @Test
    fun tabsWithoutPagerReportTheTappedIndex() {
        val indicator = MagicIndicator(context)
        var clicked = -1
        indicator.initMagicNoViewPage(context, mutableListOf("推荐", "美食", "数码")) { clicked = it }
        val tabs = tabs(indicator)
        tabs[1].performClick()
        assertEquals(1, clicked)
        assertTrue(tabs[1].isSelectedTab())
    }

    @Test
    fun pathTypeOpensTheMatchingInstalledApp() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The package named in the URL is not installed yet, so no activity may be started.
        jumpThirdAppNavigator(context, 2, "pinduoduo://com.xunmeng.pinduoduo/goods.html?id=1")
        assertNull(app.nextStartedActivity)

        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.xunmeng.pinduoduo" })
        // After the package is installed, the extension form is called with the same path type 2
        // and URL, and it must start an ACTION_VIEW intent that carries the URL unchanged.
        context.jumpThirdAppNavigator(2, "pinduoduo://com.xunmeng.pinduoduo/goods.html?id=1")
        val intent = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?id=1", intent.dataString)
    }
}
