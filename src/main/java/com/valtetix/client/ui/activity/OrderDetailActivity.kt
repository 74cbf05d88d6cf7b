/*
 * Shows one order, identified by the right id passed to start(), as a stack of sections built from
 * a single order-detail response, and lets the user act on it. requestDataList fetches the detail,
 * stores it in detailBean and hands each part to a render method for the top, product, buttons,
 * requirement, scene, creation, proof, completion and close parts. Pull-to-refresh and a
 * "refresh_order_detail" bus event rerun the same fetch, so every render method may run many
 * times. The creation and proof sections rebuild GridImageAdapter instances on every render,
 * mixing server images with local picks. Each pick goes through MyResultCallback, which adds it to
 * its adapter and uploads it after fetching an OssToken. Submit buttons later read those adapters
 * and post the uploaded file names together with the right id.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtetix.client.widget.FlexBoxLayout
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.TimeRunTextView2
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.hjq.bar.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import android.text.TextUtils
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.dialog.SelectDialog
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.utils.copyToClipboard
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.google.gson.Gson
import com.hjq.base.BaseDialog
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.visibleOrGone
import com.orhanobut.dialogplus.DialogPlus
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.HashMap
import com.hjq.base.ext.view.gone
import com.hjq.base.ext.view.visible
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.hjq.base.ext.util.setOnclickNoRepeat
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnSelectAnimListener
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils
import android.view.animation.Animation
import com.valtetix.client.util.ToastUtils
import java.util.ArrayList
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import com.valtetix.client.http.glide.GlideApp
import com.hjq.base.ext.view.goneOrVisible
import android.net.Uri
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import cc.shinichi.library.ImagePreview
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ButieVo
import com.valtetix.client.bean.OssToken
import com.valtetix.client.bean.ProductListVo
import com.valtetix.client.bean.TopInfo
import com.valtetix.client.ui.adapter.SubTitleAdapter3
import com.valtetix.client.util.TextViewUtil
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.PictureFileUtils
import java.lang.ref.WeakReference

/**
 * Implements StatusAction through getStatusLayout and the refresh listener through onRefresh and
 * an empty onLoadMore. The right id is never kept in a field. Each request body reads it through
 * getInt("rightId"), the same key as INTENT_KEY_IN_RIGHT_ID.
 */
class OrderDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    companion object {

        /**
         * Intent extra key for the order's right id. The request builders below use the literal
         * "rightId" rather than this constant, so the two strings must stay equal.
         */
        const val INTENT_KEY_IN_RIGHT_ID = "rightId"

        /**
         * Opens the detail screen for one right id and is the only shown way the extra gets into
         * the intent.
         */
        @JvmStatic
        @CheckNet
        @Log
        fun start(context: Context, rightId: Int) {
            context.startActivity(Intent(context, OrderDetailActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_RIGHT_ID, rightId)
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity, such as an application context. The flag is
                // therefore added only in that case.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
    }

    /**
     * Latest successful order-detail response, set before the sections render. onClick and
     * onRightClick read button data from it, so before the first success those buttons do nothing.
     * A success with null data also clears it.
     */
    private var detailBean: OrderDetailBean? = null
    /**
     * Adapter of the proof section's image row, replaced each time initImageData runs. The
     * add-picture callback and the proof submit handler read this field when tapped, not when
     * built, so they always see the newest instance.
     */
    private var mAdapter: GridImageAdapter? = null
    /**
     * Adapter for the creation section's main image row, rebuilt by initImageDataCreateInfo. The
     * creation submit handler reads its items to collect the uploaded file names.
     */
    private var mAdapterCreateInfo: GridImageAdapter? = null
    /**
     * Adapter for the creation section's path image row. It is only rebuilt when path_state is
     * above zero, and the creation submit handler dereferences it only under the same condition.
     */
    private var mAdapterCreateInfoPath: GridImageAdapter? = null

    /**
     * Views are looked up lazily on first access, so none may be touched before the layout from
     * getLayoutId is in place. Each one is nullable and used through safe calls, except a few
     * non-null asserts where Glide needs a target view.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: RefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val toolbar: TitleBar? by lazy { findViewById(R.id.toolbar) }
    private val noticeView: AppCompatTextView? by lazy { findViewById(R.id.tv_order_notice) }
    private val stateInfoView: AppCompatTextView? by lazy { findViewById(R.id.tv_state_info) }
    private val exchangeView: AppCompatTextView? by lazy { findViewById(R.id.tv_exchange_at) }
    private val shopImageView: AppCompatImageView? by lazy { findViewById(R.id.shopImage) }
    private val shopName: AppCompatTextView? by lazy { findViewById(R.id.shopName) }
    private val afterView: TextView? by lazy { findViewById(R.id.after_coupon_price) }
    private val closeBtnView: TextView? by lazy { findViewById(R.id.tv_close_btn) }
    private val orderBtnView: TextView? by lazy { findViewById(R.id.tv_order_btn) }
    private val completeBtnView: TextView? by lazy { findViewById(R.id.tv_complete_btn) }
    private val requireInfoLayout:ConstraintLayout? by lazy { findViewById(R.id.requireInfoLayout) }
    private val createInfoLayout:ConstraintLayout? by lazy { findViewById(R.id.createInfoLayout) }
    private val closeInfoLayout:ConstraintLayout? by lazy { findViewById(R.id.closeInfoLayout) }
    private val sceneLayout:ConstraintLayout? by lazy { findViewById(R.id.sceneLayout) }
    private val proofInfoLayout:ConstraintLayout? by lazy { findViewById(R.id.proofInfoLayout) }
    private val completeInfoLayout:ConstraintLayout? by lazy { findViewById(R.id.completeInfoLayout) }
    private val tv_order_proof: AppCompatTextView? by lazy { findViewById(R.id.tv_order_proof) }
    private val requireTitle: AppCompatTextView? by lazy { findViewById(R.id.require_title) }
    private val proof_info_other_tips: AppCompatTextView? by lazy { findViewById(R.id.proof_info_other_tips) }
    private val requireTips:AppCompatTextView? by lazy { findViewById(R.id.require_tips) }
    private val tv_help_video_url: AppCompatTextView? by lazy { findViewById(R.id.tv_help_video_url) }
    private val payInfoCheck: AppCompatImageView? by lazy { findViewById(R.id.payInfoCheck) }
    private val closeInfoCheck: AppCompatImageView? by lazy { findViewById(R.id.closeInfoCheck) }
    private val sceneInfoCheck: AppCompatImageView? by lazy { findViewById(R.id.sceneInfoCheck) }
    private val proofInfoCheck: AppCompatImageView? by lazy { findViewById(R.id.proofInfoCheck) }
    private val completeInfoCheck: AppCompatImageView? by lazy { findViewById(R.id.completeInfoCheck) }
    private val linePayInfo:View? by lazy { findViewById(R.id.linePayInfo) }
    private val lineSceneInfo:View? by lazy { findViewById(R.id.lineSceneInfo) }
    private val complete_info_content_list:AppCompatTextView? by lazy { findViewById(R.id.complete_info_content_list) }
    private val proof_tips_createinfo:AppCompatTextView? by lazy { findViewById(R.id.proof_tips_createinfo) }
    private val submitCheckCreateInfo:AppCompatTextView? by lazy { findViewById(R.id.submitCheckCreateInfo) }
    private val proofInfoRecyclerView: RecyclerView? by lazy { findViewById(R.id.proofInfoRecyclerView) }
    private val rv_proof_info_log_list: RecyclerView? by lazy { findViewById(R.id.rv_proof_info_log_list) }
    private val createInfoRecyclerView:RecyclerView? by lazy { findViewById(R.id.createInfoRecyclerView) }
    private val rv_path_proof_list:RecyclerView? by lazy { findViewById(R.id.path_proof_list) }
    private val logListCreateInfoRV:RecyclerView? by lazy { findViewById(R.id.logListCreateInfoRV) }
    private val tv_copy_text:AppCompatTextView? by lazy { findViewById(R.id.tv_copy_text) }
    private val show_title_scene:AppCompatTextView? by lazy { findViewById(R.id.show_title_scene) }
    private val search_word_title:AppCompatTextView? by lazy { findViewById(R.id.search_word_title) }
    private val shop_name_title:AppCompatTextView? by lazy { findViewById(R.id.shop_name_title) }
    private val scene_image_title:AppCompatTextView? by lazy { findViewById(R.id.scene_image_title) }
    private val complete_info_title:AppCompatTextView? by lazy { findViewById(R.id.complete_info_title) }
    private val scene_info_tips_title:AppCompatTextView? by lazy { findViewById(R.id.scene_info_tips_title) }
    private val scene_info_tips_list:AppCompatTextView? by lazy { findViewById(R.id.scene_info_tips_list) }
    private val search_word_value:AppCompatTextView? by lazy { findViewById(R.id.search_word_value) }
    private val shop_name_value:AppCompatTextView? by lazy { findViewById(R.id.shop_name_value) }
    private val order_price_value:AppCompatEditText? by lazy { findViewById(R.id.order_price_value) }
    private val order_id_value:AppCompatEditText? by lazy { findViewById(R.id.order_id_value) }
    private val scene_image_value:AppCompatImageView? by lazy { findViewById(R.id.scene_image_value) }
    private val proof_info_title:AppCompatTextView? by lazy { findViewById(R.id.proof_info_title) }
    private val proof_info_content_list:AppCompatTextView? by lazy { findViewById(R.id.proof_info_content_list) }
    private val tips_title_proof_info:AppCompatTextView? by lazy { findViewById(R.id.tips_title_proof_info) }
    private val tips_list_proof_info:AppCompatTextView? by lazy { findViewById(R.id.tips_list_proof_info) }
    private val proof_tips_proofinfo:AppCompatTextView? by lazy { findViewById(R.id.proof_tips_proofinfo) }
    private val submitCheckProofInfo:AppCompatTextView? by lazy { findViewById(R.id.submitCheckProofInfo) }
    private val show_title_pay:AppCompatTextView? by lazy { findViewById(R.id.show_title_pay) }
    private val tips_title_pay:AppCompatTextView? by lazy { findViewById(R.id.tips_title_pay) }
    private val tips_list_pay:AppCompatTextView? by lazy { findViewById(R.id.tips_list_pay) }
    private val create_info_content_list:AppCompatTextView? by lazy { findViewById(R.id.create_info_content_list) }
    private val et_shop_name:AppCompatEditText? by lazy { findViewById(R.id.shop_name) }
    private val show_title_close:AppCompatTextView? by lazy { findViewById(R.id.show_title_close) }
    private val tips_title_close:AppCompatTextView? by lazy { findViewById(R.id.tips_title_close) }
    private val ll_tips_list_proof_info:LinearLayoutCompat? by lazy { findViewById(R.id.ll_tips_list_proof_info) }
    private val ll_tips_list_scene_info:LinearLayoutCompat? by lazy { findViewById(R.id.ll_tips_list_scene_info) }
    private val ll_tips_list_create_info:LinearLayoutCompat? by lazy { findViewById(R.id.ll_tips_list_create_info) }
    private val mFlexBoxLayout: FlexBoxLayout? by lazy { findViewById(R.id.mFlexBoxLayout) }
    private val tv_time_count:TimeRunTextView2? by lazy { findViewById(R.id.tv_time_count) }

    /**
     * Registers this activity as click handler for the seven ids dispatched in onClick and wires
     * pull-to-refresh to onRefresh. Load-more is switched off, which matches the empty onLoadMore.
     */
    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(false).init()
        setOnClickListener(
            R.id.tv_order_proof,
            R.id.tv_close_btn,
            R.id.tv_order_btn,
            R.id.tv_complete_btn,
            R.id.scene_image_value,
            R.id.tv_copy_text,
            R.id.tv_help_video_url
        )
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        refreshLayout?.setEnableLoadMore(false)
    }

