package com.valtetix.client.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.rest.Rest
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.hjq.base.ext.util.setOnclickNoRepeat
import com.hjq.base.ext.view.gone
import com.hjq.base.ext.view.visibleOrGone
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnSelectAnimListener
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils

class OrderDetailActivity : AppActivity(), StatusAction,  OnRefreshLoadMoreListener {
    private var mAdapter: GridImageAdapter? = null

    //初始化选图数据
    private fun initImageData(proofInfo: OrderDetailBean.ProofInfo, maxSelectNum: Int) {
        mAdapter = GridImageAdapter(context, object : GridImageAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {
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
                        // The animation's duration is returned to the selector.
                        animation.duration
                    })
                    .isMaxSelectEnabledMask(true)
                    .setMaxSelectNum(maxSelectNum - mAdapter!!.data.size)
                    .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                selectionModel.forResult(MyResultCallback(this@OrderDetailActivity, mAdapter, AliOssUploadUtil.FunctionType.IMAGE_MX_PROOF))

            }
        })

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        getProofInfoRecyclerView()?.layoutManager = linearLayoutManager
        getProofInfoRecyclerView()?.adapter = mAdapter

        val selectList: MutableList<LocalMedia> = ArrayList()
        var imgCount = 0//单次照片增加数量
        if (!ListUtils.listIsEmpty(proofInfo.proof_list) && proofInfo.proof_state != 30) {
            //图片大于0且proof_state不为30
            var videoMedia: LocalMedia?
            //图片样本
            videoMedia = LocalMedia()
            videoMedia.path = proofInfo.example_url
            // Position -2 marks the sample image and -3 marks an already submitted proof. Both
            // open by path on click and are not counted as uploads at submit time, because neither
            // sets compressPath or cutPath.
            videoMedia.position = -2
            selectList.add(videoMedia)
            for (index in 0 until proofInfo.proof_list!!.size) {
                val list = proofInfo.proof_list!![index]
                videoMedia = LocalMedia()
                videoMedia.path = list.url
                videoMedia.position = -3
                selectList.add(videoMedia)
            }
            // The limit equals the number of existing proofs, so the add slot only appears if the
            // adapter shows more than that many items.
            mAdapter?.setSelectMax(proofInfo.proof_list!!.size)
        } else {
            //图片数量为0或proof_state为30
            //视讯
            var videoMedia: LocalMedia?
            if (!TextUtils.isEmpty(proofInfo.video_url)) {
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
                    // Setting compressPath and cutPath marks the entry as an uploaded image.
                    // Submit counts only entries that have one of these, and it reads fileName
                    // only where cutPath is set.
                    videoMedia.compressPath = list.url
                    videoMedia.cutPath = list.url
                    videoMedia.fileName = list.name
                    videoMedia.realPath = list.url
                    imgCount++
                    videoMedia.position = index
                    selectList.add(videoMedia)
                }
            }
            // When maxSelectNum is 4, every count from 1 to 4 gives the same limit of 2. A count
            // of 0 sets no limit here, so the adapter keeps its own default.
            if (maxSelectNum == 4) {
                if (imgCount == 1) mAdapter?.setSelectMax(2)
                if (imgCount == 2) mAdapter?.setSelectMax(2)
                if (imgCount == 3) mAdapter?.setSelectMax(2)
                if (imgCount == 4) mAdapter?.setSelectMax(2)
            } else {
                // With any other maxSelectNum, the limit equals the number of items already
                // listed. For example, a video plus a sample gives 2.
                mAdapter?.setSelectMax(imgCount)
            }
        }

        mAdapter?.setList(selectList)
        mAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val media = mAdapter!!.data[position]
                // Dispatch relies on the position markers set when the list was built: -1 plays
                // the video, -2 and -3 show the stored path, and zero or above shows compressPath.
                if (media.position == -1) {
                    VideoPlayActivity.Builder()
                        .setVideoTitle("")
                        .setVideoSource(media.realPath)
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

        // This guard stops a second decoration from being added, which would double the spacing
        // when the screen is rebuilt.
        if (getProofInfoRecyclerView()?.itemDecorationCount == 0) {
            val dividerItemDecoration = CookStyleItemDecoration(0, 10, 15)
            getProofInfoRecyclerView()?.addItemDecoration(dividerItemDecoration)
        }
        if (!ListUtils.listIsEmpty(proofInfo.log_list)) {
            val linearLayoutManager = LinearLayoutManager(context)
            val logListAdapter = LogListAdapter(context)
            logListAdapter.setData(proofInfo.log_list)
            getRv_proof_info_log_list()?.layoutManager = linearLayoutManager
            getRv_proof_info_log_list()?.adapter = logListAdapter
        }
        // The log list is hidden when it is empty. An adapter set by an earlier call stays
        // attached to the view.
        getRv_proof_info_log_list()?.visibleOrGone(!ListUtils.listIsEmpty(proofInfo.log_list))

        if (proofInfo.upload_state == 20) {
            getProofInfoRecyclerView()?.gone()

        }
        //提交提示信息
        setOnclickNoRepeat(getSubmitCheckProofInfo()) {
            var mediaCount = 0

            for (media in mAdapter!!.data) {

                // An entry with neither path set is a sample, video or prior proof, not a new
                // upload, so it is skipped.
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

            for (media in mAdapter!!.data) {
                if (!TextUtils.isEmpty(media.cutPath))
                    buffer.append(media.fileName).append(",")
            }
            var checkinfo = buffer.toString()

            // No comma means no entry had a cutPath, so no file name was collected.
            if (!checkinfo.contains(",")) {
                toast("\u8bf7\u91cd\u65b0\u4e0a\u4f20\u622a\u56fe")
                return@setOnclickNoRepeat
            }

            // This drops the trailing comma. For example, "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
            checkinfo = buffer.substring(0, buffer.lastIndexOf(","))

            val params = HashMap<String, Any>()
            params["right_id"] = getInt("rightId")
            params["images"] = checkinfo
            params["type"] = 1
            Rest.api().orderproof(params)
                .continueWith(ProofSubmitContinuation(this@OrderDetailActivity))

        }
    }


}
