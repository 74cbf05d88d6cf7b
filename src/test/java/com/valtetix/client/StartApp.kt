package com.valtetix.client

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.valtetix.client.ui.activity.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): launches the app from its launcher activity against the stand-in backend,
 * as a first-run user, then runs the steps of -Dsteps ("tap:id_name; type:id_name=text; back; wait:seconds").
 * After the launch and after each step it saves a PNG of the screen under target/screens and prints the
 * current activity and the PNG's path. Not part of the test suite (its name matches no test pattern).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppTestCase() {

    private val screens = mutableListOf<Activity>()
    private var shot = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The same intent the launcher sends, so SplashActivity sees a normal start.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        screens += Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        settle(2.0)
        show("launch")
        // E.g. "tap:btn_ok; wait:2" gives two steps; empty pieces are skipped.
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val name = step.substringBefore(':')
            // Steps without ':' such as "back" get an empty argument.
            val arg = step.substringAfter(':', "")
            // "type" splits at the first '=', so the text may itself contain '='.
            when (name) {
                "tap" -> find(arg).performClick()
                "type" -> (find(arg.substringBefore('=')) as EditText).setText(arg.substringAfter('='))
                "back" -> screens.last().onBackPressed()
                "wait" -> settle(arg.toDouble())
                else -> throw IllegalArgumentException("unknown step $step")
            }
            // Every step is followed by one second of running before the screenshot.
            settle(1.0)
            show(step)
        }
    }

    /** Runs the app for [seconds], opening the screens it starts and dropping those it finishes. */
    private fun settle(seconds: Double) {
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Checks the application first, then the top activity; at most one new screen per 50
            // ms turn.
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: screens.lastOrNull()?.let { shadowOf(it).nextStartedActivity }
            // Intents without a component are not opened.
            if (started?.component != null) {
                val type = Class.forName(started.component!!.className).asSubclass(Activity::class.java)
                screens += Robolectric.buildActivity(type, started).setup().get()
            }
            screens.removeAll { it.isFinishing }
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end && screens.isNotEmpty())
    }

    private fun find(idName: String): View {
        val app = RuntimeEnvironment.getApplication()
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        // A showing dialog is searched before the activity, since it sits on top.
        val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView,
            screens.last().window.decorView)
        // Only visible views count, so hidden views with the same id are skipped.
        return roots.firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
            ?: throw IllegalArgumentException("no view $idName on ${screens.last().javaClass.simpleName}")
    }

    private fun show(step: String) {
        val activity = screens.lastOrNull()
        if (activity == null) {
            println("[$step] the app has closed")
            return
        }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        val root = dialog ?: activity.window.decorView
        // Sizes are at least 1 px, since createBitmap throws on zero width or height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Files are numbered 00, 01, ... in step order.
        val file = File("target/screens/%02d.png".format(shot++))
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[$step] ${activity.javaClass.simpleName}: ${file.absolutePath}")
    }
}
