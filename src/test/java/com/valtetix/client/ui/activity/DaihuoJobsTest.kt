/*
 * Starts the sell-by-video screens the way the app starts them and drives them against
 * StubBackend. These are goods detail, creator sign-up, surety, help, shooting orders, publish
 * tasks and material download. started() captures the intent a start() call sends, so a screen is
 * built from the very extras the program puts in; next() and app links follow the app's own
 * navigation. Several tests edit the served data with serve() before signing in. Upload tests pass
 * files through pickPicture and wait for the backend's path before submitting. Shared static
 * state, the picker's click guard and the default locale, is set by the tests that need it.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.PathUtils
import com.google.gson.JsonObject
import com.luck.lib.camerax.utils.DoubleUtils
import com.lzy.okgo.OkGo
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.ui.adapter.UploadVideoListAdapter
import com.valtetix.client.ui.dialog.DownloadVideoDialog
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale

/** Sell-by-video jobs: each screen started as the program starts it. */
class DaihuoJobsTest : ScreenTestCase() {

    /** The intent a screen's start() sends from the screen that calls it. */
    private fun started(start: (Activity) -> Unit): Intent {
        // A throwaway activity calls start(), and the intent it recorded is returned for building
        // the real screen.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return shadowOf(host).nextStartedActivity
    }

    private fun dialog() = ShadowDialog.getLatestDialog()

    private fun publishList(text: String): DaihuoPublishListActivity {
        AppRedirectManager(host, "me.dtb://jump/daihuo/publish/list").inAppRedirect()
        return next(DaihuoPublishListActivity::class.java, text)
    }

    /**
     * Not signed in here, so the claim button must open the login screen.
     */
    @Test
    fun goodsDetailShowsTheProductAndClaimingNeedsSignIn() {
        val activity = Robolectric.buildActivity(DaihuoShopDetailActivity::class.java,
            started { DaihuoShopDetailActivity.start(it, 1) }).setup().get()
        val claim = activity.findViewById<TextView>(R.id.tv_right_button)
        waitFor { claim.text.toString() == "btn_title 1" }
        claim.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** Opens the sign-up signed in, as its link does. */
    private fun creatorSignUp(): RegisteredCreatorActivity {
        signIn()
        return Robolectric.buildActivity(RegisteredCreatorActivity::class.java,
            started { RegisteredCreatorActivity.start(it) }).setup().get()
    }

    /** The sign-up's video list once the example and the sent video show; state 20 enables submit. */
    private fun creatorVideos(): RecyclerView {
        serve { it.getAsJsonObject("v2/app/daihuo/home/writer").addProperty("state", 20) }
        val videos = creatorSignUp().findViewById<RecyclerView>(R.id.rv_example_url)
        // Position 0 is the example video and 1 the sent one; a holder at 1 means both are bound.
        waitFor { videos.findViewHolderForAdapterPosition(1) != null }
        return videos
    }

    @Test
    fun creatorSignUpChecksTheFormThenSubmits() {
        val activity = creatorSignUp()
        val name = activity.findViewById<EditText>(R.id.et_real_name)
        // Waits for the served name before clearing it, so the load cannot fill it in again
        // afterwards.
        waitFor { name.text.toString() == "card_name 1" }
        name.setText("")
        // With the name empty, submit stops at the real-name toast.
        activity.findViewById<TextView>(R.id.tv_btn_title).performClick()
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun creatorSignUpShowsTheExampleAndSentVideos() {
        val videos = creatorVideos()
        assertEquals("参考视频", videos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textView).text.toString())
    }

    // The page reloads after a submission with the video the backend stored.
    private fun submitted(videos: RecyclerView): String? {
        // The page swaps in a new adapter when it reloads after the submission, so a different
        // adapter object marks the reload.
        val before = videos.adapter
        // Submit drops a tap within 800 ms of wall-clock time of the picker's last start.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        (videos.context as Activity).findViewById<View>(R.id.tv_btn_title).performClick()
        waitFor { videos.adapter !== before }
        // The entry at position 1 is the sent video; null if the reloaded list has none.
        return (videos.adapter as GridImageAdapter).getData().getOrNull(1)?.path
    }

    @Test
    fun creatorSignUpSendsTheServedVideoAgain() {
        // Left unchanged, the served video dh_video 1 is sent and stored again.
        assertEquals("dh_video 1", submitted(creatorVideos()))
    }

    @Test
    fun creatorSignUpUploadsAndSendsThePickedVideo() {
        val videos = creatorVideos()
        // Deleting the sent video and picking creator.mp4 makes submit upload it. The stored path
        // then takes the form /video/creator/<name>.mp4.
        videos.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_del).performClick()
        pickPicture(videos, "creator.mp4")
        assertTrue(submitted(videos)!!.matches(Regex("/video/creator/.+\\.mp4")))
    }

