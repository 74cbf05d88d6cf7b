/*
 * Countdown widgets are checked under two clocks. TimeRunTextView and CountdownView move only when
 * the test idles the main looper for simulated seconds. TimeRunTextView2, 3 and 4 are started and
 * then given real time through idleWhileTimerRuns. The tests check the formatted text at known
 * points, the enabled state of the code button, and that end callbacks come on the main thread.
 */
package com.valtetix.client.widget

import android.os.Looper
import android.widget.TextView
import com.valtetix.client.R
import org.robolectric.RuntimeEnvironment
import com.hjq.widget.view.CountdownView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class CountdownTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * idleFor moves the paused main looper's clock forward, which runs every tick posted to fall
     * due within that time.
     */
    private fun tick(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    // The numbered countdowns tick on a real Timer thread; this lets it run two seconds while the main looper handles what it posts.
    private fun idleWhileTimerRuns() = repeat(40) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun purchaseCountdownShowsHoursMinutesSecondsAndStopsAtZero() {
        val view = TimeRunTextView(context)
        view.startTime(3725)
        // 3725 seconds is 1 h 2 min 5 s; after 1 more second it is 01:02:04, and after 5 more
        // (3719 s) it is 01:01:59.
        assertEquals("01:02:05", view.text.toString())
        tick(1)
        assertEquals("01:02:04", view.text.toString())
        tick(5)
        assertEquals("01:01:59", view.text.toString())

        // Restarting at 2 seconds replaces the running count: after 10 seconds the text shows
        // zero, not a value from the earlier count, and it does not go below zero.
        view.startTime(2)
        tick(10)
        assertEquals("00:00:00", view.text.toString())
    }

    @Test
    fun smsButtonLocksForSixtySecondsThenRestores() {
        val button = CountdownView(context).apply { text = "获取验证码" }
        button.start()
        assertFalse(button.isEnabled)
        // The button starts at 60 seconds; after 59 ticks it shows 1, and one more tick enables it
        // again with its previous text restored.
        assertEquals("60 S", button.text.toString())
        tick(59)
        assertEquals("1 S", button.text.toString())
        tick(1)
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())
    }

    @Test
    fun countdownEndReachesListenerOnMainThread() {
        // The list is synchronized because onTimeEnd may be called from the Timer thread. Each end
        // adds whether it ran on the main looper, so three true entries mean all three views
        // delivered their end on the main thread.
        val onMain = Collections.synchronizedList(mutableListOf<Boolean>())
        val end = { onMain += Looper.myLooper() == Looper.getMainLooper() }
        TimeRunTextView2(context, null).apply {
            setTimeViewListener(object : TimeRunTextView2.OnTimeViewListener {
                override fun onTimeStart() {}
                override fun onTimeEnd() = end()
            })
        }.startTime(1)
        TimeRunTextView3(context, null).apply {
            setTimeViewListener(object : TimeRunTextView3.OnTimeViewListener {
                override fun onTimeStart() {}
                override fun onTimeEnd() = end()
            })
        }.startTime(1)
        TimeRunTextView4(context, null).apply {
            setTimeViewListener(object : TimeRunTextView4.OnTimeViewListener {
                override fun onTimeStart() {}
                override fun onTimeEnd() = end()
            })
        }.startTime(1)
        idleWhileTimerRuns()
        assertEquals(listOf(true, true, true), onMain)
    }

    @Test
    fun countdownBuiltInCodeShowsTimeOnFirstTick() {
        // Each view is built through two constructors, and both must inflate the layout that holds
        // tv_time_left.
        val order = listOf(TimeRunTextView2(context), TimeRunTextView2(context, null, 0))
        val lottery = listOf(TimeRunTextView3(context), TimeRunTextView3(context, null, 0))
        val lotteryOrder = listOf(TimeRunTextView4(context), TimeRunTextView4(context, null, 0))
        order.forEach { it.startTime(1) }
        lottery.forEach { it.startTime(1) }
        lotteryOrder.forEach { it.startTime(1) }
        idleWhileTimerRuns()
        // A one-second countdown reaches zero, and each view shows it in its own format: minutes
        // and seconds, then hours with a suffix, then plain hours.
        order.forEach { assertEquals("00:00", it.findViewById<TextView>(R.id.tv_time_left).text.toString()) }
        lottery.forEach { assertEquals("00:00:00 后开奖", it.findViewById<TextView>(R.id.tv_time_left).text.toString()) }
        lotteryOrder.forEach { assertEquals("00:00:00", it.findViewById<TextView>(R.id.tv_time_left).text.toString()) }
    }
}