    /**
     * The bus observer is registered before the first load, so any later "refresh_order_detail"
     * event refetches the whole detail, whatever its Boolean value. The observer is bound to this
     * activity as lifecycle owner. The loading state shown here is cleared by showComplete in the
     * request's onFinished.
     */
    override fun initData() {
        LiveEventBus.get("refresh_order_detail", Boolean::class.java).observe(this){
            requestDataList()
        }
        showLoading(R.color.white)
        requestDataList()
    }


    /**
     * [OnClickListener]
     */
    @SingleClick
    override fun onClick(view: View) {
        // Dispatches clicks for the ids registered in initView. Several views carry their target
        // in their tag, set during rendering. The scene image holds its URL, tv_order_proof the
        // popup path, tv_copy_text the search word and tv_help_video_url the help video URL. These
        // handlers therefore depend on the last render.
        when (view.id) {
            R.id.scene_image_value -> {
                openBigImageView(scene_image_value?.tag.toString())
            }

            R.id.tv_close_btn -> {
                // Acts only when close button data exists. The dialog lists radio_items as a
                // single choice with the first one preselected. Confirming posts a cancel request
                // with the chosen item's id as radio_type, and CancelContinuation receives the
                // response.
                if (detailBean != null && detailBean?.button_info != null && detailBean?.button_info?.close_btn != null) {
                    detailBean?.button_info?.close_btn?.apply {
                        SelectDialog.Builder(context)
                            .setList(radio_items)
                            .setSingleSelect()
                            .setSelect(0)
                            .setListener(object : SelectDialog.OnListener<OrderDetailBean.RadioItems> {
                                override fun onSelfSelected(
                                    dialog: BaseDialog,
                                    map: java.util.HashMap<Int, *>
                                ) {
                                    super.onSelfSelected(dialog, map)
                                }

                                override fun onSelected(
                                    dialog: BaseDialog,
                                    data: HashMap<Int, OrderDetailBean.RadioItems>
                                ) {
                                    // onSelected delivers a map from index to item. With single
                                    // selection it holds one entry, and the loop keeps the last
                                    // value it visits.
                                    var selectRadio: OrderDetailBean.RadioItems? = null
                                    for ((_, value) in data) {
                                        selectRadio = value as OrderDetailBean.RadioItems
                                    }
                                    val body = HashMap<String, Any>()
                                    // Reads the right id from the launching intent with the key
                                    // that start() writes.
                                    body["right_id"] = getInt("rightId")
                                    body["radio_type"] = selectRadio?.id.toString()
                                    Rest.api().orderCancel(body)
                                        .continueWith(CancelContinuation(this@OrderDetailActivity))
                                }

                                override fun onCancel(dialog: BaseDialog) {}
                            }).show()
                    }
                }
            }
            // The tag holds popup_info.path from the last proofInfo render and is handed to
            // AppRedirectManager for in-app routing.
            R.id.tv_order_proof -> {
                AppRedirectManager(context, tv_order_proof?.tag.toString()).inAppRedirect();
            }

            R.id.tv_help_video_url -> {
                // The tag is set from help_info.video_url in requireInfo. Without help info it
                // stays null and the click is ignored.
                if(tv_help_video_url?.tag==null){
                    return
                }
                VideoActivity.start(context, tv_help_video_url?.tag.toString())
            }

            // Copies the search word that sceneInfo stored in the tag.
            R.id.tv_copy_text -> {
                copyToClipboard(tv_copy_text?.tag.toString())
            }

            R.id.tv_order_btn -> {

                // popup_type picks what the order button does. Type 2 shows a one-button dialog
                // before navigating, 5 a QR-code dialog and 6 a dialog with a copyable word. Type
                // 11 opens mobile_url depending on mobile_type, 1 navigates at once, and 10
                // launches a mini program through the WXAPI SDK. Any other value does nothing.
                detailBean?.button_info?.order_btn?.apply {
                    when (popup_type) {

                        2 -> {
                            showTwoDialog(desc, title, ok_text, path_type, path)
                        }

                        5 -> {
                            showFiveDialog(desc, title, qr_image, ok_text, path_type)
                        }

                        6 -> {
                            showSixDialog(desc, title, ok_text, tkl_word, path_type, path)
                        }

                        11 -> {
                            // mobile_type 1 hands mobile_url to ThirdAppNavigator, and 2 opens it
                            // in BrowserActivity. Other values do nothing.
                            when (mobile_type) {
                                1 -> {
                                    ThirdAppNavigator.startPinduoduoApp(mobile_url)
                                }
                                2 -> {
                                    BrowserActivity.start(context, mobile_url)
                                }
                            }

                        }
                        1 -> {
                            jumpThirdAppNavigator(context, path_type, path)
                        }
                        10 -> {
                            // page_path, app_id and gh_id must all be non-empty. app_id creates
                            // the API instance, gh_id becomes the request's user name and
                            // page_path the page opened, always with the release program type.
                            // Otherwise a toast is shown and nothing is launched.
                            if (!TextUtils.isEmpty(page_path) &&
                                !TextUtils.isEmpty(app_id) &&
                                !TextUtils.isEmpty(gh_id)
                            ) {
                                val api = WXAPIFactory.createWXAPI(context, app_id)

                                val req = WXLaunchMiniProgram.Req()
                                req.userName = gh_id
                                req.path = page_path
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE

                                api.sendReq(req)
                            } else {
                                toast("暂不支持")
                            }
                        }

                    }
                }
            }

            // Handles popup types 2, 5, 6 and 1 the same way as the order button. Types 10 and 11
            // have no case here, so they do nothing for the complete button.
            R.id.tv_complete_btn -> {
                detailBean?.button_info?.complete_btn?.apply {
                    when (popup_type) {

                        2 -> {
                            showTwoDialog(desc, title, ok_text, path_type, path)
                        }

                        5 -> {
                            showFiveDialog(desc, title, qr_image, ok_text, path_type)
                        }

                        6 -> {
                            showSixDialog(desc, title, ok_text, tkl_word, path_type, path)
                        }

                        1 -> {
                            jumpThirdAppNavigator(context, path_type, path)
                        }
                    }
                }

            }
        }
    }

    /**
     * Used for popup_type 2. desc is joined into one string and shown with a single button. Only a
     * click on tv_ok_text dismisses the dialog and then navigates with pathType and path.
     */
    private fun showTwoDialog(
        desc: List<String>?,
        title: String,
        okText: String,
        pathType: Int,
        path: String
    ) {
        DialogsUtil.showOneButtonDialog2(
            this, title, desc.listConvertString(), okText, false
        ) { dialog: DialogPlus, view: View ->
            if (view.id == R.id.tv_ok_text) {
                dialog.dismiss()
                jumpThirdAppNavigator(context, pathType, path)
            }
        }
    }

