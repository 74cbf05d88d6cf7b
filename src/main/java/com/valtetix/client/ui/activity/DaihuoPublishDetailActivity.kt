/*
 * Shows the detail of one publish task, picked by the rightId and type extras, and lets the user
 * submit a proof screenshot for it. initView binds the widgets of a list header. initData starts
 * publishDetail, whose ScanDetail response fills the header sections and rebuilds the screenshot
 * adapter through initImageDataChatInfo. A submit click either fetches an OSS token, uploads the
 * local pick and passes the returned address to publishProofUpload, or sends the address already
 * recorded on rv_example_url's tag. View tags, mVideoFile and mGroupBtn hold parts of the last
 * response so the click handlers can use them later.
 */
package com.valtetix.client.ui.activity

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.bean.OssToken
import com.valtetix.client.bean.ScanDetail
import com.valtetix.client.bean.UserBean
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.other.PermissionCallback
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.BrandSaleDetailAdapter
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.ui.dialog.DownloadVideoDialog
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.utils.copyToClipboard
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.widget.HelveticaFontTextView
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.TimeRunTextView
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.google.gson.Gson
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.goneOrVisible
import com.hjq.base.ext.view.visibleOrGone
import com.hjq.permissions.XXPermissions
import com.hjq.widget.layout.WrapRecyclerView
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

/**
 * Screen activity that reports loading and complete states through hintLayout (StatusAction) and
 * reloads on pull-to-refresh; load-more is switched off in initView.
 */
class DaihuoPublishDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    companion object {
        /**
         * Both keys are read back with getInt, so the detail request and the proof submission
         * always send the same right_id and type that start put into the intent.
         */
        const val INTENT_KEY_IN_RIGHT_ID = "rightId"
        const val INTENT_KEY_IN_TYPE = "type"

