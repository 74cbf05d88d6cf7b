/*
 * Shows the detail screen for one plan, identified by the plan_id extra, and lets a signed-in user
 * act on it through two popup-driven buttons. initData shows a loading state and calls
 * getProductDetail. That request's success handler stores the response in detailBean and binds
 * every view from it. onClick later reads the left and right popups from detailBean, and the
 * confirmation dialog calls daihuoOrderApply. Its result then either redirects inside the app or
 * hands off to a third-party app. A pull-to-refresh gesture repeats the detail request, while
 * header-drag and scroll listeners fade the toolbar in and out.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import cc.shinichi.library.ImagePreview

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.DaihuoShopDetail
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.DM
import com.valtetix.client.utils.PDialog
import com.valtetix.client.utils.StringConvert
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.widget.HelveticaFontTextView
import com.valtetix.client.widget.StatusLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.visibleOrGone
import com.hjq.widget.layout.convenientbanner.CBPageAdapter
import com.hjq.widget.layout.convenientbanner.CBViewHolderCreator
import com.hjq.widget.layout.convenientbanner.ConvenientBanner
import com.scwang.smart.refresh.layout.util.SmartUtil

import java.util.HashMap

/**
 *  description:带货详情
 */
class DaihuoShopDetailActivity  : AppActivity() ,OnRefreshLoadMoreListener, StatusAction{

    companion object{

          /**
           * Key under which start stores the plan id; getProductDetail and daihuoOrderApply read
           * it back with getInt to build their request parameters.
           */
          const val INTENT_KEY_IN_PLAN_ID = "plan_id"

        /**
         * Launches the screen for a plan; a null planId is passed to putExtra unchanged, so the
         * extra is stored as a nullable Int.
         */
        @CheckNet
        @Log
        fun start(context: Context, planId: Int?) {
            val intent = Intent(context, DaihuoShopDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PLAN_ID, planId)
            context.startActivity(intent)
        }
    }
    /**
     * Latest detail response, replaced on every successful load or refresh; while it is null the
     * two action buttons do nothing past the sign-in check.
     */
    private var detailBean: DaihuoShopDetail? = null

    /**
     * Two indicator drawables handed to the banner as its page-indicator pair.
     */
    private  val pageIndicators = intArrayOf(R.drawable.indicator_filldrawable, R.drawable.indicator_pagedrawable)
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: RefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val buttonState: AppCompatTextView? by lazy { findViewById(R.id.tv_state_desc) }
    private val toolbar: TitleBar? by lazy { findViewById(R.id.toolbar) }
    private val shopName: AppCompatTextView? by lazy { findViewById(R.id.shopName) }
    private val tv_shop_amount: AppCompatTextView? by lazy { findViewById(R.id.tv_shop_amount) }
    private val afterView: AppCompatTextView? by lazy { findViewById(R.id.after_coupon_price) }
    private val convenientBanner: ConvenientBanner<String>? by lazy { findViewById(R.id.convenientBanner) }
    private val scrollView: NestedScrollView? by lazy { findViewById(R.id.scrollView) }
    private val tv_describe: AppCompatTextView? by lazy { findViewById(R.id.tv_describe) }
    private val tv_describe_text: AppCompatTextView? by lazy { findViewById(R.id.tv_describe_text) }
    private val tv_rebate_price: HelveticaFontTextView? by lazy { findViewById(R.id.tv_rebate_price) }
    private val tv_reward_point: HelveticaFontTextView? by lazy { findViewById(R.id.tv_reward_point) }
    private val tv_reward_desc_value: HelveticaFontTextView? by lazy { findViewById(R.id.tv_reward_desc_value) }
    private val tv_reward_text: AppCompatTextView? by lazy { findViewById(R.id.tv_reward_text) }
    private val tv_reward_desc_unit: AppCompatTextView? by lazy { findViewById(R.id.tv_reward_desc_unit) }
    private val tv_require_tips: AppCompatTextView? by lazy { findViewById(R.id.tv_require_tips) }
    private val tv_right_button: AppCompatTextView? by lazy { findViewById(R.id.tv_right_button) }
    private val tv_help_video_url: AppCompatTextView? by lazy { findViewById(R.id.tv_help_video_url) }

    /**
     * Set from header drags (half the offset) and from scrolling (scroll distance capped at h);
     * neither value is read elsewhere in this class.
     */
    private var mOffset = 0
    private var mScrollY = 0

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun getLayoutId(): Int= R.layout.daihuo_shop_detail_activity