    @Test
    fun suretyNoticeShowsThePoints() {
        signIn()
        val activity = Robolectric.buildActivity(PublishSuretyInfoActivity::class.java,
            started { PublishSuretyInfoActivity.start(it) }).setup().get()
        val desc = activity.findViewById<TextView>(R.id.tv_desc)
        // The tips title and tips are joined by a newline. The points show two decimals, as 11.50.
        waitFor { desc.text.toString() == "tips_title 1\ntips 1" }
        assertEquals("11.50", activity.findViewById<TextView>(R.id.et_input_name).text.toString())
    }

    @Test
    fun helpIntroShowsItsTitleAndContent() {
        val activity = Robolectric.buildActivity(DaihuoHelpIntroActivity::class.java,
            started { DaihuoHelpIntroActivity.start(it) }).setup().get()
        waitFor { texts(activity.window.decorView).containsAll(listOf("sub_title 1", "content 1", "content 2")) }
    }

    @Test
    fun videoScreenPlaysTheGivenUrl() {
        val intent = started { VideoActivity.start(it, "https://127.0.0.1/v.mp4") }
        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        val player = activity.findViewById<cn.jzvd.JzvdStd>(R.id.jz_video)
        // The url given to start() reaches the player's data source unchanged.
        assertEquals("https://127.0.0.1/v.mp4", player.jzDataSource.currentUrl.toString())
    }

    @Test
    fun claimOpensTheShootingOrderAndASecondClaimIsRefused() {
        signIn()
        DaihuoShopDetailActivity.start(host, 1)
        val goods = next(DaihuoShopDetailActivity::class.java, "btn_title 1")
        goods.findViewById<View>(R.id.tv_right_button).performClick()
        // The dialog's single button claims the goods and opens the order detail. A second claim,
        // made through the state text, is refused in a dialog whose button opens that order, right
        // id 1.
        dialog().findViewById<View>(R.id.singleBtn).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        next(DaihuoOrderDetailActivity::class.java, "state_info 1")
        goods.findViewById<View>(R.id.tv_state_desc).performClick()
        dialog().findViewById<View>(R.id.singleBtn).performClick()
        waitFor { dialog().findViewById<TextView>(R.id.titleTv).text.toString() == "已领取过该商品" }
        dialog().findViewById<View>(R.id.singleBtn).performClick()
        assertEquals(1, shadowOf(app).nextStartedActivity.getIntExtra(DaihuoOrderDetailActivity.INTENT_KEY_IN_RIGHT_ID, 0))
    }

    @Test
    fun shootingOrderIsCancelledWithAReason() {
        signIn()
        DaihuoOrderDetailActivity.start(host, 1)
        val order = next(DaihuoOrderDetailActivity::class.java, "state_info 1")
        order.findViewById<View>(R.id.tv_close_btn).performClick()
        val reasons = dialog()
        // Picks the second reason before confirming. The order then shows as cancelled, with its
        // close button hidden.
        reasons.findViewById<ViewGroup>(R.id.ll_select_list).getChildAt(1).performClick()
        reasons.findViewById<View>(R.id.tv_select_confirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "取消成功" }
        waitFor { "已取消" in texts(order.window.decorView) }
        assertFalse(order.findViewById<View>(R.id.tv_close_btn).isShown)
    }

