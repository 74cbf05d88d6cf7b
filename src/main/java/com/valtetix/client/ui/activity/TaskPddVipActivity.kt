/*
 * Shows a task screen where the user picks one of two options, may type an order number, attaches
 * one screenshot as proof and submits it. taskPddVipInfo loads the task from the server, fills the
 * views and radio buttons, and calls initImageDataChatInfo to rebuild the image grid. The grid's
 * slot 0 is always the example image; slot 1 is either a previously submitted image or a newly
 * picked one. On submit, onClick checks slot 1: a picked file goes through uploadImageFile before
 * taskPddVipSave, while an earlier server image is resent from the string kept in the
 * RecyclerView's tag. The option state (mOptionId, mExampleUrl) is shared by the radio listener,
 * the info callback and the save request.
 */
package com.valtetix.client.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RadioButton
import android.widget.RadioGroup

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
import com.valtetix.client.bean.TaskPddInfo
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.utils.PDialog
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.hjq.base.ext.view.visibleOrGone
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnGridItemSelectAnimListener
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
 * 拼多多VIP
 */
class TaskPddVipActivity : AppActivity(), OnRefreshLoadMoreListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TaskPddVipActivity::class.java))
        }
    }

    /**
     * These views are looked up on first access, so they must only be read after the layout from
     * getLayoutId has been set.
     */
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val tv_failure_reason by lazy { findViewById<AppCompatTextView>(R.id.tv_failure_reason) }
    private val tv_option_name by lazy { findViewById<AppCompatTextView>(R.id.tv_option_name) }
    private val rv_example_url by lazy { findViewById<RecyclerView>(R.id.rv_example_url) }
    private val tipsView by lazy { findViewById<AppCompatTextView>(R.id.tips) }
    private val tv_btn_title by lazy { findViewById<AppCompatTextView>(R.id.tv_btn_title) }
    private val et_input_order by lazy { findViewById<AppCompatEditText>(R.id.et_input_order) }
    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radio_group) }
    private val radiobutton1 by lazy { findViewById<RadioButton>(R.id.radiobutton1) }
    private val radiobutton2 by lazy { findViewById<RadioButton>(R.id.radiobutton2) }
    private val mTitleBar by lazy { findViewById<TitleBar>(R.id.title) }
    /**
     * Holds the last loaded task so that switching options can rebuild the image grid without
     * another request.
     */
    private var mTaskPddInfo: TaskPddInfo? = null
    /**
     * A new adapter replaces this one on every grid rebuild, so any screenshot picked earlier is
     * dropped when options change or the page refreshes.
     */
    private var mAdapterChatInfo: GridImageAdapter? = null
    /**
     * Sent as option_id on save. It stays 0 until a loaded option is marked checked or the user
     * picks a radio button.
     */
    private var mOptionId = 0
    /**
     * Both options are set only when the server returns exactly two; otherwise they stay null and
     * the radio buttons do nothing.
     */
    private var mOptionListOne: TaskPddInfo.OptionList? = null
    private var mOptionListTwo: TaskPddInfo.OptionList? = null
    /**
     * The path of the example image placed in grid slot 0.
     */
    private var mExampleUrl: String = ""
    override fun getLayoutId(): Int {
        return R.layout.task_pdd_vip_activity
    }

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(true).init()
        setOnClickListener(R.id.tv_btn_title)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Only pull-to-refresh is used, which is why onLoadMore is empty.
        refreshLayout?.setEnableLoadMore(false)
        // Mirrors the per-option binding in taskPddVipInfo. Checking a button from code also fires
        // this listener, so loading the task can rebuild the grid here before taskPddVipInfo
        // rebuilds it again.
        radioGroup?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radiobutton1) {
                mOptionListOne?.let { optionList ->
                    mExampleUrl = optionList.example_url
                    // The order number field shows only when show_order is 10. It is filled with
                    // the option's saved order_sn.
                    et_input_order?.visibleOrGone(optionList.show_order == 10)
                    et_input_order?.setText(optionList.order_sn)
                    mOptionId = optionList.option_id
                    mTaskPddInfo?.let { taskPddInfo -> initImageDataChatInfo(taskPddInfo) }
                }
            } else {
                mOptionListTwo?.let { optionList ->
                    mExampleUrl = optionList.example_url
                    et_input_order?.visibleOrGone(optionList.show_order == 10)
                    et_input_order?.setText(optionList.order_sn)
                    mOptionId = optionList.option_id
                    mTaskPddInfo?.let { taskPddInfo -> initImageDataChatInfo(taskPddInfo) }
                }
            }
        }
    }

    override fun initData() {
        taskPddVipInfo()
        // When the grid reports a deleted image, the stored server image string is cleared. A
        // later submit with no new picture then reaches the empty-tag check and asks for a
        // screenshot.
        LiveEventBus.get("delete_image", Boolean::class.java)
            .observe(this) { t -> rv_example_url?.tag = "" }
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        // The tag holds the help video URL. It is null until help_info has loaded, and in that
        // case the click is ignored.
        mTitleBar?.rightView?.tag
            ?: return
        VideoActivity.start(getContext(), mTitleBar?.rightView?.tag.toString())
    }

    @SingleClick
    override fun onClick(view: View) {
        // The progress dialog opens first, so every early return below must hide it again.
        if (view.id == R.id.tv_btn_title) {
            showDialog("提交中")
            // The list is replaced in initImageDataChatInfo, so until the info request has built
            // the adapter there is no screenshot to submit.
            if (ListUtils.listIsEmpty(mAdapterChatInfo?.getData())) {
                toast("请上传截图")
                hideDialog()
                return
            }
            // A list of size 1 holds only the example image, so no proof has been attached.
            if (mAdapterChatInfo?.getData()!!.size==1){
                toast("请上传截图")
                hideDialog()
                return
            }
            // Slot 1 is the proof. Items built in initImageDataChatInfo set no id, so a positive
            // id marks an image picked from the gallery that still needs uploading.
            if (mAdapterChatInfo?.getData()!![1].id > 0) {
                uploadImageFile()
            } else {
                // With no new pick, the earlier server image string stored in the tag is
                // resubmitted as is.
                val imagesStr: String = rv_example_url?.tag.toString()
                if (TextUtils.isEmpty(imagesStr)) {
                    toast("请上传截图")
                    hideDialog()
                    return
                }
                taskPddVipSave(imagesStr)
            }
        }
    }

    /**
     * 拼多多开通会员结果上传
     */
    private fun taskPddVipSave(imagesStr: String) {
        // The request always carries option_id and images. order_sn is added only when the trimmed
        // text is not empty, and the untrimmed text is what gets sent.
        val params: MutableMap<String, Any> = HashMap()
        params["option_id"] = mOptionId
        if (!TextUtils.isEmpty(et_input_order?.text.toString().trim())) {
            params["order_sn"] = et_input_order?.text.toString()
        }
        params["images"] = imagesStr
        Rest.api().taskPddVipSave(params).continueWith(object :
            RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                hideDialog()
                // A positive error_code shows a one-button dialog with the server's title,
                // description and button text, and closing it ends the screen. Any other success
                // shows the server message and ends the screen at once.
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

            // On failure the screen stays open with its inputs intact, so the user can submit
            // again.
            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                hideDialog()
            }
        })
    }

    /**
     * 拼多多会员帮助信息
     */
    private fun taskPddVipInfo() {
        val params: MutableMap<String, Any> = HashMap()
        // The order comes from the Intent extra "orderId" read through getInt.
        params["order_id"] = getInt("orderId")
        Rest.api().taskPddVipInfo(params).continueWith(object : RestContinuation<TaskPddInfo>() {
            override fun onSuccess(data: TaskPddInfo?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                data?.let { taskPddInfo ->
                    this@TaskPddVipActivity.mTaskPddInfo = taskPddInfo
                    taskPddInfo.help_info?.let { help_info ->
                        mTitleBar?.rightView?.visibleOrGone(help_info.show_state == 10)
                        mTitleBar?.rightView?.text = help_info.btn_title
                        mTitleBar?.rightView?.tag = help_info.video_url
                        TextViewUtil.setDrawableStart(
                            this@TaskPddVipActivity,
                            mTitleBar?.rightView,
                            R.drawable.icon_play
                        )
                    }
                    tv_option_name?.text = taskPddInfo.option_name
                    // Options are bound only when the list has exactly two entries. With one or
                    // three entries the radio buttons keep their layout text and mOptionId stays
                    // as it was.
                    if (!ListUtils.listIsEmpty(taskPddInfo.option_list) && taskPddInfo.option_list?.size == 2
                    ) {
                        mOptionListOne = taskPddInfo.option_list?.get(0)
                        mOptionListTwo = taskPddInfo.option_list?.get(1)
                        mOptionListOne?.let { optionList ->
                            radiobutton1?.text = optionList.title
                            // The RadioGroup lets only one button stay checked. If both options
                            // arrive with checked 1, the second block runs last, so the second
                            // option's example URL, order field and id win.
                            radiobutton1?.isChecked = optionList.checked == 1
                            if (optionList.checked == 1) {
                                mExampleUrl = optionList.example_url
                                et_input_order?.visibleOrGone(optionList.show_order == 10)
                                et_input_order?.setText(optionList.order_sn)
                                mOptionId = optionList.option_id
                            }
                        }
                        mOptionListTwo?.let { optionList ->
                            radiobutton2?.text = optionList.title
                            radiobutton2?.isChecked = optionList.checked == 1
                            if (optionList.checked == 1) {
                                mExampleUrl = optionList.example_url
                                et_input_order?.visibleOrGone(optionList.show_order == 10)
                                et_input_order?.setText(optionList.order_sn)
                                mOptionId = optionList.option_id
                            }
                        }
                    }
                    tv_failure_reason?.text = taskPddInfo.failure_reason
                    tv_failure_reason?.tag = taskPddInfo.failure_reason
                    // The failure reason shows only when it is not empty. It is also kept as the
                    // view's tag.
                    tv_failure_reason?.visibility =
                        if (TextUtils.isEmpty(taskPddInfo.failure_reason)) View.GONE else View.VISIBLE
                    tipsView?.let {
                        // The server text is shown as is, joined by a blank line.
                        val colorMsg = taskPddInfo.tips_title + "\n\n" + taskPddInfo.tips
                        it.text = colorMsg
                    }
                    tv_btn_title?.text = taskPddInfo.btn_title
                    // Submitting is allowed only while proof_state is 0. Any other state greys the
                    // button and disables it.
                    tv_btn_title?.setBackgroundResource(if (taskPddInfo.proof_state == 0) R.drawable.shape_fa541c_100 else R.drawable.shape_d8d8d8_100)
                    tv_btn_title?.isEnabled = taskPddInfo.proof_state == 0
                    // Rebuilt last, so the grid uses the mExampleUrl chosen by the checked option
                    // above.
                    initImageDataChatInfo(taskPddInfo)
                }
            }

            // Runs after either outcome, so a pull-to-refresh spinner always stops.
            override fun onFinished() {
                super.onFinished()
                refreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * Builds a fresh adapter and list each time. The list is [example (position -2)] or [example,
     * server image (-3 with no failure reason, -4 with one)]. The RecyclerView itself is reused,
     * so it is only re-pointed to the new adapter.
     */
    private fun initImageDataChatInfo(proofInfo: TaskPddInfo) {
        //创建Adapter
        mAdapterChatInfo = GridImageAdapter(
            getContext(),
            object : GridImageAdapter.OnAddPicClickListener {
                // Opens the gallery for a single compressed, non-GIF image. The result goes to
                // MyResultCallback, which holds the adapter that exists when the picker opens.
                override fun onAddPicClick() {
                    //相册模式
                    PictureSelector.create(getActivity()) //主题根据切换样式
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(getActivity()))
                        .setImageEngine(GlideEngine.createGlideEngine()) //外部传入图片加载引擎，必传项
                        .setSelectionMode(SelectModeConfig.SINGLE) //单选
                        .isOriginalControl(true) // 是否开启原图功能
                        .isDisplayTimeAxis(false) //相册列表是否显示日期
                        .isGif(false) //不显示gif
                        .isFastSlidingSelect(true) //滑动选择
                        .setCompressEngine(ImageFileCompressEngine()) //压缩引擎
                        .setGridItemSelectAnimListener(object : OnGridItemSelectAnimListener {
                            // The grid cell grows to 1.12× when it is selected and shrinks back to
                            // 1.0× when it is deselected, both axes together over 350 ms.
                            override fun onSelectItemAnim(
                                view: View,
                                isSelected: Boolean
                            ) {
                                val set = AnimatorSet()
                                set.playTogether(
                                    ObjectAnimator.ofFloat(
                                        view,
                                        "scaleX",
                                        if (isSelected) 1.0f else 1.12f,
                                        if (isSelected) 1.12f else 1.0f
                                    ),
                                    ObjectAnimator.ofFloat(
                                        view,
                                        "scaleY",
                                        if (isSelected) 1.0f else 1.12f,
                                        if (isSelected) 1.12f else 1.0f
                                    )
                                )
                                set.setDuration(350)
                                set.start()
                            }
                        }).setSelectAnimListener { view ->
                            val animation =
                                AnimationUtils.loadAnimation(getActivity(),
                                    R.anim.ps_anim_modal_in
                                )
                            view.startAnimation(animation)
                            // The lambda returns the animation's duration as its result.
                            animation.duration
                        }.isMaxSelectEnabledMask(true)
                        .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION).forResult(
                            MyResultCallback(mAdapterChatInfo)
                        )
                }
            })
        //对RecyclerView进行设置
        val layoutManager =
            LinearLayoutManager(getContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_example_url?.layoutManager = layoutManager
        rv_example_url?.adapter = mAdapterChatInfo

        //新建一个图片集合
        val chatList: MutableList<LocalMedia> = ArrayList()
        //在集合中添加静态图片
        run {
            val defaultChat = LocalMedia()
            defaultChat.setPath(mExampleUrl)
            // The negative positions mark server-side images. Gallery picks carry their own
            // position, so onItemClick can tell the two apart.
            defaultChat.setPosition(-2)
            chatList.add(defaultChat)
        }
        if (!TextUtils.isEmpty(proofInfo.images)) {
            val defaultChat = LocalMedia()
            defaultChat.setPath(proofInfo.images)
            defaultChat.setPosition(if (TextUtils.isEmpty(proofInfo.failure_reason)) -3 else -4)
            chatList.add(defaultChat)
            // Remembers the submitted image string so a submit without a new pick can resend it.
            rv_example_url?.setTag(proofInfo.images)
        }
        // A limit of 2 covers the example image plus one proof image.
        mAdapterChatInfo?.setSelectMax(2)
        mAdapterChatInfo?.setList(chatList)
        mAdapterChatInfo?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val media: LocalMedia = mAdapterChatInfo?.getData()!![position]
                // Marked server images open by their path, which is the URL. Picked images
                // (position 0 or above) open from the compressed file.
                if (media.position == -2 || media.position == -3 || media.position == -4) {
                    openBigImageView(media.path)
                }
                if (media.position >= 0) {
                    openBigImageView(media.compressPath)
                }
            }
        })
        //添加分割线
        if (rv_example_url?.itemDecorationCount == 0) {
            rv_example_url?.addItemDecoration(CookStyleItemDecoration(0, 10, 15));
        }
    }

    /**
     * 打开高清大图
     */
    private fun openBigImageView(imagePath: String) {
        // Opens a single image in the full-screen previewer, always loading the original. A tap or
        // drag closes it, and no download button or error toast is shown.
        ImagePreview.getInstance().setContext(getContext())
            .setIndex(0)
            .setImage(imagePath)
            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin) // 加载策略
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
     * The adapter is held weakly, so a pending picker result never keeps it alive. If the adapter
     * is gone, the result is dropped.
     */
    private class MyResultCallback(adapter: GridImageAdapter?) :
        OnResultCallbackListener<LocalMedia> {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter?>

        init {
            mAdapterWeakReference = WeakReference<GridImageAdapter?>(adapter)
        }

        override fun onResult(result: ArrayList<LocalMedia>) {
            mAdapterWeakReference.get()?.let { adapter ->
                val media: LocalMedia = result[0]
                adapter.setData(media)
            }
        }

        /**
         * Cancelling leaves the grid unchanged.
         */
        override fun onCancel() {}
    }

    /**
     * Fetches a storage token first, then uploads the file behind grid slot 1. The upload's string
     * result is passed to taskPddVipSave. The next callback hides the progress dialog, and the
     * two-argument callback does nothing.
     */
    private fun uploadImageFile() {
        Rest.api().getOssToken().continueWith(object : RestContinuation<OssToken>() {
            override fun onSuccess(data: OssToken?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                AliOssUploadUtil.uploadFile(getContext(),
                    data!!,
                    mAdapterChatInfo?.getData()!![1].realPath,
                    AliOssUploadUtil.FunctionType.IMAGE_PDD_VIP,
                    "",
                    "",
                    { imagesStr: String -> taskPddVipSave(imagesStr) },
                    { hideDialog() },
                    { _, _ ->
                    })
            }

            // When the token request fails, no upload starts. The dialog is closed so the user can
            // try again.
            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                hideDialog()
            }
        })
    }

    /**
     * Reloading rebuilds the grid, which discards a picked but unsubmitted screenshot.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        taskPddVipInfo()
    }

    /**
     * Never called, since load-more is turned off in initView.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }
}
