/*
 * Shows one product's detail page and lets a signed-in user claim it. initData and each
 * pull-to-refresh start three independent requests (detail, recommendations, comments), all keyed
 * by the same intent extras, and each response fills its own views. The detail response is also
 * kept in detailBean, which the two action buttons later read for their popup texts and the
 * product type. A confirmed popup sends one of three claim requests, and every claim response goes
 * through showDialog, which either redirects or shows a popup. Nested adapters draw the
 * recommendation grid, the comment list, the process strip and the banner pages.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.OrderApplyVo
import com.valtetix.client.bean.ProcessListVo
import com.valtetix.client.bean.ShopComment
import com.valtetix.client.bean.ShopDetailBean
import com.valtetix.client.bean.ShopRecommend
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.AttributeLabelsAdapter
import com.valtetix.client.ui.adapter.SubTitleAdapter
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.DM
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.utils.PDialog
import com.valtetix.client.widget.FlexBoxLayout
import com.valtetix.client.widget.HelveticaFontTextView
import com.valtetix.client.widget.StatusLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.hjq.base.ext.view.goneOrVisible
import com.hjq.base.ext.view.visibleOrGone
import com.hjq.widget.layout.convenientbanner.CBPageAdapter
import com.hjq.widget.layout.convenientbanner.CBViewHolderCreator
import com.hjq.widget.layout.convenientbanner.ConvenientBanner
import com.orhanobut.dialogplus.DialogPlus
import com.scwang.smart.refresh.layout.util.SmartUtil

/**
 * The refresh listener is wired in initView and both refresh callbacks come here. StatusAction
 * uses getStatusLayout to show the loading and complete states around the detail request.
 */
class ShopDetailActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {
    private var mOffset = 0
    /**
     * Written only by the scroll listener in initView. It holds the scroll offset clamped to the
     * 100dp fade height, so it stays between 0 and that height.
     */
    private var mScrollY = 0
    /**
     * Two drawables handed to the banner's page indicator each time the detail loads.
     */
    private val pageIndicators = intArrayOf(R.drawable.indicator_filldrawable, R.drawable.indicator_pagedrawable)
    private var shopRecommendAdapter: ShopRecommendAdapter? = null
    private var shopCommentAdapter: ShopCommentAdapter? = null
    /**
     * Every view is looked up lazily on first use and typed nullable, so each access goes through
     * ?. and a missing id skips that update instead of throwing.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: RefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val buttonState: AppCompatTextView? by lazy { findViewById(R.id.tv_state_desc) }
    private val toolbar: TitleBar? by lazy { findViewById(R.id.toolbar) }
    private val shopName: AppCompatTextView? by lazy { findViewById(R.id.shopName) }
    private val afterView: AppCompatTextView? by lazy { findViewById(R.id.after_coupon_price) }
    private val convenientBanner: ConvenientBanner<String>? by lazy { findViewById(R.id.convenientBanner) }
    private val moneyView: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_redpacket_money) }
    private val amountView: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_shop_amount) }
    private val processTitleView: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_process_title) }
    private val mRecyclerView: RecyclerView? by lazy { findViewById(R.id.mRecyclerView) }
    private val buyNoticeView: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_buy_notice) }
    private val tryBtnView: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_try_btn) }
    private val scrollView: NestedScrollView? by lazy { findViewById(R.id.scrollView) }
    private val tv_right_button: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_right_button) }
    private val tv_top_tip: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_top_tip) }
    private val mFlexBoxLayout: FlexBoxLayout? by lazy { findViewById(R.id.mFlexBoxLayout) }
    private val fb_attribute_labels: FlexBoxLayout? by lazy { findViewById(R.id.fb_attribute_labels) }
    private val tv_shop_recommend: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_shop_recommend) }
    private val tv_shop_comment: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_shop_comment) }
    private val rv_shop_recommend: RecyclerView? by lazy { findViewById(R.id.rv_shop_recommend) }
    private val rv_shop_comment: RecyclerView? by lazy { findViewById(R.id.rv_shop_comment) }
    private val empty_view: View? by lazy { findViewById(R.id.empty_view) }
    /**
     * Null until the first detail response arrives, then replaced on each refresh. onClick reads
     * the popup texts and product_info.type from it, so the buttons always act on the latest
     * loaded detail.
     */
    private var detailBean: ShopDetailBean? = null

    override fun getLayoutId(): Int {
        return R.layout.shop_detail_activity
    }