    @Test
    fun shotVideosAreUploadedPerSlotThenSubmitted() {
        signIn()
        DaihuoOrderDetailActivity.start(host, 1)
        val order = next(DaihuoOrderDetailActivity::class.java, "state_info 1")
        val submit = order.findViewById<View>(R.id.submitCheckProofInfo)
        submit.performClick()
        // A submit with no videos stops at the upload toast.
        assertEquals("请上传视频文件", ShadowToast.getTextOfLatestToast())
        val slots = order.findViewById<RecyclerView>(R.id.rv_video_info)
        val videos = (slots.adapter as UploadVideoListAdapter).getData()
        // Waits for slot i's row and returns its inner video list, the grid that pickPicture
        // feeds.
        fun slot(i: Int): RecyclerView {
            waitFor { slots.findViewHolderForAdapterPosition(i) != null }
            return slots.findViewHolderForAdapterPosition(i)!!.itemView.findViewById(R.id.rv_video_list)
        }
        // A 3,000 ms video is refused with the 5–60 s toast and leaves the slot's video_url empty,
        // while 30,000 ms is accepted.
        pickPicture(slot(0), "short.mp4", 0, 3_000)
        assertEquals("视频时长限制为5～60秒，请重新选择视频上传", ShadowToast.getTextOfLatestToast())
        assertEquals("", videos[0].video_url)
        for (i in 0..1) {
            pickPicture(slot(i), "shot$i.mp4", 0, 30_000)
            // A video_url starting with / is the path the upload answered with.
            waitFor { videos[i].video_url.startsWith("/") }
        }
        submit.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        // After a successful submit the page reloads and hides the submit button.
        waitFor { !submit.isShown }
    }

