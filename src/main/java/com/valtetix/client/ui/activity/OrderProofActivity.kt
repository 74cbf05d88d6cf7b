/*
 * Collects a short text and screenshots from the user, then submits them either as an order review
 * or, when the type extra is 2, as a lottery-win testimonial. Tapping the adapter's add button
 * opens the image picker. MyResultCallback takes the first picked item, adds it to the adapter,
 * resolves a file path and calls uploadImageFile. That method fetches an OSS token, uploads the
 * file and writes the returned path into the item's cutPath and fileName. On commit, only items
 * that already carry a cutPath are joined into a comma list and sent to the endpoint chosen by
 * type, so an image counts only once its upload has finished.
 */
package com.valtetix.client.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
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
import com.valtetix.client.R
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.OssToken
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.GridImageAdapter2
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
import com.luck.picture.lib.interfaces.OnSelectAnimListener
import com.luck.picture.lib.utils.PictureFileUtils
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils
import java.lang.ref.WeakReference
import java.util.Objects

class OrderProofActivity : AppActivity() {
    private val et_input_comment: AppCompatEditText? by lazy { findViewById(R.id.et_input_comment) }
    private val tv_commit_btn: AppCompatTextView? by lazy{ findViewById(R.id.tv_commit_btn)}
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.recyclerView) }
    /**
     * Holds the picked media list. It is created in initData, read on commit, and reached from
     * MyResultCallback and uploadImageFile only through a weak reference.
     */
    private var mAdapter: GridImageAdapter2? = null

    override fun initView() {
        setOnClickListener(R.id.tv_commit_btn)
        // Type 2 switches the title, hint and button text to the testimonial wording. Every other
        // value gets the review wording and keeps the layout's button text.
        if (getInt(INTENT_KEY_TYPE_ID)==2) {
            setTitle("分享中奖感言")
            et_input_comment?.setHint("请输入中奖感言，聊聊心情或奖品都行（最多100字）")
            tv_commit_btn?.setText("提交")
        }else{
            setTitle("图文点评")
            et_input_comment?.setHint("请输入点评内容（最多100字）")
        }
    }

    override fun initData() {
        // The picker is opened only from the add-picture click, which happens after this
        // assignment, so MyResultCallback always receives the constructed adapter rather than
        // null.
        mAdapter = GridImageAdapter2(
            getContext(),
            object: GridImageAdapter2.OnAddPicClickListener {

                override fun onAddPicClick() {
                    PictureSelector.create(getActivity())
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(getActivity()))
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .isOriginalControl(true)
                        .isDisplayTimeAxis(false)
                        .isFastSlidingSelect(true)
                        .setCompressEngine(ImageFileCompressEngine())
                        .setGridItemSelectAnimListener { holder, isSelected ->
                            val set = AnimatorSet()
                            // Selecting a grid cell scales it from 1 to 1.12 and deselecting
                            // shrinks it back from 1.12 to 1, on both axes together.
                            set.playTogether(
                                ObjectAnimator.ofFloat(holder,
                                    "scaleX",
                                    if (isSelected) 1f else 1.12f,
                                    if (isSelected) 1.12f else 1f
                                ),
                                ObjectAnimator.ofFloat(holder,
                                    "scaleY",
                                    if (isSelected) 1f else 1.12f,
                                    if (isSelected) 1.12f else 1f
                                )
                            )
                            set.duration = 350
                            set.start()
                        }
                        .setSelectAnimListener(object : OnSelectAnimListener {
                            // Plays the modal-in animation on the given view and returns that
                            // animation's length to the picker.
                            override fun onSelectAnim(view: View): Long {
                                val animSet = AnimationUtils.loadAnimation(
                                    getActivity(),
                                    R.anim.ps_anim_modal_in
                                )
                                view.startAnimation(animSet)
                                return animSet.duration
                            }
                        })
                        .isMaxSelectEnabledMask(true)
                        .setMaxSelectNum(3)
                        .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                        .forResult(MyResultCallback(this@OrderProofActivity, mAdapter))
                }
            })


        recyclerView?.layoutManager = LinearLayoutManager(getContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        recyclerView?.adapter = mAdapter
        // The count check keeps a repeated initData from stacking a second spacing decoration on
        // the same list.
        if (recyclerView?.getItemDecorationCount() == 0) {
            recyclerView?.addItemDecoration(
                CookStyleItemDecoration(20, 8, 20)
            )
        }

    }

    /**
     * Sends right_id, the joined image names, a fixed type of 2 and the raw input text. On success
     * it broadcasts refresh_order_detail and closes the screen; on failure it only shows the
     * server's errmsg.
     */
    private fun orderProof(imagesStr: String) {
        val map = hashMapOf<String, Any>()
        map["right_id"] = getInt(INTENT_KEY_RIGHT_ID)
        map["images"] = imagesStr
        map["type"] = 2
        map["content"] = et_input_comment?.text.toString()
        Rest.api().orderproof(map).continueWith(object : RestContinuation<Any>() {
            override fun onSuccess(data: Any?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                LiveEventBus.get<Boolean>("refresh_order_detail").post(true)
                toast("提交成功")
                finish()
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }
        })

    }

    /**
     * Unlike orderProof, a successful call still reads error_code from the body. The server
     * message is shown either way, but only error_code 0 broadcasts refresh_lottery_order_detail
     * and closes the screen.
     */
    private fun lotteryOrderProof(imagesStr: String) {
        val map = hashMapOf<String, Any>()
        map["join_id"] = getInt(INTENT_KEY_JOIN_ID)
        map["images"] = imagesStr
        map["content"] = et_input_comment?.text.toString()
        Rest.api().lotteryOrderProof(map).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                toast(data?.msg)
                if (data?.error_code == 0) {
                    LiveEventBus.get<Boolean>("refresh_lottery_order_detail").post(true)
                    finish()
                }
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }
        })

    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_commit_btn -> {
                // The text is trimmed first, so input made only of spaces is rejected like empty
                // input.
                if (TextUtils.isEmpty(et_input_comment?.text.toString().trim())) {
                    toast("请输入点评内容")
                    return
                }
                var data = mAdapter?.getData()
                // This passes for any picked item, because MyResultCallback fills compressPath
                // from the original path when the compressor left it empty.
                val validFilesFromAdaptor = data!!.filter { mediaItem -> mediaItem.compressPath != null && mediaItem.compressPath!!.isNotEmpty() }
                if (validFilesFromAdaptor.size <=0) {
                    toast("请上传截图")
                    return
                }
                val stringBuffer = StringBuffer()
                data?.let {
                    for (i in it.indices) {
                        val media = it[i]
                        // Only items whose upload succeeded have a cutPath. For example, three
                        // items with two uploaded as a and b build "a,b,", which the
                        // trailing-comma cut below turns into "a,b".
                        if (!TextUtils.isEmpty(media.cutPath)) {
                            stringBuffer.append(media.fileName).append(",")
                        }
                    }
                    var imageStr = stringBuffer.toString()
                    // No comma means no item has finished uploading, so nothing is sent.
                    if (!imageStr.contains(",")) {
                        //在拉取上传token失败时候会走到这里来
                        toast("请重新上传截图")
                        return
                    }
                    imageStr = stringBuffer.substring(0, stringBuffer.lastIndexOf(","))
                    // A type that is neither 1 nor 2 passes validation but sends no request.
                    if (getInt(INTENT_KEY_TYPE_ID)==1){
                        orderProof(imageStr)
                    }
                    if (getInt(INTENT_KEY_TYPE_ID)==2){
                        lotteryOrderProof(imageStr)
                    }
                }

            }
        }
    }

    /**
     * The adapter's list is taken before the token request, and the upload callback then edits
     * those same item objects in place. The weak reference must still hold an adapter at call
     * time. Type 1 uploads under IMAGE_MX_PROOF, and every other type uploads under
     * IMAGE_MX_COMMENT.
     */
    private fun uploadImageFile(path: String, picked: LocalMedia, mAdapterWeakReference: WeakReference<GridImageAdapter2>) {
        val focusData = mAdapterWeakReference.get()!!.getData()
        Rest.api()
            .ossToken
            .continueWith(object : RestContinuation<OssToken>() {
            override fun onSuccess(result: OssToken?, msg: String?) {
                LatteLogger.d(Gson().toJson(result))

                AliOssUploadUtil.uploadFile(getContext(),
                    result!!,
                    path,
                    if (getInt(INTENT_KEY_TYPE_ID)==1) AliOssUploadUtil.FunctionType.IMAGE_MX_PROOF else AliOssUploadUtil.FunctionType.IMAGE_MX_COMMENT,
                    "",
                    "",
                    { sCutPath: String ->
                        // 上传成功后，把本次上传对应且尚无裁剪路径的图片的 cutPath 和 fileName 设为上传结果
                        for (i in focusData.indices) {
                            val media = focusData[i]
                            // Only the picked item, with a non-negative position and no cutPath yet,
                            // gets this upload's result.
                            if (media.getPosition() >= 0 && media === picked) {
                                val cutPath = media.cutPath
                                // Only the first result is kept: a later upload for an item that
                                // already has a cutPath leaves its name unchanged.
                                if(TextUtils.isEmpty(cutPath)) {
                                    media.cutPath = sCutPath
                                    media.fileName = sCutPath
                                }
                            }
                        }
                    },
                    {
                        // This second callback does nothing except hide the dialog.
                        hideDialog()
                    },
                    { _: Long, _: Long -> })
            }
        })
    }
    /**
     * Holds the adapter weakly, so a picker result that arrives after the adapter is gone is
     * dropped instead of touching it.
     */
    private class MyResultCallback(
        private val context: OrderProofActivity,
        adapter: GridImageAdapter2?
    ) : OnResultCallbackListener<LocalMedia> {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter2>

        /**
         * Only the first entry of the result is used.
         */
        override fun onResult(result: ArrayList<LocalMedia>?) {
            if (mAdapterWeakReference.get() != null) {
                val adapter = mAdapterWeakReference.get()
                adapter?.setData(result!![0]) //更新选择数据绑定到数据集上,即：状态变化驱动数据更新
                // When no compressed file exists, the original path is used and also written back
                // as compressPath, which is what the commit check counts.
                var filePath = result!![0].getCompressPath()
                if (TextUtils.isEmpty(filePath)) {
                    filePath = result[0].path
                    result[0].compressPath = filePath
                }
                // content:// 地址转换为文件路径后再上传
                var filePath2 =
                    if (PictureMimeType.isContent(filePath)) if (PictureMimeType.isContent(filePath)) Objects.requireNonNull(
                        PictureFileUtils.getPath(
                            context,
                            Uri.parse(filePath)
                        )
                    ) else filePath else filePath
                // Hands the resolved path and the picked item to uploadImageFile, which later
                // matches that item by identity to store the upload result.
                context.uploadImageFile(filePath2, result[0], mAdapterWeakReference)
            }
        }

        /**
         * Cancelling the picker leaves the adapter and any uploads unchanged.
         */
        override fun onCancel() {}

        /**
         * The weak reference is built from the constructor's adapter argument.
         */
        init {
            mAdapterWeakReference = WeakReference<GridImageAdapter2>(adapter)
        }
    }

    /**
     * The three keys name the extras that start writes and that the screen reads back through
     * getInt.
     */
    companion object {
        const val INTENT_KEY_RIGHT_ID: String = "right_id"
        const val INTENT_KEY_JOIN_ID = "join_id"

        const val INTENT_KEY_TYPE_ID = "type"

        @CheckNet
        @Log
        fun start(context: Context, rightID: Int, joinId: Int, type: Int) {
            context.startActivity(Intent(context, OrderProofActivity::class.java).apply {
                this.putExtra(INTENT_KEY_RIGHT_ID, rightID)
                this.putExtra(INTENT_KEY_JOIN_ID, joinId)
                this.putExtra(INTENT_KEY_TYPE_ID, type)
                if (context !is Activity) this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * Supplies the layout holding the input, the commit button and the image list that the lazy
     * lookups above find.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_order_proof
    }
}
