/*
 * Shows a high-permission application status screen and lets the user submit one proof screenshot.
 * orderCheckInfo loads the server state, then fills the failure reason, tips and submit button. It
 * then builds a horizontal image list: the example image sits at index 0, and the current proof
 * image, if any, sits at index 1. On submit, a newly picked image goes through getOssToken, then
 * AliOssUploadUtil, then publishProofUpload with the returned object key. An image already on the
 * server is resent from the RecyclerView's tag instead. That tag is shared state:
 * initImageDataChatInfo sets it, the delete_image event clears it, and onClick reads it.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.animation.AnimatorSet
import android.animation.ObjectAnimator

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.HightRightInfo
import com.valtetix.client.bean.OssToken
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.bolts.RContinuation
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.utils.PDialog
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.interfaces.OnSelectAnimListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils

import java.lang.ref.WeakReference

/**
 * @Description: 代货高权限信息页面
 */
class DaihuoHightRightInfoActivity : AppActivity(), OnRefreshLoadMoreListener {

    /**
     * Starting an activity from a non-Activity context, such as the application context, needs
     * FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the default task.
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DaihuoHightRightInfoActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * Views are looked up lazily on first use and typed nullable, so every access below goes
     * through safe calls.
     */
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout?>(R.id.rl_status_refresh) }
    private val tv_failure_reason by lazy { findViewById<AppCompatTextView>(R.id.tv_failure_reason) }
    private val rv_example_url by lazy { findViewById<RecyclerView?>(R.id.rv_example_url) }
    private val tipsView by lazy { findViewById<AppCompatTextView?>(R.id.tips) }
    private val tv_btn_title by lazy { findViewById<AppCompatTextView?>(R.id.tv_btn_title) }

    /**
     * Stays null until the first successful rightInfo response, and is replaced by a fresh adapter
     * on every refresh.
     */
    private var mAdapterChatInfo: GridImageAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.daihuo_hight_right_info_activity
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()

        setOnClickListener(R.id.tv_btn_title)

        // Pull-to-refresh reruns orderCheckInfo; load-more is switched off, which is why
        // onLoadMore is empty.
        refreshLayout?.setOnRefreshLoadMoreListener(this)

        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
        orderCheckInfo()

        // Clearing the tag stops a removed server image from being resubmitted: onClick then takes
        // the empty-tag branch and asks for a screenshot.
        LiveEventBus.get<Boolean>("delete_image", Boolean::class.java)
            .observe(this) { t -> rv_example_url?.tag = "" }
    }

    /**
     * Saves the proof under the "images" key. If error_code is above 0, a single-button dialog
     * with the server's title, text and button label is shown, and its button closes the screen.
     * Otherwise the server message is toasted and the screen closes at once. Both callbacks hide
     * the progress dialog opened in onClick.
     */
    fun publishProofUpload(imagesStr: String) {
        // The map is declared read-only but built as a HashMap, so the cast on the next line
        // succeeds and allows the insert.
        val condition: Map<String, Any> = HashMap()
        (condition as HashMap)["images"] = imagesStr
        Rest.api().rightSave(condition).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                hideDialog()
                if (data != null && data.error_code > 0) {
                    PDialog.getSingleBtnDialog(
                        getContext(),
                        object : PDialog.OnClickSingleBtnListener() {
                            override fun onClickSingleBtn(dialog: PDialog?) {
                                dialog?.dismiss()
                                finish()
                            }
                        },
                        data.title,
                        data.desc,
                        data.ok_text
                    ).show()
                } else {
                    toast(data?.msg)
                    finish()
                }
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                hideDialog()
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {

        if (view.id == R.id.tv_btn_title) {
            // The progress dialog opens before validation, so each early return below must hide it
            // again.
            showDialog("提交中")
            val data = mAdapterChatInfo?.getData()

            if (data == null || ListUtils.listIsEmpty(data)) {
                toast("请上传截图")
                hideDialog()
                return
            }

            // A single entry is only the example image at index 0, so there is no proof image to
            // submit.
            if (data.size == 1) {
                toast("请上传截图")
                hideDialog()
                return
            }

            // A freshly picked image has a positive id and must be uploaded first
            if (data[1].id > 0) {
                uploadImageFile()
            } else {
                // Holds the server's existing images string, set in initImageDataChatInfo. It is
                // resent unchanged and no upload takes place.
                val tag = rv_example_url?.tag
                if (TextUtils.isEmpty(tag.toString())) {
                    toast("请上传截图")
                    hideDialog()
                    return
                }
                publishProofUpload(tag.toString())
            }
        }

    }

    /**
     * Fetches the current state and rebuilds the whole UI from it. onFinished stops the
     * pull-to-refresh animation started by onRefresh.
     */
    private fun orderCheckInfo() {
        Rest.api().rightInfo().continueWith(object : RestContinuation<HightRightInfo>() {
            override fun onSuccess(data: HightRightInfo?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                data?.let {
                    tv_failure_reason?.text = it.failure_reason
                    tv_failure_reason?.tag = it.failure_reason
                    // An empty reason hides the view with GONE, so it takes no layout space.
                    tv_failure_reason?.visibility = if (TextUtils.isEmpty(it.failure_reason)) View.GONE else View.VISIBLE

                    tipsView?.setText(it.tips_title + "\n" + it.tips)

                    tv_btn_title?.text = it.state_desc
                    // Only state 0 gives an orange, enabled button; any other state greys it out
                    // and disables it, so submission is possible only in state 0.
                    tv_btn_title?.setBackgroundResource(if (it.state == 0) R.drawable.shape_fa541c_100 else R.drawable.shape_d8d8d8_100)
                    tv_btn_title?.isEnabled = it.state == 0

                    initImageDataChatInfo(it)
                }
            }

            override fun onFinished() {
                super.onFinished()
                refreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * Builds a new adapter for the given server data. Its add-picture callback opens a gallery
     * that picks a single image, with GIFs excluded and compression applied.
     */
    private fun initImageDataChatInfo(proof_info: HightRightInfo) {
        mAdapterChatInfo = GridImageAdapter(getContext(),
            object : GridImageAdapter.OnAddPicClickListener {
                override fun onAddPicClick() {
                    PictureSelector.create(getActivity())
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(getActivity()))
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .isOriginalControl(true)
                        .isDisplayTimeAxis(false)
                        .isGif(false)
                        .isFastSlidingSelect(true)
                        .setCompressEngine(ImageFileCompressEngine())
                        .setGridItemSelectAnimListener { holder, isSelect ->
                            val set = AnimatorSet()
                            // Selecting scales the grid cell from 1 to 1.12 on both axes;
                            // deselecting runs the reverse, each over 350 ms.
                            set.playTogether(
                                ObjectAnimator.ofFloat(
                                    holder,
                                    "scaleX",
                                    if (isSelect) 1f else 1.12f,
                                    if (isSelect) 1.12f else 1f
                                ),
                                ObjectAnimator.ofFloat(
                                    holder,
                                    "scaleY",
                                    if (isSelect) 1f else 1.12f,
                                    if (isSelect) 1.12f else 1f
                                )
                            )
                            set.duration = 350
                            set.start()
                        }
                        .setSelectAnimListener(
                            object : OnSelectAnimListener {
                                // Returns the animation's own duration, so the selector knows how
                                // long the item animation runs.
                                override fun onSelectAnim(view: View?): Long {
                                    val animation = AnimationUtils.loadAnimation(
                                        getActivity(),
                                        R.anim.ps_anim_modal_in
                                    )
                                    view?.startAnimation(animation)
                                    return animation.duration
                                }
                            }
                        )
                        .isMaxSelectEnabledMask(true)
                        .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                        .forResult(MyResultCallback(mAdapterChatInfo))
                }
            })
        val manager1 = LinearLayoutManager(getContext())
        manager1.orientation = OrientationHelper.HORIZONTAL
        rv_example_url?.layoutManager = manager1
        rv_example_url?.adapter = mAdapterChatInfo

        val mediaList = ArrayList<LocalMedia>()
        val localMedia1 = LocalMedia()
        localMedia1.path = proof_info.example_url
        // Negative position values mark server-provided entries: -2 is the example. Picked images
        // reach the list through MyResultCallback, and the click handler opens them by
        // compressPath when their position is 0 or more.
        localMedia1.position = -2
        mediaList.add(localMedia1)

        if (!TextUtils.isEmpty(proof_info.images)) {
            val localMedia2 = LocalMedia()
            localMedia2.path = proof_info.images
            // -3 marks an existing image with no failure reason and -4 one with a reason. The
            // click handler treats -2, -3 and -4 the same.
            localMedia2.position = if (TextUtils.isEmpty(proof_info.failure_reason)) -3 else -4
            mediaList.add(localMedia2)
            rv_example_url?.tag = proof_info.images
        }

        // A limit of 2 fits the list built here: the example at index 0 and at most one proof
        // image at index 1, which onClick and uploadImageFile read.
        mAdapterChatInfo?.setSelectMax(2)
        mAdapterChatInfo?.setList(mediaList)
        mAdapterChatInfo?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Server entries open by path, such as the example URL. Picked media with position
                // 0 or above open their compressed file instead.
                val media = mAdapterChatInfo?.getData()?.get(position)!!

                if (media.position == -2 || media.position == -3 || media.position == -4) {
                    openBigImageView(media.path)
                }

                if (media.position >= 0) {
                    openBigImageView(media.compressPath)
                }
            }
        })

        // This method runs again on every refresh with the same RecyclerView. Without the count
        // check, each run would add another decoration and the spacing would stack.
        if (rv_example_url?.itemDecorationCount == 0) {
            rv_example_url?.addItemDecoration(CookStyleItemDecoration(0, 10, 15))
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        orderCheckInfo()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    /**
     * 提示框内容查看大图
     */
    private fun openBigImageView(imagePath: String) {
        // Opens a single-image viewer that always loads the original, closes on tap or drag, and
        // has no download button.
        ImagePreview
            .getInstance()
            .setContext(getContext())

            // 设置从第几张开始看（索引从0开始）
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
     * Gets an OSS token, then uploads the realPath of the image at index 1, which is the proof
     * slot after the example. A successful upload passes the object key to publishProofUpload,
     * which hides the dialog. A failed upload hides it directly. Progress updates are ignored.
     */
    private fun uploadImageFile() {
        Rest.api().getOssToken().continueWith(object : RestContinuation<OssToken?>() {
            override fun onSuccess(token: OssToken?, msg: String?) {
                LatteLogger.d(Gson().toJson(token))

                AliOssUploadUtil.uploadFile(
                    getContext(),
                    token!!,
                    mAdapterChatInfo?.getData()!![1].realPath,
                    AliOssUploadUtil.FunctionType.IMAGE_DH_HIGH,
                    "",
                    "",
                    { objectKey -> publishProofUpload(objectKey) },
                    { hideDialog() }, { currentSize, totalSize -> })
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                hideDialog()
            }
        })
    }

    /**
     * Keeps only a weak reference to the adapter, so a pending selector result does not hold it in
     * memory. Single selection mode means the first result is the picked image.
     */
    private class MyResultCallback(adapter: GridImageAdapter?) : OnResultCallbackListener<LocalMedia?> {
        private var mAdapterWeakReference: WeakReference<GridImageAdapter?>? = null

        init {
            mAdapterWeakReference = WeakReference(adapter)
        }

        override fun onResult(result: ArrayList<LocalMedia?>?) {
            val adapter = mAdapterWeakReference!!.get()
            adapter?.setData(result!![0]!!)
        }

        override fun onCancel() {}
    }
}
