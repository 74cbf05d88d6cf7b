/*
 * Exercises the order screens: the order list and its detail, order reviews, data checks, the
 * shopping quiz and refunds. A test reaches each screen either by starting it directly or by
 * handing an in-app path to AppRedirectManager, and Robolectric builds it from the recorded
 * intent. Refusals are checked by the latest toast, and successful submits by the screen finishing
 * or a field changing after the reload. Pictures go through pickPicture, which feeds a file to the
 * picture selector's callback, and serve replaces one backend answer where a test needs an error
 * reply.
 */
package com.valtetix.client.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Each test begins from the freshly loaded data file, so a write such as a saved check or a
 * cancelled refund is seen only by later steps of the same test.
 */
class OrderActivityTest : ScreenTestCase() {

    /**
     * Resolves the path as an in-app link would, which starts the matching activity; next then
     * picks up that intent.
     */
    private fun route(path: String) = AppRedirectManager(host, path).inAppRedirect()

    /** My orders: the tabs and tips come from the server, a tapped order opens its detail. */
    @Test
    fun ordersOpenTheirDetail() {
        signIn()
        OrderActivity.start(app, 0)
        // OrderActivity.start was given the application context, so the intent is read from the
        // application's shadow.
        val activity = Robolectric.buildActivity(OrderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tv_order_tip).text == "tips 1" }
        // The rows come from the server, so the test waits for items before layout; without them
        // there would be no child at position 0 to tap.
        waitFor { (activity.findViewById<RecyclerView>(R.id.rv_status_list)?.adapter?.itemCount ?: 0) > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, next.component?.className)
        // The first order row passes 1 as the detail's id extra; 0 is only the default that
        // getIntExtra returns when the extra is missing.
        assertEquals(1, next.getIntExtra(OrderDetailActivity.INTENT_KEY_IN_RIGHT_ID, 0))
    }

    /** Order review: text plus an uploaded picture reach orderproof; empty text is refused. */
    @Test
    fun reviewWithPicture() {
        signIn()
        OrderProofActivity.start(host, 1, 0, 1)
        val activity = Robolectric.buildActivity(OrderProofActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Submitting while the comment is still empty is refused with this toast.
        activity.findViewById<TextView>(R.id.tv_commit_btn).performClick()
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast())

        val media = pickPicture(activity.findViewById(R.id.recyclerView), "review.png")
        // The screen fills cutPath on the same LocalMedia object once the upload answers, so
        // committing before that would send no picture.
        waitFor { !media.cutPath.isNullOrEmpty() }
        activity.findViewById<TextView>(R.id.et_input_comment).text = "好评"
        activity.findViewById<TextView>(R.id.tv_commit_btn).performClick()
        // A successful save finishes the screen, and its toast is checked only after that.
        waitFor { activity.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    /** Data check: the refused screenshot is replaced by one new screenshot, uploaded and saved. */
    @Test
    fun dataCheckTakesOneScreenshot() {
        signIn()
        route("me.dtb://jump/order/check/info?params={\"right_id\":1,\"order_id\":7}")
        val screen = next(OrderCheckActivity::class.java, "failure_reason 1")
        val grid = screen.findViewById<RecyclerView>(R.id.rv_example_url)
        // Position 1 holds the screenshot that the data file already supplies; deleting it leaves
        // nothing to submit, so the next tap is refused.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_del).performClick()
        val submit = screen.findViewById<View>(R.id.tv_btn_title)
        submit.performClick()
        assertEquals("请上传截图", ShadowToast.getTextOfLatestToast())
        // With the default position of -1, the last tile (the add tile) is tapped and one new
        // picture is supplied.
        pickPicture(grid, "check.png")
        submit.performClick()
        waitFor { screen.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        // Reopening the same check after the save loads the server's new state, in which the
        // submit button is disabled.
        route("me.dtb://jump/order/check/info?params={\"right_id\":1,\"order_id\":7}")
        assertFalse(next(OrderCheckActivity::class.java, "btn_title 1").findViewById<View>(R.id.tv_btn_title).isEnabled)
    }

    /** Shopping quiz: every question must be answered before the answers are saved. */
    @Test
    fun quizNeedsEveryAnswer() {
        signIn()
        route("me.dtb://jump/user/question/list?params={\"right_id\":1}")
        val screen = next(QuestionListActivity::class.java, "question 1")
        val submit = screen.findViewById<View>(R.id.tv_commit_question)
        // The button is enabled from the start; the answers are only checked when it is tapped.
        assertTrue(submit.isEnabled)
        submit.performClick()
        assertEquals("请全部作答哦", ShadowToast.getTextOfLatestToast())
        answerAll(screen)
        submit.performClick()
        waitFor { screen.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Lays the list out 5000 high so that a holder exists for every question, then taps
     * radioButton_right in each one; findViewHolderForAdapterPosition returns null for a row that
     * was never laid out.
     */
    private fun answerAll(screen: QuestionListActivity) {
        val list = screen.findViewById<RecyclerView>(R.id.rv_status_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        for (i in 0 until list.adapter!!.itemCount) {
            list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.radioButton_right).performClick()
        }
    }

    /** Wrong answers (error_code): the server's dialog stays open until the user follows its link. */
    @Test
    fun wrongAnswersShowTheServersDialog() {
        // Replaces the save answer with an error_code reply that carries the dialog's title, both
        // button texts and a path to the help screen.
        serve {
            it.getAsJsonObject("v2/app/user/question/save").apply {
                addProperty("error_code", 1); addProperty("title", "答错了"); addProperty("cancel_text", "重新作答")
                addProperty("ok_text", "看攻略"); addProperty("path", "me.dtb://jump/fanxian/help?params={\"index\":1}")
            }
        }
        signIn()
        route("me.dtb://jump/user/question/list?params={\"right_id\":1}")
        val screen = next(QuestionListActivity::class.java, "question 1")
        answerAll(screen)
        screen.findViewById<View>(R.id.tv_commit_question).performClick()
        // The dialog appears only after the save request returns, so the test polls for its title.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.titleTv)?.text == "答错了" }
        val dialog = ShadowDialog.getLatestDialog()
        // The close icon is hidden, so the dialog can only be left through its buttons.
        assertFalse(dialog.findViewById<View>(R.id.iv_close_btn).isShown)
        dialog.findViewById<View>(R.id.rightBtn).performClick()
        // The right button follows the path to FxHelpActivity, while the quiz screen stays open
        // underneath.
        assertEquals(FxHelpActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(screen.isFinishing)
    }

    /** Refunds: the list opens a refund; both proof screenshots are uploaded and sent, then it is cancelled. */
    @Test
    fun refundTakesTheProofAndCancels() {
        signIn()
        route("me.dtb://jump/user/refund/list")
        val list = next(RefundOrderListActivity::class.java, "btn_title 1").findViewById<RecyclerView>(R.id.rv_status_list)
        // The wait inside next has already laid the list out, so position 0 has a holder.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val screen = next(RefundOrderDetailActivity::class.java, "state_info 1")
        val submit = screen.findViewById<View>(R.id.submitCheckProofInfo)
        submit.performClick()
        assertEquals("请上传截图", ShadowToast.getTextOfLatestToast())
        val media = pickPicture(screen.findViewById(R.id.proofInfoRecyclerView), "refund.png")
        // The upload is finished once cutPath holds a path under the refund folder.
        waitFor { media.cutPath.orEmpty().startsWith("/image/mx/refund/") }
        submit.performClick()
        waitFor { submit.visibility == View.GONE } // reloaded: the proof is under review
        val pay = screen.findViewById<View>(R.id.submitCheckCreateInfo) // the second upload, with the order info
        val shot = pickPicture(screen.findViewById(R.id.createInfoRecyclerView), "refund-pay.png")
        waitFor { shot.cutPath.orEmpty().startsWith("/image/mx/refund/") }
        pay.performClick()
        waitFor { pay.visibility == View.GONE }

        // Closing asks for confirmation in a dialog; after the confirm, the reloaded state text
        // reads as cancelled.
        screen.findViewById<View>(R.id.tv_close_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_select_confirm).performClick()
        waitFor { screen.findViewById<TextView>(R.id.tv_state_info).text == "已取消" }
    }
}
