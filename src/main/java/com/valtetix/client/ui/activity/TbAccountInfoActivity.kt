/*
 * Lets the user view and submit proof for an account: it loads titles, tips, review state and any
 * earlier uploads from the server, then shows two horizontal image lists, each seeded with an
 * example image and an optional earlier upload. Control flows initData -> userTbAccountInfo ->
 * initImageDataChatInfo/initImageDataInfo, which build the two adapters. An add-picture tap opens
 * PictureSelector, MyResultCallback puts the pick into the adapter, and uploadImageFile fetches an
 * OSS token and writes the returned URL into the pick's cutPath and fileName. onClick later reads
 * those fields, or falls back to the RecyclerView tags holding earlier uploads, and posts name
 * plus images. The delete events clear those tags, and onClick expects both adapters to exist, so
 * it needs the info request to have succeeded first.
 */
package com.valtetix.client.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.OssToken
import com.valtetix.client.bean.TbAccountInfo
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.PictureFileUtils
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils
import java.lang.ref.WeakReference
import java.util.Objects

class TbAccountInfoActivity : AppActivity() {
    /**
     * Adapter behind rv_ac_images, the account-screenshot list; stays null until userTbAccountInfo
     * succeeds and initImageDataChatInfo builds it.
     */
    private var mAdapterChatInfo: GridImageAdapter? = null
    /**
     * Adapter behind rv_example_url, the second screenshot list; also null until the info response
     * arrives and initImageDataInfo builds it.
     */
    private var mAdapterInfo: GridImageAdapter? = null
    /**
     * Views are looked up lazily on first use, so none of these may be read before the layout from
     * getLayoutId has been set on the activity.
     */
    private val tv_account_title by lazy { findViewById<AppCompatTextView>(R.id.tv_account_title) }
    private val tv_first_title by lazy { findViewById<AppCompatTextView>(R.id.tv_first_title) }
    private val tv_next_title by lazy { findViewById<AppCompatTextView>(R.id.tv_next_title) }
    private val tipsView by lazy { findViewById<AppCompatTextView>(R.id.tips) }
    private val tv_btn_title by lazy { findViewById<AppCompatTextView>(R.id.tv_btn_title) }
    private val tv_failure_reason by lazy { findViewById<AppCompatTextView>(R.id.tv_failure_reason) }
    private val et_account_name by lazy { findViewById<AppCompatEditText>(R.id.et_account_name) }
    private val rv_ac_images by lazy {  findViewById<RecyclerView>(R.id.rv_ac_images) }
    private val rv_example_url by lazy {  findViewById<RecyclerView>(R.id.rv_example_url) }
    override fun getLayoutId(): Int {
        return R.layout.tbaccount_info_activity
    }