    @Test
    fun publishTaskIsTakenOnceThePendingOneIsCancelled() {
        signIn()
        val list = publishList("state_desc 1")
        tapText(list.window.decorView, "state_desc 1")
        // A pending task blocks this one. The dialog's left button cancels the pending task, and
        // the same tap then opens the task detail.
        waitFor { "有未完成的发布任务" in texts(list.window.decorView) }
        dialog().findViewById<View>(R.id.leftBtn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        tapText(list.window.decorView, "state_desc 1")
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        next(DaihuoPublishDetailActivity::class.java, "show_title 1")
    }

    @Test
    fun publishProofIsUploaded() {
        signIn()
        DaihuoPublishDetailActivity.start(host, 1, 1)
        val task = next(DaihuoPublishDetailActivity::class.java, "show_title 1")
        val grid = task.findViewById<RecyclerView>(R.id.rv_example_url)
        waitFor { grid.findViewHolderForAdapterPosition(1) != null }
        // With the served screenshot at position 1 removed, submit asks for one. A file picked
        // into that position is then uploaded and sent.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_del).performClick()
        task.findViewById<View>(R.id.submitInfo).performClick()
        assertEquals("请上传截图", ShadowToast.getTextOfLatestToast())
        pickPicture(grid, "publish.png", 1)
        task.findViewById<View>(R.id.submitInfo).performClick()
        waitFor { task.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun publishProofResendsTheServedScreenshot() {
        signIn()
        DaihuoPublishDetailActivity.start(host, 1, 1)
        val task = next(DaihuoPublishDetailActivity::class.java, "show_title 1")
        waitFor { task.findViewById<RecyclerView>(R.id.rv_example_url).findViewHolderForAdapterPosition(1) != null }
        // The served screenshot is left in place and sent as it is.
        task.findViewById<View>(R.id.submitInfo).performClick()
        waitFor { task.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun talentTypeIsSavedAndShownChecked() {
        signIn()
        val list = publishList("btn_title 1")
        list.findViewById<View>(R.id.tv_talent_btn).performClick()
        val select = dialog()
        // Selects the second talent type. Confirming shows a success toast and another dialog, so
        // the shown-dialog count must grow past the snapshot.
        select.findViewById<ViewGroup>(R.id.ll_select_list).getChildAt(1).performClick()
        val shown = ShadowDialog.getShownDialogs().size
        select.findViewById<View>(R.id.tv_select_confirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" && ShadowDialog.getShownDialogs().size > shown }
        list.findViewById<View>(R.id.tv_talent_btn).performClick()
        val items = dialog().findViewById<ViewGroup>(R.id.ll_select_list)
        // Reopened, the selector marks the saved second item and not the first.
        assertTrue((items.getChildAt(1) as CheckedTextView).isChecked)
        assertFalse((items.getChildAt(0) as CheckedTextView).isChecked)
    }

    @Test
    fun publishOrdersAndHighCommissionProof() {
        signIn()
        // The application is the redirect context. The order list shows its tips, then the
        // high-commission page shows its failure reason.
        AppRedirectManager(app, "me.dtb://jump/publish/dh/order/list").inAppRedirect()
        assertTrue("tips 1" in texts(next(DhOrderActivity::class.java, "title 1").window.decorView))
        AppRedirectManager(app, "me.dtb://jump/daihuo/publish/high/right").inAppRedirect()
        val rights = next(DaihuoHightRightInfoActivity::class.java, "failure_reason 1")
        val grid = rights.findViewById<RecyclerView>(R.id.rv_example_url)
        waitFor { grid.findViewHolderForAdapterPosition(1) != null }
        // Replaces the served screenshot at position 1 before submitting.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_del).performClick()
        pickPicture(grid, "right.png", 1)
        rights.findViewById<View>(R.id.tv_btn_title).performClick()
        waitFor { rights.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shootingOrdersByStateOpenTheirDetail() {
        signIn()
        DaihuoOrderActivity.start(host, 0)
        tapText(next(DaihuoOrderActivity::class.java, "state_desc 1").window.decorView, "state_desc 1")
        next(DaihuoOrderDetailActivity::class.java, "state_info 1")
    }

    @Test
    fun sellGoodsTabOpensTheGoods() {
        signIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Pager page 1 is the sell-goods tab. Its entry value 1 opens the goods detail.
        val pager = home.findViewById<ViewPager>(R.id.vp_home_pager).apply { currentItem = 1 }
        val page = (pager.adapter as FragmentPagerAdapter).getItem(1).requireView()
        waitFor { "value 1" in texts(page) }
        tapText(page, "value 1")
        next(DaihuoShopDetailActivity::class.java, "btn_title 1")
    }

    @Test
    fun helpVideosPlayTheTappedOne() {
        AppRedirectManager(host, "me.dtb://jump/daihuo/help/video").inAppRedirect()
        val list = next(DaihuoVideoListActivity::class.java, "cate_name 1").findViewById<RecyclerView>(R.id.rv_status_list)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // Tapping the first help video starts VideoActivity with the video's url under
        // INTENT_KEY_IN_TYPE_ID.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val play = shadowOf(app).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, play.component!!.className)
        assertEquals("https://api.rewards-app.example/img/help_1.mp4", play.getStringExtra(VideoActivity.INTENT_KEY_IN_TYPE_ID))
    }

    /** The shooting order with its detail answer edited by [edit] (the backend restarts, so signed in again). */
    private fun shootingOrder(edit: (JsonObject) -> Unit): DaihuoOrderDetailActivity {
        serve { edit(it.getAsJsonObject("v2/app/daihuo/order/detail")) }
        signIn()
        DaihuoOrderDetailActivity.start(host, 1)
        return next(DaihuoOrderDetailActivity::class.java, "state_info 1")
    }

    @Test
    fun screenshotProofIsUploadedThenSubmitted() {
        val order = shootingOrder {
            // Hides the video section and shows the screenshot proof with release_state 10, so the
            // release screenshot is the proof asked for.
            it.getAsJsonObject("video_info").addProperty("show_state", 0)
            it.getAsJsonObject("proof_info").apply { addProperty("show_state", 10); addProperty("release_state", 10) }
        }
        val submit = order.findViewById<View>(R.id.submitCheckProofInfo)
        submit.performClick()
        assertEquals("请上传发布截图", ShadowToast.getTextOfLatestToast())
        // pickPicture returns the media it added to the release grid.
        val shot = pickPicture(order.findViewById(R.id.rv_example_release), "release.png")
        shot.compressPath = shot.path // as the selector's compress engine leaves it
        submit.performClick()
        waitFor { !submit.isShown } // reloaded: the screenshot is under review
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shootingOrderServiceAndOrderButton() {
        // Saving the code to the album needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val order = shootingOrder {
            val buttons = it.getAsJsonObject("button_info")
            buttons.getAsJsonObject("chat_btn").addProperty("show_state", 10)
            // Shows the chat and order buttons. popup_type 5 with path_type 5 makes the order
            // button open the QR popup.
            buttons.getAsJsonObject("order_btn").apply { addProperty("show_state", 10); addProperty("popup_type", 5); addProperty("path_type", 5) }
        }
        val root = order.window.decorView
        order.findViewById<View>(R.id.tv_chat_btn).performClick()
        // The chat popup shows its title, the description lines joined by a newline and its bottom
        // text; its close button removes them.
        waitFor { texts(root).containsAll(listOf("title 1", "desc 1\ndesc 2", "bottom_desc 1")) }
        root.findViewById<View>(R.id.closeBtn).performClick()
        waitFor { "bottom_desc 1" !in texts(root) }
        // The QR popup saves the code to the album and opens WeChat.
        install("com.tencent.mm")
        order.findViewById<View>(R.id.tv_order_btn).performClick()
        waitFor { "ok_text 1" in texts(root) }
        // With the package installed, the open button starts its launcher activity.
        root.findViewById<View>(R.id.openApp).performClick()
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(app).nextStartedActivity.component!!.className)
        val album = File(PathUtils.getExternalDcimPath())
        // The saved code appears in the DCIM folder as a non-empty file whose name starts with
        // content_.
        waitFor { album.listFiles()?.any { it.name.startsWith("content_") && it.length() > 0 } == true }
    }

    @Test
    fun suretyIsAppliedForOnce() {
        signIn()
        val surety = Robolectric.buildActivity(PublishSuretyInfoActivity::class.java,
            started { PublishSuretyInfoActivity.start(it) }).setup().get()
        waitFor { "tips_title 1\ntips 1" in texts(surety.window.decorView) }
        surety.findViewById<View>(R.id.tv_commit).performClick()
        // Commit shows a confirming popup, and its ok button sends the application, after which
        // the screen finishes.
        waitFor { "ok_text 1" in texts(surety.window.decorView) }
        surety.window.decorView.findViewById<View>(R.id.tv_ok_text).performClick()
        waitFor { surety.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        val again = Robolectric.buildActivity(PublishSuretyInfoActivity::class.java,
            started { PublishSuretyInfoActivity.start(it) }).setup().get()
        val commit = again.findViewById<TextView>(R.id.tv_commit)
        // Reopened, commit reads as submitted and is disabled.
        waitFor { commit.text.toString() == "已提交" }
        assertFalse(commit.isEnabled)
    }

    @Test
    fun materialIsDownloadedToTheAlbum() {
        signIn()
        DaihuoPublishDetailActivity.start(host, 1, 1)
        // Robolectric's AppOpsManager allows the all-files op: storage access is granted.
        next(DaihuoPublishDetailActivity::class.java, "show_title 1").findViewById<View>(R.id.tv_copy_text).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "已下载到相册" }
        val url = "https://api.rewards-app.example/img/material_1.mp4"
        // Fetches the same material through OkGo's client to get the bytes the album copy must
        // match.
        val served = OkGo.getInstance().okHttpClient.newCall(Request.Builder().url(url).build()).execute().body!!.bytes()
        val published = shadowOf(app.contentResolver).statements.last().uri // the album row, IS_PENDING set to 0
        assertArrayEquals(served, app.contentResolver.openInputStream(published)!!.readBytes())
    }

    @Test
    fun publishDetailLinkWithoutTypeOpensNothing() {
        AppRedirectManager(host, "me.dtb://jump/daihuo/publish/detail?params={\"right_id\":1}").inAppRedirect()
        // The link's params carry no type, so no screen is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun downloadSizeIsShownUnderACommaDecimalLocale() {
        // Under a locale whose decimal separator is a comma, roundOffDecimal(3.141) must return
        // exactly 3.15, so it rounds up at the second decimal. The earlier default locale is
        // restored in finally, so later tests are unaffected.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals(3.15, DownloadVideoDialog.Builder(host).roundOffDecimal(3.141), 0.0)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
