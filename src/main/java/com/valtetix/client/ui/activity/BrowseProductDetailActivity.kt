/*
 * Shows the detail of one scan task, keyed by the right id passed in the intent, and lets the user
 * start the scan in another app and then submit proof. scanDetail fills a header view inside the
 * list from the server response and is rerun on pull-to-refresh and after a finish report. The
 * order button's tag holds the server's button data, and that data picks which dialog opens. Paths
 * that call scanStart set the scanStart flag, so onResume reports scanFinish once when the user
 * comes back. Picked images go through MyResultCallback and uploadImageFile to OSS, and submitInfo
 * sends the uploaded file names with scanProofUpload.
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
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.bean.OssToken
import com.valtetix.client.bean.ScanDetail
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.BrandSaleDetailAdapter
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.utils.copyToClipboard
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.utils.loadCenterImage
import com.valtetix.client.utils.loadImageCorner
import com.valtetix.client.utils.PDialog
import com.valtetix.client.widget.HelveticaFontTextView
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.TimeRunTextView
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.goneOrVisible
import com.hjq.base.ext.view.visibleOrGone
import com.hjq.widget.layout.WrapRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.PictureFileUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils

import java.lang.ref.WeakReference
import java.util.Objects

/**
 * StatusAction routes loading and complete states to hintLayout through getStatusLayout.
 * OnRefreshLoadMoreListener makes pull-to-refresh reload the detail; load-more is turned off in
 * initView.
 */
class BrowseProductDetailActivity : AppActivity(), StatusAction , OnRefreshLoadMoreListener{

    /**
     * Each view is looked up on first access and may be null, so every use goes through a safe
     * call.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: WrapRecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val toolbar: TitleBar? by lazy { findViewById(R.id.toolbar) }

    /**
     * These header views are assigned in initView from the header added to recyclerView. They stay
     * null before that, and all later uses are safe calls that skip a null view.
     */
    private var tv_reward_point: HelveticaFontTextView? = null
    private var tv_reward_unit: AppCompatTextView? = null
    private var shopImage: AppCompatImageView? = null
    private var shopName: AppCompatTextView? = null
    private var tv_desc: AppCompatTextView? = null
    private var tv_order_btn: AppCompatTextView? = null
    private var tv_time_count: TimeRunTextView? = null
    private var scan_info_layout: ConstraintLayout? = null
    private var show_title_scene: AppCompatTextView? = null
    private var search_word_title: AppCompatTextView? = null
    private var search_word_value: AppCompatTextView? = null
    private var shop_name_title:  AppCompatTextView? = null
    private var shop_name_value: AppCompatTextView? = null
    private var scene_image_title: AppCompatTextView? = null
    private var scene_image_value: AppCompatImageView? = null
    private var upload_info_layout: ConstraintLayout? = null
    private var tv_two_title: AppCompatTextView? = null
    private var et_shop_name: AppCompatEditText? = null
    private var et_shop_share: AppCompatEditText? = null
    private var rv_example_url: RecyclerView? = null
    private var submitInfo: AppCompatTextView? = null
    private var tv_copy_text: AppCompatTextView? = null

    /**
     * Rebuilt by initImageDataChatInfo on every detail load that carries upload_info. The submit
     * handler dereferences it with !!, so submitting requires such a load to have happened first.
     */
    private var mAdapterChatInfo: GridImageAdapter? = null
    //扫描开始标志
    var scanStart = false