    override fun initView() {
        // Dark status bar icons are needed because the toolbar starts transparent over a light
        // page and only turns white as the page scrolls.
        getStatusBarConfig().statusBarDarkFont(true).init()
        // These four ids all route to onClick below; a view not listed here never reaches it.
        setOnClickListener(
            R.id.tv_state_desc,
            R.id.tv_buy_notice,
            R.id.tv_right_button,
            R.id.tv_try_btn
        )
        // Recommendations are laid out three per row; comments form a single vertical list.
        rv_shop_recommend?.layoutManager = GridLayoutManager(this, 3)
        rv_shop_comment?.layoutManager = LinearLayoutManager(this)
        // Both adapters are created once here and are refilled with setData on every response, so
        // a refresh replaces their contents rather than the adapters.
        shopRecommendAdapter = ShopRecommendAdapter(context)
        shopCommentAdapter = ShopCommentAdapter(context)
        rv_shop_recommend?.adapter = shopRecommendAdapter
        rv_shop_comment?.adapter = shopCommentAdapter


        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Only pull-to-refresh is used, so onLoadMore is never triggered.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnMultiListener(object : SimpleMultiListener() {
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                mOffset = offset / 2
                // The toolbar fades out as the refresh header is pulled down. For example, percent
                // 0.4 gives alpha 0.6, and any pull at or beyond the full header height (percent
                // of 1 or more) gives alpha 0.
                toolbar?.setAlpha(1 - Math.min(percent, 1f))
            }
        })
        // Fades the toolbar from transparent to opaque white over the first 100dp of scrolling and
        // shows its title near the end of that range.
        scrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            private var lastScrollY = 0
            // The fade distance in pixels; scroll offsets at or past it count as fully scrolled.
            private val h = SmartUtil.dp2px(100f)
            // White with its alpha byte cleared, so the alpha computed from the scroll offset can
            // be ORed into the top byte.
            private val color =
                ContextCompat.getColor(applicationContext, R.color.white) and 0x00ffffff

