package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.valtetix.client.R
import com.valtetix.client.AppTestCase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Reading and tapping a screen the way a user does. */
abstract class ScreenTestCase : AppTestCase() {

    /**
     * Read on every use rather than cached.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** A screen of the app to start others from, as the app's screens do. */
    val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Each test starts from the data file, without the writes of the tests before it, and as a new process: no earlier tap for the double-tap guards. */
    @Before
    fun freshData() {
        // Restarts the backend from the unedited data file, dropping writes made by earlier tests.
        StubBackend.start()
        for (type in listOf(DoubleUtils::class.java, com.luck.lib.camerax.utils.DoubleUtils::class.java)) {
            // The field is static, so it is set with a null receiver; it keeps the last tap time
            // across tests.
            type.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        }
    }

    /** Starts the screen the last startActivity asked for and waits until it shows [text]. */
    fun <T : Activity> next(type: Class<T>, text: String): T {
        // nextStartedActivity removes the intent it returns, so each call sees the next start. A
        // start that was not consumed will be returned to a later call.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return open(type, intent, text)
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent, text: String): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // The screen loads its data asynchronously, so setup alone does not mean the text is
        // there.
        waitFor { text in texts(activity.window.decorView) }
        return activity
    }

    /**
     * Only shown views with a height count, so a list must be laid out first; texts come in
     * depth-first order.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.height > 0) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the nearest clickable view around the text. */
    fun tapText(root: View, text: String) {
        // Takes the first match in depth-first order; the `!!` throws if the text is not shown.
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = find(root)!!
        // Climbs to the nearest ancestor with a click listener. If none exists, the cast fails at
        // the top of the view tree.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    /** Starts the stand-in backend with an edited copy of the data file, for one test. */
    fun serve(edit: (JsonObject) -> Unit) {
        // The path is relative to the working directory of the test run.
        val data = JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject
        edit(data.getAsJsonObject("data"))
        // The backend reads the edited copy from a temp file, which is removed when the JVM exits.
        StubBackend.start(File.createTempFile("backend", ".json").apply { deleteOnExit(); writeText(data.toString()) })
    }

    /** Puts an app on the device, as the shopping apps and WeChat that the app opens. */
    fun install(packageName: String) = shadowOf(app.packageManager).installPackage(PackageInfo().also {
        it.packageName = packageName
        // Gives the package an ApplicationInfo along with its name.
        it.applicationInfo = ApplicationInfo().also { a -> a.packageName = packageName }
    })

    /**
     * Taps the grid's tile at [position] (the add tile by default) and hands PictureSelector's result callback
     * a picked file of [millis] length, as the gallery would (there is none here); returns the picked media,
     * which the screen uploads.
     */
    fun pickPicture(grid: RecyclerView, name: String, position: Int = -1, millis: Long = 0): LocalMedia {
        // Laid out so the grid's tiles have holders to click.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 300)
        // PictureSelector drops a start within 600 ms of its last one; the clock restarts with each test, that memory does not.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        // Moves the system clock past PictureSelector's 600 ms window.
        SystemClock.sleep(1000)
        Thread.sleep(600) // the submit buttons (setOnclickNoRepeat) drop a tap within 500 ms of wall-clock time of the last one
        // With no position, the last tile is used, which is the add tile: with 3 items, tile 2.
        val at = if (position < 0) grid.adapter!!.itemCount - 1 else position
        waitFor { grid.findViewHolderForAdapterPosition(at) != null }
        grid.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<View>(R.id.fiv).performClick()
        // The file only has to exist; its bytes are its name.
        val file = File(grid.context.cacheDir, name).apply { writeBytes(name.toByteArray()) }
        val media = LocalMedia().apply { id = 1; path = file.path; realPath = file.path; duration = millis }
        // Calls the result listener that tapping the tile registered, as a finished gallery pick
        // would.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        return media
    }
}
