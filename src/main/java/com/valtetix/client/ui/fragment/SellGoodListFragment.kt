/*
 * Shows a screen inside a nested scroll view: a header filled from a remote config object and,
 * below it, a paged list of shop items. Loading starts from the two event bus messages or from
 * pull-to-refresh, not from initView or initData. daihuoHome fills the header, then hands off to
 * daihuoHomeShopList, which reads the shared pageNumber to decide whether to replace or append
 * list data. The header stores redirect paths in view tags, and onClick reads those tags back, so
 * tapping a card before any config has arrived does nothing. A floating button appears after the
 * page scrolls down and returns it to the top.
 */
package com.valtetix.client.ui.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.Constant
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.DaihuoHomeConfig
import com.valtetix.client.bean.DaihuoShopList
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.activity.HomeActivity
import com.valtetix.client.ui.activity.LoginActivity
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.PDialog
import com.valtetix.client.utils.StringConvert
import com.valtetix.client.widget.HeavyFontTextView
import com.valtetix.client.widget.HelveticaFontTextView
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.ext.view.visibleOrGone
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.util.SmartUtil

import java.util.Calendar

/**
 * Hosted in HomeActivity; the fragment is its own refresh and load-more listener, and its status
 * layout is hintLayout.
 */
class SellGoodListFragment : TitleBarFragment<HomeActivity>(), OnRefreshLoadMoreListener,
    StatusAction {

    companion object {
        fun newInstance(): SellGoodListFragment {
            return SellGoodListFragment()
        }
    }

    /**
     * Time of the last handled refresh_daihuo_data event; starting at 0 means the first event
     * always passes the throttle, since the current time in milliseconds is far above the delay.
     */
    private var lastClickTime: Long = 0
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.recyclerView) }

    private val tv_apply_num: AppCompatTextView? by lazy { findViewById(R.id.tv_apply_num) }
    private val iv_help_video_text: HeavyFontTextView? by lazy { findViewById(R.id.iv_help_video_text) }
    private val tv_right_top_desc: AppCompatTextView? by lazy { findViewById(R.id.tv_right_top_desc) }
    private val iv_right_top_icon: AppCompatImageView? by lazy { findViewById(R.id.iv_right_top_icon) }
    private val iv_help_intro_text: HeavyFontTextView? by lazy { findViewById(R.id.iv_help_intro_text) }
    private val tv_help_intro_text: AppCompatTextView? by lazy { findViewById(R.id.tv_help_intro_text) }
    private val iv_help_intro_icon: AppCompatImageView? by lazy { findViewById(R.id.iv_help_intro_icon) }

    private val iv_help_video_text_: HeavyFontTextView? by lazy { findViewById(R.id.iv_help_video_text_) }
    private val tv_right_top_desc_: AppCompatTextView? by lazy { findViewById(R.id.tv_right_top_desc_) }
    private val iv_right_top_icon_: AppCompatImageView? by lazy { findViewById(R.id.iv_right_top_icon_) }
    private val iv_help_intro_text_: HeavyFontTextView? by lazy { findViewById(R.id.iv_help_intro_text_) }
    private val tv_help_intro_text_: AppCompatTextView? by lazy { findViewById(R.id.tv_help_intro_text_) }
    private val iv_help_intro_icon_: AppCompatImageView? by lazy { findViewById(R.id.iv_help_intro_icon_) }

    private val tv_notify_text: AppCompatTextView? by lazy { findViewById(R.id.tv_notify_text) }
    private val tv_notify_content: AppCompatTextView? by lazy { findViewById(R.id.tv_notify_content) }
    private val iv_user_writer_text: AppCompatTextView? by lazy { findViewById(R.id.iv_user_writer_text) }
    private val cl_top_layout: View? by lazy { findViewById(R.id.cl_top_layout) }
    private val ll_right_layout_linear: View? by lazy { findViewById(R.id.ll_right_layout_linear) }
    private val cl_notify_layout: View? by lazy { findViewById(R.id.cl_notify_layout) }
    private val cl_user_writer_layout: View? by lazy { findViewById(R.id.cl_user_writer_layout) }
    private val iv_left_product_imgs: AppCompatImageView? by lazy { findViewById(R.id.iv_left_product_imgs) }
    private val iv_left_product_imgs_two: AppCompatImageView? by lazy { findViewById(R.id.iv_left_product_imgs_two) }
    private val tv_product_imgs_text: AppCompatTextView? by lazy { findViewById(R.id.tv_product_imgs_text) }
    private val tv_product_imgs_text_two: AppCompatTextView? by lazy { findViewById(R.id.tv_product_imgs_text_two) }

    private val suspensionView: AppCompatImageView? by lazy {
        findViewById(R.id.home_suspension_btn)
    }
    private val scrollView: NestedScrollView? by lazy {
        findViewById(R.id.scrollView)
    }
    /**
     * Scroll offset clamped by the scroll listener to the range 0 to h, where h is 100dp in
     * pixels.
     */
    private var mScrollY = 0

    /**
     * Created in initView, so list callbacks that run earlier find it null and their safe calls
     * skip it.
     */
    private var adapter: DaihuoShopListAdapter? = null
    /**
     * Page to request next: 1 replaces the list and anything higher appends. It is reset by
     * onRefresh and daihuoHome, raised by onLoadMore and lowered again when a load-more fails.
     */
    private var pageNumber = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_sell_good_list
    }

    /**
     * Sets up the list and adapter, the two event subscriptions, the refresh listener and the
     * click targets; it does not request any data itself.
     */
    override fun initView() {
        getStatusBarConfig()
                .statusBarDarkFont(false)
                .init()

        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = DaihuoShopListAdapter(attachActivity!!)
        recyclerView?.adapter = adapter

        LiveEventBus.get("refresh_daihuo_data", Boolean::class.java)
            .observe(this, {
                val timeInMillis = Calendar.getInstance().timeInMillis
                // An event is handled only if more than Constant.TAB_SWITCH_DELAY_TIME ms have
                // passed since the last handled one. The time is recorded only when a load runs.
                // With a delay D, events at t and t + D/2 trigger one load, so a stream of close
                // events cannot keep pushing the window forward.
                if (timeInMillis - lastClickTime > Constant.TAB_SWITCH_DELAY_TIME) {
                    // 记录上一次点击时间
                    lastClickTime = timeInMillis
                    daihuoHome()
                }
            })

        // Login events are not throttled; each one reloads the header and the first list page.
        LiveEventBus.get("login_success", Boolean::class.java)
            .observe(this, {
            daihuoHome()
        })

        // Pull-to-refresh goes to onRefresh and load-more goes to onLoadMore on this fragment.
        refreshLayout?.apply {
            this.setOnRefreshLoadMoreListener(this@SellGoodListFragment)
        }
        setOnClickListener(
            R.id.cl_user_writer_layout,
            R.id.cl_left_layout,
            R.id.cl_right_layout,
            R.id.cl_right_top_layout,
            R.id.cl_right_bottom_layout,
            R.id.home_suspension_btn
        )
    }

    /**
     * Shows the loading state; showComplete is called from the list request's onFinished.
     */
    override fun initData() {
        showLoading()

        scrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // 100dp converted to pixels; the floating button's visibility is decided only while
            // scrolling inside this band.
            private val h = SmartUtil.dp2px(100F)
            private var lastScrollY = 0
            override fun onScrollChange(
                v: NestedScrollView, scrollX: Int, scrollY: Int,
                oldScrollX: Int, oldScrollY: Int
            ) {
                val h = this.h
                // The check uses the previous event's offset. Once that offset is at or past h,
                // the button keeps its current state and no work is done on each further scroll
                // event.
                if (lastScrollY < h) {
                    mScrollY = Math.min(scrollY, h)
                    // The button is shown once the clamped offset exceeds 70% of h. With h =
                    // 300px, scrollY 240 gives 0.8 and shows it, while scrollY 180 gives 0.6 and
                    // hides it. Any scrollY above 300 clamps to 300 and shows it.
                    suspensionView?.visibility = if (mScrollY * 1.0f / h > 0.7) View.VISIBLE else View.GONE
                }
                lastScrollY = scrollY
            }

        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.cl_user_writer_layout -> {
                if (AccountManager.getSignState()) {
                    // The tag holds left_info.path, set by setLeftInfo. While it is null because
                    // no config has loaded, the tap is ignored. Signed-out users are sent to login
                    // instead.
                    cl_user_writer_layout?.tag ?: return
                    context?.let { AppRedirectManager(it, cl_user_writer_layout?.tag.toString()).inAppRedirect() }
                } else {
                    startActivity(LoginActivity::class.java)
                }
            }

            // Both areas open right_info[0].path, which setRightInfo stores on
            // iv_help_video_text's tag.
            R.id.cl_left_layout, R.id.cl_right_top_layout -> {
                iv_help_video_text?.tag ?: return
                context?.let { AppRedirectManager(it, iv_help_video_text?.tag.toString()).inAppRedirect() }
            }

            // Both areas open right_info[1].path, which setRightInfo stores on
            // iv_help_intro_text's tag.
            R.id.cl_right_bottom_layout, R.id.cl_right_layout -> {
                iv_help_intro_text?.tag ?: return
                context?.let { AppRedirectManager(it, iv_help_intro_text?.tag.toString()).inAppRedirect() }
            }
            // Hides the button at once rather than waiting for the scroll listener, then scrolls
            // the content back to the top.
            R.id.home_suspension_btn -> {
                suspensionView?.visibility = View.GONE
                scrollView?.smoothScrollTo(0, 0)
            }
        }
    }

    /**
     * 待货看板首页
     */
    private fun daihuoHome() {
        // The list is fetched after the header config request returns, whether it succeeds or
        // fails, and always starts again from page 1.
        pageNumber = 1
        Rest.api().daihuoHomeConfig().continueWith(object :
            RestContinuation<DaihuoHomeConfig>() {
            override fun onSuccess(data: DaihuoHomeConfig?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // Each setter reads its own section of the config through a safe call, so a null
                // section leaves its views as they were.
                data?.apply {
                    setTopVisible(this)
                    setLeftInfo(this)
                    setRightInfo(this)
                    setNotifyInfo(this)
                    setWaitPopup(this)
                }

                // pageNumber was reset to 1 above, so this call replaces the list.
                daihuoHomeShopList()
            }

            // On failure the header keeps its previous content, but the list is still loaded.
            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                daihuoHomeShopList()
            }
        })
    }

    /**
     * show_state 10 shows the top block, 0 shows the right-side column instead, and any other
     * value hides both. This reads left_info, the same section setLeftInfo uses.
     */
    private fun setTopVisible(data: DaihuoHomeConfig) {
        //showState：0表示不展示，10表示展示。
        data.left_info?.apply {
            cl_top_layout?.visibleOrGone(this.show_state == 10)
            ll_right_layout_linear?.visibleOrGone(this.show_state == 0)
        }

    }

    /**
     * The texts are set even when show_state is not 10, so the hidden notice views still hold the
     * latest title and content.
     */
    private fun setNotifyInfo(data: DaihuoHomeConfig) {
        data.notice_list?.apply {
            tv_notify_text?.text = this.title
            tv_notify_content?.text = this.content
            cl_notify_layout?.visibleOrGone(this.show_state == 10)
        }
    }

    private fun setWaitPopup(config: DaihuoHomeConfig) {
        config.wait_popup?.apply {
            if (this.show_state == 10) { //showState：0表示不展示，10表示展示。
                // The dialog appears only when show_state is 10 and popup_type is 2. Because
                // daihuoHome runs on every refresh, login and throttled event, a config that keeps
                // these values shows the dialog again on each load.
                if (this.popup_type == 2) {
                    PDialog.getSingleBtnDialog(
                        context,
                        object : PDialog.OnClickSingleBtnListener() {
                            override fun onClickSingleBtn(dialog: PDialog?) {
                                dialog?.dismiss()
                                // this@apply is wait_popup, so after dismissing the dialog the
                                // button opens that popup's path.
                                context?.let { AppRedirectManager(it, this@apply.path).inAppRedirect() }
                            }
                        },
                        this.title,
                        this.desc,
                        this.ok_text
                    ).show()
                }
            }
        }
    }

    private fun setRightInfo(data: DaihuoHomeConfig) {
        data.right_info?.apply {

            // Reads entries 0 and 1 of right_info, so it expects at least two entries. Entry 0
            // feeds the video views and entry 1 the intro views, each written to both the plain
            // and the underscore-suffixed copy of a view. The paths go to the tags that onClick
            // reads.
            iv_help_video_text?.text = this[0].title
            iv_help_video_text_?.text = this[0].title
            iv_help_video_text?.tag = this[0].path

            iv_help_intro_text?.tag = this[1].path
            iv_help_intro_text?.text = this[1].title
            iv_help_intro_text_?.text = this[1].title

            tv_help_intro_text?.text = this[1].sub_title
            tv_right_top_desc?.text = this[0].sub_title
            tv_right_top_desc_?.text = this[0].sub_title
            tv_help_intro_text_?.text = this[1].sub_title

            // Each icon is loaded twice, once per copy of the view, with a 300 ms cross-fade. The
            // four loads differ only in source entry and target.
            context?.let {
                GlideApp.with(it).load(this[0].icon).transition(
                        DrawableTransitionOptions.withCrossFade(
                                300
                        )
                ).into(iv_right_top_icon!!)
            }

            context?.let {
                GlideApp.with(it).load(this[1].icon).transition(
                        DrawableTransitionOptions.withCrossFade(
                                300
                        )
                ).into(iv_help_intro_icon!!)
            }

            context?.let {
                GlideApp.with(it).load(this[0].icon).transition(
                        DrawableTransitionOptions.withCrossFade(
                                300
                        )
                ).into(iv_right_top_icon_!!)
            }

            context?.let {
                GlideApp.with(it).load(this[1].icon).transition(
                        DrawableTransitionOptions.withCrossFade(
                                300
                        )
                ).into(iv_help_intro_icon_!!)
            }

        }
    }

    /**
     * Fills the left card from left_info; its path goes to cl_user_writer_layout's tag for
     * onClick.
     */
    private fun setLeftInfo(data: DaihuoHomeConfig) {
        data.left_info?.apply {
            // The text is built by StringConvert.convertSpannable4 from sub_title's left, num and
            // right parts.
            tv_apply_num?.text = StringConvert.convertSpannable4(context, this.sub_title?.left, this.sub_title?.num, this.sub_title?.right)
            iv_user_writer_text?.text = this.title
            cl_user_writer_layout?.tag = this.path

            context?.let {
                // The first two product_imgs entries go to the two image views, center-cropped and
                // then rounded by the dp_4 dimension, fading in over 500 ms. Their titles are set
                // below.
                iv_left_product_imgs?.let { it1 ->
                    Glide.with(it)
                            .load(this.product_imgs?.get(0)?.image)
                            .transform(MultiTransformation(CenterCrop(),
                                    RoundedCorners(it.resources.getDimension(R.dimen.dp_4).toInt())))
                            .transition(
                                    DrawableTransitionOptions.withCrossFade(
                                            500
                                    )
                            ).into(it1)
                }
            }

            context?.let {
                iv_left_product_imgs_two?.let { it1 ->
                    Glide.with(it)
                            .load(this.product_imgs?.get(1)?.image)
                            .transform(MultiTransformation(CenterCrop(),
                                    RoundedCorners(it.resources.getDimension(R.dimen.dp_4).toInt())))
                            .transition(
                                    DrawableTransitionOptions.withCrossFade(
                                            500
                                    )
                            ).into(it1)
                }
            }

            tv_product_imgs_text?.text = this.product_imgs?.get(0)?.title
            tv_product_imgs_text_two?.text = this.product_imgs?.get(1)?.title

        }
    }


    /**
     * 待货看板列表
     */
    private fun daihuoHomeShopList() {
        // The request carries only the page number, read from the shared pageNumber at call time.
        val map = HashMap<String, Int>()
        map["page"] = pageNumber
        Rest.api().daihuoShopList(
            map
        ).continueWith(object :
            RestContinuation<ArrayList<DaihuoShopList>>() {
            override fun onSuccess(data: ArrayList<DaihuoShopList>?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // Pages after the first are appended. The list counts as finished when
                // ListUtils.listIsEmpty reports the returned page empty, and that flag sets the
                // no-more-data state. For example, if page 3 returns no items, both setLastPage
                // and setNoMoreData receive true.
                if (pageNumber > 1) {
                    refreshLayout?.finishLoadMore()
                    adapter?.apply {
                        this.addData(data)
                        this.setLastPage(ListUtils.listIsEmpty(data))
                        refreshLayout?.setNoMoreData(this.isLastPage)
                    }
                } else {
                    // Page 1 clears old items and resets the no-more-data flag, so load-more works
                    // again when a refresh follows an exhausted list.
                    adapter?.clearData()
                    refreshLayout?.setNoMoreData(false)
                    adapter?.setData(data)
                }
            }

            // Ends both the refresh and the load-more indicators and calls showComplete for the
            // loading state shown by initData.
            override fun onFinished() {
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                showComplete()
            }

            // The error message is shown as a toast. On page 1 pageNumber stays at 1, so a failed
            // first load never leaves it at 0.
            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                if (pageNumber > 1) {
                    pageNumber -= 1
                }
            }
        })
    }

    /**
     * Returns the opposite of the base class's setting.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    /**
     * Pull-to-refresh reloads both the header and the list, since daihuoHome ends with a page-1
     * list request.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        daihuoHome()
    }

    /**
     * The page number is incremented before the request and is rolled back on failure, so a
     * failed load-more retries that page on the next attempt.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNumber += 1
        daihuoHomeShopList()
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Binds DaihuoShopList items to item_daihuo_shop_list rows; as a nested class it gets its
     * context from the constructor.
     */
    class DaihuoShopListAdapter(context: Context) :
        AppAdapter<DaihuoShopList>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder() :
                AppAdapter<DaihuoShopList>.AppViewHolder(R.layout.item_daihuo_shop_list) {

            private val iv_remark_icon: AppCompatImageView? by lazy { findViewById(R.id.iv_remark_icon) }
            private val tv_sold_out: AppCompatTextView? by lazy { findViewById(R.id.tv_sold_out) }
            private val iv_shop_image: AppCompatImageView? by lazy { findViewById(R.id.iv_shop_image) }
            private val tv_shop_name: AppCompatTextView? by lazy { findViewById(R.id.tv_shop_name) }
            private val tv_shop_amount: AppCompatTextView? by lazy { findViewById(R.id.tv_shop_amount) }
            private val tv_after_coupon_price: HelveticaFontTextView ? by lazy { findViewById(R.id.tv_after_coupon_price) }
            private val tv_rebate_price: HelveticaFontTextView? by lazy { findViewById(R.id.tv_rebate_price) }
            private val tv_reward_point: HelveticaFontTextView? by lazy { findViewById(R.id.tv_reward_point) }
            private val tv_reward_desc_value: HelveticaFontTextView? by lazy { findViewById(R.id.tv_reward_desc_value) }
            private val tv_reward_text: AppCompatTextView? by lazy { findViewById(R.id.tv_reward_text) }
            private val tv_reward_desc_unit: AppCompatTextView? by lazy { findViewById(R.id.tv_reward_desc_unit) }


            override fun onBindView(position: Int) {
                val item: DaihuoShopList = getItem(position)

                // State 1 hides the sold-out label and uses the yellow arrow; every other state
                // shows the label with the gray arrow.
                tv_sold_out?.visibility = if (item.state == 1) View.GONE else View.VISIBLE
                iv_remark_icon?.setImageResource(if (item.state == 1) R.drawable.daihuo_arrow_yellow_icon else R.drawable.daihuo_arrow_gray_icon)
                // The item image is center-cropped, then rounded by the dp_8 dimension, with a 300
                // ms cross-fade.
                GlideApp.with(context)
                    .load(item.img)
                    .transform(MultiTransformation(CenterCrop(),
                        RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())))
                    .transition(
                        DrawableTransitionOptions.withCrossFade(
                            300
                        )
                    ).into(iv_shop_image!!)

                // With no labels the plain title is set; otherwise TextViewUtil.addTagToTextView3
                // writes the labels and the title together.
                if (ListUtils.listIsEmpty(item.title_label)) {
                    tv_shop_name?.text = item.title
                } else {
                    TextViewUtil.addTagToTextView3(tv_shop_name, item.title_label, item.title)
                }
                tv_after_coupon_price?.text = item.coupon_price
                tv_rebate_price?.text = item.rebate_price
                tv_reward_point?.text = item.reward_point

                // When reward_desc is null, the three reward views are cleared so a recycled holder
                // keeps no old text.
                item.reward_desc?.apply {
                    tv_reward_text?.text = this.title
                    tv_reward_desc_value?.text = this.value
                    tv_reward_desc_unit?.text = this.unit
                } ?: run {
                    tv_reward_text?.text = ""
                    tv_reward_desc_value?.text = ""
                    tv_reward_desc_unit?.text = ""
                }

                // The remaining-stock line is built from three parts: "剩余 ", the amount, and "
                // /total个". For example, amount 12 and total_amount 50 give the parts "剩余 ", 12
                // and " /50个".
                tv_shop_amount?.text = StringConvert.convertSpannable5(context, "剩余 ", item.amount, " /" +item.total_amount + "个")

                // The listener is replaced on each bind, so a recycled row opens the path of the
                // item it now shows.
                itemView.setOnClickListener {
                    AppRedirectManager(context, item.path).inAppRedirect()
                }

            }

        }
    }
}
