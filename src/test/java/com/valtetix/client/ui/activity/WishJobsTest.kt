/*
 * Drives the wish pool and the wish form through the app's screens and checks the results both on
 * screen and by asking the server again. firstWish reads page 1 of the wish list straight through
 * Rest.api and blocks until its callback has stored the first entry, so the like test sees what
 * the server now holds rather than what the row shows. Toasts, started activities and the texts
 * under the decor view are what the tests observe. The last test changes what serve hands out
 * between load-more calls, so that one page fails and is then asked for again.
 */
package com.valtetix.client.ui.activity

import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valtetix.client.R
import com.valtetix.client.bean.WishList
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.bolts.Task
import com.valtetix.client.rest.continuation.RestContinuation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.ThreadPoolExecutor

/** The wish pool and submitting a wish. */
class WishJobsTest : ScreenTestCase() {

    private fun firstWish(): WishList.ProductVo {
        var wish: WishList.ProductVo? = null
        // The answer arrives in a callback, so the variable is filled there and waitFor on the
        // next line polls until it is set.
        Rest.api().wishList(hashMapOf<String, Any>("page" to 1)).continueWith(object : RestContinuation<WishList>() {
            override fun onSuccess(data: WishList?, msg: String?) { wish = data!!.list!![0] }
        })
        waitFor { wish != null }
        return wish!!
    }

    @Test
    fun likingAWishAndTakingItBack() {
        signIn()
        WishListActivity.start(host)
        val screen = next(WishListActivity::class.java, "title 1")
        val list = screen.findViewById<RecyclerView>(R.id.rv_status_list)
        val like = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_like_btn)
        like.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        // Both values come from a fresh server read, not from the row, so they show that the like
        // was stored; like_num is compared as the text "12".
        assertEquals(1, firstWish().is_like)
        assertEquals("12", firstWish().like_num)
        // Clears the last toast, or the next waitFor would pass at once on the first "操作成功" before
        // the second click is answered.
        ShadowToast.reset()
        like.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        // A second click on the same button takes the like back, and is_like returns to 0.
        assertEquals(0, firstWish().is_like)
    }

    @Test
    fun submittingAWishFromThePool() {
        signIn()
        WishListActivity.start(host)
        val pool = next(WishListActivity::class.java, "btn_title 1")
        pool.titleBar!!.rightView.performClick()
        val form = next(SubmitWishActivity::class.java, "填写商品链接和参考价")
        // Checks run link first, then price: with both fields empty the toast names the link, and
        // it is asserted without a wait.
        form.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入商品链接", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.et_input_name).setText("https://item.example/1")
        form.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入参考价", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.et_input_card).setText("19.90")
        form.findViewById<View>(R.id.tv_commit).performClick()
        // With both fields filled, the form closes itself once the server accepts it, and only
        // then is the toast read.
        waitFor { form.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wishRulesAreShown() {
        signIn()
        SubmitWishActivity.start(host)
        val form = next(SubmitWishActivity::class.java, "填写商品链接和参考价")
        form.titleBar!!.rightView.performClick()
        // The rules are waited for in the decor view's texts while the form stays open beneath
        // them.
        waitFor { "规则 1\n规则 2" in texts(form.window.decorView) }
        assertFalse(form.isFinishing)
        assertTrue("活动规则" in texts(form.window.decorView))
    }

    @Test
    fun wishedItemOpensInTheShoppingApp() {
        signIn()
        // The shopping app's package is installed first; the assertion below expects tapping the
        // row's state text to start an activity whose data is that app's item URI for id 1.
        install("com.taobao.taobao")
        WishListActivity.start(host)
        val pool = next(WishListActivity::class.java, "title 1")
        pool.findViewById<RecyclerView>(R.id.rv_status_list).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.tv_state_desc).performClick()
        var shop: android.content.Intent? = null
        // nextStartedActivity takes the intent off Robolectric's queue, so the first non-null one
        // is kept in shop, and the check on shop stops a later poll from fetching again.
        waitFor { shop != null || shadowOf(app).nextStartedActivity.also { shop = it } != null }
        assertEquals(Uri.parse("taobao://item.taobao.com/item.htm?id=1"), shop!!.data)
    }

    @Test
    fun aPageThatFailedToLoadComesOnTheNextLoadMore() {
        // Makes the wish-list answer repeat its item 12 times; the first load-more is expected to
        // bring the adapter to 10 items.
        val threePages = { data: JsonObject -> data.getAsJsonObject("v2/app/product/wish/list").getAsJsonObject("list").addProperty("\$repeat", 12) }
        serve(threePages)
        WishListActivity.start(host)
        val pool = next(WishListActivity::class.java, "title 1")
        val refresh = pool.findViewById<SmartRefreshLayout>(R.id.rl_status_refresh)
        val wishes = pool.findViewById<RecyclerView>(R.id.rv_status_list).adapter as WishListActivity.WishListAdapter
        pool.onLoadMore(refresh)
        waitFor { wishes.itemCount == 10 }
        // The third page's answer cannot be read, as when a response is cut off.
        serve { it.add("v2/app/product/wish/list", JsonPrimitive("down")) }
        // A failed page leaves neither new items nor a known toast to wait on, so the test counts
        // the background executor's finished tasks and waits until one more has completed.
        val requests = Task.BACKGROUND_EXECUTOR as ThreadPoolExecutor
        val answered = requests.completedTaskCount
        pool.onLoadMore(refresh)
        waitFor { requests.completedTaskCount > answered }
        // The readable answer is restored before the next load-more, which must ask again for the
        // page that failed.
        serve(threePages)
        pool.onLoadMore(refresh)
        waitFor { wishes.itemCount > 10 }
        // Twelve titles in order, each once, show that the failed third page was asked for again
        // and was neither skipped nor added twice.
        assertEquals((1..12).map { "title $it" }, wishes.data.map { it.title })
    }
}
