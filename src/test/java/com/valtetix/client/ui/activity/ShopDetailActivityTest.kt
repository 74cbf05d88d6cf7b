/*
 * Robolectric screen tests that drive the home tab and the product screen against a fake backend.
 * Each test first edits that backend's JSON answers with serve, keyed by API path, and signs in or
 * out. Only then does it build a screen, because the screen loads its data when it is created.
 * Screens are reached the way a user reaches them: server links go through AppRedirectManager, and
 * the home tab comes from HomeActivity's pager. Each check taps real views, then waits for the
 * text, item count or started Intent that the edited answer should produce.
 */
package com.valtetix.client.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home feed and its popups; a product opened from a server link, and claiming it. */
class ShopDetailActivityTest : ScreenTestCase() {

    /** Follows the link as the app does and shows the screen it starts. */
    private fun open(params: String): ShopDetailActivity {
        // The params JSON goes into the link's query as it is, without encoding, and inAppRedirect
        // resolves the link from host.
        AppRedirectManager(host, "me.dtb://jump/product/detail?params=$params").inAppRedirect()
        return next(ShopDetailActivity::class.java, "平台补贴 11.50 元")
    }

    /** Taps the claim button and confirms, as a user does. */
    private fun claim(activity: ShopDetailActivity) {
        // The isShown check makes a hidden claim button fail here, instead of later as a missing
        // dialog.
        val button = activity.findViewById<TextView>(R.id.tv_state_desc)
        assertTrue(button.isShown)
        button.performClick()
        // The confirm popup must be the latest dialog shown; tapping its rightBtn is what sends
        // the claim.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.rightBtn).performClick()
    }

    /** The screen the app starts next. */
    private fun started(): Intent {
        var opened: Intent? = null
        // nextStartedActivity removes the Intent it returns, so the first non-null one is kept in
        // opened. Otherwise a later poll would read null again and waitFor would time out.
        waitFor { (opened ?: shadowOf(app).nextStartedActivity.also { opened = it }) != null }
        return opened!!
    }

    /** The backend (restarted, so signed in again) refuses claims with a popup of [popupType] leading to real-name checking. */
    private fun refuseClaims(popupType: Int) {
        // The apply endpoint answers with error_code 1 and the given popup_type, plus a title and
        // a real-name path. Tests then check each type's outcome: 2 gives a dialog with the title,
        // 4 puts the title inside the product window, and 1 jumps to RealNameAuthActivity.
        serve {
            it.getAsJsonObject("v2/app/order/plan/apply").apply {
                addProperty("error_code", 1); addProperty("popup_type", popupType)
                addProperty("title", "限领一次"); addProperty("path", "me.dtb://jump/user/real")
            }
        }
        // Signing in here means claim() reaches the apply endpoint instead of LoginActivity, which
        // is the case claimingNeedsSignIn checks.
        signIn()
    }

    /** The home tab (HomeFragment) of the app's main screen. */
    private fun home(): View {
        // Each call builds and sets up a new HomeActivity, so calling home() after serve loads the
        // edited answers. Views from an earlier call stay attached to the older activity.
        val pager = Robolectric.buildActivity(HomeActivity::class.java).setup().get().findViewById<ViewPager>(R.id.vp_home_pager)
        // This relies on getItem(0) returning the fragment the pager has already attached, since
        // requireView throws when the fragment has no view.
        return (pager.adapter as FragmentPagerAdapter).getItem(0).requireView()
    }

