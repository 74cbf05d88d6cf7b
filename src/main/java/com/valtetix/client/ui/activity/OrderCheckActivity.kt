/*
 * Shows the check screen for one order: it loads the check info, fills the text views, builds a
 * two-slot image list and submits a proof screenshot. initData starts orderCheckInfo, and each
 * load or pull-to-refresh rebuilds the adapter through initImageDataChatInfo. State is kept in
 * view tags: the recycler view's tag holds the images string already on the server, and the
 * order-number view's tag holds the raw order number for copying. On submit, a newly picked image
 * goes to OSS first through uploadImageFile and then to publishProofUpload. A screenshot that was
 * already uploaded goes straight to publishProofUpload, which posts "refresh_order_detail" and
 * closes the screen.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.OrderCheck
import com.valtetix.client.bean.OssToken
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.utils.PDialog
import com.valtetix.client.utils.copyToClipboard
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

class OrderCheckActivity : AppActivity(), OnRefreshLoadMoreListener {

    companion object {
        const val INTENT_KEY_IN_ORDER_ID = "orderId"
        const val INTENT_KEY_IN_RIGHT_ID = "rightId"

        /**
         * Launches the screen with the right and order ids that later requests read back from the
         * extras. FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, because Android
         * refuses to start an activity from them without it.
         */
        fun start(context: Context, rightId: Int, orderId: Int) {
            Intent(context, OrderCheckActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_RIGHT_ID, rightId)
                putExtra(INTENT_KEY_IN_ORDER_ID, orderId)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
        }
    }

    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val tv_failure_reason by lazy { findViewById<AppCompatTextView>(R.id.tv_failure_reason) }
    private val platfromView by lazy { findViewById<AppCompatTextView>(R.id.platfrom) }
    private val tv_p_order_id by lazy { findViewById<AppCompatTextView>(R.id.p_order_id) }
    private val rv_example_url by lazy { findViewById<RecyclerView>(R.id.rv_example_url) }
    /**
     * Rebuilt on every successful load. Index 0 is always the example image; index 1, if present,
     * is the user's screenshot.
     */
    private var mAdapterChatInfo: GridImageAdapter? = null
    private val tipsView by lazy { findViewById<AppCompatTextView>(R.id.tips) }
    private val tv_btn_title by lazy { findViewById<AppCompatTextView>(R.id.tv_btn_title) }

    override fun getLayoutId(): Int = R.layout.order_check_activity

    override fun initView() {
        getStatusBarConfig()
            .statusBarDarkFont(true)
            .init()
        setOnClickListener(
            R.id.tv_btn_title,
            R.id.copy_order_id
        )
        // Only pull-to-refresh is used; load-more is switched off and onLoadMore is left empty.
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
        orderCheckInfo()
        // When an image is deleted, the stored server images string is cleared, so a later submit
        // without a new pick reaches the empty check and asks for a screenshot.
        LiveEventBus.get("delete_image", Boolean::class.java)
            .observe(this) {
                rv_example_url?.setTag("")
            }
    }


    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_btn_title -> {
                showDialog("提交中")
                // The adapter is only built after orderCheckInfo succeeds, so a click before that
                // finds no data here. The dialog is shown first and every early return must hide it
                // again.
                val selectList = mAdapterChatInfo?.getData()
                // 是否为空上传
                if (selectList == null || ListUtils.listIsEmpty(selectList)) {
                    toast("请上传截图")
                    hideDialog()
                    return
                }
                // 是否为空上传
                if (selectList.size == 1) {
                    toast("请上传截图")
                    hideDialog()
                    return
                }
                // Items built from server data in initImageDataChatInfo never get an id, so a
                // positive id marks a freshly picked local image that still needs uploading.
                // Otherwise the images string stored in the tag is resubmitted unchanged.
                if (selectList[1].id > 0) {
                    uploadImageFile()
                } else {
                    val images = rv_example_url?.getTag().toString()
                    if (TextUtils.isEmpty(images)) {
                        toast("请上传截图")
                        hideDialog()
                        return
                    }
                    publishProofUpload(images)
                }
            }

            R.id.copy_order_id -> {
                // Copies the raw order number from the tag, not the displayed text, which carries
                // the "订单编号：" prefix.
                copyToClipboard(tv_p_order_id?.getTag().toString())
            }
        }
    }

    private fun uploadImageFile() {
        // Two steps: fetch an OSS token, then upload the picked file at index 1 using it. The
        // string handed to the success callback becomes the images value for publishProofUpload.
        // An upload failure only hides the dialog, with no message, and progress is ignored.
        Rest.api().getOssToken().continueWith(object : RestContinuation<OssToken>() {
            override fun onSuccess(data: OssToken, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                AliOssUploadUtil.uploadFile(
                    context = getContext(),
                    ossToken = data,
                    filePath = mAdapterChatInfo?.getData()!![1].realPath,
                    functionType = AliOssUploadUtil.FunctionType.IMAGE_ORDER_CHECK,
                    onSuccessCallback = {
                        publishProofUpload(it)
                    }, onFailureCallback = {
                        hideDialog()
                    }, onProgressCallback = { _, _ ->
                    }
                )
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                hideDialog()
            }
        })
    }

    /**
     * Sends right_id and order_id from the launch extras with the images string. With a positive
     * error_code, the screen stays open behind a single-button dialog built from the response
     * title, desc and ok_text. Closing that dialog refreshes the order detail and finishes, just
     * like the plain success path, which shows only a toast.
     */
    fun publishProofUpload(imagesStr: String) {
        val rightId = getInt(INTENT_KEY_IN_RIGHT_ID)
        val orderId = getInt(INTENT_KEY_IN_ORDER_ID)
        val params = HashMap<String, Any?>()
        params["right_id"] = rightId
        params["order_id"] = orderId
        params["images"] = imagesStr
        Rest.api().orderCheckSave(params)
            .continueWith(object : RestContinuation<CommonBean>() {
                override fun onSuccess(data: CommonBean, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    hideDialog()
                    if (data.error_code!! > 0) {
                        PDialog.getSingleBtnDialog(getContext(),
                            object : PDialog.OnClickSingleBtnListener() {
                                override fun onClickSingleBtn(dialog: PDialog?) {
                                    dialog?.dismiss()
                                    LiveEventBus.get<Boolean>("refresh_order_detail").post(true)
                                    finish()
                                }
                            },
                            data.title, data.desc, data.ok_text
                        ).show()
                    } else {
                        toast(data.msg)
                        LiveEventBus.get<Boolean>("refresh_order_detail").post(true)
                        finish()
                    }
                }

                // The progress dialog opened in onClick is closed on every outcome. A failed token
                // request in uploadImageFile closes it as well.
                override fun onFailed(response: Response<*>?) {
                    toast(response?.errmsg)
                    hideDialog()
                }
            })
    }


    /**
     * Loads the check info for the order id and fills the views. A null response leaves the screen
     * unchanged. The refresh spinner is stopped in onFinished, so it ends whatever the result.
     */
    private fun orderCheckInfo() {
        val params = HashMap<String, Any?>()
        params["order_id"] = getInt(INTENT_KEY_IN_ORDER_ID)
        Rest.api().orderCheckInfo(params).continueWith(object : RestContinuation<OrderCheck>() {
            override fun onSuccess(data: OrderCheck?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                if (data != null) {
                    platfromView?.setText(data.platfrom)
                    tv_p_order_id?.setText("订单编号：" + data.p_order_id)
                    tv_p_order_id?.setTag(data.p_order_id)
                    tv_failure_reason?.setText(data.failure_reason)
                    tv_failure_reason?.setTag(data.failure_reason)
                    // The failure-reason row is hidden when the reason is empty; the same
                    // emptiness test later picks -3 or -4 for the submitted screenshot.
                    tv_failure_reason?.setVisibility(if (TextUtils.isEmpty(data.failure_reason)) View.GONE else View.VISIBLE)
                    tipsView?.setText(data.tips_title + "\n\n" + data.tips)
                    tv_btn_title?.setText(data.btn_title)
                    // proof_state 0 is the only state that gives an orange, clickable submit
                    // button; any other value greys it out and disables it.
                    tv_btn_title?.setBackgroundResource(if (data.proof_state == 0) R.drawable.shape_fa541c_100 else R.drawable.shape_d8d8d8_100)
                    tv_btn_title?.setEnabled(if (data.proof_state == 0) true else false)
                    initImageDataChatInfo(data)
                }
            }

            override fun onFinished() {
                super.onFinished()
                refreshLayout?.finishRefresh()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        orderCheckInfo()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * 填充审核截图示例图片
     */
    private fun initImageDataChatInfo(proofInfo: OrderCheck) {
        // The add-picture action opens a single-image gallery picker. Its result goes to the
        // adapter that mAdapterChatInfo points to when the action is tapped, which is the current
        // one after any refresh.
        mAdapterChatInfo = GridImageAdapter(getContext(), object : GridImageAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {
                PictureSelector.create(getActivity())
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(getActivity()!!))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isOriginalControl(true)
                    .isDisplayTimeAxis(false)
                    .isGif(false)
                    .isFastSlidingSelect(true)
                    .setCompressEngine(ImageFileCompressEngine())
                    .setGridItemSelectAnimListener { holder, isSelected ->
                        val set = AnimatorSet()
                        // A grid item grows from 1.0 to 1.12 when selected and shrinks back when
                        // deselected, both axes together over 350 ms.
                        set.playTogether(
                            ObjectAnimator.ofFloat(
                                holder,
                                "scaleX",
                                if (isSelected) 1.0f else 1.12f,
                                if (isSelected) 1.12f else 1.0f
                            ),
                            ObjectAnimator.ofFloat(
                                holder,
                                "scaleY",
                                if (isSelected) 1.0f else 1.12f,
                                if (isSelected) 1.12f else 1.0f
                            )
                        )
                        set.setDuration(350).start()
                    }
                    .setSelectAnimListener { selectView ->
                        val rotate = AnimationUtils.loadAnimation(
                            getActivity(), R.anim.ps_anim_modal_in
                        )
                        selectView.startAnimation(rotate)
                        // As the lambda's last expression, the animation duration is the value
                        // this listener returns to the picker.
                        rotate.duration.toLong()
                    }
                    .isMaxSelectEnabledMask(true)
                    .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                    .forResult(MyResultCallback(mAdapterChatInfo))
            }
        })
        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv_example_url?.layoutManager = manager
        rv_example_url?.adapter = mAdapterChatInfo
        // 设置数据
        val selectList = mutableListOf<LocalMedia>()
        // 示例图
        val localExampleUrl = LocalMedia()
        localExampleUrl.path = proofInfo.example_url
        // Negative positions tag items that come from the server: -2 is the example image, and -3
        // or -4 is a submitted screenshot. The click handler relies on these values.
        localExampleUrl.position = -2
        selectList.add(localExampleUrl)
        // 已提交的截图：-3 审核中或通过，-4 审核失败
        if (!TextUtils.isEmpty(proofInfo.images)) {
            val localImage = LocalMedia()
            localImage.path = proofInfo.images
            localImage.position =
                if (TextUtils.isEmpty(proofInfo.failure_reason)) -3 else -4
            selectList.add(localImage)
            // Saved so a submit without a new pick can resend the already-uploaded images string.
            rv_example_url?.setTag(proofInfo.images!!)
        }
        // Caps the list at two items: the example plus one screenshot.
        mAdapterChatInfo?.setSelectMax(2)
        mAdapterChatInfo?.setList(selectList)
        mAdapterChatInfo?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val media = mAdapterChatInfo?.getData()?.get(position)
                // Server items open their remote path. Any item with position 0 or more opens its
                // compressPath, which the compress engine set on the picker produces.
                when (media!!.position) {
                    -2 -> {
                        openBigImageView(media.path)
                    }

                    -3 -> {
                        openBigImageView(media.path)
                    }

                    -4 ->{
                        openBigImageView(media.path)
                    }
                }
                if (media.position >= 0) {
                    openBigImageView(media.compressPath)
                }
            }
        })
        // This method runs on every refresh, so the spacing decoration is added only the first
        // time; otherwise each reload would add another and widen the gaps.
        if (rv_example_url?.itemDecorationCount == 0) {
            rv_example_url?.addItemDecoration(CookStyleItemDecoration(0, 10, 15))
        }
    }

    /**
     * Opens a full-screen preview of one image at index 0, always loading the original. Tap or
     * drag closes it, and there is no download button.
     */
    private fun openBigImageView(imagePath: String) {
        ImagePreview.getInstance()
            .setContext(getContext())
            //设置从第几张开始看（索引从0开始）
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
            //开启预览
            .start()
    }

    /**
     * 返回结果回调
     */
    private class MyResultCallback(adapter: GridImageAdapter?) :
        OnResultCallbackListener<LocalMedia> {
        /**
         * Holds the adapter weakly, so a pending picker result does not keep an old adapter alive.
         * If it has been collected, the result is dropped.
         */
        private val mAdapterWeakReference: WeakReference<GridImageAdapter?>? = WeakReference(adapter)

        override fun onResult(result: ArrayList<LocalMedia>?) {
            if (mAdapterWeakReference?.get() != null) {
                // Single selection mode means only the first result is used.
                mAdapterWeakReference.get()?.setData(result!![0])
            }
        }

        override fun onCancel() {}
    }
}
