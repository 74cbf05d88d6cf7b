/*
 * Robolectric tests for the static helpers in the util packages; each test calls a helper directly
 * and checks its return value or its side effect. The proxy check sets JVM system properties and
 * clears them again in finally, so later tests start without a proxy. The click test relies on
 * idling the main looper to move Robolectric's clock, and the tag test measures drawable bounds,
 * which depend on the screen qualifiers.
 */
package com.valtetix.client.utils

import android.content.pm.PackageInfo
import android.content.res.Resources
import android.os.Looper
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.robolectric.RuntimeEnvironment
import com.valtetix.client.util.DoubleClickListener
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.StringUtils
import com.valtetix.client.util.SystemUtil
import com.valtetix.client.util.TextViewUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The fixed width, height and density set the dp-to-px scale, which the tag images' widths depend
 * on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UtilsRulesTest {

    @Test
    fun emptyListsAndTexts() {
        assertTrue(ListUtils.listIsEmpty(null))
        assertTrue(ListUtils.listIsEmpty(mutableListOf<String>()))
        assertFalse(ListUtils.listIsEmpty(listOf("a")))
        // Only digits are kept; the label, the dash and the space are dropped, so "400-820 8820"
        // becomes "4008208820".
        assertEquals("4008208820", StringUtils.extractDigital("客服 400-820 8820"))
        // A dotted IPv4 address passes, while an IPv6 form is rejected.
        assertTrue(StringUtils.isIPAdress("192.168.1.20"))
        assertFalse(StringUtils.isIPAdress("fe80::1"))
        assertTrue(StringUtil.isInt("15320"))
        assertFalse(StringUtil.isInt(null))
        assertFalse(StringUtil.isInt("15.3"))
    }

    @Test
    fun proxyIsDetectedFromSystemSettings() {
        // Clearing first ensures that a proxy left over from an earlier setting cannot make the
        // first check true.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        assertFalse(WifiProxyUtils.isWifiProxy())
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "8888")
        try {
            // The check passes once both proxy properties are set, which shows that isWifiProxy
            // reads them.
            assertTrue(WifiProxyUtils.isWifiProxy())
        } finally {
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
    }

    @Test
    fun secondTapWithinASecondIsIgnored() {
        var taps = 0
        val listener = object : DoubleClickListener() {
            override fun onDoubleClick(v: View) {
                taps++
            }
        }
        val view = View(RuntimeEnvironment.getApplication())
        // The second click comes at once, inside the one-second window, so it is dropped and taps
        // stays 1.
        listener.onClick(view)
        listener.onClick(view)
        assertEquals(1, taps)
        // Idling the main looper for 1000 ms moves Robolectric's clock forward, so the next click
        // falls outside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        listener.onClick(view)
        assertEquals(2, taps)
    }

    @Test
    fun installedMapAppIsOpened() {
        val context = RuntimeEnvironment.getApplication()
        // Installing the map app's package is what makes intentToMap start an Intent with that
        // app's scheme.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.baidu.BaiduMap" })
        SystemUtil.intentToMap(context, 31.24, 121.49, "外滩", "外滩")
        assertEquals("baidumap", shadowOf(context).nextStartedActivity?.data?.scheme)
    }

    @Test
    fun everyTitleTagIsDrawn() {
        // getSpans(0, 1) collects the ImageSpans that cover the first character, and the widest
        // one is measured. A wider result for three tags than for two shows that the third tag is
        // drawn as well.
        fun tagsWidth(tags: List<String>): Int {
            val title = AppCompatTextView(RuntimeEnvironment.getApplication())
            TextViewUtil.addTagToTextView(title, tags, "title")
            return (title.text as Spanned).getSpans(0, 1, ImageSpan::class.java).maxOf { it.drawable.bounds.width() }
        }
        assertTrue(tagsWidth(listOf("新品", "包邮", "热卖")) > tagsWidth(listOf("新品", "包邮")))
    }
}