    override fun getLayoutId(): Int {
        return R.layout.browse_product_detail_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * The header must be added to recyclerView before the lookups below, because every field is
     * found inside the returned header view rather than in the activity layout.
     */
    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        recyclerView?.layoutManager = LinearLayoutManager(this)

        val headerView: View? = recyclerView?.addHeaderView(R.layout.header_browse_product_detail)
        tv_reward_point = headerView?.findViewById(R.id.tv_reward_point)
        tv_reward_unit = headerView?.findViewById(R.id.tv_reward_unit)
        shopImage = headerView?.findViewById(R.id.shopImage)
        shopName = headerView?.findViewById(R.id.shopName)
        tv_desc = headerView?.findViewById(R.id.tv_desc)
        tv_order_btn = headerView?.findViewById(R.id.tv_order_btn)
        tv_time_count = headerView?.findViewById(R.id.tv_time_count)

        scan_info_layout = headerView?.findViewById(R.id.scan_info_layout)
        show_title_scene = headerView?.findViewById(R.id.show_title_scene)
        search_word_title = headerView?.findViewById(R.id.search_word_title)
        search_word_value = headerView?.findViewById(R.id.search_word_value)
        shop_name_title = headerView?.findViewById(R.id.shop_name_title)
        shop_name_value = headerView?.findViewById(R.id.shop_name_value)
        scene_image_title = headerView?.findViewById(R.id.scene_image_title)
        scene_image_value = headerView?.findViewById(R.id.scene_image_value)

        upload_info_layout = headerView?.findViewById(R.id.upload_info_layout)
        tv_two_title = headerView?.findViewById(R.id.tv_two_title)
        et_shop_name = headerView?.findViewById(R.id.et_shop_name)
        et_shop_share = headerView?.findViewById(R.id.et_shop_share)
        rv_example_url = headerView?.findViewById(R.id.rv_example_url)
        submitInfo = headerView?.findViewById(R.id.submitInfo)
        tv_copy_text = headerView?.findViewById(R.id.tv_copy_text)

        // The page content lives in the header, and BrandSaleDetailAdapter supplies the list body
        // beneath it.
        recyclerView?.adapter = BrandSaleDetailAdapter(context)

        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Load-more is disabled, which is why onLoadMore does nothing.
        refreshLayout?.setEnableLoadMore(false)

        // Only these four views are routed to onClick; a null entry here is a view missing from
        // the header.
        setOnClickListener(tv_order_btn,tv_copy_text,scene_image_value, submitInfo)
    }

    /**
     * The loading state shown here is cleared by showComplete in scanDetail's onFinished, whether
     * the request succeeds or fails.
     */
    override fun initData() {
        showLoading(R.color.white)
        scanDetail()
    }

    override fun onResume() {
        super.onResume()
        // scanStart is set once the scan-start call succeeds, so coming back from the opened
        // third-party app reports the scan as finished. The flag is cleared here, so the finish is
        // reported once per started scan.
        if (scanStart){
            scanStart = false
            scanFinish()
        }
    }


