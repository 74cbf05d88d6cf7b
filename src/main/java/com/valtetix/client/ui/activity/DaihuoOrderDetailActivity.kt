/*
 * Shows one order's detail page for the id passed in by start, and lets the user act on it and
 * submit video or screenshot proof. requestDataList fetches the detail and passes it to five
 * renderers in a fixed order: top, product, buttons, content, then video or proof. The top
 * renderer also fetches a report block keyed by the order id. Button clicks read detailBeanDaihuo,
 * so they act only once a fetch has succeeded. Previously uploaded URLs are kept in the recyclers'
 * tags, and a picked file or that tag feeds the upload path, which reloads the page on success.
 */
package com.valtetix.client.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.DaihuoOrderDetail
import com.valtetix.client.bean.DaihuoOrderReportList
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.bean.UploadImage
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.ContentListAdapter
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.ui.adapter.UploadVideoListAdapter
import com.valtetix.client.ui.dialog.SelectDialog
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.utils.copyToClipboard
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.widget.HelveticaFontTextView
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.TimeRunTextView2
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.google.gson.Gson
import com.hjq.base.BaseDialog
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.gone
import com.hjq.base.ext.view.visible
import com.hjq.base.ext.view.visibleOrGone
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.orhanobut.dialogplus.DialogPlus
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils
import java.lang.ref.WeakReference

/**
 * description 带货订单详情
 */
class DaihuoOrderDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    /**
     * Every request in this screen sends the id read back from this extra as right_id.
     */
    companion object {
        const val INTENT_KEY_IN_RIGHT_ID = "rightId"

        /**
         * Puts the id into the intent. When the caller is not an Activity, there is no task to
         * start into, so FLAG_ACTIVITY_NEW_TASK is added before starting.
         */
        @CheckNet
        @Log
        fun start(context: Context, rightId: Int) {
            val intent = Intent(context, DaihuoOrderDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_RIGHT_ID, rightId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each view field is looked up by id on first access and cached by lazy. It stays null when
     * the layout lacks that id, which is why every use goes through ?. calls.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: RefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }

    private val stateInfoView: AppCompatTextView? by lazy { findViewById(R.id.tv_state_info) }
    private val exchangeView: AppCompatTextView? by lazy { findViewById(R.id.tv_exchange_at) }
    private val chatBtnView: TextView? by lazy { findViewById(R.id.tv_chat_btn) }
    private val closeBtnView: TextView? by lazy { findViewById(R.id.tv_close_btn) }
    private val orderBtnView: TextView? by lazy { findViewById(R.id.tv_order_btn) }
    private val completeBtnView: TextView? by lazy { findViewById(R.id.tv_complete_btn) }
    private val tv_order_proof: AppCompatTextView? by lazy { findViewById(R.id.tv_order_proof) }
    private val tv_copy_text: AppCompatTextView? by lazy { findViewById(R.id.tv_copy_text) }
    private val scene_image_value: AppCompatImageView? by lazy { findViewById(R.id.scene_image_value) }
    private val tv_show_title: AppCompatTextView? by lazy { findViewById(R.id.tv_show_title) }
    private val tv_time_count: TimeRunTextView2? by lazy { findViewById(R.id.tv_time_count) }

    private val iv_shop_image: AppCompatImageView? by lazy { findViewById(R.id.iv_shop_image) }
    private val tv_shop_name: AppCompatTextView? by lazy { findViewById(R.id.tv_shop_name) }
    private val tv_after_coupon_price: HelveticaFontTextView? by lazy { findViewById(R.id.tv_after_coupon_price) }
    private val tv_rebate_price: HelveticaFontTextView? by lazy { findViewById(R.id.tv_rebate_price) }
    private val tv_reward_point: HelveticaFontTextView? by lazy { findViewById(R.id.tv_reward_point) }
    private val tv_settle_commission: HelveticaFontTextView? by lazy { findViewById(R.id.tv_settle_commission) }

    private val ll_daihuo_data: View? by lazy { findViewById(R.id.ll_daihuo_data) }

    private val tv_order_num: HelveticaFontTextView? by lazy { findViewById(R.id.tv_order_num) }
    private val tv_order_price: HelveticaFontTextView? by lazy { findViewById(R.id.tv_order_price) }
    private val tv_commission_amount: HelveticaFontTextView? by lazy { findViewById(R.id.tv_commission_amount) }


    private val tv_reward_desc_value: HelveticaFontTextView? by lazy { findViewById(R.id.tv_reward_desc_value) }
    private val tv_reward_text: AppCompatTextView? by lazy { findViewById(R.id.tv_reward_text) }
    private val tv_prefix: AppCompatTextView? by lazy { findViewById(R.id.tv_prefix) }
    private val tv_back: AppCompatTextView? by lazy { findViewById(R.id.tv_back) }

    private val tv_show_tips: AppCompatTextView? by lazy { findViewById(R.id.tv_show_tips) }
    private val tv_reward_desc_unit: AppCompatTextView? by lazy { findViewById(R.id.tv_reward_desc_unit) }
    private val tv_describe_text: AppCompatTextView? by lazy { findViewById(R.id.tv_describe_text) }
    private val tv_describe: AppCompatTextView? by lazy { findViewById(R.id.tv_describe) }
    private val ll_desc_layout: View? by lazy { findViewById(R.id.ll_desc_layout) }
    private val proofInfoLayout: View? by lazy { findViewById(R.id.proofInfoLayout) }

    private val rv_video_info: RecyclerView? by lazy { findViewById(R.id.rv_video_info) }
    private val rv_example_release: RecyclerView? by lazy { findViewById(R.id.rv_example_release) }
    private val rv_example_image: RecyclerView? by lazy { findViewById(R.id.rv_example_image) }
    private val submitCheckProofInfo: AppCompatTextView? by lazy { findViewById(R.id.submitCheckProofInfo) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.recyclerView) }
    private val tv_look_video: AppCompatTextView? by lazy { findViewById(R.id.tv_look_video) }
    /**
     * Created once in initData. requestDataList and later refreshes only replace its data.
     */
    private var uploadVideoListAdapter: UploadVideoListAdapter? = null
    /**
     * These two adapters are rebuilt each time the proof branch renders. image() reads them with
     * !!, so they must exist before a proof submission.
     */
    private var mUploadExampleReleaseAdapter: GridImageAdapter? = null
    private var mUploadExampleImageAdapter: GridImageAdapter? = null
    /**
     * Server URLs that are reused when the user has not picked a new file. image() resets both on
     * each run, and uploadImage reads them.
     */
    private var mReleaseUrl: String = ""
    private var mImageUrl: String = ""

    /**
     * Tracks whether the description is currently expanded. It toggles on each tap of
     * tv_describe_text.
     */
    private var isExpandTwo = false
    /**
     * Set on the first tap of the description header. After that, a reload leaves the expanded or
     * collapsed state as the user left it.
     */
    private var clickExpandTwo = false

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail_daihuo
    }

    /**
     * Routes the listed ids to onClick. Pull-to-refresh calls onRefresh, and load-more is turned
     * off because the page is a single record.
     */
    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        setOnClickListener(
            R.id.tv_look_video, R.id.tv_order_proof, R.id.tv_chat_btn,
            R.id.tv_close_btn, R.id.tv_order_btn, R.id.tv_complete_btn, R.id.scene_image_value, R.id.tv_copy_text
        )
        refreshLayout?.run {
            setOnRefreshLoadMoreListener(this@DaihuoOrderDetailActivity)
            setEnableLoadMore(false)
        }
    }

    /**
     * The bus observers are registered before the first fetch, so a refresh event sent while the
     * first fetch is running still triggers a reload.
     */
    override fun initData() {
        initLiveEventBus()
        showLoading(R.color.white)
        requestDataList()
        rv_video_info?.layoutManager = LinearLayoutManager(context)
        uploadVideoListAdapter = UploadVideoListAdapter(this)
        rv_video_info?.adapter = uploadVideoListAdapter
    }

    /**
     * Observers are bound to this activity's lifecycle. A refresh event reloads the whole page.
     */
    private fun initLiveEventBus() {
        val booleanLiveDataRefreshUserInfo: Observable<Boolean> =
            LiveEventBus.get("refresh_order_detail", Boolean::class.java)
        booleanLiveDataRefreshUserInfo.observe(this) {
            requestDataList()
        }
        // Each delete event blanks the tag that holds the previously uploaded URL. image() then
        // finds no reusable URL and asks the user to upload again, unless a new file was picked.
        LiveEventBus.get("delete_video", Boolean::class.java).observe(this) {
            rv_video_info?.tag = ""
        }
        LiveEventBus.get("delete_image", Boolean::class.java).observe(this) {
            rv_example_release?.tag = ""
        }
        LiveEventBus.get("delete_image_two", Boolean::class.java).observe(this) {
            rv_example_image?.tag = ""
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // A null tag turns into the text "null" through toString and is passed on in that
            // form.
            R.id.tv_order_proof -> {
                AppRedirectManager(context, tv_order_proof?.tag.toString()).inAppRedirect()
            }
            R.id.tv_look_video -> {
                // The tag holds help_video_url as set by videoOrProofInfo. A null tag means
                // nothing was rendered yet.
                if (tv_look_video?.tag == null) return
                VideoActivity.start(context, tv_look_video?.tag.toString())
            }
            R.id.tv_chat_btn -> {
                detailBeanDaihuo?.button_info?.chat_btn?.run {
                    // mobile_type 1 opens mobile_url in the third-party app, 2 opens it in the
                    // in-app browser, and any other value shows the customer dialog with title,
                    // joined desc, QR image and bottom text.
                    when (mobile_type) {
                        1 -> ThirdAppNavigator.startWechatApp(mobile_url)
                        2 -> {
                            BrowserActivity.start(context, mobile_url)
                        }
                        else -> {
                            // 客服弹窗
                            DialogsUtil.showCustomerDialog(
                                context,
                                title,
                                listConvertString(desc),
                                qr_image,
                                bottom_desc
                            ) { _, _ ->

                            }
                        }
                    }
                }
            }
            R.id.tv_close_btn -> {
                // Offers radio_items as a single-choice list with the first item preselected.
                // Confirming sends the cancel request, and CancelOrderCallback handles the result.
                detailBeanDaihuo?.button_info?.close_btn?.run {
                    SelectDialog.Builder(context)
                        .setList(radio_items)
                        .setSingleSelect()
                        .setSelect(0)
                        .setListener(object : SelectDialog.OnListener<OrderDetailBean.RadioItems> {
                            override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, OrderDetailBean.RadioItems>) {
                                var bean: OrderDetailBean.RadioItems? = null
                                // With single select the map holds at most one entry, so the loop
                                // leaves bean as that entry. If the map is empty, radio_type is
                                // sent as the text "null".
                                for ((_, value) in data.entries) {
                                    bean = value as OrderDetailBean.RadioItems
                                }
                                val map: HashMap<String, Any> = HashMap()
                                map["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
                                map["radio_type"] = bean?.id.toString()
                                Rest.api().daihuoOrderCancel(map)
                                    .continueWith(
                                        CancelOrderCallback(this@DaihuoOrderDetailActivity)
                                    )
                            }

                            override fun onCancel(dialog: BaseDialog?) {}
                        }).show()
                }
            }
            R.id.tv_order_btn -> {
                detailBeanDaihuo?.button_info?.order_btn?.run {
                    // popup_type picks the action: 1 jumps straight away, 2 shows a confirm
                    // dialog, 5 shows a QR dialog, 6 shows a copy dialog with tkl_word, 10
                    // launches a WeChat mini program, and 11 branches on mobile_type. Any other
                    // value does nothing.
                    when (popup_type) {
                        1 -> {
                            jumpThirdAppNavigator(context, path_type, path)
                        }
                        2 -> {
                            showTwoDialog(desc, title, ok_text, path_type, path)
                        }
                        5 -> {
                            showFiveDialog(desc, title, qr_image, ok_text, path_type)
                        }
                        6 -> {
                            showSixDialog(desc, title, ok_text, tkl_word, path_type, path)
                        }
                        10 -> {
                            // The launch needs all three fields. If any one is empty, only a toast
                            // is shown.
                            if (!TextUtils.isEmpty(page_path) && !TextUtils.isEmpty(app_id) && !TextUtils.isEmpty(gh_id)) {
                                val api: IWXAPI = WXAPIFactory.createWXAPI(context, app_id)
                                val req = WXLaunchMiniProgram.Req()
                                req.userName = gh_id //原始id
                                req.path = page_path //拉起的小程序页面的可带参路径，不填默认拉起小程序首页
                                // Always opens the release build of the mini program at page_path,
                                // under the account given by gh_id.
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
                                api.sendReq(req)
                            } else {
                                toast("暂不支持")
                            }
                        }
                        // Only mobile_type 1 and 2 act here. Other values fall through with no
                        // feedback.
                        11 -> {
                            when (mobile_type) {
                                1 -> {
                                    ThirdAppNavigator.startPinduoduoApp(mobile_url)
                                }
                                2 -> {
                                    BrowserActivity.start(context, mobile_url)
                                }
                            }
                        }
                    }
                }
            }
            R.id.tv_complete_btn -> {
                // Handles the same popup types as the order button except 10 and 11, which are
                // ignored here.
                detailBeanDaihuo?.button_info?.complete_btn?.run {
                    when (popup_type) {
                        1 -> {
                            jumpThirdAppNavigator(context, path_type, path)
                        }
                        2 -> {
                            showTwoDialog(desc, title, ok_text, path_type, path)
                        }
                        5 -> {
                            showFiveDialog(desc, title, qr_image, ok_text, path_type)
                        }
                        6 -> {
                            showSixDialog(desc, title, ok_text, tkl_word, path_type, path)
                        }
                    }
                }
            }
            // Copies the tag's string form, which is "null" when no tag is set.
            R.id.tv_copy_text -> {
                copyToClipboard(tv_copy_text?.tag.toString())
            }
            R.id.scene_image_value -> {
                openBigImageView(scene_image_value?.tag.toString())
            }
            else -> {}
        }
    }

    /**
     * A single-button dialog built from title and the joined desc lines. Only a tap on tv_ok_text
     * dismisses it and performs the jump, and it passes path along.
     */
    private fun showTwoDialog(desc: List<String>?, title: String, ok_text: String, path_type: Int, path: String) {
        DialogsUtil.showOneButtonDialog2(
            this,
            title,
            listConvertString(desc),
            ok_text, false
        ) { plus: DialogPlus, view: View ->
            if (view.id == R.id.tv_ok_text) {
                plus.dismiss()
                jumpThirdAppNavigator(context, path_type, path)
            }
        }
    }

    /**
     * Unlike the other two dialogs, this one does not dismiss itself. A tap on openApp jumps using
     * only path_type, with no path.
     */
    private fun showFiveDialog(desc: List<String>?, title: String, qr_image: String, ok_text: String, path_type: Int) {
        DialogsUtil.showQrImageDialog(
            this,
            title,
            listConvertString(desc),
            qr_image,
            ok_text
        ) { plus: DialogPlus, view: View ->
            if (view.id == R.id.openApp) {
                jumpThirdAppNavigator(context, path_type)
            }
        }
    }

    private fun showSixDialog(
        desc: List<String>?,
        title: String,
        ok_text: String,
        tkl_word: String,
        path_type: Int,
        path: String
    ) {
        // The dialog is created with tkl_word as its copy text. Any click reported by the callback
        // dismisses it first, and only openApp then jumps.
        DialogsUtil.showSingleCopyDialog(
            context,
            title,
            listConvertString(desc),
            ok_text,
            true,
            tkl_word
        ) { plus1: DialogPlus, view: View ->
            plus1.dismiss()
            if (view.id == R.id.openApp) {
                jumpThirdAppNavigator(context, path_type, path)
            }
        }
    }

    /**
     * Called from topInfo once the order id is known. Only success is handled here, so a failed
     * request leaves the block as it was.
     */
    private fun daihuoOrderReportList(order_id: Int) {
        val map = HashMap<String, Int>()
        map["order_id"] = order_id
        Rest.api().daihuoOrderReportList(map)
            .continueWith(object : RestContinuation<DaihuoOrderReportList>() {
                override fun onSuccess(data: DaihuoOrderReportList?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    data?.run {
                        // The block is shown only for show_state 10. The four figures are filled
                        // in either way.
                        ll_daihuo_data?.visibleOrGone(show_state == 10)
                        tv_order_num?.text = order_num
                        tv_order_price?.text = order_price
                        tv_commission_amount?.text = commission_amount
                        tv_settle_commission?.text = settle_commission
                    }
                }
            })
    }

    /**
     * Holds uploaded URLs that uploadImage reads. uploadImageFile clears it before asking for a
     * token, so old uploads are not reused.
     */
    var imageList: MutableList<String> = mutableListOf()
    /**
     * The last detail returned by a successful fetch. A failed fetch leaves the previous value in
     * place.
     */
    private var detailBeanDaihuo: DaihuoOrderDetail? = null
    /**
     * Also the target of pull-to-refresh, the refresh bus event and each successful submission.
     * The renderers run in this order, so the proof branch in videoOrProofInfo can override what
     * the video branch set.
     */
    fun requestDataList() {
        val map = HashMap<String, Int>()
        map["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
        Rest.api().daihuoOrderDetail(map)
            .continueWith(object : RestContinuation<DaihuoOrderDetail>() {
                override fun onSuccess(data: DaihuoOrderDetail?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    detailBeanDaihuo = data
                    data?.run {
                        //顶部信息
                        topInfo(this)
                        //产品信息
                        productInfo(this)
                        //按钮信息
                        buttonInfo(this)
                        //内容信息
                        contentInfo(this)
                        //视频或者凭证信息
                        videoOrProofInfo(this)
                    }
                }

                override fun onFailed(response: Response<*>?) {
                    toast(response?.errmsg)
                    // errno 40001 closes the screen after the toast. Any other failure keeps the
                    // page open with its old content.
                    if (response?.errno == 40001) {
                        finish()
                    }
                }

                // Runs on success and on failure, so the loading state and the refresh spinner end
                // either way.
                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                }
            })
    }

    /**
     * The countdown view is shown only when count_down is above 0, but it is started in every
     * case. The report list is requested with this order_id.
     */
    private fun topInfo(detail: DaihuoOrderDetail) {
        detail.top_info?.run {
            stateInfoView?.text = state_info
            exchangeView?.text = state_tips
            tv_time_count?.visibleOrGone(this.count_down > 0)
            tv_time_count?.startTime(count_down.toLong())
            daihuoOrderReportList(order_id)
        }
    }

    /**
     * The image is center-cropped and then given 8dp rounded corners, with a 300 ms cross-fade.
     * The !! throws if the layout has no iv_shop_image.
     */
    private fun productInfo(detail: DaihuoOrderDetail) {
        detail.product_info?.run {
            GlideApp.with(context)
                .load(product_img)
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(
                            context.resources.getDimension(R.dimen.dp_8).toInt()
                        )
                    )
                )
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(iv_shop_image!!)
            // When there are no title labels the plain title is used. Otherwise the labels are
            // drawn as tags in front of the title.
            if (ListUtils.listIsEmpty(title_label)) {
                tv_shop_name?.text = title
            } else {
                TextViewUtil.addTagToTextView(tv_shop_name, title_label, title)
            }
            coupon_label?.run {
                tv_prefix?.text = prefix
                tv_back?.text = back
                tv_after_coupon_price?.text = value
            }
            tv_rebate_price?.text = rebate_price
            tv_reward_point?.text = reward_point
            reward_desc?.run {
                tv_reward_text?.text = title
                tv_reward_desc_value?.text = value
                tv_reward_desc_unit?.text = unit
            }
        }
    }

    /**
     * A button appears only when its object exists and its show_state is 10. Titles are set even
     * while a button is hidden.
     */
    private fun buttonInfo(detail: DaihuoOrderDetail) {
        detail.button_info?.run {
            orderBtnView?.run { visibleOrGone(order_btn != null && order_btn?.show_state == 10) }
            closeBtnView?.run { visibleOrGone(close_btn != null && close_btn?.show_state == 10) }
            completeBtnView?.run { visibleOrGone(complete_btn!= null && complete_btn?.show_state == 10) }
            chatBtnView?.run { visibleOrGone(chat_btn!= null && chat_btn?.show_state == 10) }

            chatBtnView?.text = chat_btn?.btn_title
            orderBtnView?.text = order_btn?.btn_title
            closeBtnView?.text = close_btn?.btn_title
            completeBtnView?.text = complete_btn?.btn_title

            // Stores the chat button's path on the view. onClick reads the chat fields from
            // detailBeanDaihuo, not from this tag.
            chatBtnView?.tag = chat_btn?.path
        }
    }

    /**
     * A new adapter is attached on every reload, so the content list shows only the latest data.
     * The list is visible only for show_state 10.
     */
    private fun contentInfo(detail: DaihuoOrderDetail) {
        detail.content_info?.run {
            val contentListAdapter = ContentListAdapter(context)
            recyclerView?.layoutManager = LinearLayoutManager(context)
            recyclerView?.adapter = contentListAdapter
            recyclerView?.visibleOrGone(show_state == 10)
            contentListAdapter.setData(content_list)
        }
    }

    /**
     * The video branch runs when video_info exists. The proof branch runs only when video_info
     * exists with show_state 0, because a null video_info makes the comparison false, and it then
     * replaces the titles, the visibility and the submit handler.
     */
    private fun videoOrProofInfo(detail: DaihuoOrderDetail) {
        detail.video_info?.run {
            //视频或者凭证信息
            tv_show_title?.text = show_title
            tv_show_tips?.text = show_tips

            //视频信息
            rv_video_info?.visible() //一直显示
            ll_desc_layout?.visibleOrGone(show_state == 10)
            tv_look_video?.visibleOrGone(help_video_url.isNotEmpty())
            tv_look_video?.tag = help_video_url
            // Until the user has tapped, a reload shows the header only when describe has text and
            // keeps the body collapsed.
            if (!clickExpandTwo) {
                tv_describe_text?.visibleOrGone(describe.isNotEmpty())
                tv_describe?.gone()
            }
            ll_desc_layout?.visibleOrGone(describe.isNotEmpty())
            tv_describe?.text = describe

            // The submit button is shown for video_state 10 and 20. State 20 labels it as a
            // resubmit, and any other shown state labels it as a first submit.
            proofInfoLayout?.visibleOrGone(show_state == 10)
            submitCheckProofInfo?.visibleOrGone(video_state == 10 || video_state == 20)
            submitCheckProofInfo?.text = if (video_state == 20) "重新提交" else "提交审核"
            // Both screenshot lists are hidden in the video branch. The proof branch shows them
            // again when it runs.
            rv_example_release?.gone()
            rv_example_image?.gone()

            //视频信息
            uploadVideoListAdapter?.setData(video_list)
            // Binds submission to the video path. If the proof branch runs, its initButtonClick(2)
            // replaces this listener.
            initButtonClick(1)
            //展开两行
            tv_describe_text?.setOnClickListener {
                clickExpandTwo = true
                if (isExpandTwo) {
                    isExpandTwo = false
                    tv_describe?.gone() //可以展开
                    TextViewUtil.setDrawableEnd(
                        context,
                        tv_describe_text,
                        R.drawable.jiantou_down_icon
                    )
                } else {
                    isExpandTwo = true
                    tv_describe?.visible() //可以展开
                    TextViewUtil.setDrawableEnd(context, tv_describe_text, R.drawable.jiantou_up_icon)
                }
            }
        }
        // Only reached when video_info is present with show_state 0.
        if (detail.video_info?.show_state == 0) {
            detail.proof_info?.run {
                //视频或者凭证信息
                tv_show_title?.text = show_title
                tv_show_tips?.text = show_tips

                //凭证信息
                if (show_state == 10) {
                    // In proof mode the description block is hidden whenever the proof section
                    // itself is shown.
                    ll_desc_layout?.gone()
                }

                proofInfoLayout?.visibleOrGone(show_state == 10)
                submitCheckProofInfo?.text = if (release_state == 20) "重新提交" else "提交审核"
                initButtonClick(2)

                rv_example_release?.visible()//一直显示
                // The feedback screenshot list appears only for proof_state 10, which is also the
                // case where image() requires it.
                rv_example_image?.visibleOrGone(proof_state == 10)
                rv_video_info?.gone()
                // As in the video branch, release_state 10 and 20 show the button, and 20 labels
                // it as a resubmit.
                submitCheckProofInfo?.visibleOrGone(release_state == 10 || release_state == 20)
                initRvExampleReleaseInfo(this)
                initRvExampleImageInfo(this)
            }
        }
    }

    /**
     * type 1 submits the video list and type 2 submits screenshots. The progress dialog opens
     * first, so every early return below must call hideDialog.
     */
    private fun initButtonClick(type: Int) {
        submitCheckProofInfo?.setOnClickListener {
            showDialog("提交中")
            when (type) {
                1 -> {
                    //拿到列表判断是否上传
                    val dataList: List<DaihuoOrderDetail.VideoList>? = uploadVideoListAdapter?.getData()
                    var isVideoNull = 0
                    var isImageNull = 0
                    var isUploadIng = false
                    var isImageTypeHasMissPic = false
                    // Counts entries that have no video_url. For an image-type entry with an empty
                    // video_url, the decrement cancels that count, so it is not reported as a
                    // missing video.
                    dataList?.forEach {
                        if (TextUtils.isEmpty(it.video_url)) {
                            isVideoNull++
                        }
                        // An image-type entry needs exactly 3 images. The flag is reassigned for
                        // each such entry.
                        if (it.upload_type == 2) {
                            isVideoNull--
                            isImageTypeHasMissPic = ListUtils.listIsEmpty(it.image_list) || it.image_list?.size != 3
                            isImageNull++
                        }
                        // upload_status 1 marks an entry still uploading, which blocks submission.
                        if (it.upload_status == 1) {
                            isUploadIng = true
                        }
                    }
                    // The checks run in a fixed order: missing images, then missing videos, then
                    // an upload in progress. Only the first failure is reported.
                    if (isImageNull > 0 && isImageTypeHasMissPic) {
                        toast("请上传图片文件")
                        hideDialog()
                        return@setOnClickListener
                    }
                    if (isVideoNull > 0) {
                        toast("请上传视频文件")
                        hideDialog()
                        return@setOnClickListener
                    }
                    if (isUploadIng) {
                        toast("视频文件正在上传")
                        hideDialog()
                        return@setOnClickListener
                    }
                    uploadVideo()
                }
                2 -> {
                    image()
                }
            }
        }
    }

    /**
     * In each adapter, index 0 is the sample image and index 1 is the user's entry. A list of size
     * 0 or 1 therefore means the user has nothing to submit.
     */
    private fun image() {
        val adapterDataRelease: List<LocalMedia?> = mUploadExampleReleaseAdapter!!.getData()
        val adapterDataImage: List<LocalMedia?> = mUploadExampleImageAdapter!!.getData()
        if (ListUtils.listIsEmpty(adapterDataRelease)) {
            toast("请上传发布截图")
            hideDialog()
            return
        }
        if (adapterDataRelease.size == 1) {
            toast("请上传发布截图")
            hideDialog()
            return
        }

        //需要上传的图片列表
        val uploadImageList: MutableList<UploadImage> = ArrayList()
        // Cleared on each run, so a URL from an earlier attempt is not sent again.
        mReleaseUrl = ""
        mImageUrl = ""
        // For proof_state 10, both the release and the feedback screenshots are required.
        // Otherwise only the release screenshot is sent.
        if (detailBeanDaihuo?.proof_info != null && detailBeanDaihuo!!.proof_info?.proof_state == 10) {
            if (ListUtils.listIsEmpty(adapterDataImage)) {
                toast("请上传反馈截图")
                hideDialog()
                return
            }
            if (adapterDataImage.size == 1) {
                toast("请上传反馈截图")
                hideDialog()
                return
            }
            // A positive id is treated as a file just picked, which is queued for upload as type
            // 1. Otherwise the server URL kept in the tag is reused, and it is rejected when the
            // delete event has blanked it.
            if (adapterDataRelease[1]!!.`id` > 0) {
                uploadImageList.add(
                    UploadImage(
                        1,
                        adapterDataRelease[1]!!.compressPath
                    )
                )
            } else {
                val url: String = rv_example_release?.tag.toString()
                if (TextUtils.isEmpty(url)) {
                    toast("请上传发布截图")
                    hideDialog()
                    return
                }
                mReleaseUrl = url
            }
            if (adapterDataImage[1]!!.`id` > 0) {
                uploadImageList.add(
                    UploadImage(
                        2,
                        adapterDataImage[1]!!.compressPath
                    )
                )
            } else {
                val url: String = rv_example_image?.tag.toString()
                if (TextUtils.isEmpty(url)) {
                    toast("请上传反馈截图")
                    hideDialog()
                    return
                }
                mImageUrl = url
            }
            // Uploads files first when any were picked. When both entries reuse server URLs, the
            // proof is sent directly.
            if (!ListUtils.listIsEmpty(uploadImageList)) {
                uploadImageFile(uploadImageList)
            } else {
                uploadImage()
            }
        } else {
            // The release-only case picks one path: upload the picked file, or send the tagged URL
            // directly.
            if (adapterDataRelease[1]!!.`id` > 0) {
                uploadImageList.add(
                    UploadImage(
                        1,
                        adapterDataRelease[1]!!.compressPath
                    )
                )
                uploadImageFile(uploadImageList)
            } else {
                val url: String = rv_example_release?.tag.toString()
                if (TextUtils.isEmpty(url)) {
                    toast("请上传发布截图")
                    hideDialog()
                    return
                }
                mReleaseUrl = url
                uploadImage()
            }
        }
    }

    /**
     * Starts the file upload by asking for an OSS token. OssTokenCallback receives the queued
     * images and this activity.
     */
    private fun uploadImageFile(uploadImageList: MutableList<UploadImage>) {
        imageList.clear()
        Rest.api().ossToken.continueWith(
            OssTokenCallback(uploadImageList, this)
        )
    }

    /**
     * Sends the whole adapter list as the proof. On success the page reloads so the new states
     * show.
     */
    private fun uploadVideo() {
        val dataList: List<DaihuoOrderDetail.VideoList>? = uploadVideoListAdapter?.getData()
        LatteLogger.d(Gson().toJson(dataList))
        val map: HashMap<String, Any?> = HashMap()
        map["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
        // Round-trips the list through a JSON string so that it goes into the map as a fastjson
        // JSONArray.
        map["video_list"] = JSONArray.parseArray(JSON.toJSONString(dataList))
        Rest.api().daihuoOrderProofUpload(map)
            .continueWith(object : RestContinuation<CommonBean>() {
                override fun onSuccess(data: CommonBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    toast(data?.msg)
                    hideDialog()
                    requestDataList()
                }

                override fun onFailed(response: Response<*>?) {
                    LatteLogger.d(Gson().toJson(response))
                    toast(response?.errmsg)
                    hideDialog()
                }
            })
    }

    /**
     * Builds the proof request from the URLs that were kept or uploaded. Kept URLs take precedence
     * over entries in imageList.
     */
    fun uploadImage() {
        val map: HashMap<String, Any?> = HashMap()
        map["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)

        if (detailBeanDaihuo?.proof_info != null && detailBeanDaihuo!!.proof_info?.proof_state == 10) {
            if (!TextUtils.isEmpty(mReleaseUrl)) {
                map["release_url"] = mReleaseUrl
            } else if (!ListUtils.listIsEmpty(imageList)) {
                // The first uploaded URL is taken as the release screenshot.
                map["release_url"] = imageList[0]
            }

            if (!TextUtils.isEmpty(mImageUrl)) {
                map["image_url"] = mImageUrl
            } else if (!ListUtils.listIsEmpty(imageList)) {
                // The feedback URL is the last uploaded URL whose text contains "proof". If none
                // does, image_url is left out.
                imageList.forEach {
                    if (it.contains("proof")) {
                        map["image_url"] = it
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(mReleaseUrl)) {
                map["release_url"] = mReleaseUrl
            } else if (!ListUtils.listIsEmpty(imageList)) {
                map["release_url"] = imageList[0]
            }
        }

        // On success the page reloads. On failure only the dialog is closed, and the picked files
        // stay in the adapters.
        Rest.api().daihuoOrderProofUpload(map).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                toast(data?.msg)
                hideDialog()
                requestDataList()
            }

            override fun onFailed(response: Response<*>?) {
                LatteLogger.d(Gson().toJson(response))
                toast(response?.errmsg)
                hideDialog()
            }
        })
    }

    /**
     * 我的发布截图
     * */
    private fun initRvExampleReleaseInfo(bean: DaihuoOrderDetail.ProofInfo) {
        // The picker opens when the user taps add. It allows one image with compression enabled,
        // and its result goes to the adapter held in mUploadExampleReleaseAdapter, which is
        // already assigned by the time the tap happens.
        mUploadExampleReleaseAdapter = GridImageAdapter(context, object : GridImageAdapter.OnAddPicClickListener {
                override fun onAddPicClick() {
                    PictureSelector.create(activity)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity))
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .isOriginalControl(true)
                        .isDisplayTimeAxis(false)
                        .isFastSlidingSelect(true)
                        .setCompressEngine(ImageFileCompressEngine())
                        .setGridItemSelectAnimListener { view: View?, select: Boolean ->
                            val selectAnimator = AnimatorSet()
                            // On select, the grid item scales from 1 to 1.12 over 350 ms. On
                            // deselect it scales from 1.12 back to 1.
                            selectAnimator.playTogether(
                                ObjectAnimator.ofFloat(view, "scaleX", if (select) 1f else 1.12f, if (select) 1.12f else 1f),
                                ObjectAnimator.ofFloat(view, "scaleY", if (select) 1f else 1.12f, if (select) 1.12f else 1f)
                            )
                            selectAnimator.setDuration(350).start()
                        }
                        .setSelectAnimListener { view: View ->
                            val animation = AnimationUtils.loadAnimation(
                                activity, R.anim.ps_anim_modal_in
                            )
                            view.startAnimation(animation)
                            // The lambda's value is its last expression, so the animation's
                            // duration is returned to the picker.
                            animation.duration
                        }
                        .isMaxSelectEnabledMask(true)
                        .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                        .forResult(MyResultCallback(mUploadExampleReleaseAdapter))
                }
            })

        // A horizontal list shows the sample and the user's screenshot side by side.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_example_release?.layoutManager = linearLayoutManager
        rv_example_release?.adapter = mUploadExampleReleaseAdapter
        val releaseList: MutableList<LocalMedia> = ArrayList()

        // The sample image sits at index 0 and is marked with position -2. A negative position
        // tells the click handler to open path rather than compressPath.
        val mediaDefaultImage = LocalMedia()
        mediaDefaultImage.path = bean.example_release_url
        mediaDefaultImage.position = -2
        releaseList.add(mediaDefaultImage)

        // An existing server screenshot is added as the second item with position -4. Its URL also
        // goes into the tag, which image() reuses when the user picks nothing new.
        if (!TextUtils.isEmpty(bean.release_url)) {
            val medias = LocalMedia()
            medias.path = bean.release_url
            medias.position = -4
            releaseList.add(medias)
            rv_example_release?.tag = bean.release_url
        }

        //设置原数据
        mUploadExampleReleaseAdapter?.setSelectMax(2)
        // The maximum of 2 covers the sample plus one user screenshot, which matches the index 1
        // that image() reads.
        mUploadExampleReleaseAdapter?.setList(releaseList)
        mUploadExampleReleaseAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
                override fun onItemClick(v: View?, position: Int) {
                    //点击事件
                    val media: LocalMedia? = mUploadExampleReleaseAdapter?.getData()?.get(position)
                    // Items built here have a negative position and open their URL. Picker results
                    // with position 0 or more open their compressed file.
                    if (media?.position!! < 0) {
                        openBigImageView(media.path)
                    }
                    if (media.position >= 0) {
                        openBigImageView(media.compressPath)
                    }
                }
            })

        // This method runs again on every reload, so the decoration is added only when none is
        // present. Otherwise the spacing would stack up.
        if (rv_example_release?.itemDecorationCount == 0) {
            rv_example_release?.addItemDecoration(CookStyleItemDecoration(0, 10, 15))
        }
    }

    /**
     * 我的反馈截图
     * */
    private fun initRvExampleImageInfo(bean: DaihuoOrderDetail.ProofInfo) {
        // Mirrors the release list, but for the feedback screenshot. Picker results go to
        // mUploadExampleImageAdapter.
        mUploadExampleImageAdapter = GridImageAdapter(context, object : GridImageAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {
                PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isOriginalControl(true)
                    .isDisplayTimeAxis(false)
                    .isFastSlidingSelect(true)
                    .setCompressEngine(ImageFileCompressEngine())
                    .setGridItemSelectAnimListener { view: View?, select: Boolean ->
                        val selectAnimator = AnimatorSet()
                        selectAnimator.playTogether(
                            ObjectAnimator.ofFloat(view, "scaleX", if (select) 1f else 1.12f, if (select) 1.12f else 1f),
                            ObjectAnimator.ofFloat(view, "scaleY", if (select) 1f else 1.12f, if (select) 1.12f else 1f)
                        )
                        selectAnimator.setDuration(350).start()
                    }
                    .setSelectAnimListener { view: View ->
                        val animation = AnimationUtils.loadAnimation(
                            activity, R.anim.ps_anim_modal_in
                        )
                        view.startAnimation(animation)
                        animation.duration
                    }
                    .isMaxSelectEnabledMask(true)
                    .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                    .forResult(MyResultCallback(mUploadExampleImageAdapter))
            }
        })

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_example_image?.layoutManager = linearLayoutManager
        rv_example_image?.adapter = mUploadExampleImageAdapter
        val releaseList: MutableList<LocalMedia> = ArrayList()

        // As in the release list, the sample is at index 0 with position -2.
        val mediaDefaultImage = LocalMedia()
        mediaDefaultImage.path = bean.example_image_url
        mediaDefaultImage.position = -2
        releaseList.add(mediaDefaultImage)

        // An existing feedback screenshot is marked with position -5, and its URL is stored in
        // this list's tag for reuse.
        if (!TextUtils.isEmpty(bean.image_url)) {
            val medias = LocalMedia()
            medias.path = bean.image_url
            medias.position = -5
            releaseList.add(medias)
            rv_example_image?.tag = bean.image_url
        }

        //设置原数据
        mUploadExampleImageAdapter?.setSelectMax(2)
        mUploadExampleImageAdapter?.setList(releaseList)
        mUploadExampleImageAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                //点击事件
                val media: LocalMedia? = mUploadExampleImageAdapter?.getData()?.get(position)

                // Same rule as the release list: a negative position opens path and any other
                // position opens compressPath.
                if (media?.position!! < 0) {
                    openBigImageView(media.path)
                }
                if (media.position >= 0) {
                    openBigImageView(media.compressPath)
                }
            }
        })

        // Added only once across reloads.
        if (rv_example_image?.itemDecorationCount == 0) {
            rv_example_image?.addItemDecoration(CookStyleItemDecoration(0, 10, 15))
        }
    }

    /**
     * Previews a single image at index 0 at its original size. A click or a drag closes it, errors
     * show the placeholder instead of a toast, and there is no download button.
     */
    private fun openBigImageView(imagePath: String) {
        ImagePreview
            .getInstance()
            .setContext(context)
            .setIndex(0)
            .setImage(imagePath)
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
     * [OnResultCallbackListener] 用于图片选择结果回调
     */
    private class MyResultCallback(adapter: GridImageAdapter?) : OnResultCallbackListener<LocalMedia> {
        /**
         * Holds the adapter weakly, so a pending picker result does not keep the adapter in
         * memory.
         */
        private val mAdapterWeakReference: WeakReference<GridImageAdapter?>?

        init {
            mAdapterWeakReference = WeakReference(adapter)
        }

        /**
         * In single mode the result holds one item, and only the first is handed on. A collected
         * adapter drops the result.
         */
        override fun onResult(result: ArrayList<LocalMedia>?) {
            val adapter = mAdapterWeakReference?.get()
            if (adapter != null) {
                adapter.setData(result!![0])
            }
        }

        override fun onCancel() {}
    }


    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Load-more is disabled in initView, so this is never expected to do anything.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * Pull-to-refresh runs the same fetch as the first load. onFinished ends the spinner.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestDataList()
    }

}
