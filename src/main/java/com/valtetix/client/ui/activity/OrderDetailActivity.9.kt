package com.valtetix.client.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.goneOrVisible
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils

class OrderDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    // 详情内容
    private var detailBean: OrderDetailBean? = null

    // 证明图片列表适配器
    private var mAdapterCreateInfoPath: GridImageAdapter? = null

    private fun initImageDataCreateInfoPath(
        proofInfo: OrderDetailBean.CreateInfo,
        maxSelectNum: Int
    ) {
        // 初始化图片
        mAdapterCreateInfoPath = GridImageAdapter(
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
                        .setGridItemSelectAnimListener { holder, selected ->
                            val animatorSet = AnimatorSet()
                            // Scale runs from 1 to 1.12 when an item is selected and from 1.12
                            // back to 1 when it is deselected, on both axes together.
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
                            // Duration is 350 ms.
                            animatorSet.setDuration(350).start()
                        }
                        .setSelectAnimListener { view ->
                            val mModalInAnim: Animation = AnimationUtils.loadAnimation(
                                activity,
                                R.anim.ps_anim_modal_in
                            )
                            view.startAnimation(mModalInAnim)
                            // The returned value is the modal-in animation's own duration, so the
                            // selector can wait for it to finish.
                            return@setSelectAnimListener mModalInAnim.duration
                        }
                        .isMaxSelectEnabledMask(true)
                        .setMaxSelectNum(maxSelectNum - (mAdapterCreateInfoPath?.data?.size!!))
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
        // Proof thumbnails scroll horizontally in a single row.
        layoutManager.orientation = RecyclerView.HORIZONTAL
        getRv_path_proof_list()?.layoutManager = layoutManager

        getRv_path_proof_list()?.adapter = mAdapterCreateInfoPath

        // Each item's LocalMedia.position is a marker that onItemClick reads: -1 is the video, -2
        // the example image, -3 a proof image shown read-only, and 0 or more a picture the user
        // supplied, indexed from 0.
        val createManageData = ArrayList<LocalMedia>()
        // With proofs present and pay_state not 30, the list holds the example image plus every
        // proof, and the limit is set to the proof count. Otherwise video, example and proofs are
        // added only when non-empty.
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
            // For a maximum of 3, every original count from 1 to 3 sets the limit to 2. A count of
            // 0 sets no limit here, so the adapter keeps whatever limit it already had.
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
                // The limit equals what is already shown, for example a video plus one proof gives
                // 2.
                mAdapterCreateInfoPath?.setSelectMax(originalSize)
            }
        }

        mAdapterCreateInfoPath?.setList(createManageData)
        mAdapterCreateInfoPath?.setOnItemClickListener(object :
            GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val selectList = mAdapterCreateInfoPath?.data
                v.let {
                    // This throws if the adapter or its data is null. The position comes from the
                    // adapter, so it is expected to fall inside the list.
                    val media = mAdapterCreateInfoPath?.let { selectList?.get(position) }!!
                    when (media.position) {
                        -1 ->
                            VideoPlayActivity.Builder()
                                .setVideoTitle("")
                                .setVideoSource(media.path)
                                .setActivityOrientation(SCREEN_ORIENTATION_PORTRAIT)
                                .start(context)
                    }
                    // The marker checks are separate when blocks, and each one opens only its own
                    // kind of item.
                    when (media.position) {
                        -2 -> openBigImageView(media.path)
                    }
                    //打开用户上传的证明图片
                    when (media.position) {
                        -3 -> openBigImageView(media.path)
                    }
                    // 打开普通图片
                    if (media.position >= 0) {
                        // User pictures open from compressPath. The proof branch sets compressPath
                        // to the same url as path.
                        openBigImageView(media.compressPath)
                    }

                }
            }
        })

        // Decoration is added only once, so running the setup again does not stack spacing.
        if (getRv_path_proof_list()?.itemDecorationCount == 0) {
            getRv_path_proof_list()?.addItemDecoration(
                CookStyleItemDecoration(
                    0,
                    10,
                    15
                )
            )
        }
    }

    private fun sceneInfo(sceneInfo: OrderDetailBean.SceneInfo?) {
        sceneInfo?.let {
            // The scene layout, check icon and divider are toggled on the same condition,
            // show_state == 0.
            getSceneLayout()?.goneOrVisible(sceneInfo.show_state == 0)
            getShow_title_scene()?.text = sceneInfo.show_title
            getShow_title_scene()?.visibility = if (TextUtils.isEmpty(sceneInfo.show_title)) View.GONE else View.VISIBLE
            getScene_info_tips_title()?.text = sceneInfo.tips_title
            getScene_info_tips_list()?.text = sceneInfo.tips_list.listConvertString()
            getLl_tips_list_scene_info()?.visibility = if (ListUtils.listIsEmpty(sceneInfo.tips_list)) View.GONE else View.VISIBLE
            if (sceneInfo.search_word != null) {
                getSearch_word_title()?.text = sceneInfo.search_word?.title
                getSearch_word_value()?.text = sceneInfo.search_word?.value
                getSearch_word_title()?.visibility = if (TextUtils.isEmpty(sceneInfo.search_word?.title)) View.GONE else View.VISIBLE
                getSearch_word_value()?.visibility = if (TextUtils.isEmpty(sceneInfo.search_word?.value)) View.GONE else View.VISIBLE
                // The copy action shows only when can_copy is 1. The value is kept in the tag so a
                // click handler can read the text to copy.
                getTv_copy_text()?.visibility = if (sceneInfo.search_word != null && sceneInfo.search_word?.can_copy == 1) View.VISIBLE else View.GONE
                getTv_copy_text()?.tag = sceneInfo.search_word?.value
            }
            if (sceneInfo.shop_name != null) {
                getShop_name_title()?.text = sceneInfo.shop_name?.title
                getShop_name_value()?.text = sceneInfo.shop_name?.value
                getShop_name_title()?.visibility = if (TextUtils.isEmpty(sceneInfo.shop_name?.title)) View.GONE else View.VISIBLE
                getShop_name_value()?.visibility = if (TextUtils.isEmpty(sceneInfo.shop_name?.value)) View.GONE else View.VISIBLE
            }
            if (sceneInfo.scene_image != null) {
                getScene_image_title()?.text = sceneInfo.scene_image?.title
                getScene_image_value()?.tag = sceneInfo.scene_image?.value
                // The !! throws if the scene image view is missing. The url is also kept in the
                // tag.
                GlideApp.with(context).load(sceneInfo.scene_image?.value).centerCrop().into(getScene_image_value()!!)
            }
            // show_state 20 shows a checked circle, and every other value shows unchecked.
            getSceneInfoCheck()?.setImageResource(if (sceneInfo.show_state == 20) R.drawable.shape_circle_check else R.drawable.shape_circle_uncheck)
            getSceneInfoCheck()?.goneOrVisible(sceneInfo.show_state == 0)
            getLineSceneInfo()?.goneOrVisible(sceneInfo.show_state == 0)
        }
    }

    override fun onRightClick(view: View) {
        // Nothing happens until the detail has loaded or when no chat button is set.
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
}