    @SingleClick
    override fun onClick(view: View) {

        when(view.id){

            R.id.scene_image_value -> {
                // The tag holds the scene image URL that scanDetail stores.
                openBigImageView(scene_image_value?.tag.toString())
            }

            R.id.tv_order_btn -> {
                // The tag is set only when a response carried button_info, so a tap before that is
                // ignored.
                if(tv_order_btn?.tag == null){
                    return
                }

                // The tag is the CommonButton stored by scanDetail. A popup_type other than 1, 2,
                // 5 or 6 falls through every branch and the tap does nothing.
                val button = tv_order_btn?.tag as OrderDetailBean.CommonButton
                if (button.popup_type == 1) { //一个按钮的弹窗类型
                    showOneDialog(button.path_type,button.path)
                }else if (button.popup_type == 2) { // 两个按钮的弹窗类型
                    showTwoDialog(button.desc,button.title,button.ok_text,button.path_type,button.path)
                }else if (button.popup_type == 5) {//二维码弹窗类型
                    showFiveDialog(button.desc,button.title,button.qr_image,button.ok_text,button.path_type)
                }else if (button.popup_type == 6) { //一个按钮 + tkl口令的弹窗
                    showSixDialog(button.desc,button.title,button.ok_text, button.tkl_word,button.path_type,button.path)
                }
            }

            R.id.tv_copy_text -> {
                // Copies the raw search word value stored in the tag by scanDetail, not the
                // displayed text.
                copyToClipboard(search_word_value?.tag.toString())
            }
            R.id.submitInfo -> {

                hideKeyboard(currentFocus)

                // The grid's data mixes server items (negative position) with picked images; only
                // items that uploadImageFile has given a cutPath contribute below.
                val selectList = mAdapterChatInfo!!.getData()
                for (i in selectList.indices) {
                    val media = selectList[i]
                    TextUtils.isEmpty(media.compressPath)
                }
                // Builds a comma-joined list of uploaded file names. For example, two uploaded
                // files a.jpg and b.jpg give "a.jpg,b.jpg,"; the last comma is at index 11, so the
                // result is "a.jpg,b.jpg". With no uploads, endIndex is -1 and image stays empty.
                var imageStr = ""
                val sb = StringBuffer()
                for (i in selectList.indices) {
                    val media = selectList[i]
                    if (!TextUtils.isEmpty(media.cutPath)) {
                        sb.append(media.fileName).append(",")
                    }
                }
                var endIndex = sb.lastIndexOf(",")
                if (endIndex != -1) {
                    imageStr = sb.substring(0, endIndex)
                }

                Log.d("json", "提交已上传的图片文件: $imageStr")

                // right_id comes from the intent extra written by start; the two text fields are
                // sent as typed.
                val requestParam: MutableMap<String, Any> = HashMap()
                requestParam["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
                requestParam["shop_name"] = et_shop_name?.text.toString()
                requestParam["share_url"] = et_shop_share?.text.toString()
                requestParam["image"] = imageStr

                // On success the server message is shown, a true event on "refresh_browse_list"
                // lets subscribers reload, and the screen closes. On failure only the error is
                // shown, so the user can retry with the same inputs.
                Rest.api().scanProofUpload(requestParam).continueWith(object :
                    RestContinuation<CommonBean>() {
                    override fun onSuccess(data: CommonBean?, msg: String?) {
                        LatteLogger.d(Gson().toJson(data))
                        toast(data?.msg)
                        LiveEventBus.get<Boolean>("refresh_browse_list").post(true)
                        finish()
                    }
                    override fun onFailed(response: Response<*>?) {
                        toast(response?.errmsg)
                    }
                })

            }

        }
    }

    /**
     * Opens the target app directly, without a dialog, then calls scanStart. The flag is set only
     * when that call succeeds, so onResume reports the finish only after a confirmed start.
     */
    private fun showOneDialog(pathType: Int,path:String) {
        //一个按钮
        jumpThirdAppNavigator(context,pathType,path)
        val requestParam: MutableMap<String, Any> = HashMap()
        requestParam["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
        Rest.api().scanStart(requestParam).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                scanStart = true
            }
        })
    }

    /**
     * 显示两个按钮
     */
    private fun showTwoDialog(desc: List<String>?, title: String, okText: String, pathType: Int, path: String) {
        // Shows a one-button dialog with the joined description lines. Tapping OK dismisses it and
        // calls scanStart; on success it sets the flag and calls showOneDialog, which opens the
        // app and calls scanStart once more. Clicks on other views leave the dialog open.
        DialogsUtil.showOneButtonDialog3(
            context,
            title,
            listConvertString(desc),
            okText,
            false
        ) { dialog, view ->
            if (view.id == R.id.tv_ok_text) {
                dialog.dismiss()
                val requestParam: MutableMap<String, Any> = HashMap()
                requestParam["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
                Rest.api().scanStart(requestParam).continueWith(object : RestContinuation<CommonBean>() {
                    override fun onSuccess(data: CommonBean?, msg: String?) {
                        scanStart = true
                        showOneDialog(pathType, path)
                    }
                })
            }
        }
    }

    /**
     * 显示二维码类型
     */
    private fun showFiveDialog(desc: List<String>?, title: String, qrImage: String, okText: String, pathType: Int) {
        // Shows the QR image dialog. The openApp view opens the target app by path type only, and
        // no scanStart call is made, so this path never sets the flag and onResume sends no finish
        // report.
        DialogsUtil.showQrImageDialog(
            context,
            title,
            listConvertString(desc),
            qrImage,
            okText
        ) { _, view ->
            if (view.id == R.id.openApp) {
                jumpThirdAppNavigator(
                    context,
                    pathType
                )
            }
        }
    }

    /**
     * 显示一个按钮 + tkl口令
     */
    private fun showSixDialog(desc: List<String>?, title: String, okText: String, tklWord: String, pathType: Int, path: String) {
        // Shows a dialog with a copy action for tklWord. Any click dismisses it, and only openApp
        // opens the app with the path. Like the QR path, it does not call scanStart.
        DialogsUtil.showSingleCopyDialog(
            context,
            title,
            listConvertString(desc),
            okText,
            true,
            tklWord
        ) { dialog, view ->
            dialog.dismiss()
            if (view.id == R.id.openApp) {
                jumpThirdAppNavigator(context, pathType, path)
            }
        }
    }

    /**
     * Loads the task detail and fills each header section only when the response carries it, so a
     * missing section keeps what an earlier load put there. It runs from initData, onRefresh and
     * scanFinish.
     */
    private fun scanDetail() {
        val params: MutableMap<String, Int> = HashMap()
        params["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
        Rest.api().scanDetail(params).continueWith(object : RestContinuation<ScanDetail>() {

            override fun onSuccess(data: ScanDetail?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))

                data?.product_info?.let {
                    tv_reward_point?.text = it.reward_point.toString()
                    tv_reward_unit?.text = it.reward_unit.toString()
                    shopImage?.loadImageCorner(it.image, R.dimen.dp_4)
                    // With no title labels the plain title is shown; otherwise TextViewUtil adds
                    // the label tags ahead of the title.
                    if (ListUtils.listIsEmpty(it.title_label)) {
                        shopName?.text = it.title
                    } else {
                        TextViewUtil.addTagToTextView(shopName, it.title_label, it.title)
                    }
                    // The countdown runs from the server's over_time value.
                    tv_time_count?.startTime(it.over_time)
                }
                data?.rule_info?.let {
                    toolbar?.setTitle(it.show_title)
                    tv_desc?.text = listConvertString(it.rule_list as MutableList<String>)
                }
                data?.button_info?.let {
                    tv_order_btn?.text = it.btn_title
                    // The whole button object is kept in the tag so onClick can read popup_type
                    // and the dialog texts later.
                    tv_order_btn?.tag = it
                }
                data?.scan_info?.let {

                    // The scan section's visibility depends on show_state being 0, while the
                    // upload section below depends on its own show_state being 10.
                    scan_info_layout?.goneOrVisible(it.show_state == 0)

                    show_title_scene?.text = it.show_title

                    search_word_title?.text = it.search_word?.title
                    search_word_value?.text = it.search_word?.value
                    // The tag keeps the raw value for the copy button.
                    search_word_value?.tag = it.search_word?.value
                    // The value and the copy button are shown or hidden by whether the search
                    // word's title is empty, not by the value itself.
                    search_word_title?.visibleOrGone(!TextUtils.isEmpty(it.search_word?.title))
                    search_word_value?.visibleOrGone(!TextUtils.isEmpty(it.search_word?.title))
                    tv_copy_text?.visibleOrGone(!TextUtils.isEmpty(it.search_word?.title))
                    shop_name_title?.text = it.shop_name?.title
                    // The value is written only when non-empty, so on a refresh with an empty
                    // value the text from an earlier load stays.
                    if(!TextUtils.isEmpty(it.shop_name?.value)){
                        shop_name_value?.text = it.shop_name?.value
                    }
                    shop_name_title?.visibleOrGone(!TextUtils.isEmpty(it.shop_name?.title))
                    shop_name_value?.visibleOrGone(!TextUtils.isEmpty(it.shop_name?.title))

                    scene_image_title?.text = it.scene_image?.title
                    // The URL is kept in the tag so a tap can open the full-size preview.
                    scene_image_value?.tag = it.scene_image?.value
                    scene_image_value?.loadCenterImage(it.scene_image?.value)
                }
                data?.upload_info?.let {
                    //已上传信息
                    upload_info_layout?.visibleOrGone(it.show_state == 10)
                    tv_two_title?.text = it.show_title
                    // Server values and hints are applied only when non-empty, so text the user
                    // typed survives a refresh that returns empty values.
                    if(!TextUtils.isEmpty(it.shop_name?.value)){
                        et_shop_name?.setText(it.shop_name?.value)
                    }
                    if(!TextUtils.isEmpty(it.shop_name?.place_holder)){
                        et_shop_name?.hint = it.shop_name?.place_holder //输入状态下的占位符
                    }
                    // Each input's visibility follows whether its title is non-empty.
                    et_shop_name?.visibleOrGone(!TextUtils.isEmpty(it.shop_name?.title))
                    et_shop_share?.visibleOrGone(!TextUtils.isEmpty(it.share_url?.title))
                    if(!TextUtils.isEmpty(it.share_url?.value)){
                        et_shop_share?.setText(it.share_url?.value)
                    }
                    if(!TextUtils.isEmpty(it.share_url?.place_holder)){
                        et_shop_share?.hint = it.share_url?.place_holder //输入状态下的占位符
                    }
                    // With upload_state 0, both the image grid and the submit button are hidden.
                    rv_example_url?.visibleOrGone(it.upload_state != 0)
                    submitInfo?.visibleOrGone(it.upload_state != 0)

                    // Submission is enabled only while proof_state is 0, and the background
                    // drawable follows the same test.
                    submitInfo?.isEnabled = (it.proof_state == 0)

                    submitInfo?.setBackgroundResource(if (it.proof_state == 0) R.drawable.shape_fa541c_100 else R.drawable.shape_d8d8d8_100)

                    // The image adapter is rebuilt from the server data on every load, so images
                    // picked but not yet submitted are replaced by the server's list.
                    initImageDataChatInfo(it)
                }
            }

            // Runs after success or failure, clearing the loading state and ending any
            // pull-to-refresh in progress.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
            }

        })
    }

    /**
     * Reports the end of a started scan. An error_code of 0 shows the message and reloads the
     * detail. A positive code shows a single-button dialog with the server's title, description
     * and button text; its button posts "refresh_browse_list" and closes the screen, while the
     * detail is also reloaded at once. A null body or a negative code does nothing.
     */
    private fun scanFinish() {
        val requestParam: MutableMap<String, Any> = HashMap()
        requestParam["right_id"] = getInt(INTENT_KEY_IN_RIGHT_ID)
        Rest.api().scanFinish(requestParam).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                //error_code 1:有弹窗 0:成功
                if (data?.error_code == 0) {
                    toast(data.msg)
                    scanDetail()
                } else if (data != null && data.error_code > 0) {
                    PDialog.getSingleBtnDialog(context,object :PDialog.OnClickSingleBtnListener(){
                        override fun onClickSingleBtn(dialog: PDialog?) {
                            dialog?.dismiss()
                            LiveEventBus.get<Boolean>("refresh_browse_list").post(true)
                            finish()
                        }
                    }, data.title, data.desc, data.ok_text).show()
                    scanDetail()
                }
            }

            override fun onFailed(response: Response<*>?) {
                super.onFailed(response)
                toast(response?.errmsg)
            }
        })
    }



    /**
     * Receives the gallery result. It holds the adapter only weakly and the activity strongly, and
     * it does nothing once the adapter has been collected.
     */
    private class MyResultCallback(private val activity: BrowseProductDetailActivity,adapter: GridImageAdapter?) : OnResultCallbackListener<LocalMedia> {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter?> = WeakReference(
            adapter
        )
        override fun onResult(result: ArrayList<LocalMedia>) {
            if (mAdapterWeakReference.get() != null) {
                val adapter = mAdapterWeakReference.get()!!
                // Only the first result is used, which matches the single-selection mode set when
                // the gallery opens.
                adapter.setData(result[0])
                // When no compressed file exists, the original path is used and also written back
                // as compressPath, because item clicks preview compressPath.
                var path = result[0].compressPath
                if (TextUtils.isEmpty(path)) {
                    path = result[0].path
                    result[0].compressPath = path
                }
                // 上传OSS服务器
                if (path.let { PictureMimeType.isContent(it) }) {
                    if (PictureMimeType.isContent(path)) {
                        // A content URI is resolved to a file path before upload; requireNonNull
                        // throws if no path can be resolved.
                        path = Objects.requireNonNull(PictureFileUtils.getPath(activity, Uri.parse(path)))
                    }
                }
                activity.uploadImageFile(path,mAdapterWeakReference)
            }
        }

        /**
         * Cancelling the gallery leaves the grid unchanged.
         */
        override fun onCancel() {
        }

    }

    /**
     * Builds the proof grid. Server items use fixed negative positions: -1 for the video (realPath
     * is the video URL, path its thumbnail), -2 for the example image and -3 for the proof image.
     * The add tile opens a single-select image gallery.
     */
    private fun initImageDataChatInfo(it: OrderDetailBean.ProofInfo) {

        mAdapterChatInfo = GridImageAdapter(context, object : GridImageAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {
                // 进入相册
                PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage()) //还有 ofAll() , ofAudio() , ofVideo()
                    .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity)) // 设置样式
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(  // 多选 or 单选 SelectModeConfig.SINGLE:单选 SelectModeConfig.MULTIPLE:多选
                        SelectModeConfig.SINGLE
                    )
                    .isOriginalControl(true) //是否支持图片原图 View 控制功能
                    .isDisplayTimeAxis(false) //是否在相册内显示时间轴效果 如果不需要显示在预览界面内部顶端 false
                    .isFastSlidingSelect(true) // 是否支持滑动选择 如果设置为单选模式，则不生效
                    .setCompressEngine(ImageFileCompressEngine())//压缩监听
                    .setGridItemSelectAnimListener { view: View, isSelected: Boolean ->
                        val selectedAnim = AnimatorSet()
                        selectedAnim.playTogether(
                            ObjectAnimator.ofFloat(view, "scaleX",
                                if (isSelected) 1.0f else 1.12f,
                                if (isSelected) 1.12f else 1.0f
                            ),
                            ObjectAnimator.ofFloat(view, "scaleY",
                                if (isSelected) 1.0f else 1.12f,
                                if (isSelected) 1.12f else 1.0f
                            )
                        )
                        selectedAnim.setDuration(350)
                        selectedAnim.start()
                    }
                    .setSelectAnimListener { view ->
                        val ScaleAnim = AnimationUtils.loadAnimation(
                            activity,
                            R.anim.ps_anim_modal_in
                        )
                        view.startAnimation(ScaleAnim)
                        ScaleAnim.duration
                    }
                    .isMaxSelectEnabledMask(true)
                    .setRecyclerAnimationMode(1)
                    .forResult(MyResultCallback(this@BrowseProductDetailActivity, mAdapterChatInfo))

            }
        })
        val dateChatItems: MutableList<LocalMedia> = ArrayList()
        if(!TextUtils.isEmpty(it.video_url)) {
            val localMedia = LocalMedia()
            localMedia.realPath = it.video_url
            localMedia.path = it.video_img
            localMedia.position = -1
            dateChatItems.add(localMedia)
        }
        if (!TextUtils.isEmpty(it.example_url)) {
            val localMedia = LocalMedia()
            localMedia.path = it.example_url
            localMedia.position = -2
            dateChatItems.add(localMedia)
        }
        if (!TextUtils.isEmpty(it.proof_img)) {
            val localMedia = LocalMedia()
            localMedia.path = it.proof_img
            localMedia.position = -3
            dateChatItems.add(localMedia)
        }
        // With upload_state 20, the limit is 1, or 2 when a video URL exists; otherwise it is 2,
        // or 3 with a video. For example, upload_state 10 with a video URL gives 3.
        if (it.upload_state == 20) {
            mAdapterChatInfo?.setSelectMax(if(TextUtils.isEmpty(it.video_url)) 1 else 2)
        } else {
            mAdapterChatInfo?.setSelectMax(if(!TextUtils.isEmpty(it.video_url)) 3 else 2)
        }
        mAdapterChatInfo?.setList(dateChatItems)
        mAdapterChatInfo?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {

            // The position value chooses the action: -1 plays the video in portrait, -2 and -3
            // preview the server image path, and 0 or more previews the picked image's
            // compressPath.
            override fun onItemClick(v: View?, position: Int) {
                val selectList = mAdapterChatInfo?.getData()
                val media = selectList!![position]
                if(media.position == -1){
                    VideoPlayActivity.Builder()
                        .setVideoTitle("")
                        .setVideoSource(media.realPath)
                        .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .start(context)
                }
                if(media.position == -2 || media.position == -3){
                    openBigImageView(media.path)
                }
                if(media.position >= 0){
                    openBigImageView(media.compressPath)
                }
            }

        })
        // Rebuilt adapters reuse this horizontal layout.
        rv_example_url?.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        rv_example_url?.adapter = mAdapterChatInfo

        // Each reload runs this method again, so the spacing decoration is added only once instead
        // of stacking.
        if (rv_example_url?.itemDecorationCount == 0) {
            rv_example_url?.addItemDecoration(
                CookStyleItemDecoration(
                    0,
                    10,
                    15
                )
            )
        }

    }

    /**
     * Reads the adapter's list when called, fetches an OSS token, then uploads the file. The
     * success callback writes the returned name into the first item with position 0 or more whose
     * cutPath is still empty; submit later sends these names. Upload progress is ignored.
     */
    private fun uploadImageFile(path:String,mAdapterWeakReference:WeakReference<GridImageAdapter?>){
        Log.d("json", "上传原文件: $path")
        /* 网络请求 */
        val adapter = mAdapterWeakReference.get()
        val selectedData = adapter!!.getData()
        Rest.api().getOssToken().continueWith(object : RestContinuation<OssToken>() {
            override fun onSuccess(ossToken: OssToken?, msg: String?) {
                LatteLogger.d(Gson().toJson(ossToken))
                AliOssUploadUtil.uploadFile(context,ossToken!!,path,AliOssUploadUtil.FunctionType.IMAGE_SCAN_PROOF,"","",
                    { fileName: String ->
                        for (i in selectedData.indices) {
                            val media = selectedData[i]
                            if (media.position < 0) {
                                continue
                            }
                            if (TextUtils.isEmpty(media.cutPath)) {
                                media.cutPath = fileName
                                media.fileName = fileName
                                break
                            }
                        }
                    },{hideDialog()})  { currentSize: Long, totalSize: Long ->  }
            }
        })
    }

    /**
     * Opens a full-screen preview of one image, always loading the original. It closes by tap or
     * drag, has no download button and shows a placeholder on load failure.
     */
    private fun openBigImageView(imagePath: String){
        ImagePreview.getInstance().apply {
            setContext(this@BrowseProductDetailActivity.context)
            setIndex(0)
            setImage(imagePath)
            setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
            setZoomTransitionDuration(300)
            setShowErrorToast(false)
            setEnableClickClose(true)
            setEnableDragClose(true)
            setShowDownButton(false)
            setIndicatorShapeResId(R.drawable.shape_indicator_bg)
            setErrorPlaceHolder(R.drawable.load_failed)
        }.start()

    }

    /**
     * A pull reloads the detail; scanDetail's onFinished ends the refresh animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        scanDetail()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    companion object {
        /**
         * This key is written by start and read by every request that sends right_id.
         */
        const val INTENT_KEY_IN_RIGHT_ID = "rightId"

        @CheckNet
        @com.valtetix.client.aop.Log
        fun start(context: Context, rightId: Int) {
            val intent = Intent(context, BrowseProductDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_RIGHT_ID, rightId)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

}