    /**
     * Only the submit button is wired to onClick here; the image lists get their listeners later,
     * when the server data arrives.
     */
    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        setOnClickListener(R.id.tv_btn_title)
    }

    override fun initData() {
        // Starts the info request, whose success builds both image adapters that onClick and the
        // delete handlers depend on.
        userTbAccountInfo()

        // A delete_image event empties rv_ac_images' tag, so onClick can no longer fall back to
        // the earlier uploaded screenshot; the event's value is ignored.
        LiveEventBus.get("delete_image", java.lang.Boolean.TYPE)
            .observe(this) { event: Boolean? -> rv_ac_images?.tag = ""}

        // Same for the second list: delete_image_two empties rv_example_url's tag, which disables
        // its fallback in onClick.
        LiveEventBus.get("delete_image_two", java.lang.Boolean.TYPE)
            .observe(this) { event: Boolean? -> rv_example_url?.tag = "" }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_btn_title -> {
                // Filled either from the tag (earlier upload) or from freshly picked and uploaded
                // media; it stays empty only if the method returns early.
                var ac_images = ""
                hideKeyboard(currentFocus)
                val selectChatInfo: MutableList<LocalMedia> = ArrayList<LocalMedia>()
                // Only user picks count, because MyResultCallback always sets compressPath on a
                // pick, while the seeded example and earlier-upload entries set just path.
                for (media in mAdapterChatInfo?.getData().orEmpty()) {
                    if (!TextUtils.isEmpty(media.compressPath)){
                        selectChatInfo.add(media)
                    }
                }
                // With no new pick, the earlier upload stored in the tag is used; if the tag is
                // empty (nothing uploaded yet, or deleted via the event) a toast is shown and
                // submission stops.
                if (selectChatInfo.size <= 0) {
                    if (TextUtils.isEmpty(rv_ac_images?.tag?.toString())) {
                        toast("请上传淘宝账号截图")
                        return
                    }
                    ac_images = rv_ac_images?.tag.toString()
                } else {
                    // cutPath and fileName are filled only when the OSS upload in uploadImageFile
                    // succeeds, so a pick whose upload has not finished adds nothing here.
                    val ac_images_buffer = StringBuffer()
                    for (chatInfo in mAdapterChatInfo!!.getData()) {
                        if (!TextUtils.isEmpty(chatInfo.cutPath)) ac_images_buffer.append(chatInfo.fileName).append(",")
                    }
                    val ac_images_finish = ac_images_buffer.toString()
                    // No comma means no uploaded entry was found, so the user is asked to upload
                    // again instead of sending an empty value.
                    if (!ac_images_finish.contains(",")) {
                        toast("请重新上传淘宝账号截图")
                        return
                    }
                    // Drops the trailing comma: one uploaded URL "a" gives buffer "a," and
                    // lastIndexOf(",") = 1, so substring(0, 1) yields "a"; two give "a,b".
                    ac_images = ac_images_buffer.substring(0, ac_images_buffer.lastIndexOf(","))
                }
                var images = ""
                // Repeats the same pick-or-tag logic for the second list; unlike the first loop
                // this one dereferences mAdapterInfo with !!.
                val selectInfo: MutableList<LocalMedia> = ArrayList<LocalMedia>()
                for (media in mAdapterInfo!!.getData()) {
                    if (!TextUtils.isEmpty(media.compressPath)){
                        selectInfo.add(media)
                    }
                }
                // Falls back to the earlier upload in rv_example_url's tag, and aborts with a
                // toast when that is empty too.
                if (selectInfo.size <= 0) {
                    if (TextUtils.isEmpty(rv_example_url?.tag?.toString())) {
                        toast("请上传淘气值截图")
                        return
                    }
                    images = rv_example_url?.tag.toString()
                } else {
                    val images_buffer = StringBuffer()
                    for (info in mAdapterInfo!!.getData()) {
                        if (!TextUtils.isEmpty(info.cutPath)) images_buffer.append(info.fileName).append(",")
                    }
                    val images_finish = images_buffer.toString()
                    if (!images_finish.contains(",")) {
                        toast("请重新上传淘气值截图")
                        return
                    }
                    // Same trailing-comma trim as for ac_images, giving a comma-separated list of
                    // uploaded file names.
                    images = images_buffer.substring(0, images_buffer.lastIndexOf(","))
                }
                // Request body: the typed account name plus the two comma-joined image strings.
                val taoBao = HashMap<String, Any>()
                taoBao["name"] = et_account_name?.text.toString()
                taoBao["ac_images"] = ac_images
                taoBao["images"] = images
                // On success the server message is shown, a refresh_order_detail event is posted
                // for other screens, and the activity closes; on failure only the error message is
                // shown and the screen stays open.
                Rest.api().userTbAccountSave(taoBao).continueWith(object : RestContinuation<CommonBean>() {
                    override fun onSuccess(data: CommonBean?, msg: String?) {
                        LatteLogger.d(Gson().toJson(data))
                        toast(data?.msg)
                        LiveEventBus.get<Boolean>("refresh_order_detail").post(true)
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
     * Fetches the current account-proof data and fills every view from it; a null body leaves the
     * screen unchanged.
     */
    private fun userTbAccountInfo() {
        Rest.api().userTbAccountInfo().continueWith(object : RestContinuation<TbAccountInfo>() {
            override fun onSuccess(data: TbAccountInfo?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                if (data != null) {
                    tv_account_title?.text = data.account_title
                    tv_first_title?.text = data.first_title
                    tv_next_title?.text = data.next_title
                    tipsView?.let { tipsView ->
                        val title = "${data.tips_title}\n\n${data.tips}"
                        tipsView.text = title
                    }
                    tv_btn_title?.text = data.btn_title
                    // proof_state 0 is the only state that enables the button and gives it the
                    // first background; any other value disables it.
                    tv_btn_title?.setBackgroundResource(if (data.proof_state == 0) R.drawable.shape_fa541c_100 else R.drawable.shape_d8d8d8_100)
                    tv_btn_title?.isEnabled = data.proof_state == 0
                    // The name is only set when non-empty, so a blank server value does not wipe
                    // the field.
                    if (!TextUtils.isEmpty(data.name))
                    et_account_name?.setText(data.name)
                    tv_failure_reason?.text = data.failure_reason
                    tv_failure_reason?.tag = data.failure_reason
                    // The failure-reason label is shown only when the server sent a reason.
                    tv_failure_reason?.visibility = if (TextUtils.isEmpty(data.failure_reason))  View.GONE else View.VISIBLE
                    // Each successful response builds both adapters again from scratch, with their
                    // list data and click listeners.
                    initImageDataChatInfo(data)
                    initImageDataInfo(data)
                }
            }
        })
    }

    /**
     * Builds the account-screenshot list. LocalMedia.position is used as a marker: -2 is the
     * example image, -3 an earlier upload with no failure reason, -4 an earlier upload after a
     * failure, and position >= 0 is treated as a user pick.
     */
    private fun initImageDataChatInfo(proofInfo: TbAccountInfo) {
        // The add-picture listener reads mAdapterChatInfo when tapped, by which time the property
        // holds this new adapter, and hands it to MyResultCallback.
        mAdapterChatInfo = GridImageAdapter(getContext(), object : GridImageAdapter.OnAddPicClickListener{
            override fun onAddPicClick() {
                // Opens a single-image gallery picker with GIFs hidden and a compression engine,
                // so the result carries a compressed path when compression succeeds.
                PictureSelector.create(activity as Context)
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity as Context))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isOriginalControl(true) // 是否原图控制
                    .isDisplayTimeAxis(false) // 是否显示时间轴
                    .isFastSlidingSelect(true) // 是否开启滑动选择，单选时为点击选择
                    .isGif(false) //是否支持显示gif类型的图片
                    .setCompressEngine(ImageFileCompressEngine()) // 图片压缩引擎
                    .setGridItemSelectAnimListener { view: View?, isSelected: Boolean -> // 选择动画适配器 方便定制动画效果
                        val set = AnimatorSet()
                        // Scales the tapped grid cell from 1 to 1.12 when selected and back from
                        // 1.12 to 1 when deselected, on both axes together.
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
                    .setSelectAnimListener { view: View ->
                        val animation = AnimationUtils.loadAnimation(
                            activity as Context,
                            R.anim.ps_anim_modal_in
                        )
                        // Plays the modal-in animation on the view and returns its duration as the
                        // lambda's result.
                        view.startAnimation(animation)
                        animation.duration
                    }
                    .isMaxSelectEnabledMask(true)
                    .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                    .forResult(MyResultCallback(this@TbAccountInfoActivity, mAdapterChatInfo))
            }
        })
        val linearLayoutManager = LinearLayoutManager(getContext())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_ac_images?.layoutManager = linearLayoutManager
        rv_ac_images?.adapter = mAdapterChatInfo
        // The example image always comes first; the earlier upload, if any, is added after it.
        val list = ArrayList<LocalMedia>()
        val infoMedia = LocalMedia()
        infoMedia.path = proofInfo.ac_example_url
        infoMedia.position = -2 //示例图
        list.add(infoMedia)
        if (!TextUtils.isEmpty(proofInfo.ac_images)){
            val chatInfoMedia = LocalMedia()
            chatInfoMedia.path = proofInfo.ac_images
            chatInfoMedia.position = if (TextUtils.isEmpty(proofInfo.failure_reason)) -3 else -4 //已上传的图片，审核失败时为-4
            list.add(chatInfoMedia)
            // Stores the earlier upload's path in the tag so onClick can resubmit it when nothing
            // new is picked.
            rv_ac_images?.tag = proofInfo.ac_images
        }
        mAdapterChatInfo?.setSelectMax(2)
        mAdapterChatInfo?.setList(list)
        mAdapterChatInfo?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener{
            override fun onItemClick(v: View?, position: Int) {
                val media = mAdapterChatInfo!!.getData()[position]
                // Example and earlier-upload entries preview their server path, while picks
                // preview compressPath, which MyResultCallback fills from path when compression
                // left it empty.
                if (media.position == -2 || media.position == -3 || media.position == -4) openBigImageView(media.path)
                if (media.position >= 0) openBigImageView(media.compressPath)
            }
        })
        //滚动间距
        if(rv_ac_images != null && rv_ac_images.itemDecorationCount == 0) rv_ac_images?.addItemDecoration(CookStyleItemDecoration(0,10, 15))
    }

    /**
     * Mirrors initImageDataChatInfo for the second list, except that an earlier upload after a
     * failure is marked -5, not -4.
     */
    private fun initImageDataInfo(proofInfo: TbAccountInfo) {
        mAdapterInfo = GridImageAdapter(getContext(), object : GridImageAdapter.OnAddPicClickListener{
            override fun onAddPicClick() {
                PictureSelector.create(activity as Context)
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity as Context))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isOriginalControl(true) // 是否原图控制
                    .isDisplayTimeAxis(false) // 是否显示时间轴
                    .isFastSlidingSelect(true) // 是否开启滑动选择，单选时为点击选择
                    .isGif(false) //是否支持显示gif类型的图片
                    .setCompressEngine(ImageFileCompressEngine()) // 图片压缩引擎
                    .setGridItemSelectAnimListener { view: View?, isSelected: Boolean -> // 选择动画适配器 方便定制动画效果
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
                    .setSelectAnimListener { view: View ->
                        val animation = AnimationUtils.loadAnimation(
                            activity as Context,
                            R.anim.ps_anim_modal_in
                        )
                        view.startAnimation(animation)
                        animation.duration
                    }
                    .isMaxSelectEnabledMask(true)
                    .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                    .forResult(MyResultCallback(this@TbAccountInfoActivity, mAdapterInfo))
            }
        })
        val linearLayoutManager = LinearLayoutManager(getContext())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_example_url?.layoutManager = linearLayoutManager
        rv_example_url?.adapter = mAdapterInfo
        val list = ArrayList<LocalMedia>()
        val infoMedia = LocalMedia()
        infoMedia.path = proofInfo.example_url
        infoMedia.position = -2 //示例图
        list.add(infoMedia)
        if (!TextUtils.isEmpty(proofInfo.images)){
            val chatInfoMedia = LocalMedia()
            chatInfoMedia.path = proofInfo.images
            chatInfoMedia.position = if (TextUtils.isEmpty(proofInfo.failure_reason)) -3 else -5 //已上传的图片，审核失败时为-5
            list.add(chatInfoMedia)
            rv_example_url?.tag = proofInfo.images
        }
        mAdapterInfo?.setSelectMax(2)
        mAdapterInfo?.setList(list)
        mAdapterInfo?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener{
            override fun onItemClick(v: View?, position: Int) {
                val media = mAdapterInfo!!.getData()[position]
                // -5 replaces -4 here, so only this list's failed earlier upload opens its server
                // path.
                if (media.position == -2 || media.position == -3 || media.position == -5) openBigImageView(media.path)
                if (media.position >= 0) openBigImageView(media.compressPath)
            }
        })
        //滚动间距
        if(rv_example_url != null && rv_example_url.itemDecorationCount == 0) rv_example_url?.addItemDecoration(CookStyleItemDecoration(0,10, 15))
    }

    /**
     * 预览大图
     */
    private fun openBigImageView(imagePath: String) {
        // Shows one image full screen, always at its original resolution, with click and drag to
        // close and no download button.
        ImagePreview
            .getInstance()
            .setContext(getContext())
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
     * 上传图片
     * @param filePath
     * @param mAdapterWeakReference
     */
    private fun uploadImageFile(filePath: String, mAdapterWeakReference: WeakReference<GridImageAdapter?>) {
        // The data list is read now, before the token request; the URL is later written into these
        // same LocalMedia objects, and the !! throws if the adapter has been collected by then.
        val mData = mAdapterWeakReference.get()!!.getData()
        Rest.api().getOssToken().continueWith(object : RestContinuation<OssToken>() {
            override fun onSuccess(token: OssToken?, msg: String?) {
                LatteLogger.d(Gson().toJson(token))
                // Uploads the file under the IMAGE_MX_TAOBAO function type; the first lambda
                // receives the resulting URL, another hides the dialog, and progress values are
                // ignored.
                AliOssUploadUtil.uploadFile(
                    getContext(),
                    token!!,
                    filePath,
                    AliOssUploadUtil.FunctionType.IMAGE_MX_TAOBAO,
                    "",
                    "",
                    { url -> //将oss路径存入
                        for (i in mData.indices) {
                            //只保存oss文件路径（没保存的图片路径）
                            val media = mData[i]
                            // Only user picks (position >= 0) whose cutPath is still empty get the
                            // URL, so the example and earlier-upload entries are never changed.
                            if (media.position >= 0) {
                                if (TextUtils.isEmpty(media.cutPath)) {
                                    media.cutPath = url
                                    media.fileName = url
                                }
                            }
                        }
                    },
                    { hideDialog() }
                ) { _: Long, _: Long -> }
            }
        })
    }


    /**
     * 图片选择器回调
     */
    private class MyResultCallback(private val context: TbAccountInfoActivity, adapter: GridImageAdapter?) :
        OnResultCallbackListener<LocalMedia> {
        /**
         * The adapter is held only weakly; if it has been collected, onResult does nothing.
         */
        private val mAdapterWeakReference: WeakReference<GridImageAdapter?> = WeakReference<GridImageAdapter?>(adapter)
        override fun onResult(result: ArrayList<LocalMedia>?) {
            if (mAdapterWeakReference.get() != null) {
                // Single selection mode means only the first result is used; it replaces the
                // adapter data.
                mAdapterWeakReference.get()?.setData(result!![0])
                // When compression yields no path, the original path is copied into compressPath,
                // so onClick's compressPath filter still counts this pick.
                var filePath = result!![0].compressPath
                if (TextUtils.isEmpty(filePath)) {
                    filePath = result[0].path
                    result[0].compressPath=filePath //加完后提交成功后直接走oss上传
                }
                // A content URI is converted to a file path before upload; requireNonNull throws
                // if PictureFileUtils cannot resolve one.
                if (PictureMimeType.isContent(filePath)) {
                    if (PictureMimeType.isContent(filePath)) {
                        filePath = Objects.requireNonNull(PictureFileUtils.getPath(context, Uri.parse(filePath)))
                    }
                }
                // Starts the upload; its result reaches onClick only through the cutPath and
                // fileName fields written on success.
                context.uploadImageFile(filePath, mAdapterWeakReference)
            }
        }

        /**
         * Cancelling the picker leaves the adapter and tags as they were.
         */
        override fun onCancel() {}
    }

    companion object {
        /**
         * Starts the activity from any Context with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            with(context) {
                startActivity(Intent(this, TbAccountInfoActivity::class.java))
            }
        }
    }
}