    /**
     * Wires click handling for the three tappable views and attaches both toolbar fades, one
     * driven by refresh-header dragging and one by content scrolling.
     */
    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        setOnClickListener(R.id.tv_state_desc,R.id.tv_right_button,R.id.tv_help_video_url)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Only refresh is used, so onLoadMore never has work to do.
        refreshLayout?.setEnableLoadMore(false)
        /*
        * 实现 头部渐变
        * */
        refreshLayout?.setOnMultiListener(object : SimpleMultiListener() {
            // Fades the toolbar out as the header is pulled, so the bar does not overlap the
            // refresh header.
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                mOffset = offset / 2
                // percent is capped at 1, so alpha stays in 0..1; e.g. percent 0.4 gives alpha
                // 0.6, and any percent of 1 or more gives 0 (fully hidden).
                val alpha = 1 - percent.coerceAtMost(1f)
                toolbar?.alpha = alpha
            }
        })
        /*
         * 实现 头部渐变
         * */
        scrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // Scroll distance in pixels over which the toolbar goes from transparent to opaque;
            // the 100 dp is converted to pixels once, when the listener is created.
            private val h = SmartUtil.dp2px(100f)
            // White with its alpha byte cleared, so a computed alpha can be OR-ed into the top
            // byte.
            private val color: Int = ContextCompat.getColor(applicationContext,R.color.white) and 0x00ffffff
            // Previous scrollY; updates are applied only when this previous value was below h, so
            // once the view has been past h, events are skipped until one lands below h again.
            private var lastScrollY = 0

            /**
             * 此处会回调很多次
             *
             * @param v     v
             * @param scrollX scrollX
             * @param scrollY scrollY
             * @param oldScrollX oldScrollX
             * @param oldScrollY oldScrollY
             */
            override fun onScrollChange(
                v: NestedScrollView, scrollX: Int, scrollY: Int,
                oldScrollX: Int, oldScrollY: Int,
            ) {

                /**
                 * 滑动距离未超过 h 时，按滑动距离调整标题和标题栏背景透明度
                 */
                val scrollUp = lastScrollY < h
                if (scrollUp) {
                    // Clamping to h keeps the alpha arithmetic at or below 255 however far the
                    // view scrolls.
                    mScrollY = scrollY.coerceAtMost(h)
                    // The title appears only past 70% of h; with h = 300 px, scrollY 240 gives 0.8
                    // and shows it, while 200 gives 0.67 and clears it.
                    toolbar?.title = if (mScrollY * (1f) / h > 0.7) "\u5e26\u8d27\u8be6\u60c5" else ""
                    // Evaluates as ((mScrollY * 255 / h) shl 24) or color; with h = 300 and
                    // mScrollY = 240, alpha is 204 (0xCC), giving 0xCCFFFFFF.
                    toolbar?.setBackgroundColor(mScrollY * 255 / h shl 24 or color)
                }
                lastScrollY = scrollY
            }
        })
    }

    /**
     * The loading state shown here is cleared in getProductDetail's onFinished.
     */
    override fun initData() {
        showLoading(R.color.white)
        getProductDetail()
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id){
            R.id.tv_state_desc->{
                // A signed-out user is sent to login instead of getting the popup.
                if(!AccountManager.getSignState()) {
                    startActivity(LoginActivity::class.java)
                    return
                }else{
                    detailBean?.left_popup?.let {

                        // Only popup_type 2 opens the confirmation dialog; any other type leaves
                        // the tap without effect.
                        if(it.popup_type==2){
                            PDialog.getSingleBtnDialog(context, object: PDialog.OnClickSingleBtnListener(){
                                override fun onClickSingleBtn(dialog: PDialog?) {
                                    // Exchange type 1 belongs to the left button; the right button
                                    // sends 2.
                                    daihuoOrderApply(1)
                                    dialog?.dismiss()
                                }
                            },it.title, it.desc,it.ok_text).show()
                        }
                    }
                }
            }
            R.id.tv_right_button->{
                if(!AccountManager.getSignState()) {
                    startActivity(LoginActivity::class.java)
                    return
                }else{
                    detailBean?.right_popup?.let {
                        if(it.popup_type==2){
                            PDialog.getSingleBtnDialog(context, object: PDialog.OnClickSingleBtnListener(){
                                override fun onClickSingleBtn(dialog: PDialog?) {
                                    daihuoOrderApply(2)

                                    dialog?.dismiss()
                                }
                            }, it.title, it.desc,it.ok_text).show()
                        }
                    }
                }
            }
            R.id.tv_help_video_url->{
                // The tag holds help_video_url set during binding; with no detail loaded yet it is
                // null and the tap is ignored.
                if(tv_help_video_url?.tag==null)return
                VideoPlayActivity.Builder().setVideoTitle("").setVideoSource("${tv_help_video_url?.tag}") .setActivityOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).start(context)
            }
        }
    }

    /**
     * Submits the plan id with the chosen exchange type and routes the user according to
     * error_code in the response; any loading dialog is hidden on both success and failure.
     */
    private fun daihuoOrderApply(exchange_type: Int) {
        val params: HashMap<String, Int> = HashMap()
        params["plan_id"] = getInt(INTENT_KEY_IN_PLAN_ID)
        params["exchange_type"] = exchange_type
        Rest.api().daihuoOrderApply(params).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                hideDialog()
                data?.let {
                    // error_code 0 redirects straight to the returned path.
                    if(it.error_code==0){
                        AppRedirectManager(context,it.path).inAppRedirect()
                    }
                    // A positive error_code shows the server's title, description and button text
                    // first, and navigation waits for that button; zero and positive codes are
                    // exclusive, and negative codes do nothing.
                    if(it.error_code>0){
                        PDialog.getSingleBtnDialog(context, object: PDialog.OnClickSingleBtnListener(){
                            override fun onClickSingleBtn(dialog: PDialog?) {
                                dialog?.dismiss()
                                // A positive path_type sends the path to jumpThirdAppNavigator
                                // together with that type; otherwise the path is handled as an
                                // in-app redirect.
                                if(data.path_type>0){
                                    jumpThirdAppNavigator(context,data.path_type,data.path)
                                }else{
                                    AppRedirectManager(context,it.path).inAppRedirect()
                                }
                            }

                        }, it.title, it.desc,it.ok_text)
                            .show()
                    }
                }
            }
            // On failure the user sees the response's errmsg as a toast.
            override fun onFailed(error: Response<*>?) {
                super.onFailed(error)
                toast(error?.errmsg)
                hideDialog()
            }
        })
    }
    /**
     * 获取商品详情
     */
    private fun getProductDetail() {
        // Called from initData and onRefresh; each call rebinds all views from the new response.
        val params: HashMap<String, Int> = HashMap()
        params["plan_id"] = getInt(INTENT_KEY_IN_PLAN_ID)
        Rest.api().daihuoShopDetail(params).continueWith(object : RestContinuation<DaihuoShopDetail>() {
            override fun onSuccess(data: DaihuoShopDetail?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // Stored before binding so the click handlers see the same data that the screen
                // shows.
                detailBean = data
                data?.right_popup?.let {
                    // A button is shown only when its popup's show_state is 10 and is gone
                    // otherwise; a null btn_title becomes empty text.
                    tv_right_button?.visibleOrGone(it.show_state==10)
                    tv_right_button?.text= it.btn_title?:""
                }
                data?.left_popup?.let {
                    buttonState?.visibleOrGone(it.show_state==10)
                    buttonState?.text= it.btn_title?:""
                }
                data?.product_info?.let {
                    tv_describe?.text=it.describe
                    // The description and its label are hidden together when describe is null or
                    // empty.
                    tv_describe?.visibility=if(TextUtils.isEmpty(it.describe)) View.GONE else View.VISIBLE
                    tv_describe_text?.visibility=if(TextUtils.isEmpty(it.describe)) View.GONE else View.VISIBLE
                    tv_help_video_url?.tag=it.help_video_url
                    tv_help_video_url?.visibility=if(TextUtils.isEmpty(it.help_video_url)) View.GONE else View.VISIBLE
                    // Product state 1 enables the left button with the highlighted style; every
                    // other state disables it and greys it out, although its visibility still
                    // follows show_state.
                    if (it.state==1){
                        buttonState?.isEnabled=true
                        buttonState?.setBackgroundResource(R.drawable.shape_fa541c_100)
                        buttonState?.setTextColor(ContextCompat.getColor(context, R.color.black))
                    }else{
                        buttonState?.isEnabled=false
                        buttonState?.setTextColor(ContextCompat.getColor(context, R.color.color_66000000))
                        buttonState?.setBackgroundResource(R.drawable.shape_c8c8c8_100)
                    }

                    val holderCreator: CBViewHolderCreator<HomeBannerImageHolderView> = CBViewHolderCreator {
                        HomeBannerImageHolderView()
                    }

                    // Each banner page is built by a new HomeBannerImageHolderView; tapping a page
                    // opens the full-screen preview at that page's index.
                    convenientBanner?.setPages(holderCreator,it.product_images)
                        ?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        ?.setPageIndicator(pageIndicators)?.setOnItemClickListener { position:Int ->
                            openBigImageView(it.product_images,position)
                        }
                    val loPageTurningPointLayoutParams =convenientBanner?.loPageTurningPointLayoutParams
                    loPageTurningPointLayoutParams?.bottomMargin=DM.dpToPx(10F).toInt()
                    // A product_info without an image list counts as no images; page dots are
                    // only shown for more than one image.
                    convenientBanner?.setPointViewVisible((it.product_images?.size ?: 0)>1)
                    // Starts automatic page turning with an interval of 2000; pages can also be
                    // swiped by hand.
                    convenientBanner?.startTurning(2000)
                    convenientBanner?.setManualPageable(true)
                    afterView?.text=it.coupon_price
                    // With no title labels the plain title is shown; otherwise TextViewUtil adds
                    // the labels as tags in front of the title, passing 19.
                    if(ListUtils.listIsEmpty(it.title_label)){
                        shopName?.text = it.title
                    }else{
                        TextViewUtil.addTagToTextView(shopName,it.title_label,it.title,19)
                    }
                    // The remaining stock is built as a styled span from a fixed prefix, the
                    // amount, and a " /total" suffix.
                    tv_shop_amount?.text = StringConvert.convertSpannable5(
                        context,
                        "\u5269\u4f59 ",
                        it.amount, " /${it.total_amount}\u4e2a"
                    )
                    tv_rebate_price?.text=it.rebate_price
                    tv_reward_point?.text=it.reward_point
                    // Reward title, value and unit are set only when reward_desc is present;
                    // otherwise these views keep their previous text.
                    it.reward_desc?.let {desc->
                        tv_reward_text?.text = desc.title
                        tv_reward_desc_value?.text=desc.value
                        tv_reward_desc_unit?.text = desc.unit
                    }
                    tv_require_tips?.text=listConvertString(it.require_tips)
                }

            }
            // Ends both the initial loading state and a pull-to-refresh in a single place.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * Banner page that loads one image URL through Glide into a stretched ImageView, using the
     * view's tag to record whether an earlier load has run.
     */
    class HomeBannerImageHolderView : CBPageAdapter.Holder<String> {
        /**
         * Set by createView, which must run before updateUI because the load callbacks dereference
         * it.
         */
        private var imageView: ImageView? = null
        override fun createView(context: Context): View {
            imageView = ImageView(context)
            imageView?.scaleType = ImageView.ScaleType.FIT_XY
            return imageView!!
        }

        override fun updateUI(context: Context, position: Int, data: String?) {
            // Requests are bound to the application instance, not to the activity, and every load
            // stage uses the same error drawable; a null URL shows the fallback.
            GlideApp.with(BaseApplication.getInstance()).asBitmap().load(data)
                .placeholder(R.drawable.home_banner_error)
                .error(R.drawable.home_banner_error)
                .fallback(R.drawable.home_banner_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(BitmapTransitionOptions.withCrossFade().crossFade())
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        // A view with no tag has never finished a load and gets the placeholder; a
                        // view already tagged keeps its current picture while the new image loads.
                        if (imageView!!.tag == null) {
                            imageView?.setImageDrawable(placeholder)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        imageView?.setImageDrawable(errorDrawable)
                        // The tag is set on both failure and success so the placeholder is not
                        // shown on that view again.
                        imageView?.tag = "failed"
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                        imageView?.setImageBitmap(resource)
                        imageView?.scaleType = ImageView.ScaleType.FIT_XY
                        imageView?.tag = "Ready"
                    }
                })
        }
    }

    /**
     * Opens a full-screen preview of all product images starting at position; a null list does
     * nothing.
     */
    private fun openBigImageView(images: MutableList<String>?, position: Int) {
        images?.let {
            ImagePreview.getInstance().setContext(context).setIndex(position) //索引从零开始
                .setImageList(it).setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin).setZoomTransitionDuration(300)
                .setShowErrorToast(false) //加载失败提示
                .setEnableClickClose(true)
                .setEnableDragClose(true).setShowDownButton(false).setIndicatorShapeResId(R.drawable.shape_indicator_bg)
                .setErrorPlaceHolder(R.drawable.load_failed).start()
        }
    }

    /**
     * Pull-to-refresh repeats the detail request; onFinished then closes the refresh header.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getProductDetail()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }


}