    /**
     * Used for popup_type 5. Shows the QR image with its title and desc. A click on openApp
     * navigates by pathType alone, without a path, and the dialog is not dismissed here.
     */
    private fun showFiveDialog(
        desc: List<String>?,
        title: String,
        qrImage: String,
        okText: String,
        pathType: Int
    ) {
        DialogsUtil.showQrImageDialog(
            this,
            title,
            desc.listConvertString(),
            qrImage,
            okText
        ) { dialog: DialogPlus, view: View ->
            if (view.id == R.id.openApp) {
                jumpThirdAppNavigator(context, pathType)
            }
        }
    }

    /**
     * Used for popup_type 6. Shows a dialog carrying tklWord for copying. Any click dismisses it
     * first, and only openApp then navigates with pathType and path.
     */
    private fun showSixDialog(
        desc: List<String>?,
        title: String,
        okText: String,
        tklWord: String,
        pathType: Int,
        path: String
    ) {
        DialogsUtil.showSingleCopyDialog(
            context,
            title,
            desc.listConvertString(),
            okText,
            true,
            tklWord
        ) { dialog: DialogPlus, view: View ->
            dialog.dismiss()
            if (view.id == R.id.openApp) {
                jumpThirdAppNavigator(context, pathType, path)
            }
        }
    }

