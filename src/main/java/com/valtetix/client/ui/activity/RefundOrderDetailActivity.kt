/*
 * Shows the after-sales detail of one order, whose id arrives as an Int intent extra, and lets the
 * user cancel, open linked pages or dialogs, and upload screenshot proofs. requestDataList fetches
 * an OrderDetailBean, keeps it in detailBean, and renders it in order through topInfo,
 * productInfo, createInfo and, when upload_info is present, proofInfo. createInfo and proofInfo
 * rebuild their image grids through initImageDataCreateInfo and initImageData, and each grid's add
 * tile opens PictureSelector. The picked image reaches MyResultCallback, then uploadImageFile,
 * which stores the uploaded file name on the adapter's last item so the submit buttons can later
 * join those names and post them. Each successful cancel or submit, each pull-to-refresh and each
 * "refresh_order_detail" event calls requestDataList again, which re-renders every section from
 * scratch.
 */
package com.valtetix.client.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ButieVo
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.bean.OssToken
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.ui.adapter.SubTitleAdapter3
import com.valtetix.client.ui.dialog.SelectDialog
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.util.ToastUtils
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.utils.copyToClipboard
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.widget.FlexBoxLayout
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.TimeRunTextView2
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.util.setOnclickNoRepeat
import com.hjq.base.ext.view.gone
import com.hjq.base.ext.view.goneOrVisible
import com.hjq.base.ext.view.visible
import com.hjq.base.ext.view.visibleOrGone
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.PictureFileUtils
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils

import java.lang.ref.WeakReference
import java.util.Objects

/**
 *    desc   : 订单售后详情页
 */
class RefundOrderDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    companion object {

        /**
         * Extra key for the order id; requestDataList, the cancel request and both submit requests
         * all read it back with getInt under this key.
         */
        const val INTENT_KEY_IN_RIGHT_ID = "rightId"

