/*
 * Walks the lottery from the home page to a prize's detail, the join dialog, the participant list,
 * the winners' posts and the user's own entries. Every test starts signed out and signs in only
 * when it needs to. joinedCount asks the server for plan 1's participant count directly, so a test
 * can prove whether a join reached the server. The join dialog and some buttons need the main
 * looper to run and real time to pass, which dialogView and tapLater provide.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.bean.LotteryShopDetail
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.UserUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Lottery prizes, joining with coins, participants, winners' posts and my entries. */
class LotteryJobsTest : ScreenTestCase() {

    @Before
    fun signedOut() = UserUtil.logoutLogin() // a new process on a device: signed out

    /** Opens the first of today's prizes from the lottery home, as the user does. */
    private fun openDetail(): LotteryShopDetailActivity {
        // The lottery home is reached through the in-app redirect path, and its first prize is
        // then opened by its title.
        AppRedirectManager(app, "me.dtb://jump/lottery/home").inAppRedirect()
        tapText(next(LotteryHomePageActivity::class.java, "title 1").window.decorView, "title 1")
        return next(LotteryShopDetailActivity::class.java, "sub_title 1")
    }

    private fun joinedCount(): Int {
        var detail: LotteryShopDetail? = null
        // Calls the lottery detail API for plan 1 outside any screen and keeps the result once
        // onSuccess runs.
        Rest.api().lotteryDetail(mutableMapOf("plan_id" to 1)).continueWith(object : RestContinuation<LotteryShopDetail>() {
            override fun onSuccess(data: LotteryShopDetail?, msg: String?) { detail = data }
        })
        waitFor { detail != null }
        // Throws if the answer carries no join info.
        return detail!!.join_info!!.join_num
    }

    /** Taps a view that ignores a second tap within 800 ms of wall-clock time (DoubleUtils), a second after the last tap. */
    private fun tapLater(view: View) {
        // This is a real sleep because the guard reads wall-clock time, which the looper's clock
        // does not move. The idle then runs the main-looper work queued for the next second.
        Thread.sleep(800)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** A view of the dialog DialogPlus puts into the screen's decor view. */
    private fun dialogView(activity: Activity, id: Int): View {
        // Runs pending main-thread work first, so the dialog's views are attached before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(id)
    }

    @Test
    fun homeShowsTodaysPrizesAndOpensOne() {
        AppRedirectManager(app, "me.dtb://jump/lottery/home").inAppRedirect()
        val home = next(LotteryHomePageActivity::class.java, "title 1")
        assertTrue("today_desc 1" in texts(home.window.decorView))
        tapText(home.window.decorView, "title 2")
        // Tapping the second prize's title must start the detail with plan id 2.
        assertEquals(2, shadowOf(app).peekNextStartedActivity().getIntExtra("plan_id", 0))
        next(LotteryShopDetailActivity::class.java, "description 1")
    }

    @Test
    fun countIsClampedAndRequired() {
        signIn()
        val detail = openDetail()
        val before = joinedCount()
        detail.findViewById<View>(R.id.tv_join_btn).performClick()
        val input = dialogView(detail, R.id.et_input_number) as EditText
        // An input of 20 is clamped to the maximum of 10, and the cost then reads 100, which means
        // 10 coins per entry.
        input.setText("20")
        assertEquals("10", input.text.toString())
        assertEquals("消耗100金币", detail.findViewById<TextView>(R.id.tv_xiaohao).text.toString())
        // With the field empty, the confirm tap must be refused with the count-required toast, and
        // the server's count must not change.
        input.setText("")
        tapLater(detail.findViewById(R.id.tv_ok_btn))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请选择抽奖投注数量", ShadowToast.getTextOfLatestToast())
        assertEquals(before, joinedCount())
    }

    @Test
    fun joiningSendsTheChosenCount() {
        signIn()
        val detail = openDetail()
        val before = joinedCount()
        detail.findViewById<View>(R.id.tv_join_btn).performClick()
        // Two taps on plus from the starting count of 1 give 3 entries, so the cost reads 30 and
        // the server count must rise by 3.
        dialogView(detail, R.id.iv_jia).performClick()
        dialogView(detail, R.id.iv_jia).performClick()
        assertEquals("消耗30金币", detail.findViewById<TextView>(R.id.tv_xiaohao).text.toString())
        tapLater(detail.findViewById(R.id.tv_ok_btn))
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        assertEquals(before + 3, joinedCount())
        tapLater(detail.findViewById(R.id.tv_look_all_user))
        // The title of the participant list must show the new total.
        next(LotteryJoinUserListActivity::class.java, "参与者（${before + 3}位）")
    }

    @Test
    fun detailLeadsToParticipantsAndWinnersPosts() {
        // Viewing the participants and the posts works while signed out.
        val detail = openDetail()
        tapLater(detail.findViewById(R.id.tv_look_all_user))
        next(LotteryJoinUserListActivity::class.java, "nickname 5")
        tapLater(detail.findViewById(R.id.tv_look_all))
        next(LotteryShareListActivity::class.java, "content 1")
    }

    @Test
    fun joiningNeedsSignIn() {
        var toLogin = false
        // While signed out, confirming a join must post the go-login event instead of joining.
        LiveEventBus.get<Any>("go_login_activity").observeForever { toLogin = true }
        val detail = openDetail()
        val before = joinedCount()
        detail.findViewById<View>(R.id.tv_join_btn).performClick()
        tapLater(dialogView(detail, R.id.tv_ok_btn))
        waitFor { toLogin }
        assertEquals(before, joinedCount())
    }

    @Test
    fun myEntriesByTypeAndTheirDetail() {
        signIn()
        LotteryOrderActivity.start(app, 0)
        val orders = next(LotteryOrderActivity::class.java, "title 1")
        assertTrue("name 2" in texts(orders.window.decorView))
        tapText(orders.window.decorView, "title 1")
        val detail = next(LotteryOrderDetailActivity::class.java, "description 1")
        // The entry detail must open with join_id 1 from the tapped entry.
        assertEquals(1, detail.intent.getIntExtra("join_id", 0))
        assertTrue("state_desc 1" in texts(detail.window.decorView))
    }
}