    /**
     * Fetches the detail for the current right id and redraws every section. It runs on first
     * load, on pull-to-refresh and on each refresh bus event, so each render step must allow
     * repeat calls. Adapters are rebuilt each time, while item decorations are added only once.
     */
    fun requestDataList() {
        val body = HashMap<String, Any>()
        body["right_id"] = getInt("rightId")
        Rest.api().getOrderDetail(body).continueWith(object : RestContinuation<OrderDetailBean>() {

            override fun onSuccess(data: OrderDetailBean?, msg: String?) {

                LatteLogger.d(Gson().toJson(data))
                // Stored before rendering, so click handlers see the data the screen shows. The
                // top, product, button, requirement and scene renderers receive parts that may be
                // null. The creation, proof, completion and close parts are rendered only when
                // present, so a missing part leaves that section as an earlier render drew it.
                detailBean = data
                data?.apply {

                    topInfo(top_info)
                    productInfo(product_info)
                    buttonInfo(button_info)
                    requireInfo(require_info)
                    sceneInfo(scene_info)
                    create_info?.apply {
                        createInfo(this)
                    }
                    proof_info?.apply {
                        proofInfo(this)
                    }
                    complete_info?.apply {
                        completeInfo(this)
                    }
                    close_info?.apply {
                        closeInfo(this)
                    }
                }
            }

            override fun onFailed(response: Response<*>?) {
                // Shows the server message. errno 40001 closes the screen, and any other failure
                // keeps the last rendered data on screen.
                toast(response?.errmsg)
                if (response?.errno == 40001) {
                    finish()
                }
            }

            // Ends both the initial loading state and any pull-to-refresh animation, since the
            // same request serves both.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * show_state 0 hides the section and its check mark. 20 shows the checked circle, and any
     * other non-zero value the unchecked one; for example show_state 10 shows the section with an
     * empty circle. The content text is content_list joined by listConvertString and is hidden
     * when the list is empty.
     */
    private fun completeInfo(completeInfo: OrderDetailBean.CompleteInfo?) {
        if (completeInfo != null) {
            completeInfoLayout?.visibleOrGone(
                completeInfo.show_state != 0
            )
            complete_info_title?.text = completeInfo.show_title
            completeInfoCheck?.setImageResource(
                if (completeInfo.show_state == 20) {
                    R.drawable.shape_circle_check
                } else {
                    R.drawable.shape_circle_uncheck
                }
            )

            completeInfoCheck?.visibleOrGone(completeInfo.show_state != 0)

            val contentList = completeInfo.content_list
            complete_info_content_list?.text = contentList.listConvertString()
            complete_info_content_list?.visibleOrGone(!ListUtils.listIsEmpty(contentList))
        }
    }

    /**
     * Follows the same show_state rule as completeInfo: 0 hides, 20 is checked and other values
     * are unchecked. The close details come from content_list and appear in tips_title_close only
     * when that list is not empty.
     */
    private fun closeInfo(closeInfo: OrderDetailBean.CloseInfo?) {
        if (closeInfo != null) {
            closeInfoLayout?.visibleOrGone(
                closeInfo.show_state != 0
            )
            show_title_close?.text = closeInfo.show_title

            tips_title_close?.text = closeInfo.content_list.listConvertString()
            tips_title_close?.visibleOrGone(!ListUtils.listIsEmpty(closeInfo.content_list))

            closeInfoCheck?.setImageResource(
                if (closeInfo.show_state == 20) {
                    R.drawable.shape_circle_check
                } else {
                    R.drawable.shape_circle_uncheck
                }
            )
            closeInfoCheck?.visibleOrGone(closeInfo.show_state != 0)
        }
    }

    // 创建详情
    private fun createInfo(create_info: OrderDetailBean.CreateInfo?) {
        // Renders the creation section. upload_state 0 hides every input, image row, tip and the
        // submit button, leaving only the title, check mark, line and content text. Any other
        // upload_state shows the tips and those input fields whose title is present, refills saved
        // values, and lets pay_state decide the button state and image limits.
        if (create_info == null) return
        createInfoLayout?.visibleOrGone(create_info.show_state != 0)
        show_title_pay?.text = create_info.show_title
        payInfoCheck?.setImageResource(if (create_info.show_state == 20) R.drawable.shape_circle_check else R.drawable.shape_circle_uncheck)
        payInfoCheck?.visibleOrGone(create_info.show_state != 0)
        linePayInfo?.visibleOrGone(create_info.show_state != 0)
        create_info_content_list?.text = create_info.content_list.listConvertString()
        create_info_content_list?.visibleOrGone(!ListUtils.listIsEmpty(create_info.content_list))
        if (create_info.upload_state == 0) {
            ll_tips_list_create_info?.gone()
            et_shop_name?.gone()
            order_id_value?.gone()
            order_price_value?.gone()
            createInfoRecyclerView?.gone()
            rv_path_proof_list?.gone()
            proof_tips_createinfo?.gone()
            submitCheckCreateInfo?.gone()
            logListCreateInfoRV?.gone()
        } else {
            tips_title_pay?.text = create_info.tips_title
            tips_list_pay?.text = create_info.tips_list.listConvertString()
            tips_list_pay?.visibility =
                if (ListUtils.listIsEmpty(create_info.tips_list)) View.GONE else View.VISIBLE
            proof_tips_createinfo?.text = create_info.proof_tips
            ll_tips_list_create_info?.visible()
            createInfoRecyclerView?.visible()
            proof_tips_createinfo?.visible()
            // 节点信息输入框显示
            et_shop_name?.visibility =
                if (TextUtils.isEmpty(create_info.shop_name?.title)) View.GONE else View.VISIBLE
            // 订单编号输入框显示
            order_id_value?.visibility =
                if (TextUtils.isEmpty(create_info.order_id?.title)) View.GONE else View.VISIBLE
            // 回显节点信息
            if (create_info.shop_name != null && !TextUtils.isEmpty(create_info.shop_name?.title)) {
                et_shop_name?.hint = create_info.shop_name?.place_holder
                // Only a non-empty saved value overwrites the field, so text typed before a
                // refresh stays when the server sends none.
                if (!TextUtils.isEmpty(create_info.shop_name?.value)) et_shop_name?.setText(
                    create_info.shop_name?.value
                )
            }
            // 回显订单编号
            if (create_info.order_id != null && !TextUtils.isEmpty(create_info.order_id?.title)) {
                order_id_value?.hint = create_info.order_id?.place_holder
                if (!TextUtils.isEmpty(create_info.order_id?.value)) order_id_value?.setText(
                    create_info.order_id?.value
                )
            }
            // 回显入款信息
            if (create_info.order_price != null && !TextUtils.isEmpty(create_info.order_price?.title)) {
                order_price_value?.hint = create_info.order_price?.place_holder
                if (!TextUtils.isEmpty(create_info.order_price?.value)) order_price_value?.setText(
                    create_info.order_price?.value
                )
            }
            order_price_value?.visibility =
                if (TextUtils.isEmpty(create_info.order_price?.title)) View.GONE else View.VISIBLE
            // The path row appears only when path_state is above zero. initImageDataCreateInfoPath
            // runs under the same test, so with path_state 0 mAdapterCreateInfoPath is not
            // rebuilt.
            rv_path_proof_list?.visibility =
                if (create_info.path_state > 0) View.VISIBLE else View.GONE
            // 按支付状态切换提交按钮和图片列表
            if (create_info.pay_state == 100) {
                // pay_state 100 disables and hides submit and builds the main row with a limit of
                // 2. The pay_state checks that follow are separate ifs, but each tests a different
                // value, so at most one runs. An unlisted value leaves the button and image rows
                // from the previous render.
                submitCheckCreateInfo?.isEnabled = false
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                submitCheckCreateInfo?.gone()
                initImageDataCreateInfo(create_info, 2)
                if (create_info.path_state > 0) initImageDataCreateInfoPath(create_info, 2)
            }
            // pay_state 0, like 30 below, enables and shows the submit button and builds the rows
            // with a limit of 3.
            if (create_info.pay_state == 0) {
                submitCheckCreateInfo?.isEnabled = true
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_fa541c_100)
                submitCheckCreateInfo?.visible()
                initImageDataCreateInfo(create_info, 3)
                if (create_info.path_state > 0) initImageDataCreateInfoPath(create_info, 3)
            }
            // pay_state 10, like 20 and 40 below, hides the button and sizes the rows by
            // proof_list. The path row is also sized by proof_list. With a null proof_list neither
            // row is rebuilt.
            if (create_info.pay_state == 10) {
                submitCheckCreateInfo?.isEnabled = false
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                submitCheckCreateInfo?.gone()
                create_info.proof_list?.let { initImageDataCreateInfo(create_info, it.size) }
                if (create_info.path_state > 0) {
                    create_info.proof_list?.let { initImageDataCreateInfoPath(create_info, it.size) }
                }
            }
            if (create_info.pay_state == 20) {
                submitCheckCreateInfo?.isEnabled = false
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                submitCheckCreateInfo?.gone()
                create_info.proof_list?.let { initImageDataCreateInfo(create_info, it.size) }
                if (create_info.path_state > 0) {
                    create_info.proof_list?.let { initImageDataCreateInfoPath(create_info, it.size) }
                }
            }
            if (create_info.pay_state == 30) {
                submitCheckCreateInfo?.isEnabled = true
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_fa541c_100)
                submitCheckCreateInfo?.visible()
                initImageDataCreateInfo(create_info, 3)
                if (create_info.path_state > 0) initImageDataCreateInfoPath(create_info, 3)
            }
            if (create_info.pay_state == 40) {
                submitCheckCreateInfo?.gone()
                submitCheckCreateInfo?.isEnabled = false
                submitCheckCreateInfo?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                create_info.proof_list?.let { initImageDataCreateInfo(create_info, it.size) }
                if (create_info.path_state > 0) {
                    create_info.proof_list?.let { initImageDataCreateInfoPath(create_info, it.size) }
                }
            }
        }
    }


    /**
     * Renders the proof section with the same show_state rule as the other sections: 0 hides and
     * 20 is checked. The popup button's text, visibility and tag come from popup_info, and the tag
     * later routes the click in onClick. upload_state 0 hides the upload area; otherwise
     * proof_state selects the submit state and the limit passed to initImageData.
     */
    private fun proofInfo(proofInfo: OrderDetailBean.ProofInfo) {
        proofInfoLayout?.visibleOrGone(proofInfo.show_state != 0)

        proof_info_title.also {
            it?.text = proofInfo.show_title
        }

        proofInfoCheck.also {
            it?.setImageResource(
                if (proofInfo.show_state == 20) R.drawable.shape_circle_check
                else R.drawable.shape_circle_uncheck
            )
        }.also {
            it?.visibleOrGone(proofInfo.show_state != 0)
        }

        tv_order_proof.also {
            it?.text = proofInfo.popup_info?.btn_title
        }.also {
            // Hidden only when popup_info.show_state equals 0. A null popup_info makes the
            // comparison false, so the button stays visible with empty text.
            it?.visibility = if (proofInfo.popup_info?.show_state == 0) View.GONE else View.VISIBLE
        }.also {
            it?.tag = proofInfo.popup_info?.path
        }

        proof_info_content_list.also {
            it?.text = proofInfo.content_list.listConvertString()
        }.also {
            it?.visibility =
                if (ListUtils.listIsEmpty(proofInfo.content_list)) View.GONE else View.VISIBLE
        }

        proof_info_other_tips.also {
            it?.text = proofInfo.other_tips.listConvertString()
        }.also {
            it?.visibility =
                if (ListUtils.listIsEmpty(proofInfo.other_tips)) View.GONE else View.VISIBLE
        }

        if (proofInfo.upload_state == 0) {
            ll_tips_list_proof_info.also {
                it?.gone()
            }
            proofInfoRecyclerView.also {
                it?.gone()
            }
            proof_tips_proofinfo.also {
                it?.gone()
            }
            submitCheckProofInfo.also {
                it?.gone()
            }
            rv_proof_info_log_list.also {
                it?.gone()
            }
        } else {
            // The tips text and its container follow one rule: both hide when tips_list is empty.
            tips_title_proof_info.also {
                it?.text = proofInfo.tips_title
            }

            tips_list_proof_info.also {
                it?.text = proofInfo.tips_list.listConvertString()
            }.also {
                it?.visibility =
                    if (ListUtils.listIsEmpty(proofInfo.tips_list)) View.GONE else View.VISIBLE
            }

            ll_tips_list_proof_info.also {
                it?.visibility =
                    if (ListUtils.listIsEmpty(proofInfo.tips_list)) View.GONE else View.VISIBLE
            }

            proof_tips_proofinfo.also {
                it?.text = proofInfo.proof_tips
            }

            //根据凭证状态设置提交按钮与可选图片数量
            if (proofInfo.proof_state == 100) {
                // proof_state 100 disables and hides the button, hides the upload tip and uses an
                // image limit of 2. As in createInfo these ifs test different values, so at most
                // one block runs.
                submitCheckProofInfo.also {
                    it?.isEnabled = false
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                }.also {
                    it?.gone()
                }

                proof_tips_proofinfo.also {
                    it?.gone()
                }

                initImageData(proofInfo, 2)
            }

            // proof_state 0, like 30 below, enables and shows the submit button and its tip, with
            // an image limit of 4.
            if (proofInfo.proof_state == 0) {
                submitCheckProofInfo.also {
                    it?.isEnabled = true
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_fa541c_100)
                }.also {
                    it?.visible()
                }

                proof_tips_proofinfo.also {
                    it?.visible()
                }

                initImageData(proofInfo, 4)
            }

            // proof_state 10, like 20 and 40, hides the button and tip and sizes the image row by
            // proof_list. A null proof_list skips initImageData, so the previous adapter stays.
            if (proofInfo.proof_state == 10) {
                submitCheckProofInfo.also {
                    it?.isEnabled = false
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                }.also {
                    it?.gone()
                }

                proof_tips_proofinfo.also {
                    it?.gone()
                }
                proofInfo.proof_list?.also { proofList ->
                    initImageData(proofInfo, proofList.size)
                }

            }

            if (proofInfo.proof_state == 20) {
                submitCheckProofInfo.also {
                    it?.isEnabled = false
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                }.also {
                    it?.gone()
                }

                proof_tips_proofinfo.also {
                    it?.gone()
                }
                proofInfo.proof_list?.also { proofList ->
                    initImageData(proofInfo, proofList.size)
                }
            }

            if (proofInfo.proof_state == 30) {
                submitCheckProofInfo.also {
                    it?.isEnabled = true
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_fa541c_100)
                }.also {
                    it?.visible()
                }

                proof_tips_proofinfo.also {
                    it?.visible()
                }

                initImageData(proofInfo, 4)
            }

            if (proofInfo.proof_state == 40) {
                submitCheckProofInfo.also {
                    it?.isEnabled = false
                }.also {
                    it?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                }.also {
                    it?.gone()
                }

                proof_tips_proofinfo.also {
                    it?.gone()
                }
                proofInfo.proof_list?.also { proofList ->
                    initImageData(proofInfo, proofList.size)
                }
            }
        }
    }

    //初始化选图数据
    private fun initImageData(proofInfo: OrderDetailBean.ProofInfo, maxSelectNum: Int) {
        // Rebuilds the proof image row. The position field tags each entry: -1 is the guide video,
        // -2 the sample image, -3 a read-only uploaded proof, and 0 or more an editable proof.
        // Items are built from proofInfo and the select limit is set. Click handling then opens
        // video or image preview by that tag, and the submit handler is attached again.
        mAdapter = GridImageAdapter(context, object : GridImageAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {
                // The picker allows maxSelectNum minus the items already in the adapter, counting
                // video and sample entries too. For example, with a limit of 4 and a video plus a
                // sample in the row, 2 more may be chosen, one per pick in single mode.
                val selectionModel = PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isOriginalControl(true)
                    .isDisplayTimeAxis(false)
                    .isFastSlidingSelect(true)
                    .setCompressEngine(ImageFileCompressEngine())
                    .setGridItemSelectAnimListener { holder: View?, select: Boolean ->
                        val selectScale = 1.12f
                        val normalScale = 1f
                        // Grid items scale from 1 to 1.12 when selected and back to 1 when
                        // deselected, on both axes together over 350 ms.
                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(
                            ObjectAnimator.ofFloat(holder, "scaleX", if (select) normalScale else selectScale, if (select) selectScale else normalScale),
                            ObjectAnimator.ofFloat(holder, "scaleY", if (select) normalScale else selectScale, if (select) selectScale else normalScale))
                        animatorSet.duration = 350
                        animatorSet.start()
                    }
                    .setSelectAnimListener(OnSelectAnimListener { showView: View ->
                        val animation = AnimationUtils.loadAnimation(activity, R.anim.ps_anim_modal_in)
                        showView.startAnimation(animation)
                        // As the lambda's last expression, the modal-in animation's duration is
                        // returned to the picker.
                        animation.duration
                    })
                    .isMaxSelectEnabledMask(true)
                    .setMaxSelectNum(maxSelectNum - mAdapter!!.getData().size)
                    .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                // The callback holds the adapter weakly and tags uploads with IMAGE_MX_PROOF. Both
                // creation rows use IMAGE_MX_PAY_PROOF instead.
                selectionModel.forResult(MyResultCallback(this@OrderDetailActivity, mAdapter, AliOssUploadUtil.FunctionType.IMAGE_MX_PROOF))

            }
        })

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        proofInfoRecyclerView?.layoutManager = linearLayoutManager
        proofInfoRecyclerView?.adapter = mAdapter

        val selectList: MutableList<LocalMedia> = ArrayList()
        var imgCount = 0//单次照片增加数量
        // Read-only case: there are uploaded proofs and proof_state is not 30. The sample item is
        // added even when example_url is empty, each proof becomes a -3 item with only path set,
        // and the select max equals the proof count. For example, two proofs give three items and
        // a max of 2.
        if (!ListUtils.listIsEmpty(proofInfo.proof_list) && proofInfo.proof_state != 30) {
            //图片大于0且proof_state不为30
            var videoMedia: LocalMedia?
            //图片样本
            videoMedia = LocalMedia()
            videoMedia.path = proofInfo.example_url
            videoMedia.position = -2
            selectList.add(videoMedia)
            for (index in 0 until proofInfo.proof_list!!.size) {
                val list = proofInfo.proof_list!![index]
                videoMedia = LocalMedia()
                videoMedia.path = list.url
                videoMedia.position = -3
                selectList.add(videoMedia)
            }
            mAdapter?.setSelectMax(proofInfo.proof_list!!.size)
        } else {
            //图片数量为0或proof_state为30
            //视讯
            var videoMedia: LocalMedia?
            if (!TextUtils.isEmpty(proofInfo.video_url)) {
                // Editable case, taken when there are no proofs or proof_state is 30. imgCount
                // counts every item added, including the video and sample.
                videoMedia = LocalMedia()
                videoMedia.realPath = proofInfo.video_img
                videoMedia.path = proofInfo.video_url
                videoMedia.position = -1
                imgCount++
                selectList.add(videoMedia)

            }
            //图片样本
            if (!TextUtils.isEmpty(proofInfo.example_url)) {
                videoMedia = LocalMedia()
                videoMedia.path = proofInfo.example_url
                videoMedia.position = -2
                imgCount++
                selectList.add(videoMedia)
            }
            if (!ListUtils.listIsEmpty(proofInfo.proof_list)) {
                //图片证明
                for (index in 0 until proofInfo.proof_list!!.size) {
                    val list = proofInfo.proof_list!![index]
                    videoMedia = LocalMedia()
                    videoMedia.path = list.url
                    // Server proofs get path, compressPath, cutPath and realPath set to the URL
                    // and fileName set to the stored name. The submit handler therefore counts
                    // them as uploaded and sends their names again.
                    videoMedia.compressPath = list.url
                    videoMedia.cutPath = list.url
                    videoMedia.fileName = list.name
                    videoMedia.realPath = list.url
                    imgCount++
                    videoMedia.position = index
                    selectList.add(videoMedia)
                }
            }
            // With maxSelectNum 4, an item count from 1 to 4 sets the adapter max to 2, while 0 or
            // more than 4 leaves the adapter's own value. Otherwise the max is the item count; for
            // example, proof_state 100 with a video, a sample and no proofs gives 2.
            if (maxSelectNum == 4) {
                if (imgCount == 1) mAdapter?.setSelectMax(2)
                if (imgCount == 2) mAdapter?.setSelectMax(2)
                if (imgCount == 3) mAdapter?.setSelectMax(2)
                if (imgCount == 4) mAdapter?.setSelectMax(2)
            } else {
                mAdapter?.setSelectMax(imgCount)
            }
        }

        mAdapter?.setList(selectList)
        mAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Dispatches on the position tag. -1 plays the video in portrait, -2 and -3
                // preview path, and 0 or more preview compressPath. For picked images,
                // MyResultCallback fills compressPath from path when it is empty.
                val media = mAdapter!!.getData()[position]
                if (media.position == -1) {
                    VideoPlayActivity.Builder()
                        .setVideoTitle("")
                        .setVideoSource(media.path)
                        .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .start(context)
                }

                if (media.position == -2 || media.position == -3) {
                    openBigImageView(media.path)
                }
                if (media.position >= 0) {
                    openBigImageView(media.compressPath)
                }
            }
        })

        // The render can run many times on one RecyclerView. The decoration is added only while
        // none exist, so spacing does not stack on refresh.
        if (proofInfoRecyclerView?.itemDecorationCount == 0) {
            val dividerItemDecoration = CookStyleItemDecoration(0, 10, 15)
            proofInfoRecyclerView?.addItemDecoration(dividerItemDecoration)
        }
        // A new log adapter is set only when log_list has entries. When the list is empty it is
        // only hidden and keeps its old adapter.
        if (!ListUtils.listIsEmpty(proofInfo.log_list)) {
            val linearLayoutManager = LinearLayoutManager(context)
            val logListAdapter = LogListAdapter(context)
            logListAdapter.setData(proofInfo.log_list)
            rv_proof_info_log_list?.layoutManager = linearLayoutManager
            rv_proof_info_log_list?.adapter = logListAdapter
        }
        rv_proof_info_log_list?.visibleOrGone(!ListUtils.listIsEmpty(proofInfo.log_list))

        // upload_state 20 hides the image row, and any other value shows it.
        if (proofInfo.upload_state == 20) {
            proofInfoRecyclerView?.gone()

        } else {
            proofInfoRecyclerView?.visible()
        }
        //提交提示信息
        setOnclickNoRepeat(submitCheckProofInfo) {
            // Submit needs at least one item with a compressPath or cutPath; video and sample
            // items set neither, so they never count. Only items with a cutPath add their
            // fileName, joined by commas with the trailing comma cut off; for example, names a.png
            // and b.png give "a.png,b.png". If items count but none has a cutPath, the second
            // toast is shown and nothing is sent.
            var mediaCount = 0

            for (media in mAdapter!!.getData()) {

                if (TextUtils.isEmpty(media.compressPath) && TextUtils.isEmpty(media.cutPath)) {
                } else {
                    mediaCount++
                }
            }
            if (mediaCount <= 0) {
                toast("\u8bf7\u4e0a\u4f20\u622a\u56fe")
                return@setOnclickNoRepeat
            }
            val buffer = StringBuffer()

            for (media in mAdapter!!.getData()) {
                if (!TextUtils.isEmpty(media.cutPath))
                    buffer.append(media.fileName).append(",")
            }
            var checkinfo = buffer.toString()

            if (!checkinfo.contains(",")) {
                toast("\u8bf7\u91cd\u65b0\u4e0a\u4f20\u622a\u56fe")
                return@setOnclickNoRepeat
            }

            checkinfo = buffer.substring(0, buffer.lastIndexOf(","))

            // Posts the joined names as images, with type 1 and the right id.
            // InitImageDataContinuation receives the result.
            val params = HashMap<String, Any>()
            params["right_id"] = getInt("rightId")
            params["images"] = checkinfo
            params["type"] = 1
            Rest.api().orderproof(params)
                .continueWith(InitImageDataContinuation(this@OrderDetailActivity))

        }
    }




    /**
     * Follows the initImageData pattern for the creation section's main row, with uploads tagged
     * IMAGE_MX_PAY_PROOF and selectNum as the picker's upper bound. The branch test is the inverse
     * of initImageData's: an empty proof_list or pay_state 30 gives the editable row, and anything
     * else a read-only row. The submit handler attached at the end also collects the path row and
     * the three text fields.
     */
    private fun initImageDataCreateInfo(proofInfo: OrderDetailBean.CreateInfo, selectNum: Int) {
        mAdapterCreateInfo = GridImageAdapter(
            activity,
            object : GridImageAdapter.OnAddPicClickListener {
                override fun onAddPicClick() {
                    // The picker limit is selectNum minus mAdapterCreateInfo's current item count,
                    // read at tap time. With selectNum 3 and only a sample shown, 2 more may be
                    // picked.
                    PictureSelector.create(activity)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity))
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .isOriginalControl(true)
                        .isDisplayTimeAxis(false)
                        .isFastSlidingSelect(true)
                        .setCompressEngine(ImageFileCompressEngine())
                        .setGridItemSelectAnimListener { holder, selectStatus ->
                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(
                                ObjectAnimator.ofFloat(
                                    holder,
                                    "scaleX",
                                    if (selectStatus) 1f else 1.12f,
                                    if (selectStatus) 1.12f else 1f
                                ),
                                ObjectAnimator.ofFloat(
                                    holder,
                                    "scaleY",
                                    if (selectStatus) 1f else 1.12f,
                                    if (selectStatus) 1.12f else 1f
                                )
                            )
                            animatorSet.duration = 350
                            animatorSet.start()
                        }
                        .setSelectAnimListener { imageView ->
                            val animation: Animation = AnimationUtils.loadAnimation(
                                activity,
                                R.anim.ps_anim_modal_in
                            )
                            imageView.startAnimation(animation)
                            animation.duration
                        }
                        .isMaxSelectEnabledMask(true)
                        .setMaxSelectNum(selectNum - mAdapterCreateInfo?.getData()?.size!!)
                        .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                        .forResult(
                            MyResultCallback(
                                this@OrderDetailActivity,
                                mAdapterCreateInfo,
                                AliOssUploadUtil.FunctionType.IMAGE_MX_PAY_PROOF
                            )
                        )


                }
            })
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        if (createInfoRecyclerView != null) {
            createInfoRecyclerView?.setLayoutManager(layoutManager)
        }
        if (createInfoRecyclerView != null) {
            createInfoRecyclerView?.setAdapter(mAdapterCreateInfo)
        }
        // position：-1 视频，-2 示例截图，-3 只读的缴费截图，>=0 可编辑的缴费截图
        val localMediaList: MutableList<LocalMedia> = ArrayList()
        // Editable case. The video and sample are each added only when their URL is non-empty.
        // Server proofs get all their paths set to the URL, so they count as uploaded at submit.
        if (ListUtils.listIsEmpty(proofInfo.proof_list) || proofInfo.pay_state == 30) {
            if (!TextUtils.isEmpty(proofInfo.video_url)) {
                val localMedia2 = LocalMedia()
                localMedia2.realPath = proofInfo.video_img
                localMedia2.path = proofInfo.video_url
                localMedia2.position = -1
                localMediaList.add(localMedia2)

            }
            //示例截图
            if (!TextUtils.isEmpty(proofInfo.example_url)) {
                val localMedia1 = LocalMedia()
                localMedia1.path = proofInfo.example_url
                localMedia1.position = -2
                localMediaList.add(localMedia1)
            }
            //缴费截图
            if (!ListUtils.listIsEmpty(proofInfo.proof_list)) {
                for (i in 0 until proofInfo.proof_list!!.size) {
                    val media = LocalMedia()
                    media.path = proofInfo.proof_list!![i].url
                    media.compressPath = proofInfo.proof_list!![i].url
                    media.cutPath = proofInfo.proof_list!![i].url
                    media.fileName = proofInfo.proof_list!![i].name
                    media.realPath = proofInfo.proof_list!![i].url
                    media.position = i
                    localMediaList.add(media)
                }
            }
            // With selectNum 3, a row of 1 to 3 items sets the max to 2, and other sizes leave the
            // adapter's value. For other selectNum values the max is the row size; for example, a
            // video, a sample and one proof give 3.
            if (selectNum == 3) {
                if (localMediaList.size == 1) {
                    mAdapterCreateInfo?.setSelectMax(2)
                }
                if (localMediaList.size == 2) {
                    mAdapterCreateInfo?.setSelectMax(2)
                }
                if (localMediaList.size == 3) {
                    mAdapterCreateInfo?.setSelectMax(2)
                }
            } else {
                mAdapterCreateInfo?.setSelectMax(localMediaList.size)
            }
        } else {

            //示例截图
            val localMedia1 = LocalMedia()
            // Read-only case. The sample is added unconditionally, and proofs become -3 items with
            // only path set, so submit neither counts nor resends them. The max equals the proof
            // count.
            localMedia1.path = proofInfo.example_url
            localMedia1.position = -2
            localMediaList.add(localMedia1)

            //缴费截图
            for (i in 0 until proofInfo.proof_list!!.size) {
                val media = LocalMedia()
                media.path = proofInfo.proof_list!![i].url
                media.position = -3
                localMediaList.add(media)
            }
            mAdapterCreateInfo?.setSelectMax(proofInfo.proof_list!!.size)
        }

        mAdapterCreateInfo?.setList(localMediaList)

        // Same position dispatch as the proof row. The orientation 1 equals
        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        mAdapterCreateInfo?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val media = mAdapterCreateInfo?.getData()?.get(position)!!
                if (media.position == -1) {
                    VideoPlayActivity.Builder()
                        .setVideoTitle("")
                        .setVideoSource(media.path)
                        .setActivityOrientation(1)
                        .start(context)
                }

                if (media.position == -2 || media.position == -3) {
                    openBigImageView(media.path)
                }

                if (media.position >= 0) {
                    openBigImageView(media.compressPath)
                }
            }
        })


        // Added once per RecyclerView, for the same reason as in the proof row.
        if (createInfoRecyclerView?.itemDecorationCount == 0) {
            if (createInfoRecyclerView != null) {
                createInfoRecyclerView?.addItemDecoration(
                    CookStyleItemDecoration(0, 10, 15)
                )
            }

        }

        /**
         * 显示log日志
         */
        if (!ListUtils.listIsEmpty(proofInfo.log_list)) {
            val layoutManager = LinearLayoutManager(context)
            val adapter = LogListAdapter(context)
            adapter.data = proofInfo.log_list
            if (logListCreateInfoRV != null) {
                logListCreateInfoRV?.setLayoutManager(layoutManager)
            }
            if (logListCreateInfoRV != null) {
                logListCreateInfoRV?.setAdapter(adapter)
            }
        }

        // As in the proof section, an empty log_list hides the list without replacing its adapter.
        if (logListCreateInfoRV != null) {
            logListCreateInfoRV?.visibility =
                if (!ListUtils.listIsEmpty(proofInfo.log_list)) View.VISIBLE else View.GONE
        }

        setOnclickNoRepeat(submitCheckCreateInfo) {
            // Closes the keyboard first, since the text fields may hold focus. The main images are
            // checked and joined as in the proof submit: at least one item with a compressPath or
            // cutPath, then the fileNames of items with a cutPath, joined by commas.
            hideKeyboard(currentFocus)
            val selectList = mAdapterCreateInfo?.getData()!!

            var num = 0
            selectList.forEach {
                if (!TextUtils.isEmpty(it.compressPath) || !TextUtils.isEmpty(it.cutPath)) {
                    num++
                }
            }

            if (num <= 0) {
                ToastUtils.s(context, "请上传截图")
                return@setOnclickNoRepeat
            }

            val sb = StringBuffer()
            for (media in selectList) {
                if (!TextUtils.isEmpty(media.cutPath)) {
                    sb.append(media.fileName).append(",")
                }
            }

            var images = sb.toString()

            if (!images.contains(",")) {
                ToastUtils.s(context, "请重新上传截图")
                return@setOnclickNoRepeat
            }

            images = sb.substring(0, sb.lastIndexOf(","))


            var path_images = ""

            // When path_state is above zero, the path row must pass the same two checks, and
            // mAdapterCreateInfoPath is asserted non-null. createInfo builds it under the same
            // path_state test.
            if (proofInfo.path_state > 0) {
                val selectPathList = mAdapterCreateInfoPath?.getData()!!

                var num2 = 0
                selectPathList.forEach {
                    if (!TextUtils.isEmpty(it.compressPath) || !TextUtils.isEmpty(it.cutPath)) {
                        num2++
                    }
                }

                if (num2 <= 0) {
                    ToastUtils.s(context, "请上传截图")
                    return@setOnclickNoRepeat
                }

                val sb2 = StringBuffer()
                for (media in selectPathList) {
                    if (!TextUtils.isEmpty(media.cutPath)) {
                        sb2.append(media.fileName).append(",")
                    }
                }

                val imgsStr = sb2.toString()

                if (!imgsStr.contains(",")) {
                    ToastUtils.s(context, "请重新上传截图")
                    return@setOnclickNoRepeat
                }

                path_images = sb2.substring(0, sb2.lastIndexOf(","))
            }

            // shop_name, order_id and order_price are read from the text fields even when those
            // fields are hidden. path_images is added only when path_state is above zero.
            val params = HashMap<String, Any?>()
            params["right_id"] = getInt("rightId")
            params["images"] = images
            if (proofInfo.path_state > 0) {
                params["path_images"] = path_images
            }
            params["shop_name"] = et_shop_name?.text.toString()
            params["order_id"] = order_id_value?.text.toString()
            params["order_price"] = order_price_value?.text.toString()

            // The response is handled by InitImageDataCreateInfoContinuation, which holds this activity.
            Rest.api().orderpayproof(params).continueWith(InitImageDataCreateInfoContinuation(this@OrderDetailActivity))




        }



    }



    /**
     * Builds the creation section's second image row from the path_* fields. Its branch matches
     * initImageData's: a non-empty path_proof_list with a pay_state other than 30 gives a
     * read-only row, and anything else an editable one. Uploads use IMAGE_MX_PAY_PROOF, the same
     * type as the main creation row.
     */
    private fun initImageDataCreateInfoPath(
        proofInfo: OrderDetailBean.CreateInfo,
        maxSelectNum: Int
    ) {
        // 初始化图片
        mAdapterCreateInfoPath = GridImageAdapter(
            activity,
            object : GridImageAdapter.OnAddPicClickListener {
                override fun onAddPicClick() {
                    // The picker limit is maxSelectNum minus the path row's current size, read at
                    // tap time.
                    PictureSelector.create(activity)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity))
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .isOriginalControl(true)
                        .isDisplayTimeAxis(false)
                        .isFastSlidingSelect(true)
                        .setCompressEngine(ImageFileCompressEngine())
                        .setGridItemSelectAnimListener { holder, selected ->
                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(
                                ObjectAnimator.ofFloat(
                                    holder,
                                    "scaleX",
                                    if (selected) 1f else 1.12f,
                                    if (selected) 1.12f else 1f
                                ),
                                ObjectAnimator.ofFloat(
                                    holder,
                                    "scaleY",
                                    if (selected) 1f else 1.12f,
                                    if (selected) 1.12f else 1f
                                )
                            )
                            animatorSet.setDuration(350).start()
                        }
                        .setSelectAnimListener { view ->
                            val mModalInAnim: Animation = AnimationUtils.loadAnimation(
                                activity,
                                R.anim.ps_anim_modal_in
                            )
                            view.startAnimation(mModalInAnim)
                            // Returns the animation length explicitly, where the other picker
                            // setups return it as the lambda's last expression.
                            return@setSelectAnimListener mModalInAnim.duration
                        }
                        .isMaxSelectEnabledMask(true)
                        .setMaxSelectNum(maxSelectNum - (mAdapterCreateInfoPath?.getData()?.size!!))
                        .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                        .forResult(
                            MyResultCallback(
                                this@OrderDetailActivity,
                                mAdapterCreateInfoPath,
                                AliOssUploadUtil.FunctionType.IMAGE_MX_PAY_PROOF
                            )
                        )
                }
            })

        // 设置图片水平滚动
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rv_path_proof_list?.layoutManager = layoutManager

        rv_path_proof_list?.adapter = mAdapterCreateInfoPath

        val createManageData = ArrayList<LocalMedia>()
        // Read-only case. The sample goes in at -2 whatever path_example_url holds, each path
        // proof at -3 with only path set, and the select max equals the path proof count.
        if (!ListUtils.listIsEmpty(proofInfo.path_proof_list) && proofInfo.pay_state != 30) {
            var mediaFirst = LocalMedia()
            mediaFirst.path = proofInfo.path_example_url
            mediaFirst.position = -2
            createManageData.add(mediaFirst)
            for (i in 0 until proofInfo.path_proof_list?.size!!) {
                val proofEntity = proofInfo.path_proof_list!![i]
                var media = LocalMedia()
                media.path = proofEntity.url
                media.position = -3
                createManageData.add(media)
            }
            mAdapterCreateInfoPath?.setSelectMax(proofInfo.path_proof_list?.size!!)
        } else {
            // Editable case. originalSize counts the video, the sample and the server path proofs.
            // With maxSelectNum 3, sizes 1 to 3 set the max to 2. Otherwise the max is
            // originalSize; for example, a sample plus one proof with maxSelectNum 2 gives 2.
            var originalSize = 0
            if (!TextUtils.isEmpty(proofInfo.path_video_url)) {
                var mediaFirst = LocalMedia()
                mediaFirst.realPath = proofInfo.path_video_img
                mediaFirst.path = proofInfo.path_video_url
                mediaFirst.position = -1
                createManageData.add(mediaFirst)
                originalSize++
            }
            if (!TextUtils.isEmpty(proofInfo.path_example_url)) {
                var mediaSecond = LocalMedia()
                mediaSecond.path = proofInfo.path_example_url
                mediaSecond.position = -2
                createManageData.add(mediaSecond)
                originalSize++
            }
            if (!ListUtils.listIsEmpty(proofInfo.path_proof_list)) {
                for (i in 0 until proofInfo.path_proof_list?.size!!) {
                    val proofEntity = proofInfo.path_proof_list!![i]
                    var media = LocalMedia()
                    media.path = proofEntity.url
                    media.compressPath = proofEntity.url
                    media.cutPath = proofEntity.url
                    media.fileName = proofEntity.name
                    media.realPath = proofEntity.url
                    media.position = i
                    createManageData.add(media)
                    originalSize++
                }
            }
            if (maxSelectNum == 3) {
                if (originalSize == 1) {
                    mAdapterCreateInfoPath?.setSelectMax(2)
                }
                if (originalSize == 2) {
                    mAdapterCreateInfoPath?.setSelectMax(2)
                }
                if (originalSize == 3) {
                    mAdapterCreateInfoPath?.setSelectMax(2)
                }
            } else {
                mAdapterCreateInfoPath?.setSelectMax(originalSize)
            }
        }

        mAdapterCreateInfoPath?.setList(createManageData)
        mAdapterCreateInfoPath?.setOnItemClickListener(object :
            GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val selectList = mAdapterCreateInfoPath?.getData()
                v.let {
                    // The clicked item is taken from the adapter data at that position. The three
                    // when blocks and the final if each test a different position value, so at
                    // most one action runs.
                    val media = mAdapterCreateInfoPath?.let { selectList?.get(position) }!!
                    when (media.position) {
                        -1 ->
                            VideoPlayActivity.Builder()
                                .setVideoTitle("")
                                .setVideoSource(media.path)
                                .setActivityOrientation(SCREEN_ORIENTATION_PORTRAIT)
                                .start(context)
                    }
                    when (media.position) {
                        -2 -> openBigImageView(media.path)
                    }
                    //打开用户上传的证明图片
                    when (media.position) {
                        -3 -> openBigImageView(media.path)
                    }
                    // 打开普通图片
                    if (media.position >= 0) {
                        openBigImageView(media.compressPath)
                    }

                }
            }
        })

        // Added only while the RecyclerView has no decoration, so repeated renders do not stack
        // spacing.
        if (rv_path_proof_list?.itemDecorationCount == 0) {
            rv_path_proof_list?.addItemDecoration(
                CookStyleItemDecoration(
                    0,
                    10,
                    15
                )
            )
        }
    }

    /**
     * Renders the scene section. show_state 0 hides the section, check mark and line, and 20 shows
     * a checked circle. The search word, shop name and scene image blocks update only when their
     * object is present, so a missing one keeps the values from a previous render.
     */
    private fun sceneInfo(sceneInfo: OrderDetailBean.SceneInfo?) {
        sceneInfo?.let {
            sceneLayout?.goneOrVisible(sceneInfo.show_state == 0)
            show_title_scene?.text = sceneInfo.show_title
            show_title_scene?.visibility = if (TextUtils.isEmpty(sceneInfo.show_title)) View.GONE else View.VISIBLE
            scene_info_tips_title?.text = sceneInfo.tips_title
            scene_info_tips_list?.text = sceneInfo.tips_list.listConvertString()
            ll_tips_list_scene_info?.visibility = if (ListUtils.listIsEmpty(sceneInfo.tips_list)) View.GONE else View.VISIBLE
            if (sceneInfo.search_word != null) {
                search_word_title?.text = sceneInfo.search_word?.title
                search_word_value?.text = sceneInfo.search_word?.value
                search_word_title?.visibility = if (TextUtils.isEmpty(sceneInfo.search_word?.title)) View.GONE else View.VISIBLE
                search_word_value?.visibility = if (TextUtils.isEmpty(sceneInfo.search_word?.value)) View.GONE else View.VISIBLE
                // The copy button shows only when can_copy is 1. Its tag holds the search word
                // that onClick copies.
                tv_copy_text?.visibility = if (sceneInfo.search_word != null && sceneInfo.search_word?.can_copy == 1) View.VISIBLE else View.GONE
                tv_copy_text?.tag = sceneInfo.search_word?.value
            }
            if (sceneInfo.shop_name != null) {
                shop_name_title?.text = sceneInfo.shop_name?.title
                shop_name_value?.text = sceneInfo.shop_name?.value
                shop_name_title?.visibility = if (TextUtils.isEmpty(sceneInfo.shop_name?.title)) View.GONE else View.VISIBLE
                shop_name_value?.visibility = if (TextUtils.isEmpty(sceneInfo.shop_name?.value)) View.GONE else View.VISIBLE
            }
            if (sceneInfo.scene_image != null) {
                scene_image_title?.text = sceneInfo.scene_image?.title
                // The image URL goes into the tag for the full-screen preview on click. The view
                // is asserted non-null for Glide.
                scene_image_value?.tag = sceneInfo.scene_image?.value
                GlideApp.with(context).load(sceneInfo.scene_image?.value).centerCrop().into(scene_image_value!!)
            }
            sceneInfoCheck?.setImageResource(if (sceneInfo.show_state == 20) R.drawable.shape_circle_check else R.drawable.shape_circle_uncheck)
            sceneInfoCheck?.goneOrVisible(sceneInfo.show_state == 0)
            lineSceneInfo?.goneOrVisible(sceneInfo.show_state == 0)
        }
    }

    /**
     * Handles the toolbar's right icon. It needs detailBean and a chat button. mobile_type 1 hands
     * mobile_url to ThirdAppNavigator and 2 opens it in BrowserActivity. Any other value shows a
     * customer dialog with the QR image and texts, whose click listener does nothing.
     */
    override fun onRightClick(view: View) {
        detailBean?.let {
            it.button_info?.chat_btn?.let { chatBtn ->
                when (chatBtn.mobile_type) {
                    1 -> ThirdAppNavigator.startWechatApp(chatBtn.mobile_url)
                    2 -> BrowserActivity.start(context, chatBtn.mobile_url)
                    else -> DialogsUtil.showCustomerDialog(context, chatBtn.title, chatBtn.desc.listConvertString(), chatBtn.qr_image, chatBtn.bottom_desc) { _, _ -> }
                }
            }
        }
    }


    /**
     * Each button, and the toolbar's right icon, shows only when its show_state is 10, and a null
     * buttonInfo or button hides it. The icon resource passed is 0 when it is hidden. Titles are
     * set even on hidden buttons.
     */
    private fun buttonInfo(buttonInfo: OrderDetailBean.ButtonInfo?) {
        toolbar?.setRightIcon(
            if (buttonInfo?.chat_btn?.show_state == 10) {
                R.drawable.icon_order_detail_kefu
            } else {
                0
            }
        )

        orderBtnView?.visibility =
            if (buttonInfo?.order_btn?.show_state == 10) View.VISIBLE else View.GONE
        closeBtnView?.visibility =
            if (buttonInfo?.close_btn?.show_state == 10) View.VISIBLE else View.GONE
        completeBtnView?.visibility =
            if (buttonInfo?.complete_btn?.show_state == 10) View.VISIBLE else View.GONE
        orderBtnView?.text = buttonInfo?.order_btn?.btn_title
        closeBtnView?.text = buttonInfo?.close_btn?.btn_title
        completeBtnView?.text = buttonInfo?.complete_btn?.btn_title

    }

    /* 需求信息 */
    private fun requireInfo(requireInfo: OrderDetailBean.RequireInfo?) {
        // A null requireInfo leaves the section as it was. The help button is updated only when
        // help_info exists, and its tag is the video URL that onClick plays.
        if (requireInfo == null) {
            return
        }

        val helpInfo = requireInfo.help_info
        if (helpInfo != null) {
            tv_help_video_url?.visibleOrGone(helpInfo.show_state == 10)
            tv_help_video_url?.text = helpInfo.btn_title
            tv_help_video_url?.tag = helpInfo.video_url
        }

        // The whole requirement block depends on require_tips alone. is_red 1 draws the tips in
        // color_F5222D, and any other value in color_99000000.
        requireInfoLayout?.visibility = if (TextUtils.isEmpty(requireInfo.require_tips)) View.GONE else View.VISIBLE
        requireTitle?.text = requireInfo.require_title
        requireTips?.text = requireInfo.require_tips
        requireTips?.setTextColor(ContextCompat.getColor(this, if (requireInfo.is_red == 1) R.color.color_F5222D else R.color.color_99000000))
    }

    /**
     * Loads the product image center-cropped, with corners rounded by R.dimen.dp_8 and a 300 ms
     * cross-fade. shopImageView is asserted non-null. The title gets tag labels added when
     * title_label is non-empty.
     */
    private fun productInfo(productInfo: ProductListVo?) {
        GlideApp.with(context)
            .load(productInfo?.img)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())
                )
            )
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(shopImageView!!)

        if (ListUtils.listIsEmpty(productInfo?.title_label)) {
            shopName?.text = productInfo?.title
        } else {
            TextViewUtil.addTagToTextView(
                shopName,
                productInfo?.title_label,
                productInfo?.title
            )
        }

        afterView?.text = "${productInfo?.after_coupon_price}"

        // Left labels come before right labels, marked 1 and 2 in ButieVo. For example, left [a]
        // and right [b, c] give (1,a), (2,b), (2,c). An empty result hides the layout without
        // replacing its adapter.
        val label = ArrayList<ButieVo>()
        if (!ListUtils.listIsEmpty(productInfo?.left_label)) {
            productInfo?.left_label?.forEach {
                label.add(ButieVo(1, it))
            }
        }
        if (!ListUtils.listIsEmpty(productInfo?.right_label)) {
            productInfo?.right_label?.forEach {
                label.add(ButieVo(2, it))
            }
        }
        if (!ListUtils.listIsEmpty(label)) {
            val mTitleAdapter = SubTitleAdapter3(context)
            mTitleAdapter.setData(label)
            mFlexBoxLayout?.setAdapter(mTitleAdapter)
        }
        mFlexBoxLayout?.visibility =
            if (ListUtils.listIsEmpty(label)) View.GONE else View.VISIBLE
    }

    /* 顶部信息 */
    private fun topInfo(topInfo: TopInfo?) {
        // Sets the state text, the exchange time after a fixed prefix, and the notice, which hides
        // when empty.
        stateInfoView?.text = topInfo?.state_info
        exchangeView?.text =
            String.format("兑换时间：" + topInfo?.exchange_at)

        noticeView?.text = topInfo?.notice
        noticeView?.visibility =
            if (TextUtils.isEmpty(topInfo?.notice)) View.GONE else View.VISIBLE
        noticeView?.requestFocus()

        // The countdown view hides when count_down is 0 or less, but startTime is still called
        // with that value.
        tv_time_count?.visibility =
            if (topInfo?.count_down!! <= 0) View.GONE else View.VISIBLE
        tv_time_count?.startTime(topInfo!!.count_down.toLong())
    }

    /**
     * Opens a full-screen preview of one image that loads the original. It closes by tap or drag,
     * has no download button and shows an error placeholder when loading fails.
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
     * 上传图片到阿里云
     */
    private fun uploadImageFile(
        path: String,
        mAdapterWeakReference: WeakReference<GridImageAdapter>,
        uploadType: AliOssUploadUtil.FunctionType
    ) {
        // The adapter's data list is taken right away, and the weak reference is asserted, so the
        // adapter must still exist when a pick arrives. Once an OssToken arrives,
        // AliOssUploadUtil.uploadFile receives the file path, the upload type, that data list and
        // the helper objects, with two empty strings passed through.
        val data = mAdapterWeakReference.get()!!.getData()

        Rest.api().getOssToken().continueWith(object : RestContinuation<OssToken>() {
            override fun onSuccess(token: OssToken?, msg: String?) {
                LatteLogger.d(Gson().toJson(token))
                AliOssUploadUtil.uploadFile(
                    context, token!!, path, uploadType, "", "",
                    UploadedPathSetter(data),
                    HideDialogLambda(this@OrderDetailActivity),
                    UploadProgressIgnore
                )
            }
        })
    }

    /**
     * Supplies the status layout that StatusAction uses for the loading state.
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Reruns the full detail request, whose onFinished ends the refresh animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestDataList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Left empty, since initView turns load-more off.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * 日志列表
     */
    internal class LogListAdapter(context: Context) :
        AppAdapter<OrderDetailBean.SceneProof.LogList>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        /**
         * Binds one log row for the proof and creation sections from the item's action, time and
         * content.
         */
        inner class ViewHolder : AppAdapter<OrderDetailBean.SceneProof.LogList>.AppViewHolder(R.layout.item_log_list) {

            private val actionView by lazy { findViewById<TextView>(R.id.tv_action) }
            private val timeView by lazy { findViewById<TextView>(R.id.tv_time) }
            private val contentView by lazy { findViewById<TextView>(R.id.tv_content) }

            override fun onBindView(position: Int) {
                val item = getItem(position)
                // The action text is followed by a full-width colon.
                actionView?.text = "${item.action}："
                timeView?.text = item.time
                contentView?.text = item.content
            }
        }
    }

    /**
     * Receives picker results for one image row. The adapter is held through a WeakReference, so
     * this callback does not keep it reachable. context is the activity itself, used to resolve
     * paths and to start the upload.
     */
    private class MyResultCallback(
        private val context: OrderDetailActivity,
        adapter: GridImageAdapter?,
        private val uploadType: AliOssUploadUtil.FunctionType
    ) : OnResultCallbackListener<LocalMedia> {

        private val mAdapterWeakReference: WeakReference<GridImageAdapter> = WeakReference(adapter)

        /**
         * Acts only while the adapter is still reachable. Only the first picked item is used,
         * which matches the single-selection picker, and it goes to the adapter before the upload
         * starts.
         */
        override fun onResult(result: ArrayList<LocalMedia>?) {
            if (mAdapterWeakReference.get() != null) {
                val mAdapter = mAdapterWeakReference.get()

                if (mAdapter != null) {
                    mAdapter.setData(result!![0])
                }
                // When compression produced no path, the original path is used and written back
                // into compressPath. The preview click and the submit count then see it.
                var path = result!![0].compressPath
                if (TextUtils.isEmpty(path)) {
                    path = result[0].path
                    result[0].compressPath = path
                }
                // A content URI, as detected by PictureMimeType.isContent, is turned into a file
                // path with PictureFileUtils before upload.
                if (PictureMimeType.isContent(path)) {
                    if (PictureMimeType.isContent(path)) {
                        path =
                            PictureFileUtils.getPath(context, Uri.parse(path))!!
                    }
                }

                // Passes on the same weak reference, so uploadImageFile reads the same adapter's
                // data.
                context.uploadImageFile(path, mAdapterWeakReference, uploadType)
            }
        }

        /**
         * Cancelling the picker leaves the image row unchanged.
         */
        override fun onCancel() {

        }
    }
}