            /**
             * Called when the scroll position of this view changes.
             *
             * @param v The view whose scroll position has changed.
             * @param scrollX Current horizontal scroll origin.
             * @param scrollY Current vertical scroll origin.
             * @param oldScrollX Previous horizontal scroll origin.
             * @param oldScrollY Previous vertical scroll origin.
             */
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Only updates while the previous offset was still under h. Once the page has
                // passed h, further scroll events are skipped until an event lands back under h,
                // because the jump past h already clamped the toolbar to fully opaque.
                if (lastScrollY < h) {
                    mScrollY = Math.min(h, scrollY)
                    // The title shows only past 70% of the fade distance. With h = 300 px it
                    // appears once scrollY exceeds 210.
                    toolbar?.setTitle(if (mScrollY * 1.0f / h > 0.7) "商品详情" else "")
                    // Alpha is mScrollY * 255 / h shifted into the top byte. With h = 300 and
                    // scrollY = 150 this gives 127, so the background becomes 0x7FFFFFFF
                    // (half-transparent white). At scrollY >= h it is 255, fully opaque.
                    toolbar?.setBackgroundColor(mScrollY * 255 / h shl 24 or color)
                }
                // Recorded after the check, so the guard above always tests the offset from the
                // previous event.
                lastScrollY = scrollY
            }
        })
    }

    override fun initData() {
        // Covers the page until the detail request finishes; the detail request's onFinished
        // clears it. The recommendation and comment requests do not touch this state.
        showLoading(R.color.white)
        // The three requests are independent and may finish in any order. Each one updates only
        // its own views.
        getProductDetail()
        productRecommend()
        productComment()
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Repeats the same three loads as initData. The refresh indicator is stopped only by the
     * detail request's onFinished.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getProductDetail()
        productRecommend()
        productComment()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {}


    /**
     * 商品点击
     */
    @SingleClick
    override fun onClick(view: View) {
        // Both claim buttons require sign-in first and then show a confirmation popup built from
        // detailBean. The left button passes exchange_type 1 and the right button passes 2.
        when (view.id) {
            R.id.tv_state_desc -> {
                // A user who is not signed in goes to the login screen and no popup or request
                // follows.
                if (!AccountManager.getSignState()) {
                    startActivity(LoginActivity::class.java)
                    return
                }
                // An empty or missing cancel_text means the left popup has one button. Otherwise a
                // two-button dialog is shown, and both of its buttons send the same request.
                if (TextUtils.isEmpty(detailBean?.left_popup?.cancel_text)) {
                    PDialog.getSingleBtnDialog(context,
                        object : PDialog.OnClickSingleBtnListener() {
                            override fun onClickSingleBtn(dialog: PDialog?) {
                                // The claim request is chosen by product type: 2 calls
                                // orderFreeApply, 3 calls superOrderApply, and 0 calls orderApply.
                                // Any other type, or a null detail, sends nothing, but the dialog
                                // is still dismissed.
                                when {
                                    //企业券
                                    detailBean?.product_info?.type == 2 -> {
                                        orderFreeApply(1)
                                    }

                                    //超级券
                                    detailBean?.product_info?.type == 3 -> {
                                        superOrderApply(1)
                                    }

                                    //平台券
                                    detailBean?.product_info?.type == 0 -> {
                                        orderApply(1)
                                    }
                                }

                                dialog?.dismiss()
                            }

                        }, detailBean?.left_popup?.title, detailBean?.left_popup?.desc,
                        detailBean?.left_popup?.ok_text
                    ).show()
                } else {
                    // The two-button variant also shows bottom_desc, and both buttons run the same
                    // type switch with exchange_type 1.
                    PDialog.getDoubleBtnDialog(this,
                        object : PDialog.OnClickDoubleBtnListener() {
                            override fun onClickLeftBtn(dialog: PDialog?) {
                                when {
                                    //企业券
                                    detailBean?.product_info?.type == 2 -> {
                                        orderFreeApply(1)
                                    }
                                    //超级券
                                    detailBean?.product_info?.type == 3 -> {
                                        superOrderApply(1)
                                    }

                                    //平台券
                                    detailBean?.product_info?.type == 0 -> {
                                        orderApply(1)
                                    }
                                }

                                dialog?.dismiss()
                            }

                            override fun onClickRightBtn(dialog: PDialog?) {
                                when {
                                    //企业券
                                    detailBean?.product_info?.type == 2 -> {
                                        orderFreeApply(1)
                                    }

                                    //超级券
                                    detailBean?.product_info?.type == 3 -> {
                                        superOrderApply(1)
                                    }
                                    //平台券
                                    detailBean?.product_info?.type == 0 -> {
                                        orderApply(1)
                                    }
                                }

                                dialog?.dismiss()
                            }

                        },
                        detailBean?.left_popup?.title, detailBean?.left_popup?.desc,
                        detailBean?.left_popup?.cancel_text,
                        detailBean?.left_popup?.ok_text,
                        detailBean?.left_popup?.bottom_desc, ""
                    ).show()
                }
            }
            // Same flow as the left button, but it reads right_popup for its texts and sends
            // exchange_type 2 in every branch.
            R.id.tv_right_button -> {
                if (!AccountManager.getSignState()) {
                    startActivity(LoginActivity::class.java)
                    return
                }
                // An empty or missing right_popup.cancel_text selects the single-button dialog, as
                // on the left.
                if (TextUtils.isEmpty(detailBean?.right_popup?.cancel_text)) {
                    PDialog.getSingleBtnDialog(context,
                        object : PDialog.OnClickSingleBtnListener() {
                            override fun onClickSingleBtn(dialog: PDialog?) {
                                when {
                                    //企业券
                                    detailBean?.product_info?.type == 2 -> {
                                        orderFreeApply(2)
                                    }

                                    //超级券
                                    detailBean?.product_info?.type == 3 -> {
                                        superOrderApply(2)
                                    }

                                    //平台券
                                    detailBean?.product_info?.type == 0 -> {
                                        orderApply(2)
                                    }
                                }

                                dialog?.dismiss()
                            }

                        }, detailBean?.right_popup?.title, detailBean?.right_popup?.desc,
                        detailBean?.right_popup?.ok_text
                    ).show()
                } else {
                    PDialog.getDoubleBtnDialog(this,
                        object : PDialog.OnClickDoubleBtnListener() {
                            override fun onClickLeftBtn(dialog: PDialog?) {
                                when {
                                    //企业券
                                    detailBean?.product_info?.type == 2 -> {
                                        orderFreeApply(2)
                                    }

                                    //超级券
                                    detailBean?.product_info?.type == 3 -> {
                                        superOrderApply(2)
                                    }

                                    //平台券
                                    detailBean?.product_info?.type == 0 -> {
                                        orderApply(2)
                                    }
                                }

                                dialog?.dismiss()
                            }

                            override fun onClickRightBtn(dialog: PDialog?) {
                                when {
                                    //企业券
                                    detailBean?.product_info?.type == 2 -> {
                                        orderFreeApply(2)
                                    }

                                    //超级券
                                    detailBean?.product_info?.type == 3 -> {
                                        superOrderApply(2)
                                    }

                                    //平台券
                                    detailBean?.product_info?.type == 0 -> {
                                        orderApply(2)
                                    }
                                }

                                dialog?.dismiss()
                            }

                        },
                        detailBean?.right_popup?.title, detailBean?.right_popup?.desc,
                        detailBean?.right_popup?.cancel_text,
                        detailBean?.right_popup?.ok_text,
                        detailBean?.right_popup?.bottom_desc, ""
                    ).show()
                }
            }

            // No sign-in check here; the try button goes straight to the jump request.
            R.id.tv_try_btn -> {
                productJumpUrl()
            }
        }
    }

    /**
     * 商品试用
     */
    private fun productJumpUrl() {
        // Sends the intent's goods_sign, plan_id and super_pro_id, plus the product type from the
        // loaded detail, to get a jump target.
        val args= hashMapOf<String, Any?>()
        var map = args.apply {
            put("goods_sign", getString(INTENT_KEY_IN_GOODS_SIGN).toString())
            put("type", detailBean?.product_info?.type.toString())
            put("plan_id", getInt(INTENT_KEY_IN_PLAN_ID))
            put("super_pro_id", getInt(INTENT_KEY_IN_SUPER_PRO_ID))
        }
        Rest.api().jumpUrl(map).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // The response's path_type and path are passed to jumpThirdAppNavigator. A null
                // body does nothing.
                data?.let {
                    jumpThirdAppNavigator(context, it.path_type, it.path)
                }
            }

            override fun onFailed(response: Response<*>) {
                val errno: Int = response.getErrno()
                // Only a positive errno shows the server's message; zero or negative codes fail
                // silently. Every request in this class follows the same rule.
                if (errno > 0) {
                    toast(response.getErrmsg())
                }
            }
        })
    }

    /**
     * 商品评论信息
     */
    private fun productComment() {
        // Loads the comment section with the same three identifiers as the recommendation request.
        val args= hashMapOf<String, Any?>()
        var map = args.apply {
            put("goods_sign", getString(INTENT_KEY_IN_GOODS_SIGN).toString())
            put("plan_id", getInt(INTENT_KEY_IN_PLAN_ID))
            put("super_pro_id", getInt(INTENT_KEY_IN_SUPER_PRO_ID))
        }
        Rest.api().productreview(map).continueWith(object : RestContinuation<ShopComment>() {
            override fun onSuccess(data: ShopComment?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                data?.let {
                    // show_state 10 is the only value that shows the comment header and list; any
                    // other value hides both and leaves empty_view as it was.
                    rv_shop_comment?.visibleOrGone(data.show_state == 10)
                    tv_shop_comment?.visibleOrGone(data.show_state == 10)
                    if (data.show_state == 10) {
                        // Inside a visible section, an empty or missing list shows empty_view in
                        // place of the list, and a non-empty list does the reverse. The two
                        // visibilities are always opposite.
                        empty_view?.visibility = when (ListUtils.listIsEmpty(data.list)) {
                            true -> View.VISIBLE

                            else -> View.GONE
                        }

                        rv_shop_comment?.visibility = when (ListUtils.listIsEmpty(data.list)) {
                            true -> View.GONE

                            else -> View.VISIBLE
                        }
                    }
                    // The adapter is refilled even when the section is hidden, so its contents
                    // always match the latest response.
                    shopCommentAdapter?.setData(data.list)
                }
            }

            override fun onFailed(response: Response<*>) {
                val errno: Int = response.getErrno()
                if (errno > 0) {
                    toast(response.getErrmsg())
                }
            }
        })
    }

    /**
     * 商品推荐
     */
    private fun productRecommend() {
        // Loads the recommendation grid; show_state 10 is again the only value that shows it.
        val args= hashMapOf<String, Any?>()
        var map = args.apply {
            put("goods_sign", getString(INTENT_KEY_IN_GOODS_SIGN).toString())
            put("plan_id", getInt(INTENT_KEY_IN_PLAN_ID))
            put("super_pro_id", getInt(INTENT_KEY_IN_SUPER_PRO_ID))
        }
        Rest.api().productrecommend(map).continueWith(object : RestContinuation<ShopRecommend>() {
            override fun onSuccess(data: ShopRecommend?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                data?.let {
                    rv_shop_recommend?.visibleOrGone(data.show_state == 10)
                    tv_shop_recommend?.visibleOrGone(data.show_state == 10)
                    // Unlike the comment section, an empty list here has no empty view; the grid
                    // is simply left with no items.
                    shopRecommendAdapter?.setData(data.list)
                }
            }

            override fun onFailed(response: Response<*>) {
                val errno: Int = response.getErrno()
                if (errno > 0) {
                    toast(response.getErrmsg())
                }
            }
        })
    }

    /**
     * 商品领取
     */
    private fun orderApply( exchange_type: Int) {
        // Claim request for platform products (type 0). It sends only plan_id and the button's
        // exchange_type.
        val args= hashMapOf<String, Any?>()
        var map = args.apply {
            put("plan_id", getInt(INTENT_KEY_IN_PLAN_ID))
            put("exchange_type", exchange_type)
        }
        Rest.api().orderApply(map).continueWith(object : RestContinuation<OrderApplyVo>() {
            override fun onSuccess(data: OrderApplyVo?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // Every claim request hands its result, including null, to showDialog, which
                // decides between a redirect and a popup.
                showDialog(data)
            }

            override fun onFailed(response: Response<*>) {
                val errno: Int = response.getErrno()
                if (errno > 0) {
                    toast(response.getErrmsg())
                }
            }
        })
    }


    /**
     * 查询领取结果（超级单）
     */
    private fun superOrderApply(exchange_type: Int) {
        // Claim request for type 3 products, keyed by super_pro_id instead of plan_id.
        val args= hashMapOf<String, Any?>()
        var map = args.apply {
            put("super_pro_id", getInt(INTENT_KEY_IN_SUPER_PRO_ID))
            put("exchange_type", exchange_type)
        }
        Rest.api().superOrderApply(map).continueWith(object : RestContinuation<OrderApplyVo>() {
            override fun onSuccess(data: OrderApplyVo?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                showDialog(data)
            }

            override fun onFailed(response: Response<*>) {
                val errno: Int = response.getErrno()
                if (errno > 0) {
                    toast(response.getErrmsg())

                }
            }
        })
    }

    /**
     * 查询领取结果（企业单）
     */
    private fun orderFreeApply(exchange_type: Int) {
        // Claim request for type 2 products. It is the only one that reads the goods_id and
        // search_id extras, which are set solely by start.
        val args= hashMapOf<String, Any?>()
        var map = args.apply {
            put("goods_id", getString(INTENT_KEY_IN_GOODS_ID).toString())
            put("goods_sign",getString(INTENT_KEY_IN_GOODS_SIGN).toString())
            put("search_id", getString(INTENT_KEY_IN_SEARCH_ID).toString())
            put("exchange_type", exchange_type)
        }
        Rest.api().orderFreeApply(map).continueWith(object : RestContinuation<OrderApplyVo>() {
            override fun onSuccess(data: OrderApplyVo?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                showDialog(data)
            }

            override fun onFailed(response: Response<*>) {
                val errno: Int = response.getErrno()
                if (errno > 0) {
                    toast(response.getErrmsg())
                }
            }
        })
    }

    /**
     * Turns a claim result into the next screen. An error_code of 0 redirects to data.path. A
     * positive code then branches on popup_type: 1 redirects to the same path, 2 shows an info
     * popup whose single button only closes it, and 4 shows a dialog with a QR image. Negative
     * codes show nothing.
     */
    private fun showDialog(data: OrderApplyVo?) {
        if (data?.error_code == 0) {
            AppRedirectManager(context, data.path).inAppRedirect()
        }
        // A null result from the order call shows nothing. An error_code
        // of 0 was already handled by the redirect above. Only positive codes reach popup_type,
        // and types other than 1, 2 and 4 show nothing.
        if (data != null && data.error_code > 0) {
            when {
                data.popup_type == 1 -> {
                    //路由跳转
                    AppRedirectManager(context, data.path).inAppRedirect()
                }

                data.popup_type == 2 -> {
                    PDialog.getSingleBtnDialog(context, object : PDialog.OnClickSingleBtnListener() {
                        override fun onClickSingleBtn(dialog: PDialog?) {
                            dialog?.dismiss()

                        }
                    }, data.title, data.desc, data.ok_text).show()
                }
                // The click callback is empty, so the dialog is left to close by its own means.
                data.popup_type == 4 -> {
                    DialogsUtil.showCustomerDialog(
                        context,
                        data.title,
                        data.desc,
                        data.qr_image,
                        data.bottom_desc
                    ) { dialog: DialogPlus?, view: View? -> }
                }
            }

        }
    }


    /**
     * 商品详情信息
     *
     */
    private fun getProductDetail() {
        // Fetches the product detail using plan_id, super_pro_id and goods_sign from the intent.
        // Its onFinished ends both the loading state and pull-to-refresh.
        val args= hashMapOf<String, Any?>()
        var map = args.apply {
            put("plan_id", getInt(INTENT_KEY_IN_PLAN_ID))
            put("super_pro_id", getInt(INTENT_KEY_IN_SUPER_PRO_ID))
            put("goods_sign", getString(INTENT_KEY_IN_GOODS_SIGN).toString())
        }
        Rest.api().getProductDetail(map)
            .continueWith(object : RestContinuation<ShopDetailBean>() {
                override fun onSuccess(data: ShopDetailBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    // Kept for onClick, so the popups and product type always come from the most
                    // recent response.
                    detailBean = data
                    val productInfo = data?.product_info
                    val contentInfo = data?.content_info
                    // The try button is hidden only when try_btn.show is exactly 0. A missing
                    // product_info or try_btn compares as not equal to 0 and leaves the button
                    // visible.
                    tryBtnView?.visibility = when (productInfo?.try_btn?.show == 0) {
                        true -> View.GONE

                        else -> View.VISIBLE
                    }
                    tryBtnView?.setText(productInfo?.try_btn?.btn_title)

                    // Only state 0 enables the left claim button with the orange background. State
                    // 1, any other value, or a missing product_info gives a disabled grey button.
                    if (productInfo?.state == 0) {
                        buttonState?.isEnabled = true
                        buttonState?.setBackgroundResource(R.drawable.shape_fa541c_100)
                    } else if (productInfo?.state == 1) {
                        buttonState?.isEnabled = false
                        buttonState?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                    } else {
                        buttonState?.isEnabled = false
                        buttonState?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                    }
                    buttonState?.text = data?.left_popup?.btn_title
                    // Hidden only when left_popup.show_state is 0. A missing left_popup leaves the
                    // button visible.
                    buttonState?.visibility = when (data?.left_popup?.show_state == 0) {
                        true -> View.GONE

                        else -> View.VISIBLE
                    }

                    tv_top_tip?.text = data?.left_popup?.top_tip
                    // The tip line shows only when top_tip has text, so a null or empty tip
                    // collapses it.
                    tv_top_tip?.visibility = when (TextUtils.isEmpty(data?.left_popup?.top_tip)) {
                        true -> View.GONE

                        else -> View.VISIBLE
                    }

                    //右侧按钮
                    data?.right_popup?.let {
                        // Unlike the left button, this uses goneOrVisible. If right_popup is
                        // missing, the button is left exactly as it was.
                        tv_right_button?.goneOrVisible(it.show_state == 0)
                        tv_right_button?.text = it.btn_title

                    }

                    afterView?.text = productInfo?.after_coupon_price.toString()
                    moneyView?.text = String.format("平台补贴 ${productInfo?.redpacket_money} 元")
                    amountView?.text = String.format("剩余${productInfo?.amount}件")

                    processTitleView?.text = contentInfo?.process_title

                    buyNoticeView?.text = contentInfo?.buy_notice

                    // A non-empty title_label list is drawn as tags in front of the title through
                    // TextViewUtil; otherwise the plain title is set.
                    if (!ListUtils.listIsEmpty(productInfo?.title_label)) {
                        TextViewUtil.addTagToTextView(
                            shopName,
                            productInfo?.title_label,
                            productInfo?.title
                        )
                    } else {
                        shopName?.text = productInfo?.title
                    }
                    // A new horizontal layout manager and ProcessAdapter are built on every
                    // successful load, so a refresh replaces the process strip.
                    val manager = LinearLayoutManager(context)
                    manager.orientation = LinearLayoutManager.HORIZONTAL
                    val processAdapter = ProcessAdapter(context)
                    mRecyclerView?.layoutManager = manager
                    mRecyclerView?.adapter = processAdapter
                    processAdapter.setData(contentInfo?.process_list)


                    //标签
                    val attributeLabelsAdapter = AttributeLabelsAdapter(context)
                    attributeLabelsAdapter.setData(productInfo?.exchange_labels)

                    // The exchange labels adapter is always installed, even when empty. The
                    // FlexBoxLayout is then hidden whenever the list is empty or missing.
                    mFlexBoxLayout?.setAdapter(attributeLabelsAdapter)
                    mFlexBoxLayout?.visibility = when (ListUtils.listIsEmpty(productInfo?.exchange_labels)) {
                        true -> View.GONE

                        else -> View.VISIBLE
                    }

                    //卖点
                    if (!ListUtils.listIsEmpty(productInfo?.attribute_labels)) {
                        // The selling-point adapter is built only for a non-empty list. On a
                        // refresh that returns none, the previous adapter stays but the layout is
                        // hidden just below.
                        val subTitleAdapter = SubTitleAdapter(context,
                            R.drawable.shape_fff2e8_2,
                            context.resources.getDimension(R.dimen.dp_4).toInt(),
                            context.resources.getDimension(R.dimen.dp_8).toInt(),
                            ContextCompat.getColor(
                                context,
                                R.color.color_FA541C
                            )
                        )
                        subTitleAdapter.setData(productInfo?.attribute_labels)
                        fb_attribute_labels?.setAdapter(subTitleAdapter)
                    }

                    fb_attribute_labels?.visibility = when (ListUtils.listIsEmpty(productInfo?.attribute_labels)) {
                        false -> View.VISIBLE

                        else -> View.GONE
                    }

                    // Each banner page is drawn by a new HomeBannerImageHolderView.
                    val holderCreator = CBViewHolderCreator { HomeBannerImageHolderView() }

                    convenientBanner?.setPages(holderCreator, productInfo?.product_images)
                        ?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        ?.setPageIndicator(pageIndicators)
                        ?.setOnItemClickListener { position ->
                            productInfo?.let {
                                // A tap opens the full-screen preview at the tapped index, over
                                // the same image list the banner shows.
                                it.product_images?.let { images ->
                                    openBigImageView(images, position)
                                }
                            }
                        }

                    // Lifts the page dots 10dp above the banner's bottom edge.
                    convenientBanner?.loPageTurningPointLayoutParams?.bottomMargin = DM.dpToPx(10f)
                        .toInt()
                    // The page dots show only when there is more than one image. A missing
                    // product_info or product_images counts as no images.
                    convenientBanner?.setPointViewVisible((productInfo?.product_images?.size ?: 0) > 1)
                    // Starts automatic page turning every 2000 ms; setManualPageable(true) still
                    // lets the user swipe.
                    convenientBanner?.startTurning(2000)
                    convenientBanner?.setManualPageable(true)


                    data?.let {
                        it.wepublic_popup?.let {
                            // The QR popup shows only when is_show is exactly 1, and it opens on
                            // every successful load, including each refresh.
                            if (it.is_show == 1) {
                                DialogsUtil.showCustomerDialog(
                                    context,
                                    it.title,
                                    it.desc,
                                    it.qr_image,
                                    it.bottom_desc
                                ) { dialog: DialogPlus?, view: View? -> }
                            }
                        }
                    }


                }


                // Clears the loading view shown in initData and stops the pull-to-refresh spinner.
                // The recommendation and comment requests never do either.
                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                }
            })
    }


    /**
     * Opens the banner images full screen, starting at position. It always loads original images,
     * closes on tap or drag, hides the download button and shows load_failed for images that fail
     * to load.
     */
    private fun openBigImageView(product_images: List<String>, position: Int) {
        ImagePreview.getInstance()
            .setContext(context)
            .setIndex(position) //设置打开当前位置
            .setImageList(product_images)
            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
            .setZoomTransitionDuration(300)
            .setShowErrorToast(false)
            .setEnableClickClose(true)
            .setEnableDragClose(true)
            .setShowDownButton(false)
            .setIndicatorShapeResId(R.drawable.shape_indicator_bg)
            .setErrorPlaceHolder(R.drawable.load_failed)
            .start()
    }

    /**
     * Fills the three-column recommendation grid. Each cell shows an image and the after-coupon
     * price, and a tap redirects to the item's path.
     */
    internal class ShopRecommendAdapter(context: Context) :
        AppAdapter<ShopRecommend.ShopRecommendVo>(context) {

        inner class ViewHolder : AppViewHolder(R.layout.item_shop_recommend_list) {
            private val iv_shop_image: AppCompatImageView? by lazy { findViewById(R.id.iv_shop_image) }
            private val afterView: HelveticaFontTextView? by lazy { findViewById(R.id.after_coupon_price) }

            override fun onBindView(position: Int) {
                val item = getItem(position)
                // Each image is center-cropped with 4dp rounded corners and fades in over 300 ms.
                // The ImageView is unwrapped with !!, so the item layout must contain
                // iv_shop_image.
                GlideApp.with(context)
                    .load(item.img)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(
                                context.resources.getDimension(R.dimen.dp_4).toInt()
                            )
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(iv_shop_image!!)

                afterView?.text = item.after_coupon_price


                // The item is read again at click time for the bound position. An item with an
                // empty or null path ignores the tap.
                itemView.setOnClickListener { v: View? ->
                    val vo: ShopRecommend.ShopRecommendVo = getItem(position)
                    if (TextUtils.isEmpty(vo.path)) {
                        return@setOnClickListener
                    }
                    AppRedirectManager(context, vo.path).inAppRedirect()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }
    }

    /**
     * Fills the comment list with each comment's content and creation time; it adds no click
     * handling.
     */
    internal class ShopCommentAdapter(context: Context) :
        AppAdapter<ShopComment.ShopCommentVo>(context) {

        inner class ViewHolder : AppViewHolder(R.layout.item_shop_comment) {
            private val tv_comment_title: AppCompatTextView? by lazy { findViewById(R.id.tv_comment_title) }
            private val tv_comment_time: AppCompatTextView? by lazy { findViewById(R.id.tv_comment_time) }

            override fun onBindView(position: Int) {
                val item = getItem(position)
                tv_comment_title?.text = item.content
                tv_comment_time?.text = item.created_at
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }
    }


    /**
     * One holder per banner page. The ImageView created in createView is the one updateUI later
     * fills, so createView must run first.
     */
    class HomeBannerImageHolderView : CBPageAdapter.Holder<String> {
        /**
         * The tag on this view tracks load state: null before any load finishes, "failed" after an
         * error, and "Ready" after success.
         */
        private var imageView: ImageView? = null

        /**
         * FIT_XY stretches each image to fill the page, whatever its aspect ratio.
         */
        override fun createView(context: Context?): View {
            imageView =  ImageView(context)
            imageView!!.scaleType = ImageView.ScaleType.FIT_XY
            return imageView as ImageView
        }

        override fun updateUI(context: Context?, position: Int, url: String?) {

            // Loads through the application context, so the request is not tied to this screen's
            // lifecycle. The same drawable serves as placeholder, error and fallback for a null
            // url, and ALL caches both the source and the decoded result on disk.
            GlideApp.with(BaseApplication.getInstance())
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.home_banner_error)
                .error(R.drawable.home_banner_error)
                .fallback(R.drawable.home_banner_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(BitmapTransitionOptions.withCrossFade().crossFade())
                .into(object: SimpleTarget<Bitmap>(){
                    override fun onLoadStarted(placeholder: Drawable?) {
                        // The placeholder is shown only on a view whose first load has not
                        // finished yet. A reused view that already shows an image or the error
                        // drawable keeps it until the new result arrives.
                        if(imageView!!.getTag() == null){
                            imageView?.setImageDrawable(placeholder)
                        }
                    }

                    // Shows the error drawable and marks the view, so later loads into it skip the
                    // placeholder.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        imageView?.setImageDrawable(errorDrawable)
                        imageView?.setTag("failed")
                    }

                    // Shows the bitmap and re-applies FIT_XY, then marks the view as loaded.
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        imageView?.setImageBitmap(resource)
                        imageView?.setScaleType(ImageView.ScaleType.FIT_XY)
                        imageView?.setTag("Ready")
                    }

                })

        }
    }

    /**
     * Fills the horizontal process strip. Each step shows a title, a main image and an optional
     * small icon.
     */
    internal class ProcessAdapter(context: Context) :
        AppAdapter<ProcessListVo>(context) {

        inner class ViewHolder : AppViewHolder(R.layout.item_butie_list) {
            private val titleView: AppCompatTextView? by lazy { findViewById(R.id.tv_title) }
            private val imageView: AppCompatImageView? by lazy { findViewById(R.id.iv_icon) }
            private val iconView: AppCompatImageView? by lazy { findViewById(R.id.iv_icon1) }

            override fun onBindView(position: Int) {
                val item = getItem(position)
                titleView?.text = item.title
                // Both images are always requested. The icon view is then hidden when icon_url is
                // null or empty, so only steps with an icon url show one.
                imageView?.let {
                    GlideApp.with(BaseApplication.getInstance())
                        .load(item.img_url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(
                            it
                        )
                }

                iconView?.let {
                    GlideApp.with(BaseApplication.getInstance())
                        .load(item.icon_url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(
                            it
                        )
                }
                iconView?.visibility =
                    when (!TextUtils.isEmpty(item.icon_url)) {
                        true -> View.VISIBLE

                        else -> View.GONE
                    }

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }
    }

    /**
     * Intent extra keys. start writes all five, and the request methods read them back through
     * getString and getInt.
     */
    companion object {
        const val INTENT_KEY_IN_GOODS_ID: String = "goods_id"
        const val INTENT_KEY_IN_GOODS_SIGN: String = "goods_sign"
        const val INTENT_KEY_IN_PLAN_ID: String = "plan_id"
        const val INTENT_KEY_IN_SUPER_PRO_ID: String = "super_pro_id"
        const val INTENT_KEY_IN_SEARCH_ID: String = "search_id"

        /**
         * Launches the screen with every identifier the requests need. plan_id and super_pro_id
         * are used by the detail, recommendation, comment and two of the claim requests, while
         * goods_id and search_id are read only by orderFreeApply.
         */
        @CheckNet
        @Log
        fun start(
            context: Context,
            planId: Int?,
            superProId: Int?,
            goodsSign: String?,
            goods_id: String?,
            search_id: String?
        ) {
            // All values are stored as given, nulls included. This method adds no flags, so the
            // caller's context decides how the activity is started.
            val intent = Intent(context, ShopDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PLAN_ID, planId)
            intent.putExtra(INTENT_KEY_IN_SUPER_PRO_ID, superProId)
            intent.putExtra(INTENT_KEY_IN_GOODS_SIGN, goodsSign)
            intent.putExtra(INTENT_KEY_IN_GOODS_ID, goods_id)
            intent.putExtra(INTENT_KEY_IN_SEARCH_ID, search_id)
            context.startActivity(intent)
        }
    }
}