        /**
         * Builds the launch intent that carries rightId under INTENT_KEY_IN_RIGHT_ID and starts
         * this screen from any Context.
         */
        @CheckNet
        @Log
        fun start(context: Context, rightId: Int) {
            val intent = Intent(context, RefundOrderDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_RIGHT_ID, rightId)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context
            // that is not an Activity, such as an application or service context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

        }
    }

    /**
     * Returned by getStatusLayout, so the StatusAction calls showLoading in initData and
     * showComplete after each request act on this view.
     */
    private val hintLayout: StatusLayout? by lazy {
        findViewById(R.id.hl_status_hint)
    }
    /**
     * Pull-to-refresh container; onRefresh reloads the detail and the request's onFinished stops
     * the refresh animation.
     */
    private val refreshLayout: RefreshLayout? by lazy {
        findViewById(R.id.rl_status_refresh)
    }

    private val noticeView: AppCompatTextView? by lazy {
        findViewById(R.id.tv_order_notice)
    }

    private val stateInfoView: AppCompatTextView? by lazy {
        findViewById(R.id.tv_state_info)
    }

    private val exchangeView: AppCompatTextView? by lazy {
        findViewById(R.id.tv_exchange_at)
    }

    private val shopImageView: AppCompatImageView? by lazy {
        findViewById(R.id.shopImage)
    }

    private val shopName: AppCompatTextView? by lazy {
        findViewById(R.id.shopName)
    }

    private val afterView: TextView? by lazy {
        findViewById(R.id.after_coupon_price)
    }


    /**
     * Whole "create info" block, hidden when create_info.show_state is 0.
     */
    private val createInfoLayout : ConstraintLayout ? by lazy {
        findViewById(R.id.createInfoLayout)
    }

    /**
     * Whole proof block, hidden when upload_info.show_state is 0.
     */
    private val proofInfoLayout: ConstraintLayout? by lazy {
        findViewById(R.id.proofInfoLayout)
    }

    private val payInfoCheck: AppCompatImageView? by lazy {
        findViewById(R.id.payInfoCheck)
    }

    private val proofInfoCheck: AppCompatImageView? by lazy {
        findViewById(R.id.proofInfoCheck)
    }

    private val linePayInfo: View? by lazy {
        findViewById(R.id.linePayInfo)
    }

    private val proof_tips_createinfo: AppCompatTextView? by lazy {
        findViewById(R.id.proof_tips_createinfo)
    }

    private val submitCheckCreateInfo: AppCompatTextView? by lazy {
        findViewById(R.id.submitCheckCreateInfo)
    }

    private val proofInfoRecyclerView: RecyclerView? by lazy {
        findViewById(R.id.proofInfoRecyclerView)
    }

    private val rv_proof_info_log_list: RecyclerView? by lazy {
        findViewById(R.id.rv_proof_info_log_list)
    }

    private val createInfoRecyclerView: RecyclerView? by lazy {
        findViewById(R.id.createInfoRecyclerView)
    }

    private val rv_path_proof_list: RecyclerView? by lazy {
        findViewById(R.id.path_proof_list)
    }

    private val logListCreateInfoRV: RecyclerView? by lazy {
        findViewById(R.id.logListCreateInfoRV)
    }

    /**
     * Tapping this view copies its tag, read with toString().
     */
    private val tv_copy_text: AppCompatTextView? by lazy {
        findViewById(R.id.tv_copy_text)
    }

    /**
     * Text typed here is sent as order_price when the create-info proofs are submitted.
     */
    private val order_price_value: AppCompatEditText? by lazy {
        findViewById(R.id.order_price_value)
    }

    /**
     * Text typed here is sent as order_id when the create-info proofs are submitted.
     */
    private val order_id_value: AppCompatEditText? by lazy {
        findViewById(R.id.order_id_value)
    }

    /**
     * Tapping this image previews the value of its tag, read with toString(), so a view without a
     * tag passes the string "null".
     */
    private val scene_image_value: AppCompatImageView? by lazy {
        findViewById(R.id.scene_image_value)
    }


    private val proof_info_title: AppCompatTextView? by lazy {
        findViewById(R.id.proof_info_title)
    }

    private val proof_info_content_list: AppCompatTextView? by lazy {
        findViewById(R.id.proof_info_content_list)
    }

    private val tips_title_proof_info: AppCompatTextView? by lazy {
        findViewById(R.id.tips_title_proof_info)
    }

    private val tips_list_proof_info: AppCompatTextView? by lazy {
        findViewById(R.id.tips_list_proof_info)
    }

    private val proof_tips_proofinfo: AppCompatTextView? by lazy {
        findViewById(R.id.proof_tips_proofinfo)
    }
    private val submitCheckProofInfo: AppCompatTextView? by lazy {
        findViewById(R.id.submitCheckProofInfo)
    }

    private val show_title_pay: AppCompatTextView? by lazy {
        findViewById(R.id.show_title_pay)
    }

    private val tips_title_pay: AppCompatTextView? by lazy {
        findViewById(R.id.tips_title_pay)
    }

    private val tips_list_pay: AppCompatTextView? by lazy {
        findViewById(R.id.tips_list_pay)
    }

    private val create_info_content_list: AppCompatTextView? by lazy {
        findViewById(R.id.create_info_content_list)
    }


    /**
     * Shop name input; shown only when create_info.shop_name has a title, and its text is sent as
     * shop_name on submit.
     */
    private val tv_shop_name: AppCompatEditText? by lazy {
        findViewById(R.id.shop_name)
    }

    private val ll_tips_list_proof_info : LinearLayoutCompat ? by lazy {
        findViewById(R.id.ll_tips_list_proof_info)
    }

    private val ll_tips_list_create_info : LinearLayoutCompat ? by lazy {
        findViewById(R.id.ll_tips_list_create_info)
    }


    /**
     * Holds the subsidy label chips built in productInfo from left_label and right_label.
     */
    private val mFlexBoxLayout: FlexBoxLayout? by lazy {
        findViewById(R.id.mFlexBoxLayout)
    }
    /**
     * Countdown shown only when top_info.count_down is above 0.
     */
    private val tv_time_count: TimeRunTextView2? by lazy {
        findViewById(R.id.tv_time_count)
    }
    /**
     * Refund button; its title and visibility come from product_info.refund_btn, and its click
     * behaviour from the same object's popup_type.
     */
    private val tv_order_btn: AppCompatTextView? by lazy {
        findViewById(R.id.tv_order_btn)
    }
    private val toolbar: TitleBar? by lazy {
        findViewById(R.id.toolbar)
    }

    /**
     * Adapter of the proof grid, replaced on every initImageData call; the add-tile handler and
     * the proof submit handler read this field when tapped, not when built.
     */
    private var mAdapter: GridImageAdapter? = null
    /**
     * Adapter of the create-info grid, replaced on every initImageDataCreateInfo call and read by
     * its add tile and submit handler.
     */
    private var mAdapterCreateInfo: GridImageAdapter? = null
    /**
     * Read by the create-info submit handler when path_state is above 0.
     */
    private var mAdapterCreateInfoPath: GridImageAdapter? = null

    /**
     * Last successfully loaded detail; the click handlers read their button data from it, so taps
     * before the first successful load do nothing.
     */
    private var detailBean: OrderDetailBean? = null

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Registers five clickable ids with onClick and disables load-more, because the page shows one
     * record and only refreshes.
     */
    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(false).init()
        setOnClickListener(
            R.id.tv_close_btn, R.id.tv_order_btn,
            R.id.tv_complete_btn, R.id.scene_image_value, R.id.tv_copy_text
        )
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        refreshLayout?.setEnableLoadMore(false)
    }

    /**
     * The event observer is tied to this activity's lifecycle, so any "refresh_order_detail" event
     * posted while the screen is alive triggers a reload; the first load runs with the white
     * loading state shown.
     */
    override fun initData() {
        LiveEventBus.get("refresh_order_detail", Boolean::class.java).observe(this) {
            requestDataList()
        }
        showLoading(R.color.white)
        requestDataList()
        toolbar?.setTitle("")
    }

    /**
     * Dispatches the five ids registered in initView.
     */
    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.scene_image_value -> {
                openBigImageView(scene_image_value?.tag.toString())
            }
            R.id.tv_close_btn -> {
                // Close button: shows a single-select list of radio_items with the first
                // preselected, then posts orderCancel.
                detailBean?.button_info?.close_btn?.let {
                    SelectDialog.Builder(context)
                        .setList(it.radio_items)
                        .setSingleSelect()
                        .setSelect(0)
                        .setListener(object : SelectDialog.OnListener<OrderDetailBean.RadioItems> {
                            override fun onSelected(
                                dialog: BaseDialog?,
                                data: HashMap<Int, OrderDetailBean.RadioItems>
                            ) {
                                // The listener gets a position-to-item map; the loop keeps the
                                // last entry, which under single select is the one chosen item.
                                var radioItems : OrderDetailBean.RadioItems ? = null
                                data.forEach {
                                     radioItems = it.value as OrderDetailBean.RadioItems
                                }
                                val body = HashMap<String, Any?>()
                                body["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
                                // The choice id is sent as a string; if the map were empty,
                                // radioItems stays null and "null" is sent.
                                body["radio_type"] = radioItems?.id.toString()
                                Rest.api().orderCancel(body)
                                    .continueWith(object : RestContinuation<Any>() {
                                        override fun onSuccess(data: Any?, msg: String?) {
                                            toast(msg)
                                            // Reload so the page shows the state after cancelling.
                                            requestDataList()
                                        }
                                    })
                            }

                            override fun onCancel(dialog: BaseDialog?) {

                            }
                        }).show()
                }
            }
            R.id.tv_complete_btn -> {
                detailBean?.button_info?.complete_btn?.let {
                    // popup_type picks the action: 1 navigates directly, 2 shows a confirm dialog,
                    // 5 a QR-code dialog, 6 a dialog that also carries tkl_word; any other value
                    // does nothing.
                    when (it.popup_type) {
                        1 -> {
                            jumpThirdAppNavigator(context, it.path_type, it.path)
                        }
                        2 -> {
                            showTwoDialog(it.desc, it.title, it.ok_text, it.path_type, it.path)
                        }
                        5 -> {
                            showFiveDialog(it.desc, it.title, it.qr_image, it.ok_text, it.path_type)
                        }
                        6 -> {
                            showSixDialog(
                                it.desc,
                                it.title,
                                it.ok_text,
                                it.tkl_word,
                                it.path_type,
                                it.path
                            )
                        }
                    }
                }
            }
            R.id.tv_copy_text -> {
                copyToClipboard(tv_copy_text?.tag.toString())
            }
            // Same popup_type dispatch as the complete button, but driven by
            // product_info.refund_btn.
            R.id.tv_order_btn -> {
                // 申请退款
                detailBean?.product_info?.refund_btn?.let {
                    when (it.popup_type) {
                        2 -> {
                            showTwoDialog(it.desc, it.title, it.ok_text, it.path_type, it.path)
                        }
                        1 -> {
                            jumpThirdAppNavigator(context, it.path_type, it.path)
                        }
                        5 -> {
                            showFiveDialog(it.desc, it.title, it.qr_image, it.ok_text, it.path_type)
                        }
                        6 -> {
                            showSixDialog(
                                it.desc,
                                it.title,
                                it.ok_text,
                                it.tkl_word,
                                it.path_type,
                                it.path
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a one-button dialog whose body is desc joined by listConvertString; only a tap
     * reported on tv_ok_text dismisses it and navigates with pathType and path.
     */
    private fun showTwoDialog(
        desc: List<String>?,
        title: String,
        okText: String,
        pathType: Int, path: String,
    ) {
        DialogsUtil.showOneButtonDialog2(
            this,
            title, desc.listConvertString(), okText, false
        ) { plus, view ->
            if (view.id == R.id.tv_ok_text) {
                plus.dismiss()
                jumpThirdAppNavigator(context, pathType, path)
            }
        }
    }

    /**
     * Shows a QR-code dialog; a tap on openApp navigates using pathType alone, and this handler
     * does not dismiss the dialog itself.
     */
    private fun showFiveDialog(
        desc: List<String>?,
        title: String,
        qrImage: String,
        okText: String,
        pathType: Int,
    ) {
        DialogsUtil.showQrImageDialog(
            this,
            title, desc.listConvertString(), qrImage, okText
        ) { _, view ->
            if (view.id == R.id.openApp) {
                jumpThirdAppNavigator(
                    context, pathType
                )
            }
        }
    }

    /**
     * Shows a dialog built by showSingleCopyDialog with tklWord; every click it reports dismisses
     * it, and only openApp also navigates with pathType and path.
     */
    private fun showSixDialog(
        desc: List<String>?,
        title: String,
        okText: String,
        tklWord: String,
        pathType: Int,
        path: String,
    ) {
        DialogsUtil.showSingleCopyDialog(
            context, title, desc.listConvertString(), okText, true,
            tklWord
        ) { plus, view ->
            plus.dismiss()
            if (view.id == R.id.openApp) {
                jumpThirdAppNavigator(context, pathType, path)
            }
        }
    }

    /**
     * Loads the detail by id and redraws the page; it is called at start, on refresh, on the bus
     * event and after every successful cancel or submit.
     */
    fun requestDataList() {
        val body = HashMap<String, Any?>()
        // The id read from the intent is sent under the key refund_id.
        body["refund_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
        Rest.api().getOrderRefundDetail(body).continueWith(object : RestContinuation<OrderDetailBean>(){
            override fun onSuccess(data: OrderDetailBean?, msg: String?) {
                // Logs the whole response as JSON.
                LatteLogger.d(Gson().toJson(data))
                // Stored before rendering so the click handlers see the new button data even if a
                // render step throws.
                detailBean = data;
                data?.let {
                    // Render order matters only in that createInfo and proofInfo each replace
                    // their own adapters and re-register their submit handlers; proofInfo is
                    // skipped entirely when upload_info is null, so that block keeps whatever the
                    // previous load drew.
                    topInfo(it)
                    productInfo(it)
                    createInfo(it)
                    it.upload_info?.let {
                        proofInfo(it)
                    }
                }
            }

            override fun onFailed(response: Response<*>?) {
                // Shows the server's errmsg; a null response gives a null message.
                toast(response?.errmsg)
                // 错误码 40001 时关闭当前页面
                response?.errno?.let {
                    if (it == 40001) {
                        finish()
                    }
                }
            }


            // Clears the loading state and ends the pull-to-refresh animation.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * 顶部信息
     */
    private fun topInfo(orderDetail: OrderDetailBean) {
        // Does nothing when top_info is null, leaving earlier values in place.
        orderDetail.top_info?.let {
            stateInfoView?.text = it.state_info
            exchangeView?.text = "兑换时间：" + it.exchange_at
            noticeView?.text = it.notice
            // An empty notice hides the banner instead of leaving a blank line.
            noticeView?.visibility = if (it.notice.isEmpty()) View.GONE else View.VISIBLE
            noticeView?.requestFocus()
            // startTime is still called with 0 or a negative value; only the visibility depends on
            // count_down being above 0.
            tv_time_count?.visibleOrGone(it.count_down > 0)
            tv_time_count?.startTime(it.count_down.toLong())
        }
    }

    /**
     * 商品信息
     */
    private fun productInfo(orderDetail: OrderDetailBean) {
        orderDetail.product_info?.let {
            // Loads the product image center-cropped with dp_8 rounded corners and a 300 ms
            // crossfade; the non-null assertion throws if the layout has no shopImage view.
            GlideApp.with(context)
                .load(it.img)
                .transform(
                    CenterCrop(),
                    RoundedCorners(resources.getDimension(R.dimen.dp_8).toInt())
                )
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(shopImageView!!)

            // With no title labels the plain title is shown; otherwise TextViewUtil draws the
            // labels as tags before the title.
            if (ListUtils.listIsEmpty(it.title_label)) {
                shopName?.text = it.title
            } else {
                TextViewUtil.addTagToTextView(shopName, it.title_label, it.title)
            }
            afterView?.text = it.after_coupon_price.toString()
            // Builds the chip list with left labels typed 1 first, then right labels typed 2; for
            // example left ["a"] and right ["b","c"] give (1,a), (2,b), (2,c).
            val mList = ArrayList<ButieVo>()
            if (!ListUtils.listIsEmpty(it.left_label)) {
                it.left_label?.forEach {
                    mList.add(ButieVo(1, it))
                }
            }
            if (!ListUtils.listIsEmpty(it.right_label)) {
                it.right_label?.forEach {
                    mList.add(ButieVo(2, it))
                }
            }

            // The adapter is replaced only when there are chips; with none, the old adapter stays
            // but the layout is hidden.
            if (!ListUtils.listIsEmpty(mList)) {
                val mAdapter = SubTitleAdapter3(context)
                mAdapter.setData(mList)
                mFlexBoxLayout?.setAdapter(mAdapter)
            }
            mFlexBoxLayout?.visibleOrGone(!ListUtils.listIsEmpty(mList))

            tv_order_btn?.text = it.refund_btn?.btn_title
            // Hidden only when show_state is exactly 0; a null refund_btn compares as not 0, so
            // the button shows with no text.
            tv_order_btn?.visibleOrGone(it.refund_btn?.show_state != 0)

        }
    }

    /**
     * 申请售后
     */
    private fun createInfo(orderDetail: OrderDetailBean){
        // Does nothing when create_info is null. show_state 0 hides the block, its check icon and
        // its divider, and show_state 20 draws the icon as checked.
        orderDetail.create_info?.let {
            createInfoLayout?.goneOrVisible(it.show_state == 0)
            show_title_pay?.text = it.show_title
            payInfoCheck?.setImageResource(
                if (it.show_state == 20)
                    R.drawable.shape_circle_check
                else R.drawable.shape_circle_uncheck
            )

            payInfoCheck?.goneOrVisible(it.show_state == 0)
            linePayInfo?.goneOrVisible(it.show_state == 0)

            // Content lines are joined by listConvertString and hidden when the list is empty.
            create_info_content_list?.text = it.content_list.listConvertString()
            create_info_content_list?.visibility =
                if (ListUtils.listIsEmpty(it.content_list)) View.GONE else View.VISIBLE

            // 如果没有上传凭证
            if (it.upload_state == 0) {
                ll_tips_list_create_info?.gone()
                tv_shop_name?.gone()

                // 订单编号
                order_id_value?.gone()
                // 订单实付金额
                order_price_value?.gone()


                createInfoRecyclerView?.gone()

                // 路径凭证上传
                rv_path_proof_list?.gone()

                proof_tips_createinfo?.gone()
                submitCheckCreateInfo?.gone()
                logListCreateInfoRV?.gone()
                // Returning here skips the tips, the input fields, the grid and the submit
                // handler, so with upload_state 0 the grid keeps its previous adapter.
                return
            }

            tips_title_pay?.text = it.tips_title
            tips_list_pay?.text = it.tips_list.listConvertString()
            tips_list_pay?.visibility = if (!ListUtils.listIsEmpty(it.tips_list)) View.VISIBLE else View.GONE
            proof_tips_createinfo?.text = it.proof_tips

            // The hint and prefilled value are set only when the field has a title; the value is
            // written only when non-empty, so text typed by the user survives a reload that sends
            // an empty value.
            it.shop_name?.let {
                if (!TextUtils.isEmpty(it.title)) {
                    tv_shop_name?.hint = it.place_holder
                    if (!TextUtils.isEmpty(it.value)) {
                        tv_shop_name?.setText(it.value)
                    }
                }
            }
            // Each input is shown only when its server field has a non-empty title.
            tv_shop_name?.visibleOrGone(!TextUtils.isEmpty(it.shop_name?.title))
            order_id_value?.visibleOrGone(!TextUtils.isEmpty(it.order_id?.title))
            order_price_value?.visibleOrGone(!TextUtils.isEmpty(it.order_price?.title))

            if (it.order_id != null && !TextUtils.isEmpty(it.order_id?.title)) {
                order_id_value?.hint = it.order_id?.place_holder
                if (!TextUtils.isEmpty(it.order_id?.value)) {
                    order_id_value?.setText(it.order_id?.value)
                }
            }

            if (it.order_price != null && !TextUtils.isEmpty(it.order_price?.title)) {
                order_price_value?.hint = it.order_price?.place_holder
                if (!TextUtils.isEmpty(it.order_price?.value)) {
                    order_price_value?.setText(it.order_price?.value)
                }
            }

            // 路径凭证
            rv_path_proof_list?.visibleOrGone(it.path_state > 0)

            // pay_state picks the mode: 0 and 30 enable the orange submit button and allow 3
            // images, 100 disables it and builds the grid with 2, and 10, 20 and 40 disable it and
            // size the grid to proof_list, skipping the rebuild when proof_list is null. Any other
            // value leaves the button and grid as the previous load left them.
            if (it.pay_state == 100) {
                submitCheckCreateInfo?.isEnabled = false
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                // 提交
                submitCheckCreateInfo?.gone()
                // 初始化图片
                initImageDataCreateInfo(it, 2)
            }

            if (it.pay_state == 0) {
                submitCheckCreateInfo?.isEnabled = true
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_fa541c_100)
                // 提交
                submitCheckCreateInfo?.visible()
                initImageDataCreateInfo(it, 3)
            }

            if (it.pay_state == 10) {
                submitCheckCreateInfo?.isEnabled = false
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                // 提交
                submitCheckCreateInfo?.gone()

                it.proof_list?.let { list -> initImageDataCreateInfo(it, list.size) }
            }


            if (it.pay_state == 20) {
                submitCheckCreateInfo?.isEnabled = false
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                // 提交
                submitCheckCreateInfo?.gone()
                it.proof_list?.let { list -> initImageDataCreateInfo(it, list.size) }
            }


            if (it.pay_state == 30) {
                submitCheckCreateInfo?.isEnabled = true
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_fa541c_100)
                // 提交
                submitCheckCreateInfo?.visible()
                initImageDataCreateInfo(it, 3)
            }

            if (it.pay_state == 40) {
                // The button is hidden before it is disabled; the order has no visible effect.
                submitCheckCreateInfo?.gone()
                submitCheckCreateInfo?.isEnabled = false
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                it.proof_list?.let { list -> initImageDataCreateInfo(it, list.size) }
            }
        }
    }

    /**
     * 申请售后
     */
    private fun proofInfo(proofInfo: OrderDetailBean.ProofInfo) {

        // Same layout logic as createInfo, driven by upload_info.show_state.
        proofInfoLayout?.visibility =
            if (proofInfo.show_state == 0) View.GONE else View.VISIBLE

        proof_info_title?.text = proofInfo.show_title
        proofInfoCheck?.setImageResource(if (proofInfo.show_state == 20) R.drawable.shape_circle_check else R.drawable.shape_circle_uncheck)
        proofInfoCheck?.visibility = if (proofInfo.show_state == 0) View.GONE else View.VISIBLE
        proof_info_content_list?.text = proofInfo.content_list.listConvertString()
        proof_info_content_list?.visibility =
            if (ListUtils.listIsEmpty(proofInfo.content_list)) View.GONE else View.VISIBLE

        // 如果没有上传凭证
        if (proofInfo.upload_state == 0) {
            ll_tips_list_proof_info?.gone()
            proofInfoRecyclerView?.gone()
            proof_tips_proofinfo?.gone()
            submitCheckProofInfo?.gone()
            rv_proof_info_log_list?.gone()
            return
        }

        tips_title_proof_info?.text = proofInfo.tips_title
        tips_list_proof_info?.text = proofInfo.tips_list.listConvertString()
        tips_list_proof_info?.visibility =
            if (!ListUtils.listIsEmpty(proofInfo.tips_list)) View.VISIBLE else View.GONE

        proof_tips_proofinfo?.text = proofInfo.proof_tips

        // proof_state 0 and 30 enable the submit button, show proof_tips and allow 4 images; 100
        // hides both and builds the grid with 2; 10, 20 and 40 hide both and size the grid to
        // proof_list, skipping the rebuild when proof_list is null. Other values change nothing.
        if (proofInfo.proof_state == 100) {
            submitCheckProofInfo?.isEnabled = false
            submitCheckProofInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
            // 提交
            submitCheckProofInfo?.gone()
            proof_tips_proofinfo?.gone()
            // 初始化图片
            initImageData(proofInfo, 2)
        }

        if (proofInfo.proof_state == 0) {
            submitCheckProofInfo?.isEnabled = true
            submitCheckProofInfo?.setBackgroundResource(R.drawable.shape_fa541c_100)
            // 提交
            submitCheckProofInfo?.visible()
            proof_tips_proofinfo?.visible()
            initImageData(proofInfo, 4)
        }

        if (proofInfo.proof_state == 10) {
            submitCheckProofInfo?.isEnabled = false
            submitCheckProofInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
            // 提交
            submitCheckProofInfo?.gone()
            proof_tips_proofinfo?.gone()
            proofInfo.proof_list?.let { initImageData(proofInfo, it.size) }
        }


        if (proofInfo.proof_state == 20) {
            submitCheckProofInfo?.isEnabled = false
            submitCheckProofInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
            // 提交
            submitCheckProofInfo?.gone()
            proof_tips_proofinfo?.gone()
            proofInfo.proof_list?.let { initImageData(proofInfo, it.size) }
        }


        if (proofInfo.proof_state == 30) {
            submitCheckProofInfo?.isEnabled = true
            submitCheckProofInfo?.setBackgroundResource(R.drawable.shape_fa541c_100)
            // 提交
            submitCheckProofInfo?.visible()
            proof_tips_proofinfo?.visible()
            initImageData(proofInfo, 4)
        }

        if (proofInfo.proof_state == 40) {
            submitCheckProofInfo?.gone()
            submitCheckProofInfo?.isEnabled = false
            submitCheckProofInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
            proof_tips_proofinfo?.gone()
            proofInfo.proof_list?.let { initImageData(proofInfo, it.size) }
        }

    }

    /**
     * 初始化申请售后图片
     */
    private fun initImageData(proofInfo: OrderDetailBean.ProofInfo, maxSelectNum: Int) {
        // Builds a fresh grid adapter; its add tile opens the gallery for one image with
        // compression, and the result goes to MyResultCallback holding this adapter.
        mAdapter = GridImageAdapter(context, object : GridImageAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {
                PictureSelector.create(getActivity())
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(1) // 单选
                    .isOriginalControl(true)// 是否开启原图功能
                    .isDisplayTimeAxis(false) // 是否展示时间轴效果
                    .isFastSlidingSelect(true) // 是否开启滑动选择 = 单选无效
                    .setCompressEngine(ImageFileCompressEngine()) // 压缩引擎
                    .setGridItemSelectAnimListener { view: View, isSelected: Boolean ->
                        val set = AnimatorSet()
                        // Grows a grid cell from 1 to 1.12 when selected and shrinks it back when
                        // deselected, both axes together over 350 ms.
                        set.playTogether(
                            ObjectAnimator.ofFloat(
                                view,
                                "scaleX",
                                if (isSelected) 1f else 1.12f,
                                if (isSelected) 1.12f else 1f
                            ),
                            ObjectAnimator.ofFloat(
                                view,
                                "scaleY",
                                if (isSelected) 1f else 1.12f,
                                if (isSelected) 1.12f else 1f
                            )
                        )
                        set.duration = 350
                        set.start()
                    }
                    .setSelectAnimListener {
                        // The lambda's last expression, the animation duration, is its result.
                        val anim = AnimationUtils.loadAnimation(
                            activity,
                            R.anim.ps_anim_modal_in
                        )
                        it.startAnimation(anim)
                        anim.duration
                    }
                    .isMaxSelectEnabledMask(true)
                    .setMaxSelectNum(maxSelectNum - mAdapter?.getData()?.size!!) // 最大图片选择数量
                    .setRecyclerAnimationMode(1) // 列表渐显动画
                    .forResult(MyResultCallback(this@RefundOrderDetailActivity, mAdapter))
            }
        })
        // Horizontal row of thumbnails.
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        proofInfoRecyclerView?.layoutManager = manager
        proofInfoRecyclerView?.adapter = mAdapter

        val mList = ArrayList<LocalMedia>()
        // With submitted proofs and a state other than 30 the grid is read-only: the example image
        // marked -2, then each submitted url marked -3, and the limit equals the number of proofs.
        // Otherwise it is editable: optional video (-1), optional example (-2), then existing
        // proofs with their list index as position, which count as already uploaded.
        if (!ListUtils.listIsEmpty(proofInfo.proof_list) && proofInfo.proof_state != 30) {
            // 示例
            val localMedia = LocalMedia()
            localMedia.path = proofInfo.example_url
            localMedia.position = -2
            mList.add(localMedia)
            // 添加的
            for (index in 0 until (proofInfo.proof_list?.size ?: 0)) {
                val images = proofInfo.proof_list!![index]
                val localMedia2 = LocalMedia()
                localMedia2.path = images.url
                localMedia2.position = -3
                mList.add(localMedia2)
            }
            mAdapter?.setSelectMax(proofInfo.proof_list?.size!!)

        } else {
            var index = 0
            if (!TextUtils.isEmpty(proofInfo.video_url)) {
                val localMedia = LocalMedia()
                localMedia.realPath = proofInfo.video_img
                localMedia.path = proofInfo.video_url
                localMedia.position = -1
                mList.add(localMedia)
                index++
            }
            // 示例
           if (!TextUtils.isEmpty(proofInfo.example_url)) {
                val localMedia = LocalMedia()
                localMedia.path = proofInfo.example_url
                localMedia.position = -2
                mList.add(localMedia)
                index ++
            }
            if (!ListUtils.listIsEmpty(proofInfo.proof_list)) {
                for (i in 0 until (proofInfo.proof_list?.size ?: 0)) {
                    val images = proofInfo.proof_list!![i]
                    val localMedia = LocalMedia()
                    localMedia.path = images.url
                    // compressPath and cutPath are filled with the url so the submit checks treat
                    // existing proofs as uploaded; their fileName is the server's name, which is
                    // what gets resubmitted.
                    localMedia.compressPath = images.url
                    localMedia.cutPath = images.url
                    localMedia.fileName = images.name
                    localMedia.realPath = images.url
                    localMedia.position = i
                    mList.add(localMedia)
                    index++
                }
            }
            // With a quota of 4, one or two starting items give a limit of 2 and three or four
            // give 4; zero or more than four leave the limit unset. For example video, example and
            // one proof make index 3, so the limit is 4. Other quotas use the item count as the
            // limit.
            if (maxSelectNum == 4) {
                if (index == 1) {
                    mAdapter?.setSelectMax(2)
                }

                if (index == 2) {
                    mAdapter?.setSelectMax(2)
                }

                if (index == 3) {
                    mAdapter?.setSelectMax(4)
                }

                if (index == 4) {
                    mAdapter?.setSelectMax(4)
                }

            } else {
                mAdapter?.setSelectMax(index)
            }
        }
        // Position codes set above steer the tap handler: -1 plays the video from realPath, -2 and
        // -3 preview path, and 0 or above previews compressPath.
        mAdapter?.setList(mList)
        mAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val mediaList = mAdapter?.getData()
                val media = mediaList!![position]
                if (media.position == -1) {
                    VideoPlayActivity.Builder()
                        .setVideoTitle("")
                        .setVideoSource(media.getRealPath())
                        .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .start(getContext())
                }
                // 示例图与已提交的图片
                if (media.position == -2 || media.position == -3) {
                    openBigImageView(media.path)
                }

                // 申请售后图片凭证
                if (media.position >= 0) {
                    openBigImageView(media.compressPath)
                }
            }
        })

        // The RecyclerView outlives each reload, so the spacing decoration is added only once
        // instead of stacking on every rebuild.
        if (proofInfoRecyclerView?.itemDecorationCount == 0) {
            proofInfoRecyclerView?.addItemDecoration(CookStyleItemDecoration(0, 10, 15))
        }


        // The log list adapter is built only when there are entries; with none the list is hidden
        // and any earlier adapter stays attached.
        if (!ListUtils.listIsEmpty(proofInfo.log_list)) {
            val manager = LinearLayoutManager(context)
            val mAdapter = LogListAdapter(context)
            mAdapter.setData(proofInfo.log_list)
            rv_proof_info_log_list?.layoutManager = manager
            rv_proof_info_log_list?.adapter = mAdapter
        }
        rv_proof_info_log_list?.visibleOrGone(!ListUtils.listIsEmpty(proofInfo.log_list))

        // Re-registered on every rebuild. Requires at least one item with a compressPath, then
        // joins the fileName of each item that has a cutPath with commas; for example two files
        // "a.jpg" and "b.jpg" give "a.jpg,b.jpg". uploadImageFile sets cutPath on upload success.
        setOnclickNoRepeat(submitCheckProofInfo) { _: View? ->
            val data = mAdapter?.getData()
            var index = 0
            for (image in data!!) {
                if (!TextUtils.isEmpty(image.compressPath)) {
                    index++
                }
            }
            if (index <= 0) {
                toast("请上传截图")
                return@setOnclickNoRepeat
            }

            val stringBuffer = StringBuffer()
            for (image in data) {
                if (!TextUtils.isEmpty(image.cutPath)) {
                    stringBuffer.append(image.fileName).append(",")
                }
            }

            var proofImages = stringBuffer.toString()
            // Without a comma nothing was joined, meaning no item had a cutPath, so the user is
            // asked to upload again.
            if (!proofImages.contains(",")) {
                toast("请重新上传截图")
                return@setOnclickNoRepeat
            }

            // Drops the trailing comma left by the join loop.
            proofImages = proofImages.substring(0, proofImages.lastIndexOf("," ))
            val body = HashMap<String, Any?>()
            // This submission sends the id under refund_id.
            body["refund_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
            body["images"] =  proofImages
            Rest.api().orderrefundproof(body).continueWith(object : RestContinuation<Any>() {
                override fun onSuccess(data: Any?, msg: String?) {
                    toast(msg)
                    // Reload so the page shows the state after submitting.
                    requestDataList()
                }
            })
        }
    }

    /**
     * 初始化申请售后图片
     */
    private fun initImageDataCreateInfo(proofInfo: OrderDetailBean.CreateInfo, maxSelectNum : Int) {
        // Same grid construction as initImageData, bound to the create-info views and
        // mAdapterCreateInfo.
        mAdapterCreateInfo = GridImageAdapter(activity, object : GridImageAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {
                PictureSelector.create(getActivity())
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(1) // 单选
                    .isOriginalControl(true)// 是否开启原图功能
                    .isDisplayTimeAxis(false) // 是否展示时间轴效果
                    .isFastSlidingSelect(true) // 是否开启滑动选择 = 单选无效
                    .setCompressEngine(ImageFileCompressEngine()) // 压缩引擎
                    .setGridItemSelectAnimListener { view: View, isSelected: Boolean ->
                        val set = AnimatorSet()
                        set.playTogether(
                            ObjectAnimator.ofFloat(
                                view,
                                "scaleX",
                                if (isSelected) 1f else 1.12f,
                                if (isSelected) 1.12f else 1f
                            ),
                            ObjectAnimator.ofFloat(
                                view,
                                "scaleY",
                                if (isSelected) 1f else 1.12f,
                                if (isSelected) 1.12f else 1f
                            )
                        )
                        set.duration = 350
                        set.start()
                    }
                    .setSelectAnimListener {
                        val anim = AnimationUtils.loadAnimation(
                            activity,
                            R.anim.ps_anim_modal_in
                        )
                        it.startAnimation(anim)
                        anim.duration
                    }
                    .isMaxSelectEnabledMask(true)
                    .setMaxSelectNum(maxSelectNum - mAdapterCreateInfo?.getData()?.size!!) // 最大图片选择数量
                    .setRecyclerAnimationMode(1) // 列表渐显动画
                    .forResult(MyResultCallback(this@RefundOrderDetailActivity, mAdapterCreateInfo))
            }
        })
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        createInfoRecyclerView?.layoutManager = manager
        createInfoRecyclerView?.adapter = mAdapterCreateInfo

        val mList = ArrayList<LocalMedia>()
        // Read-only when proofs exist and pay_state is not 30, otherwise editable, with the same
        // position codes as the proof grid.
        if (!ListUtils.listIsEmpty(proofInfo.proof_list) && proofInfo.pay_state != 30) {
            // 示例
            val localMedia = LocalMedia()
            localMedia.path = proofInfo.example_url
            localMedia.position = -2
            mList.add(localMedia)
            // 添加的
            for (index in 0 until (proofInfo.proof_list?.size ?: 0)) {
                val images = proofInfo.proof_list!![index]
                val localMedia2 = LocalMedia()
                localMedia2.path = images.url
                localMedia2.position = -3
                mList.add(localMedia2)
            }
            mAdapterCreateInfo?.setSelectMax(proofInfo.proof_list?.size!!)

        } else {
            var index = 0
            if (!TextUtils.isEmpty(proofInfo.video_url)) {
                val localMedia = LocalMedia()
                localMedia.realPath = proofInfo.video_img
                localMedia.path = proofInfo.video_url
                localMedia.position = -1
                mList.add(localMedia)
                index++
            }
            // 示例
           if (!TextUtils.isEmpty(proofInfo.example_url)) {
                val localMedia = LocalMedia()
                localMedia.path = proofInfo.example_url
                localMedia.position = -2
                mList.add(localMedia)
                index ++
            }
            if (!ListUtils.listIsEmpty(proofInfo.proof_list)) {
                for (i in 0 until (proofInfo.proof_list?.size ?: 0)) {
                    val images = proofInfo.proof_list!![i]
                    val localMedia = LocalMedia()
                    localMedia.path = images.url
                    localMedia.compressPath = images.url
                    localMedia.cutPath = images.url
                    localMedia.fileName = images.name
                    localMedia.realPath = images.url
                    localMedia.position = i
                    mList.add(localMedia)
                    index++
                }
            }
            // With a quota of 3, one or two starting items give a limit of 2 and three give 3;
            // zero or more leave it unset, and other quotas use the item count.
            if (maxSelectNum == 3) {
                if (index == 1) {
                    mAdapterCreateInfo?.setSelectMax(2)
                }

                if (index == 2) {
                    mAdapterCreateInfo?.setSelectMax(2)
                }

                if (index == 3) {
                    mAdapterCreateInfo?.setSelectMax(3)
                }

            } else {
                mAdapterCreateInfo?.setSelectMax(index)
            }
        }
        mAdapterCreateInfo?.setList(mList)
        // Same position-code handling as the proof grid's tap handler.
        mAdapterCreateInfo?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val mediaList = mAdapterCreateInfo?.getData()
                val media = mediaList!![position]
                if (media.position == -1) {
                    VideoPlayActivity.Builder()
                        .setVideoTitle("")
                        .setVideoSource(media.getRealPath())
                        .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .start(getContext())
                }
                // 示例图与已提交的图片
                if (media.position == -2 || media.position == -3) {
                    openBigImageView(media.path)
                }

                // 申请售后图片凭证
                if (media.position >= 0) {
                    openBigImageView(media.compressPath)
                }
            }
        })

        // Decoration added only once because the view persists across reloads.
        if (createInfoRecyclerView?.itemDecorationCount == 0) {
            createInfoRecyclerView?.addItemDecoration(CookStyleItemDecoration(0, 10, 15))
        }


        // Action log for this block, hidden when empty.
        if (!ListUtils.listIsEmpty(proofInfo.log_list)) {
            val manager = LinearLayoutManager(context)
            val mAdapter = LogListAdapter(context)
            mAdapter.setData(proofInfo.log_list)
            logListCreateInfoRV?.layoutManager = manager
            logListCreateInfoRV?.adapter = mAdapter
        }
        logListCreateInfoRV?.visibleOrGone(!ListUtils.listIsEmpty(proofInfo.log_list))

        // Hides the keyboard first, then checks and joins the screenshots exactly like the proof
        // submit, adds path proofs when required, and posts everything with the typed fields.
        setOnclickNoRepeat(submitCheckCreateInfo) { _: View? ->
            hideKeyboard(currentFocus)
            val data = mAdapterCreateInfo?.getData()
            var index = 0
            for (image in data!!) {
                if (!TextUtils.isEmpty(image.compressPath)) {
                    index++
                }
            }
            if (index <= 0) {
                ToastUtils.s(context, "请上传截图")
                return@setOnclickNoRepeat
            }

            val stringBuffer = StringBuffer()
            for (image in data) {
                if (!TextUtils.isEmpty(image.cutPath)) {
                    stringBuffer.append(image.fileName).append(",")
                }
            }

            var proofImages = stringBuffer.toString()
            if (!proofImages.contains(",")) {
                ToastUtils.s(context, "请重新上传截图")
                return@setOnclickNoRepeat
            }
            proofImages = proofImages.substring(0, proofImages.lastIndexOf(","))

            // 路径凭证截图
            var pathImages = ""
            // Path proofs are required only when path_state is above 0. They are read from
            // mAdapterCreateInfoPath. While it does not exist, no path proof counts as uploaded.
            if (proofInfo.path_state > 0) {
                val data = mAdapterCreateInfoPath?.getData().orEmpty()
                var index = 0
                for (image in data) {
                    if (!TextUtils.isEmpty(image.compressPath)) {
                        index++
                    }
                }
                if (index <= 0) {
                    ToastUtils.s(context, "请上传截图")
                    return@setOnclickNoRepeat
                }

                // Path screenshots are joined the same way: fileName of each item with a cutPath,
                // trailing comma removed.
                val stringBuffer = StringBuffer()
                for (image in data) {
                    if (!TextUtils.isEmpty(image.cutPath)) {
                        stringBuffer.append(image.fileName).append(",")
                    }
                }

                var pathproofImages = stringBuffer.toString()
                if (!pathproofImages.contains(",")) {
                    ToastUtils.s(context, "请重新上传截图")
                    return@setOnclickNoRepeat
                }
                pathImages = pathproofImages.substring(0, pathproofImages.lastIndexOf(","))
            }

            val body = HashMap<String, Any?>()
            // This submission sends the id under right_id.
            body["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
            body["images"] =  proofImages
            // path_images is sent only when path proofs were required and collected above.
            if (proofInfo.path_state > 0) {
                body["path_images"] =  pathImages
            }
            // The edit texts are sent as typed, including empty strings.
            body["shop_name"] =  tv_shop_name?.text.toString()
            body["order_id"] = order_id_value?.text.toString()
            body["order_price"] = order_price_value?.text.toString()

            Rest.api().orderrefundproof(body).continueWith(object : RestContinuation<Any>() {
                override fun onSuccess(data: Any?, msg: String?) {
                    toast(msg)
                    requestDataList()
                }
            })
        }
    }

    /**
     * Title bar right action driven by chat_btn: mobile_type 1 hands mobile_url to
     * ThirdAppNavigator, 2 opens it in BrowserActivity, and any other value shows a customer
     * dialog with a QR image and a click handler that does nothing.
     */
    override fun onRightClick(view: View) {
        detailBean?.product_info?.chat_btn?.let {
            when (it.mobile_type) {
                1 -> {
                    ThirdAppNavigator.startWechatApp(it.mobile_url)
                }
                2 -> {
                    BrowserActivity.start(context, it.mobile_url)
                }
                else -> DialogsUtil.showCustomerDialog(
                    context,
                    it.title,
                    it.desc.listConvertString(),
                    it.qr_image,
                    it.bottom_desc
                ) { _, _ -> }
            }
        }
    }

    /**
     * Opens a full-screen preview of one image at index 0, always loading the original, closable
     * by tap or drag, with no download button and no error toast.
     */
    private fun openBigImageView(imagePath: String) {
        ImagePreview.getInstance()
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
     * 上传图片文件
     */
    private fun uploadImageFile(path: String, mAdapterWeakReference: WeakReference<GridImageAdapter?>) {
        // Takes the adapter's list before the network call, then fetches an upload token and
        // uploads the local file; the name-recording lambda assumes the picked image is the list's
        // last item, which holds because MyResultCallback adds it just before calling here.
        val data = mAdapterWeakReference.get()!!.getData()
        Rest.api().getOssToken()
            .continueWith(object : RestContinuation<OssToken>() {
                override fun onSuccess(token: OssToken?, msg: String?) {
                    LatteLogger.d(Gson().toJson(token))
                    AliOssUploadUtil.uploadFile(
                        context,
                        token!!,
                        path,
                        AliOssUploadUtil.FunctionType.IMAGE_MX_REFUND,
                        "",
                        "",
                        { fileName ->
                            // 记录上传后的文件名，提交时使用
                            data.lastOrNull()?.let { media ->
                                media.fileName = fileName.toString()
                                // Both fields get the uploaded name: cutPath marks the item for
                                // the submit join and fileName is the value joined.
                                media.cutPath = fileName.toString()
                            }
                        },
                        { hideDialog() },
                        { _, _ -> })
                }
            })
    }
    /**
     * Load-more is disabled in initView, so nothing happens here.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestDataList()
    }

    /**
     * Binds log entries to rows of action, time and content.
     */
    class LogListAdapter(context: Context)  : AppAdapter<OrderDetailBean.SceneProof.LogList >(context){


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }


        inner class ViewHolder : AppViewHolder(R.layout.item_log_list) {

            // 操作
            private val actionView: TextView? by lazy { findViewById(R.id.tv_action) }

            // 时间
            private val timeView: TextView? by lazy { findViewById(R.id.tv_time) }

            // 操作内容
            private val contentView: TextView? by lazy { findViewById(R.id.tv_content) }

            override fun onBindView(position: Int) {
                val item = getItem(position)
                // A full-width colon follows the action label.
                actionView?.text = item.action + "："
                timeView?.text = item.time
                contentView?.text = item.content
            }
        }
    }

    /**
     * Receives the picker result and starts the upload; it keeps the activity directly and the
     * adapter only through a WeakReference, and does nothing once the adapter is gone.
     */
    private class MyResultCallback(context: RefundOrderDetailActivity, adapter: GridImageAdapter?) :
        OnResultCallbackListener<LocalMedia> {

        private val context: RefundOrderDetailActivity
        private val mAdapterWeakReference: WeakReference<GridImageAdapter?>
        override fun onResult(result: ArrayList<LocalMedia>?) {
            if (mAdapterWeakReference.get() != null) {
                // Assumes at least one result, which single-selection mode supplies.
                mAdapterWeakReference.get()!!.setData(result!![0])
                var compressPath = result[0].compressPath
                // Without compression the original path is used and written back, so the submit
                // check finds a compressPath.
                if (TextUtils.isEmpty(compressPath)) {
                    compressPath = result[0].path
                    result[0].compressPath = compressPath
                }
                // A content URI is turned into a file path before upload; requireNonNull throws if
                // no path can be resolved.
                if (PictureMimeType.isContent(compressPath)) {
                    if (PictureMimeType.isContent(compressPath)) {
                        compressPath = Objects.requireNonNull(
                            PictureFileUtils.getPath(
                                context, Uri.parse(
                                    compressPath
                                )
                            )
                        )
                    }
                }
                context.uploadImageFile(compressPath, mAdapterWeakReference)
            }
        }

        /**
         * Cancelling the picker changes nothing.
         */
        override fun onCancel() {}

        init {
            this.context = context
            mAdapterWeakReference = WeakReference(adapter)
        }
    }

}
