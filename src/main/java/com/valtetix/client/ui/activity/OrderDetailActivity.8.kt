package com.valtetix.client.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.ToastUtils
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.hjq.base.ext.util.setOnclickNoRepeat
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils
import java.util.ArrayList
import java.util.HashMap

class OrderDetailActivity : AppActivity(), StatusAction,
    OnRefreshLoadMoreListener {

    private var mAdapterCreateInfo: GridImageAdapter? = null
    private var mAdapterCreateInfoPath: GridImageAdapter? = null

    /**
     * Builds the proof image grid from proofInfo and wires its click and submit handlers.
     * selectNum is the upper bound passed in for how many grid items may be picked.
     */
    private fun initImageDataCreateInfo(proofInfo: OrderDetailBean.CreateInfo, selectNum: Int) {
        mAdapterCreateInfo = GridImageAdapter(
            activity,
            object : GridImageAdapter.OnAddPicClickListener {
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
                        .setGridItemSelectAnimListener { holder, selectStatus ->
                            val animatorSet = AnimatorSet()
                            // Selecting scales the cell from 1 to 1.12 and deselecting scales it
                            // back, both axes together.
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
                            // Both axes share the 350 ms duration, so they stay in step.
                            animatorSet.duration = 350
                            animatorSet.start()
                        }
                        .setSelectAnimListener { imageView ->
                            val animation: Animation = AnimationUtils.loadAnimation(
                                activity,
                                R.anim.ps_anim_modal_in
                            )
                            imageView.startAnimation(animation)
                            // The lambda's result is this animation's duration.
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
        if (getCreateInfoRecyclerView() != null) {
            getCreateInfoRecyclerView()?.setLayoutManager(layoutManager)
        }
        if (getCreateInfoRecyclerView() != null) {
            getCreateInfoRecyclerView()?.setAdapter(mAdapterCreateInfo)
        }
        // position：-1 视频，-2 示例截图，-3 只读的缴费截图，>=0 可编辑的缴费截图
        val localMediaList: MutableList<LocalMedia> = ArrayList()
        // The grid is editable only when no proofs exist yet or pay_state is 30. Otherwise it
        // shows the example plus the existing proofs read-only.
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
                    // A non-negative position marks an editable proof and keeps its index in
                    // proof_list. The click handler opens compressPath for these.
                    media.position = i
                    localMediaList.add(media)
                }
            }
            // When selectNum is 3, every count from 1 to 3 gives the same select max of 2. Any
            // other count, including 0, leaves the previous max in place.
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
                // The select max equals the items built so far, so the adapter's cap follows the
                // video, example and proof entries present.
                mAdapterCreateInfo?.setSelectMax(localMediaList.size)
            }
        } else {

            //示例截图
            val localMedia1 = LocalMedia()
            localMedia1.path = proofInfo.example_url
            // This branch adds the example even when example_url is empty, unlike the editable
            // branch.
            localMedia1.position = -2
            localMediaList.add(localMedia1)

            //缴费截图
            for (i in 0 until proofInfo.proof_list!!.size) {
                val media = LocalMedia()
                media.path = proofInfo.proof_list!![i].url
                // Read-only proofs get -3 and only a path. With no compressPath or cutPath set,
                // they are never counted or sent on submit.
                media.position = -3
                localMediaList.add(media)
            }
            mAdapterCreateInfo?.setSelectMax(proofInfo.proof_list!!.size)
        }

        mAdapterCreateInfo?.setList(localMediaList)

        mAdapterCreateInfo?.setOnItemClickListener {
                view, position ->
                val media = mAdapterCreateInfo?.getData()?.get(position)!!
                // Dispatch relies on the position codes from the comment above: -1 plays the
                // video, -2 and -3 open path, and non-negative opens compressPath.
                if (media.position == -1) {
                    VideoPlayActivity.Builder()
                        .setVideoTitle("")
                        .setVideoSource(media.realPath)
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


        // The decoration is added only while none exists, so calling this method again does not
        // stack extra spacing.
        if (getCreateInfoRecyclerView()?.itemDecorationCount == 0) {
            if (getCreateInfoRecyclerView() != null) {
                getCreateInfoRecyclerView()?.addItemDecoration(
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
            if (getLogListCreateInfoRV() != null) {
                getLogListCreateInfoRV()?.setLayoutManager(layoutManager)
            }
            if (getLogListCreateInfoRV() != null) {
                getLogListCreateInfoRV()?.setAdapter(adapter)
            }
        }

        // Visibility is updated on every call, so a later empty log_list hides a previously shown
        // log list.
        if (getLogListCreateInfoRV() != null) {
            getLogListCreateInfoRV()?.visibility =
                if (!ListUtils.listIsEmpty(proofInfo.log_list)) View.VISIBLE else View.GONE
        }

        // setOnclickNoRepeat guards against repeated taps firing several submissions.
        setOnclickNoRepeat(getSubmitCheckCreateInfo()) {
            hideKeyboard(currentFocus)
            val selectList = mAdapterCreateInfo?.getData()!!

            var num = 0
            selectList.forEach {
                // Example and video entries have neither compressPath nor cutPath, so only proof
                // images count toward num.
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
                // Only items with a cutPath contribute their fileName. Two such items named a.jpg
                // and b.jpg give "a.jpg,b.jpg,".
                if (!TextUtils.isEmpty(media.cutPath)) {
                    sb.append(media.fileName).append(",")
                }
            }

            var images = sb.toString()

            // No comma means no item had a cutPath. This can happen even when num > 0, because num
            // also counts compressPath-only items.
            if (!images.contains(",")) {
                ToastUtils.s(context, "请重新上传截图")
                return@setOnclickNoRepeat
            }

            // Drops the trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
            images = sb.substring(0, sb.lastIndexOf(","))


            var path_images = ""

            // When path_state is positive, a second grid must also hold proof images.
            // mAdapterCreateInfoPath must be set by then, or the !! throws.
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

                // The same trailing-comma trim is applied to the second grid's names.
                path_images = sb2.substring(0, sb2.lastIndexOf(","))
            }

            val params = HashMap<String, Any?>()
            // right_id comes from the activity's int extra named rightId.
            params["right_id"] = getInt("rightId")
            params["images"] = images
            // path_images is sent only when path_state is positive, matching the validation above.
            if (proofInfo.path_state > 0) {
                params["path_images"] = path_images
            }
            params["shop_name"] = getEt_shop_name()?.text.toString()
            params["order_id"] = getOrder_id_value()?.text.toString()
            params["order_price"] = getOrder_price_value()?.text.toString()

            // The response is handled by OrderProofContinuation, which holds this activity.
            Rest.api().orderpayproof(params).continueWith(OrderProofContinuation(this@OrderDetailActivity))




        }



    }

}