    /**
     * The wait is needed because list items arrive after the screen is built, so position 0 may
     * not be laid out yet.
     */
    private fun RecyclerView.tapFirst() {
        waitFor { findViewHolderForAdapterPosition(0) != null }
        findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    /**
     * Each popup gets its own home() so that only one popup source is switched on per screen.
     */
    @Test
    fun homeShowsTheServersPopups() {
        // One popup at a time: DialogPlus shows no second dialog over a shown one.
        serve { it.getAsJsonObject("v3/app/home/config").getAsJsonObject("wait_popup").apply { addProperty("show_state", 10); addProperty("title", "关注公众号") } }
        val qr = home()
        waitFor { "关注公众号" in texts(qr.rootView) }
        // The second popup comes from the product list's popup_info with popup_type 2, not from
        // the home config.
        serve {
            it.getAsJsonObject("v3/app/home/product/list").getAsJsonObject("popup_info").apply {
                addProperty("show_state", 10); addProperty("popup_type", 2); addProperty("title", "新人须知")
            }
        }
        val notice = home()
        // The two desc_list entries are expected as one text joined by a newline, not as two
        // separate texts.
        waitFor { texts(notice.rootView).containsAll(listOf("新人须知", "desc_list 1\ndesc_list 2")) }
    }

    /**
     * Every tap below starts a different screen, chosen from the fields the edited config, enjoy
     * list and product lists return.
     */
    @Test
    fun homeTapsFollowTheServersPaths() {
        serve {
            it.getAsJsonObject("v3/app/home/config").apply {
                getAsJsonObject("wait_info").addProperty("state", 1)
                getAsJsonObject("right_popup").apply { addProperty("show_state", 10); addProperty("popup_type", 2) }
            }
            it.getAsJsonObject("v2/app/home/enjoy/list").addProperty("show_state", 10)
        }
        signIn()
        val home = home()
        // opens performs the tap and then compares the next started Intent's class. Since
        // started() consumes that Intent, each assertion sees only its own tap.
        fun opens(screen: Class<*>, tap: () -> Unit) = tap().also { assertEquals(screen.name, started().component!!.className) }
        // Taps wait until tv_wait_info has its tag and the enjoy block is shown, because both are
        // set only after the server answers arrive.
        waitFor { home.findViewById<View>(R.id.tv_wait_info).tag != null && home.findViewById<View>(R.id.cl_enjoy_layout).isShown }
        opens(OrderDetailActivity::class.java) { home.findViewById<View>(R.id.tv_wait_info).performClick() }
        opens(LotteryShopDetailActivity::class.java) { home.findViewById<RecyclerView>(R.id.recyclerView).tapFirst() }
        opens(DaihuoShopDetailActivity::class.java) { home.findViewById<RecyclerView>(R.id.rv_function_grid).tapFirst() }
        opens(BrowseProductActivity::class.java) { home.findViewById<View>(R.id.cl_enjoy_layout).performClick() }
        // The popup's OK button is looked up from home.rootView, so the popup lives in the
        // activity's own view tree and not in a separate dialog window.
        home.findViewById<View>(R.id.tv_right_popup).performClick()
        opens(BrandSaleActivity::class.java) { home.rootView.findViewById<View>(R.id.tv_ok_text).performClick() }
    }

    /**
     * Picking a category tab reloads the feed: "name 2" yields 0 items and "name 1" yields 5. The
     * chip "sub_name 2" then narrows the list to 1 item whose shop name contains "title 2".
     */
    @Test
    fun homeCategoryAndChipPickTheGoods() {
        // shown uses singleOrNull, so a text that matches zero or several views gives null. That
        // makes the bold check throw and the isSelected wait never pass.
        val home = home()
        val list = home.findViewById<RecyclerView>(R.id.rv_status_list)
        fun shows(count: Int, first: String? = null) = waitFor {
            list.adapter!!.itemCount == count && (first == null || list.findViewHolderForAdapterPosition(0)
                ?.itemView?.findViewById<TextView>(R.id.shopName)?.text?.contains(first) == true)
        }
        // The tab and chip of the answer's category are highlighted.
        fun shown(row: Int, text: String) = ArrayList<View>().also { home.findViewById<View>(row).findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.singleOrNull() as TextView?
        shows(5)
        // Tabs tapped within 600 ms of each other are dropped.
        for ((tab, count) in listOf("name 2" to 0, "name 1" to 5)) {
            // 700 ms is more than the 600 ms window, so each tab tap counts instead of being
            // dropped.
            Thread.sleep(700)
            tapText(home.findViewById(R.id.magic_indicator), tab)
            shows(count)
            assertEquals(Typeface.BOLD, shown(R.id.magic_indicator, tab)!!.typeface.style)
        }
        tapText(home.findViewById(R.id.rv_sort), "sub_name 2")
        shows(1, "title 2")
        waitFor { shown(R.id.rv_sort, "sub_name 2")?.isSelected == true }
    }

    /** Asks the home feed for its next page, as pulling it up does. */
    private fun View.pullUp() = FragmentManager.findFragment<HomeFragment>(this).onLoadMore(findViewById<SmartRefreshLayout>(R.id.rl_status_refresh))

    /**
     * Pages hold 5 items here, so counts rise in steps of 5: 5, 10, 15.
     */
    private fun View.shows(count: Int) = waitFor { findViewById<RecyclerView>(R.id.rv_status_list).adapter!!.itemCount == count }

    /**
     * With the list repeated to 15 items, two pulls take the feed from 5 to 10. The failed third
     * pull leaves it at 10 and shows the error toast. Reaching 15 after restoring the endpoint
     * shows that the failed page was requested again rather than counted as loaded.
     */
    @Test
    fun homeFeedAsksAgainForThePageThatFailed() {
        val feed = { serve { it.getAsJsonObject("v3/app/home/product/list").getAsJsonObject("product_list").addProperty("\$repeat", 15) } }
        feed()
        val home = home()
        home.shows(5)
        home.pullUp()
        home.shows(10)
        serve { it.remove("v3/app/home/product/list") }
        home.pullUp()
        waitFor { ShadowToast.getTextOfLatestToast() == "接口不存在: v3/app/home/product/list" }
        feed()
        home.pullUp()
        home.shows(15)
    }

    /**
     * The default feed grows from 5 to 7 after one pull. Dropping back to 5 after the login event
     * shows that page one replaced the list rather than being appended to it.
     */
    @Test
    fun signingInReloadsTheHomeFeedFromItsFirstPage() {
        val home = home()
        home.shows(5)
        home.pullUp()
        home.shows(7)
        signIn()
        // The reload follows this LiveEventBus post; signIn() before it only changes the account
        // state.
        LiveEventBus.get<Boolean>("login_success").post(true)
        home.shows(5)
    }

    /**
     * Scrolling 3000 px moves position 0 out of the layout, which is the condition under which the
     * back-to-top button appears.
     */
    @Test
    fun backToTopShowsWhenScrolledAndReturnsTheFeedUp() {
        val home = home()
        val list = home.findViewById<RecyclerView>(R.id.rv_status_list)
        val top = home.findViewById<View>(R.id.home_suspension_btn)
        waitFor { list.findViewHolderForAdapterPosition(0) != null && !top.isShown }
        list.scrollBy(0, 3000)
        waitFor { top.isShown && list.findViewHolderForAdapterPosition(0) == null }
        top.performClick()
        waitFor { !top.isShown && list.findViewHolderForAdapterPosition(0) != null }
    }

    @Test
    fun homeActivitiesNeedSignIn() {
        // The signed-out state is set before home() is built, so the grid tap is routed to
        // LoginActivity.
        AccountManager.setSignState(false)
        home().findViewById<RecyclerView>(R.id.rv_function_grid).tapFirst()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun serverLinksOpenTheirScreensWithTheirIds() {
        // routes and screens are matched by index, so both lists must keep the same order and
        // length (18 entries each).
        val routes = listOf(
            "lottery/detail" to """{"plan_id":31}""", "lottery/join/list" to """{"plan_id":32}""",
            "lottery/share/list" to """{"plan_id":33}""", "lottery/order/detail" to """{"join_id":34}""",
            "daihuo/publish/detail" to """{"right_id":35,"type":"2"}""", "daihuo/order/detail" to """{"right_id":36}""",
            "daihuo/product/detail" to """{"plan_id":37}""", "fanxian/search/list" to """{"platform_id":38}""",
            "order/proof" to """{"right_id":39,"type":"2"}""", "task/open/setup" to """{"type":"40"}""",
            "fanxian/help" to """{"index":41}""", "task/change/mobile" to """{"mobile":"42"}""",
            "task/bind/mobile" to """{"type":"43"}""", "user/refund/detail" to """{"refund_id":44}""",
            "order/check/info" to """{"right_id":45,"order_id":46}""", "user/question/list" to """{"right_id":47}""",
            "order/detail" to """{"order_right_id":48}""", "order/list" to """{"type":"2"}""",
        )
        val screens = listOf(
            LotteryShopDetailActivity::class, LotteryJoinUserListActivity::class, LotteryShareListActivity::class,
            LotteryOrderDetailActivity::class, DaihuoPublishDetailActivity::class, DaihuoOrderDetailActivity::class,
            DaihuoShopDetailActivity::class, FxSearchActivity::class, OrderProofActivity::class, TaskOpenSetupActivity::class,
            FxHelpActivity::class, ChangeMobileActivity::class, BindNewMobileActivity::class, RefundOrderDetailActivity::class,
            OrderCheckActivity::class, QuestionListActivity::class, OrderDetailActivity::class, OrderActivity::class,
        )
        for ((index, route) in routes.withIndex()) {
            AppRedirectManager(host, "me.dtb://jump/${route.first}?params=${route.second}").inAppRedirect()
            val intent = started()
            // The route is the assertion message, so a failure names the link that broke.
            assertEquals(route.first, screens[index].java.name, intent.component!!.className)
            // Every extra is turned into a string, so Int ids and String ids compare the same way.
            val extras = intent.extras!!.keySet().map { intent.extras!!.get(it).toString() }
            // The link's (first) id reaches the screen; the order list's tab is its type plus one.
            val id = Regex("\\d+").find(route.second)!!.value.toInt() + if (screens[index] == OrderActivity::class) 1 else 0
            // For example, order/list with type "2" must carry 3 among its extras.
            // order/check/info is checked only for its first number, 45, so 46 is not looked for.
            assertTrue(route.first, "$id" in extras)
        }
    }

    /**
     * The search_id from the link reaches the product screen as an Intent extra, and the stock
     * text comes from the fake product answer.
     */
    @Test
    fun linkOpensTheProductWithItsSearchId() {
        signIn()
        val activity = open("""{"plan_id":1,"goods_sign":"gs1","goods_id":"g1","search_id":"s1"}""")
        assertEquals("s1", activity.intent.getStringExtra("search_id"))
        assertEquals("剩余10件", activity.findViewById<TextView>(R.id.tv_shop_amount).text.toString())
    }

    @Test
    fun productShowsReviewsAndRecommendationsThatLeadOn() {
        val product = open("""{"plan_id":1}""")
        waitFor { "content 1" in texts(product.window.decorView) }
        // Tapping the first recommendation opens TodayTaskActivity, which shows that
        // recommendations lead to another screen.
        product.findViewById<RecyclerView>(R.id.rv_shop_recommend).tapFirst()
        assertEquals(TodayTaskActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun claimingNeedsSignIn() {
        AccountManager.setSignState(false)
        val activity = open("""{"plan_id":1}""")
        activity.findViewById<TextView>(R.id.tv_state_desc).performClick()
        // The Intent is read without waiting, so the jump to login happens within the click
        // itself.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedProductWithoutSearchIdClaimsAndOpensTheOrder() {
        signIn()
        // The feed's first item opens the product with plan_id 1 and no search_id, and its claim
        // still reaches OrderDetailActivity.
        home().findViewById<RecyclerView>(R.id.rv_status_list).tapFirst()
        val product = next(ShopDetailActivity::class.java, "平台补贴 11.50 元")
        assertEquals(1, product.intent.getIntExtra("plan_id", 0))
        assertTrue(product.intent.getStringExtra("search_id").isNullOrEmpty())
        claim(product)
        assertEquals(OrderDetailActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun enterpriseCouponClaimNeedsItsSearchId() {
        // With product_info type 2, a claim without search_id is stopped with a toast. The same
        // claim with search_id opens the order with rightId 1.
        serve { it.getAsJsonObject("v2/app/product/detail").getAsJsonObject("product_info").addProperty("type", 2) }
        signIn()
        claim(open("""{"goods_sign":"gs1","goods_id":"g1"}"""))
        waitFor { ShadowToast.getTextOfLatestToast() == "请填写search_id" }
        claim(open("""{"goods_sign":"gs1","goods_id":"g1","search_id":"s1"}"""))
        val order = started()
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        assertEquals(1, order.getIntExtra("rightId", 0))
    }

    @Test
    fun refusedClaimShowsTheServersPopup() {
        // Each refusal type is set and signed in again before the product is reopened, so each
        // claim meets only its own popup_type.
        refuseClaims(2)
        claim(open("""{"plan_id":1}"""))
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.titleTv).text.toString() == "限领一次" }
        refuseClaims(4)
        val product = open("""{"plan_id":1}""")
        claim(product)
        waitFor { "限领一次" in texts(product.window.decorView) }
        refuseClaims(1)
        claim(open("""{"plan_id":1}"""))
        assertEquals(RealNameAuthActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun tryingOpensTheShoppingApp() {
        signIn()
        val tryIt = open("""{"plan_id":1}""").findViewById<View>(R.id.tv_try_btn)
        assertTrue(tryIt.isShown)
        tryIt.performClick()
        // Without the shopping app's package installed, the tap shows a toast instead of starting
        // an Intent.
        waitFor { ShadowToast.getTextOfLatestToast() == "请先安装淘宝客户端" }
        install("com.taobao.taobao")
        tryIt.performClick()
        // After installing, the tap starts an Intent whose data is the app's item URI, carrying
        // the product id 1.
        assertEquals(Uri.parse("taobao://item.taobao.com/item.htm?id=1"), started().data)
    }
}