        @CheckNet
        @Log
        fun start(context: Context, rightId: Int, type: Int) {
            // Both ids go into the intent as Int extras, matching the getInt reads used in the
            // requests.
            val intent = Intent(context, DaihuoPublishDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_RIGHT_ID, rightId)
            intent.putExtra(INTENT_KEY_IN_TYPE, type)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Looked up lazily on first access; nullable because findViewById can return null when the id
     * is missing from the layout.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: WrapRecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    /**
     * The header widgets stay null until initView finds them in the inflated header, so every
     * later use goes through a safe call.
     */
    private var tv_reward_point: HelveticaFontTextView? = null
    private var tv_reward_unit: AppCompatTextView? = null
    private var tv_jiahao: AppCompatTextView? = null
    private var shopImage: AppCompatImageView? = null
    private var shopName: AppCompatTextView? = null
    private var tv_desc: AppCompatTextView? = null
    private var tv_time_count: TimeRunTextView? = null
    private var scan_info_layout: ConstraintLayout? = null
    private var upload_info_layout: ConstraintLayout? = null
    private var tv_order_btn: AppCompatTextView? = null
    private var show_title_scene: AppCompatTextView? = null
    private var search_word_title: AppCompatTextView? = null
    private var search_word_value: AppCompatTextView? = null
    private var shop_name_title: AppCompatTextView? = null
    private var shop_name_value: AppCompatTextView? = null
    private var scene_image_title: AppCompatTextView? = null
    private var tv_scene_image_value: AppCompatTextView? = null
    private var tv_scene_image_copy: AppCompatTextView? = null
    private var tv_video_desc_copy: AppCompatTextView? = null
    private var tv_two_title: AppCompatTextView? = null
    private var rv_example_url: RecyclerView? = null
    private var submitInfo: AppCompatTextView? = null
    private var tv_copy_text: AppCompatTextView? = null
    private var tv_look_video: AppCompatTextView? = null
    private var tv_group_btn: AppCompatTextView? = null
    private var search_word_title_two: AppCompatTextView? = null
    private var tv_search_word_value: AppCompatTextView? = null
    private var tv_search_word_copy: AppCompatTextView? = null
    private var tv_failure_reason: AppCompatTextView? = null
    /**
     * Replaced by a new adapter each time publishDetail succeeds, so a refresh drops any local
     * pick that was not yet submitted.
     */
    private var mUploadExampleReleaseAdapter: GridImageAdapter? = null
    /**
     * Taken from video_info.video_file and handed to the download dialog together with the file
     * URL.
     */
    private var mVideoFile: ScanDetail.VideoFile? = null
    /**
     * Group-button data from the last response; the group button click returns early while this is
     * still null.
     */
    private var mGroupBtn: UserBean.CustomerInfo? = null
    override fun getLayoutId(): Int = R.layout.daihuo_publish_detail_activity

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        // The detail widgets live in a header view of this list, so the header must exist before
        // any of the lookups below run.
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        val header = recyclerView?.addHeaderView(R.layout.header_daihuo_publish_detail)
        tv_reward_point = header?.findViewById(R.id.tv_reward_point)
        tv_reward_unit = header?.findViewById(R.id.tv_reward_unit)
        tv_jiahao = header?.findViewById(R.id.tv_jiahao)
        shopImage = header?.findViewById(R.id.shopImage)
        shopName = header?.findViewById(R.id.shopName)
        tv_desc = header?.findViewById(R.id.tv_desc)
        tv_time_count = header?.findViewById(R.id.tv_time_count)
        scan_info_layout = header?.findViewById(R.id.scan_info_layout)
        upload_info_layout = header?.findViewById(R.id.upload_info_layout)
        tv_order_btn = header?.findViewById(R.id.tv_order_btn)
        show_title_scene = header?.findViewById(R.id.show_title_scene)
        search_word_title = header?.findViewById(R.id.search_word_title)
        search_word_value = header?.findViewById(R.id.search_word_value)
        shop_name_title = header?.findViewById(R.id.shop_name_title)
        shop_name_value = header?.findViewById(R.id.shop_name_value)
        scene_image_title = header?.findViewById(R.id.scene_image_title)
        tv_scene_image_value = header?.findViewById(R.id.tv_scene_image_value)
        tv_scene_image_copy = header?.findViewById(R.id.tv_scene_image_copy)
        tv_video_desc_copy = header?.findViewById(R.id.tv_video_desc_copy)
        tv_two_title = header?.findViewById(R.id.tv_two_title)
        rv_example_url = header?.findViewById(R.id.rv_example_url)
        submitInfo = header?.findViewById(R.id.submitInfo)
        tv_copy_text = header?.findViewById(R.id.tv_copy_text)
        tv_look_video = header?.findViewById(R.id.tv_look_video)
        tv_group_btn = header?.findViewById(R.id.tv_group_btn)
        search_word_title_two = header?.findViewById(R.id.search_word_title_two)
        tv_search_word_value = header?.findViewById(R.id.tv_search_word_value)
        tv_search_word_copy = header?.findViewById(R.id.tv_search_word_copy)
        tv_failure_reason = header?.findViewById(R.id.tv_failure_reason)
        // All eight views send their clicks to onClick, which dispatches on the view id.
        setOnClickListener(
            tv_copy_text,
            submitInfo,
            tv_video_desc_copy,
            tv_scene_image_copy,
            tv_look_video,
            tv_group_btn,
            tv_order_btn,
            tv_search_word_copy
        )
        recyclerView?.setAdapter(BrandSaleDetailAdapter(context))
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // With load-more disabled only onRefresh fires, which is why onLoadMore is empty.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
        // The loading state stays up until publishDetail's onFinished calls showComplete.
        showLoading(R.color.white)
        publishDetail()

        // The observer is tied to this activity's lifecycle. After the tag is cleared, a submit
        // without a new gallery pick finds an empty address and shows the upload prompt.
        LiveEventBus.get("delete_image", Boolean::class.java).observe(this, {
            //截图被删除后清空已记录的图片地址
            rv_example_url?.setTag("")
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.submitInfo -> {
                // The dialog opens before validation, so each early return below must hide it
                // again.
                showDialog("提交中")
                var selectList = mUploadExampleReleaseAdapter?.getData()
                if (ListUtils.listIsEmpty(selectList!!)) {
                    toast("请上传截图")
                    hideDialog()
                    return
                }
                // A single item is only the example image at index 0, which means no screenshot
                // has been added.
                if (selectList!!.size == 1) {
                    toast("请上传截图")
                    hideDialog()
                    return
                }
                // Index 0 is always the server example image (position -2), so index 1 is the
                // screenshot slot. Its id is the proof_state copied from the server for a
                // screenshot already submitted (position -4), and a local gallery pick carries its
                // own id. A positive id on a local pick (position zero or above) therefore sends the
                // file at index 1 through the OSS upload first, while anything else reuses the
                // address recorded on rv_example_url's tag.
                var proof_img_id = selectList!!.get(1).id
                // Example: a screenshot loaded from the server with proof_state 10 has id 10 but
                // position -4, so it goes to the else branch and resends the recorded address. A
                // gallery pick at position 0 with a positive id is uploaded first.
                if (proof_img_id > 0 && selectList!!.get(1).getPosition() >= 0) {
                    uploadImageFile()
                } else {
                    var proof_img = rv_example_url?.getTag().toString()
                    if (TextUtils.isEmpty(proof_img)) {
                        toast("请上传截图")
                        hideDialog();
                        return
                    }
                    publishProofUpload(proof_img);
                }
            }
            R.id.tv_copy_text -> {
                // The tag holds video_file.file_url and is set only when the detail response
                // contains a video_file.
                if (tv_copy_text?.getTag() == null) return

                // The download dialog opens only when every requested permission is granted; a
                // partial grant leaves the screen unchanged.
                XXPermissions.with(this)
                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .request(object : PermissionCallback() {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            if (all) {
                                DownloadVideoDialog.Builder(this@DaihuoPublishDetailActivity)
                                    .setVideoFile(mVideoFile)
                                    .setVideoUrl(
                                        tv_copy_text?.getTag().toString(),
                                        mVideoFile
                                    )
                                    .create().show()
                            }
                        }
                    })
            }
            R.id.tv_look_video -> {
                // The tag is the help video URL; the button is hidden when that URL is empty.
                if (tv_look_video?.getTag() == null) return
                VideoActivity.start(context, tv_look_video?.getTag().toString())
            }
            R.id.tv_order_btn -> {
                if (tv_order_btn?.getTag() == null) return
                // The tag is the BtnInfo stored by publishDetail. Only popup_type 1 opens the
                // third-party app navigator, and any other value makes the click do nothing.
                var btn_info = tv_order_btn?.getTag() as ScanDetail.BtnInfo
                if (btn_info.popup_type == 1) {
                    jumpThirdAppNavigator(context, btn_info.path_type, btn_info.path)
                }
            }
            R.id.tv_search_word_copy -> {
                // Copies the copy_text that publishDetail placed on the tag of the copy button.
                copyToClipboard(tv_search_word_copy?.getTag().toString())
            }
            R.id.tv_scene_image_copy -> {
                copyToClipboard(tv_scene_image_copy?.getTag().toString())
            }
            R.id.tv_video_desc_copy -> {
                copyToClipboard(tv_video_desc_copy?.getTag().toString())
            }
            R.id.tv_group_btn -> {
                // The customer dialog shows the cached group-button title, description, QR image
                // and bottom text; its callback does nothing here.
                var groupBean = mGroupBtn ?: return
                DialogsUtil.showCustomerDialog(context, groupBean.title, groupBean.desc, groupBean.qr_image,groupBean.bottom_desc){
                    plus, view ->
                }
            }
        }
    }

