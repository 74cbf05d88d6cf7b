/*
 * Drives the daily task list, the setup steps screen and the TaskPddVipActivity screen. tapTask
 * taps daily tasks by row after scrolling each row into place, and most taps lead to a dialog
 * whose buttons are found in the latest Robolectric dialog. The outcome is checked by the latest
 * toast or by the next started intent; for a finished task, the test asks the backend directly
 * through Rest. The setup and TaskPddVipActivity screens open signed in through next, and serve
 * edits one backend answer for the refusal and tips cases.
 */
package com.valtetix.client.ui.activity

import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PathUtils
import com.valtetix.client.R
import com.valtetix.client.bean.TodayTaskBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Daily tasks, setup steps and the PDD membership task. */
class TaskJobsTest : ScreenTestCase() {

    /**
     * Does not sign in, so each caller does that first; this starts the screen from host and waits
     * for the first task's title.
     */
    private fun todayTasks(): TodayTaskActivity {
        TodayTaskActivity.start(host)
        return next(TodayTaskActivity::class.java, "title 1")
    }

    private fun tapTask(screen: TodayTaskActivity, position: Int) {
        val list = screen.findViewById<RecyclerView>(R.id.rv_status_list)
        // Scrolling first gives rows beyond the first screen a holder;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Always reads the most recent dialog, so call it right after the tap that opens the dialog
     * you want.
     */
    private fun dialogButton(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun confirmedTaskIsFinished() {
        signIn()
        val screen = todayTasks()
        assertTrue("desc 1" in texts(screen.window.decorView))
        tapTask(screen, 0)
        dialogButton(R.id.singleBtn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        var done: Int? = null
        // Reloads the task list through the API client to see what the backend stored; the
        // callback sets done, and the wait below polls for it.
        Rest.api().taskList().continueWith(object : RestContinuation<TodayTaskBean>() {
            override fun onSuccess(data: TodayTaskBean?, msg: String?) { done = data!!.list!![0].is_done }
        })
        waitFor { done != null }
        // The first task's is_done field reads 1 after the confirm.
        assertEquals(1, done)
    }

    @Test
    fun bindPhoneTaskNeedsTheCode() {
        signIn()
        val screen = todayTasks()
        tapTask(screen, 2)
        waitFor { screen.findViewById<View>(R.id.et_login_account) != null }
        val phone = screen.findViewById<EditText>(R.id.et_login_account)
        // Walks up from the phone field to the first parent that also holds the OK button, which
        // is the dialog's content.
        var dialog = phone.parent as ViewGroup
        while (dialog.findViewById<View>(R.id.tv_ok_text) == null) dialog = dialog.parent as ViewGroup
        phone.setText("13800000015")
        dialog.findViewById<View>(R.id.tv_ok_text).performClick()
        // A phone number alone is refused because the code field is still empty.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.et_login_password).setText("123456")
        // ToastUtils.s drops a toast within 1.8 s (wall clock) of the last; the buttons ignore a tap within 1 s.
        Thread.sleep(1900)
        // The sleep covers throttles based on wall-clock time; advancing the Robolectric clock
        // covers those that read SystemClock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        dialog.findViewById<View>(R.id.tv_ok_text).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "绑定成功" }
    }

    @Test
    fun shareTaskHandsTheLinkToWeChat() {
        signIn()
        val screen = todayTasks()
        tapTask(screen, 3)
        dialogButton(R.id.tv_share_wechat).performClick()
        // While WeChat's package is not installed, the share is refused with this toast.
        assertEquals("未安装该平台的客户端", ShadowToast.getTextOfLatestToast())
        install("com.tencent.mm")
        // The row is tapped again to get a fresh share dialog now that the package is installed.
        tapTask(screen, 3)
        dialogButton(R.id.tv_share_wechat).performClick()
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.tencent.mm", sent.`package`)
        // Row 3 holds type 4, so the shared text carries share_title 4.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("share_title 4"))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun realNameStepSignsAfterConfirming() {
        // setupSteps signs in by itself.
        val screen = setupSteps()
        screen.findViewById<View>(R.id.tv_real_btn).performClick()
        dialogButton(R.id.rightBtn).performClick()
        var opened: Intent? = null
        // Keeps the first intent that appears, because each read of nextStartedActivity takes it
        // off the queue.
        waitFor { (opened ?: shadowOf(app).nextStartedActivity.also { opened = it }) != null }
        assertEquals(BrowserActivity::class.java.name, opened!!.component!!.className)
    }

    @Test
    fun pddVipTaskSubmitsTheScreenshot() {
        signIn()
        TaskPddVipActivity.start(host)
        // Declared with var because the screen is opened again after the save.
        var screen = next(TaskPddVipActivity::class.java, "option_name 1")
        // The grid already holds a screenshot from the data file, so picking an option and
        // submitting needs no new picture.
        screen.findViewById<View>(R.id.radiobutton2).performClick()
        screen.findViewById<View>(R.id.tv_btn_title).performClick()
        waitFor { screen.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        TaskPddVipActivity.start(host)
        screen = next(TaskPddVipActivity::class.java, "option_name 1")
        // After the save, the reopened screen's info disables the submit button.
        assertFalse(screen.findViewById<View>(R.id.tv_btn_title).isEnabled)
    }

    @Test
    fun pddVipTaskNeedsAScreenshot() {
        signIn()
        TaskPddVipActivity.start(host)
        val screen = next(TaskPddVipActivity::class.java, "option_name 1")
        val grid = screen.findViewById<RecyclerView>(R.id.rv_example_url)
        waitFor { grid.findViewHolderForAdapterPosition(1) != null }
        // Removes the screenshot that the data file places at position 1, which leaves nothing to
        // submit.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_del).performClick()
        screen.findViewById<View>(R.id.tv_btn_title).performClick()
        assertEquals("请上传截图", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun pddVipTipsShowAPercentSignAsIs() {
        serve { it.getAsJsonObject("v2/app/task/pdd/vip/info").addProperty("tips", "返现比例10%") }
        signIn()
        TaskPddVipActivity.start(host)
        // The expected text is tips_title, a blank line, then the tips with the % kept exactly as
        // the server sent it.
        next(TaskPddVipActivity::class.java, "tips_title 1\n\n返现比例10%")
    }

    @Test
    fun otherTaskTypesFollowTheServersRoutes() {
        signIn()
        val screen = todayTasks()
        // Row n holds type n+1: 2 goes to its redirect_url, 5 shows a QR, 6 confirms and goes to its path.
        tapTask(screen, 1)
        // Type 2 follows its redirect_url, which opens WishListActivity.
        assertEquals(WishListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        tapTask(screen, 4)
        // Type 5's QR dialog is recognised by its bottom text.
        waitFor { "bottom_desc 5" in texts(screen.window.decorView) }
        tapTask(screen, 5)
        dialogButton(R.id.singleBtn).performClick()
        val lottery = shadowOf(app).nextStartedActivity
        assertEquals(LotteryShopDetailActivity::class.java.name, lottery.component!!.className)
        // Type 6 passes plan_id 6 to the lottery screen.
        assertEquals(6, lottery.getIntExtra("plan_id", 0))
    }

    @Test
    fun refusedTaskLeadsWhereTheServerSays() {
        // Makes task/finish answer with error_code, a title and a path to the real-name screen.
        serve {
            it.getAsJsonObject("v2/app/task/finish").apply {
                addProperty("error_code", 1); addProperty("title", "请先实名"); addProperty("path", "me.dtb://jump/user/real")
            }
        }
        signIn()
        val screen = todayTasks()
        tapTask(screen, 0)
        dialogButton(R.id.singleBtn).performClick()
        // The refusal opens a second dialog; waiting for its title makes sure the latest dialog is
        // that one before its button is tapped.
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.titleTv).text.toString() == "请先实名" }
        dialogButton(R.id.singleBtn).performClick()
        assertEquals(RealNameAuthActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * Signs in, opens the setup steps with id "1" and waits for the failure_reason text.
     */
    private fun setupSteps(): TaskOpenSetupActivity {
        signIn()
        TaskOpenSetupActivity.start(host, "1")
        return next(TaskOpenSetupActivity::class.java, "failure_reason 1")
    }

    @Test
    fun weChatStepBindsTheAccount() {
        WeChatApp.install()
        val screen = setupSteps()
        screen.findViewById<View>(R.id.tv_wechat_btn).performClick()
        // Answers the request that the step sent to WeChat with a code, as WeChat's login would.
        WeChatApp.answers("wx-code-20", WeChatApp.request())
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        // The steps reload: the backend now has WeChat bound.
        waitFor { screen.findViewById<View>(R.id.tv_wechat_btn).alpha == 0.5f }
    }

    @Test
    fun officialAccountStepSavesTheQrAndOpensWeChat() {
        install("com.tencent.mm")
        // Mounted external storage lets the QR image be written to the DCIM folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val screen = setupSteps()
        screen.findViewById<View>(R.id.iv_gzh_image).performClick()
        val album = File(PathUtils.getExternalDcimPath())
        // Waits for a non-empty file whose name starts with content_, which is the saved QR.
        waitFor { album.listFiles()?.any { it.name.startsWith("content_") && it.length() > 0 } == true }
        // The last broadcast asks the media scanner to index the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).broadcastIntents.last().action)
        screen.findViewById<View>(R.id.tv_gzh_btn).performClick()
        // Because WeChat's package is installed, the button starts WeChat's launcher activity.
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
