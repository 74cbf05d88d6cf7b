package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.StubBackend
import com.valtetix.client.AppTestCase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Reading and tapping a screen the way a user does. */
abstract class ScreenTestCase : AppTestCase() {

    val app get() = RuntimeEnvironment.getApplication()

    /** A screen of the app to start others from, as the app's screens do. */
    val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Each test starts from the data file, without the writes of the tests before it. */
    @Before
    fun freshData() = StubBackend.start()

    /** Starts the screen the last startActivity asked for and waits until it shows [text]. */
    fun <T : Activity> next(type: Class<T>, text: String): T {
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return open(type, intent, text)
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent, text: String): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        waitFor { text in texts(activity.window.decorView) }
        return activity
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.height > 0) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the nearest clickable view around the text. */
    fun tapText(root: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = find(root)!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    fun installWeChat() {
        shadowOf(app.packageManager).installPackage(PackageInfo().also {
            it.packageName = "com.tencent.mm"
            it.applicationInfo = ApplicationInfo().also { a -> a.packageName = "com.tencent.mm" }
        })
    }
}