    /**
     * Sends the proof address for this task. It is called directly from the submit click with a
     * recorded address, or from the OSS upload success callback with the address that upload
     * returns, so the submit dialog stays up until this request ends.
     */
    fun publishProofUpload(proof_img: String) {
        var param = HashMap<String, Any>()
        // right_id and type come from the same intent extras that publishDetail sends.
        param.put("right_id", getInt(INTENT_KEY_IN_RIGHT_ID))
        param.put("type", getInt(INTENT_KEY_IN_TYPE))
        param.put("image_url", proof_img)

        Rest.api().publishProofUpload(param)
            .continueWith(object : RestContinuation<CommonBean>() {
                override fun onSuccess(data: CommonBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data));
                    // error_code 0 means accepted. The list screen is told to refresh before this
                    // activity closes. Any other code hides the dialog and shows the customer
                    // dialog when popup_type is 4; otherwise the message is shown.
                    if (data!!.error_code!! == 0) {
                        toast("提交成功")
                        hideDialog()

                        // Posted before finish, so the list screen receives the refresh signal
                        // while this activity is closing.
                        LiveEventBus.get<Boolean>("refresh_publish_list").post(true)

                        finish()
                    } else {
                        hideDialog()
                        if (data!!.popup_type == 4) {
                            // The dialog callback is empty, so closing the dialog only dismisses
                            // it.
                            DialogsUtil.showCustomerDialog(context, data.title, data.desc,data.qr_image,data.bottom_desc) { plus, view ->

                            }
                        } else {
                            toast(data.msg)
                        }
                    }
                }

                // A network failure shows the message and hides the submit dialog.
                override fun onFailed(response: Response<*>?) {
                    hideDialog()
                    toast(response?.errmsg)
                }
            })
    }

    /**
     * Fetches an OSS token, then uploads the file at index 1 of the adapter, the slot checked in
     * onClick. A successful upload passes the returned address to publishProofUpload. A failed
     * upload only hides the dialog, and upload progress is ignored.
     */
    private fun uploadImageFile() {
        // A failed token request shows the message and hides the "提交中" dialog.
        Rest.api().getOssToken()
            .continueWith(object : RestContinuation<OssToken>() {
                override fun onSuccess(data: OssToken?, msg: String?) {
                    // realPath of the local pick is uploaded under the IMAGE_PUBLISH_TASK function
                    // type; the two empty strings are passed through unchanged.
                    AliOssUploadUtil.uploadFile(context, data!!,
                        mUploadExampleReleaseAdapter?.getData()!![1].realPath,
                        AliOssUploadUtil.FunctionType.IMAGE_PUBLISH_TASK,
                        "", "", {
                            publishProofUpload(it)
                        }, {
                            hideDialog()
                        }, { currentSize, maxSize ->

                        })
                }

                override fun onFailed(response: Response<*>?) {
                    hideDialog()
                    toast(response?.errmsg)
                }
            })
    }

    /**
     * Loads the task detail and fills four header sections (product, rule, video, upload), each in
     * its own null check. A missing section leaves its views as they were, either the layout
     * defaults or the values from an earlier load.
     */
    private fun publishDetail() {
        var param = HashMap<String, Int>()
        param.put("right_id", getInt(INTENT_KEY_IN_RIGHT_ID))
        param.put("type", getInt(INTENT_KEY_IN_TYPE))
        Rest.api().publishDetail(param)
            .continueWith(object : RestContinuation<ScanDetail>() {
                override fun onSuccess(data: ScanDetail?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data));
                    data?.let {
                        val product_info = it.product_info
                        product_info?.let {
                            tv_reward_point?.setText(it.reward_point.toString())
                            tv_reward_unit?.setText(it.reward_unit.toString())
                            // A zero reward hides the points, the unit and the plus sign together.
                            // For example, reward_point 0 hides all three, while 5 shows "5" next
                            // to its unit.
                            tv_reward_point?.setVisibility(if (it.reward_point == 0) View.GONE else View.VISIBLE)
                            tv_reward_unit?.setVisibility(if (it.reward_point == 0) View.GONE else View.VISIBLE)
                            tv_jiahao?.setVisibility(if (it.reward_point == 0) View.GONE else View.VISIBLE)
                            // The image is center-cropped first and then rounded with the dp_4
                            // radius, so the corners apply to the cropped shape.
                            GlideApp.with(context).load(it.image)
                                .transform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        RoundedCorners(
                                            context.resources.getDimension(R.dimen.dp_4).toInt()
                                        )
                                    )
                                )
                                .into(shopImage!!);
                            // With no title labels the plain title is shown; otherwise the labels
                            // and the title go to TextViewUtil to be set on the name view.
                            if (ListUtils.listIsEmpty(it.title_label)) {
                                shopName?.setText(it.title)
                            } else {
                                TextViewUtil.addTagToTextView(shopName, it.title_label, it.title)
                            }

                            // Starts the countdown from the server's over_time value.
                            tv_time_count?.startTime(it.over_time)
                        }
                    }

                    data?.let {
                        val rule_info = it.rule_info
                        rule_info?.let {
                            // The rule list is joined into one string for the description view.
                            tv_desc?.setText(listConvertString(it.rule_list))
                            val btn_info = it.btn_info
                            btn_info?.let {
                                tv_order_btn?.setText(it.btn_title)
                                // The whole BtnInfo is stored on the tag so that onClick can read
                                // popup_type, path_type and path from it later.
                                tv_order_btn?.setTag(it)
                                tv_order_btn?.let { view -> goneOrVisible(view, it.show_state == 0) }
                            }
                        }
                    }
                    data?.let {
                        val video_info = it.video_info
                        video_info?.let {
                            // The scan-info block's visibility is driven by video_info.show_state
                            // being 0.
                            scan_info_layout?.let { layout -> goneOrVisible(layout, it.show_state == 0) }
                            show_title_scene?.setText(it.show_title)
                            tv_look_video?.setTag(it.help_video_url)
                            tv_look_video?.setVisibility(if (TextUtils.isEmpty(it.help_video_url)) View.GONE else View.VISIBLE)
                            val video_file = it.video_file
                            video_file?.let {
                                search_word_title?.setText(it.title)
                                search_word_value?.setText(it.value)
                                search_word_value?.setTag(it.file_url)

                                // The same file URL goes on tv_copy_text, whose non-null tag
                                // enables the download click, and mVideoFile keeps the full object
                                // for the dialog.
                                tv_copy_text?.setTag(it.file_url)
                                mVideoFile = it
                            }
                            val video_desc = it.video_desc
                            video_desc?.let {
                                shop_name_title?.setText(it.title)
                                shop_name_value?.setText(it.value)
                                // The local can_copy is true when the server value is 0, and true
                                // hides the copy button. For example, can_copy 0 gives GONE and 1
                                // gives VISIBLE.
                                val can_copy = video_desc.can_copy == 0
                                tv_video_desc_copy?.setVisibility(if (can_copy) View.GONE else View.VISIBLE)
                                tv_video_desc_copy?.setTag(video_desc.copy_text)
                            }
                            val video_goods = it.video_goods
                            video_goods?.let {
                                scene_image_title?.setText(it.title)
                                tv_scene_image_value?.setText(it.value)
                                tv_scene_image_copy?.setTag(it.copy_text)

                                // Each row hides itself when its own text is empty.
                                scene_image_title?.setVisibility(if (TextUtils.isEmpty(it.title)) View.GONE else View.VISIBLE)
                                tv_scene_image_value?.setVisibility(if (TextUtils.isEmpty(it.value)) View.GONE else View.VISIBLE)
                                tv_scene_image_copy?.setVisibility(if (TextUtils.isEmpty(it.title)) View.GONE else View.VISIBLE)
                                // This call runs after the title check, so can_copy alone sets the
                                // final visibility of the copy button.
                                tv_scene_image_copy?.setVisibility(if (it.can_copy == 0) View.GONE else View.VISIBLE)
                            }
                            val search_word = it.search_word
                            search_word?.let {
                                search_word_title_two?.setText(it.title)
                                tv_search_word_value?.setText(it.value)
                                tv_search_word_copy?.setTag(it.copy_text)
                                search_word_title_two?.setVisibility(if (TextUtils.isEmpty(it.title)) View.GONE else View.VISIBLE)
                                tv_search_word_value?.setVisibility(if (TextUtils.isEmpty(it.value)) View.GONE else View.VISIBLE)
                                tv_search_word_copy?.setVisibility(if (TextUtils.isEmpty(it.title)) View.GONE else View.VISIBLE)
                                // As above, the can_copy check runs last and decides whether the
                                // search-word copy button shows.
                                tv_search_word_copy?.setVisibility(if (it.can_copy == 0) View.GONE else View.VISIBLE)
                            }
                            // video_notice is shown in the failure-reason view and hidden when it
                            // is empty.
                            tv_failure_reason?.setText(it.video_notice)
                            tv_failure_reason?.setVisibility(if (TextUtils.isEmpty(it.video_notice)) View.GONE else View.VISIBLE)
                        }
                    }

                    data?.let {
                        it.upload_info?.let {
                            it.group_btn?.let {
                                // Cached for the group-button click, which shows the customer
                                // dialog from these fields.
                                mGroupBtn = it
                                tv_group_btn?.setText(it.btn_title)
                                // The group button shows only when the group button's own
                                // show_state is 10.
                                tv_group_btn?.let { view -> visibleOrGone(view, it.show_state == 10) }
                            }

                            // Here `it` is upload_info again because the group_btn block has
                            // closed, so the upload layout follows upload_info.show_state.
                            upload_info_layout?.let { layout -> visibleOrGone(layout, it.show_state == 10) }
                            tv_two_title?.setText(it.show_title)
                            submitInfo?.setText(it.proof_btn)
                            // proof_state 0 hides both the submit button and the image list. 20
                            // keeps them visible but disables submit with the shape_d8d8d8_100
                            // background. Any other value, for example 10, shows an enabled button
                            // with shape_fa541c_100.
                            submitInfo?.setVisibility(if (it.proof_state == 0) View.GONE else View.VISIBLE)
                            rv_example_url?.setVisibility(if (it.proof_state == 0) View.GONE else View.VISIBLE)
                            submitInfo?.setEnabled(if (it.proof_state == 20) false else true)
                            submitInfo?.setBackgroundResource(if (it.proof_state == 20) R.drawable.shape_d8d8d8_100 else R.drawable.shape_fa541c_100)

                            // Rebuilds the screenshot list from this upload_info, which also
                            // resets the recorded proof address when the response has one.
                            initImageDataChatInfo(it)
                        }
                    }
                }

                override fun onFinished() {
                    // Runs for both the first load and pull-to-refresh, ending the loading state
                    // and the refresh animation.
                    showComplete()
                    refreshLayout?.finishRefresh()
                }
            })
    }

    /**
     * Builds the horizontal screenshot list: index 0 is always the example image, and index 1,
     * when present, is either the submitted screenshot from the server or a gallery pick. Item
     * positions tell the two sources apart for preview and for submission.
     */
    private fun initImageDataChatInfo(bean: OrderDetailBean.ProofInfo) {
        mUploadExampleReleaseAdapter =
            GridImageAdapter(context, object : GridImageAdapter.OnAddPicClickListener {
                override fun onAddPicClick() {
                    // 进入相册
                    PictureSelector.create(this@DaihuoPublishDetailActivity.getActivity())
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity))
                        .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                        .setCompressEngine(ImageFileCompressEngine()) // 外部传入压缩引擎
                        .setSelectionMode(SelectModeConfig.SINGLE) // 多选 or 单选
                        .isOriginalControl(true) // 是否开启原图功能
                        .isDisplayTimeAxis(false) // 是否显示时间轴
                        .isFastSlidingSelect(true) //是否支持滑动多选
                        .setGridItemSelectAnimListener { holder, select ->
                            val animatorSet = AnimatorSet()
                            // A selected grid item grows from 1 to 1.12 in both axes, and a
                            // deselected one shrinks back, over 350 ms.
                            animatorSet.playTogether(
                                ObjectAnimator.ofFloat(
                                    holder,
                                    "scaleX",
                                    if (select) 1f else 1.12f,
                                    if (select) 1.12f else 1f
                                ),
                                ObjectAnimator.ofFloat(
                                    holder,
                                    "scaleY",
                                    if (select) 1f else 1.12f,
                                    if (select) 1.12f else 1f
                                )
                            )
                            animatorSet.duration = 350
                            animatorSet.start()
                        }
                        .setSelectAnimListener { holder ->
                            val anim =
                                AnimationUtils.loadAnimation(
                                    activity,
                                    R.anim.ps_anim_modal_in
                                )
                            // The listener returns the animation duration to the selector after
                            // starting the animation.
                            holder.startAnimation(anim)
                            anim.duration  // 返回设置的动画时长
                        }
                        .isMaxSelectEnabledMask(true)
                        .setMaxSelectNum(1) // 最大图片选择数量 int
                        .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION) //列表动画效果
                        .forResult(MyResultCallback(mUploadExampleReleaseAdapter))
                }
            })


        val manager =
            LinearLayoutManager(context)
        // Horizontal so the example image and the screenshot sit side by side.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv_example_url?.setLayoutManager(manager)
        rv_example_url?.setAdapter(mUploadExampleReleaseAdapter)


        var list = mutableListOf<LocalMedia>()
        var localMediaEx_example_url = LocalMedia()
        localMediaEx_example_url.path = bean.example_url
        // 负数位置表示服务端图片：-2 示例图，-4 已提交的截图
        localMediaEx_example_url.setPosition(-2)
        list.add(localMediaEx_example_url)

        // A server screenshot gets proof_state as its id and position -4, and its address is
        // recorded on the tag for resubmission. For example, proof_state 20 gives id 20.
        if (!TextUtils.isEmpty(bean.proof_img)) {
            var localMedia = LocalMedia()
            localMedia.path = bean.proof_img
            localMedia.setId(bean.proof_state.toLong())
            localMedia.setPosition(-4)
            list.add(localMedia)

            rv_example_url?.setTag(bean.proof_img)
        }

        // 2 matches the example image plus one screenshot slot.
        mUploadExampleReleaseAdapter?.setSelectMax(2)
        mUploadExampleReleaseAdapter?.setList(list)
        mUploadExampleReleaseAdapter?.setOnItemClickListener(object :
            GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val selectList =
                    mUploadExampleReleaseAdapter?.getData()?.get(position)

                // Negative positions are server images and are previewed from their path; zero or
                // higher is a gallery pick, previewed from its compressed path. The two checks
                // never both match.
                if (selectList!!.getPosition() < 0) {
                    //展示截图
                    var show_ctime = selectList!!.getPath()
                    openBigImageView(show_ctime)
                }

                if (selectList!!.getPosition() >= 0) {
                    //展示本地相册的照片
                    var show_ctime = selectList!!.getCompressPath()
                    openBigImageView(show_ctime)
                }
            }
        })

        // This method runs again on every refresh with the same RecyclerView, so the guard keeps
        // the spacing decoration from being added more than once.
        if (rv_example_url?.getItemDecorationCount() == 0) {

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
     * 点击图片 放大查看 ImagePreview组件
     */
    private fun openBigImageView(imagePath: String) {
        // Opens a single image at index 0, always loading the original, closable by tap or drag,
        // with no download button and no error toast.
        ImagePreview.getInstance()
            .setContext(context)
            .setIndex(0)//点击缩略图，预览第几张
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
     * StatusAction uses this layout for the loading and complete states.
     */
    override fun getStatusLayout(): StatusLayout? = hintLayout

    /**
     * Holds the adapter through a WeakReference so the pending gallery result does not keep it
     * alive. Since selection is single with a maximum of 1, the first result is the only pick, and
     * onResult passes it to setData.
     */
    private class MyResultCallback internal constructor(adapter: GridImageAdapter?) :
        OnResultCallbackListener<LocalMedia> {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter>
        override fun onResult(result: ArrayList<LocalMedia>?) {
            val imageAdapter = mAdapterWeakReference.get()
            imageAdapter?.setData(result!![0])
        }

        override fun onCancel() {}

        init {
            mAdapterWeakReference = WeakReference<GridImageAdapter>(adapter)
        }
    }

    /**
     * Left empty because load-more is disabled in initView.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * Reloads the detail, which also rebuilds the screenshot adapter and drops any local pick that
     * was not submitted.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        publishDetail()
    }
}
