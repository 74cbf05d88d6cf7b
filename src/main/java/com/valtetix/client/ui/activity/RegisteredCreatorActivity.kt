/*
 * Loads, shows and submits a creator sign-up form. homeWriter fetches the current record, and
 * updateData fills in the text fields, the state-dependent submit button, the rule texts, the type
 * chips and the video grid; pull-to-refresh reruns the same fetch. Submitting checks three text
 * fields, then either uploads a newly picked video with an OSS token before calling writerPublish,
 * or calls writerPublish directly with the served video path. mSex is shared by the radio
 * listener, updateData and writerPublish, and mGroupBtn, set by groupBtn, feeds the title bar's
 * right action. After a successful publish, homeWriter runs again so the form shows the new state.
 */
package com.valtetix.client.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.DaihuoUserWriter
import com.valtetix.client.bean.OssToken
import com.valtetix.client.bean.UserBean
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.ui.adapter.SubTitleAdapter5
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.ThreadUtils
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.widget.FlexBoxLayout2
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.visibleOrGone
import com.luck.lib.camerax.utils.DoubleUtils
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.orhanobut.dialogplus.DialogPlus
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils

import java.lang.ref.WeakReference

/**
 * 达人报名
 */
class RegisteredCreatorActivity : AppActivity(),  OnRefreshLoadMoreListener {
    /**
     * These views are resolved lazily on first access and the result is cached, so reading one
     * before the layout is set would hold null from then on.
     */
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val tv_failure_reason: AppCompatTextView?  by lazy { findViewById(R.id.tv_failure_reason) }
    private val tv_sign_tips: AppCompatTextView?  by lazy { findViewById(R.id.tv_sign_tips) }
    private val tv_btn_title: AppCompatTextView?  by lazy { findViewById(R.id.tv_btn_title) }
    private val tv_dd_auth_id: AppCompatTextView?  by lazy { findViewById(R.id.tv_dd_auth_id) }
    private val tv_duoduo_id: AppCompatTextView?  by lazy { findViewById(R.id.tv_duoduo_id) }
    private val tv_video_rule: AppCompatTextView?  by lazy { findViewById(R.id.tv_video_rule) }
    private val et_card_name: AppCompatEditText?  by lazy { findViewById(R.id.et_real_name) }
    private val et_card_id: AppCompatEditText?  by lazy { findViewById(R.id.et_bank_card_no) }
    private val et_dd_auth_id: AppCompatEditText?  by lazy { findViewById(R.id.et_dd_auth_id) }


    private val radio_group: RadioGroup?  by lazy { findViewById(R.id.radio_group) }
    private val radiobutton1: RadioButton?  by lazy { findViewById(R.id.radiobutton1) }
    private val radiobutton2: RadioButton?  by lazy { findViewById(R.id.radiobutton2) }
    private val title_bar: TitleBar?  by lazy { findViewById(R.id.title_bar) }


    private val flexBoxLayout: FlexBoxLayout2?  by lazy { findViewById(R.id.flexBoxLayout) }
    private val tv_single_daren: AppCompatTextView?  by lazy { findViewById(R.id.tv_single_daren) }



    private val iv_video_image: AppCompatImageView? by  lazy { findViewById(R.id.iv_video_image) }
    private val rv_example_url: RecyclerView? by lazy { findViewById(R.id.rv_example_url) }

    /**
     * Recreated by initImageDataChatInfo on every updateData, so each reload replaces the grid and
     * drops a video picked but not yet submitted.
     */
    private var mUploadVideoAdapter: GridImageAdapter? = null
    /**
     * Keeps the last non-null group_btn; a later response without one leaves the previous value
     * and title in place.
     */
    private var mGroupBtn: UserBean.CustomerInfo? = null

    /**
     * Shared by flexBoxLayout for display and by writerPublish, which reads each item's is_select
     * flag from its data.
     */
    private val subListAdapter  by lazy { SubTitleAdapter5(context) }

    override fun getLayoutId(): Int {
        return R.layout.registered_creator_activity
    }

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(true).init()
        // Only pull-to-refresh is used; load-more is switched off and onLoadMore does nothing.
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        refreshLayout?.setEnableLoadMore(false)

        // Each of these ids is routed to onClick below.
        setOnClickListener(
            R.id.tv_btn_title,
            R.id.tv_dd_auth_id,
            R.id.tv_duoduo_id,
            R.id.tv_video_rule,
            R.id.iv_video_image,
            R.id.tv_single_daren
        )
    }

override fun initData() {
    homeWriter()

    // Copies the checked button's text into mSex, so the value sent is the button label itself;
    // updateData's setChecked calls also pass through here.
    radio_group?.setOnCheckedChangeListener { group, _ ->
        val radioButton: AppCompatRadioButton? = findViewById(group.checkedRadioButtonId)
        mSex = radioButton?.text.toString()

    }
}



    private fun homeWriter() {
        // Used for the first load, for pull-to-refresh and after a successful publish; onFinished
        // ends the refresh animation started by the gesture.
        Rest.api().homeWriter().continueWith(object : RestContinuation<DaihuoUserWriter>() {
            override fun onSuccess(data: DaihuoUserWriter?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // A null payload leaves the form as it was.
                data?.let {
                    updateData(it)
                    groupBtn(data)
                }
            }

            override fun onFinished() {
                refreshLayout?.finishRefresh()
            }
        })
    }

    private fun groupBtn(data: DaihuoUserWriter) {
        data.group_btn?.let {
            mGroupBtn = it
            title_bar?.setRightTitle(it.btn_title)
            // The right title is shown only when show_state is 10; any other value hides it.
            title_bar?.rightView?.visibleOrGone(it.show_state == 10)

        }
    }

    /**
     * Before the first response sets mGroupBtn, tapping the right view does nothing; the dialog's
     * click callback is empty.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        mGroupBtn?.let {
            DialogsUtil.showCustomerDialog(
                context,
                it.title,
                it.desc,
                it.qr_image,
                it.bottom_desc
            ) { plus, view -> }
        }
    }

    private fun updateData(data: DaihuoUserWriter) {

        // The cover is center-cropped and then given 8dp rounded corners, cross-fading in over 300
        // ms; the view must exist because of the non-null assertion.
        GlideApp.with(context)
            .load(data.help_video_cover)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .transform(
                MultiTransformation<Bitmap>(
                    CenterCrop(),
                    RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())
                )
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv_video_image!!)
        // The tag carries the playable URL that onClick later hands to VideoActivity.
        iv_video_image?.tag = data.help_video_url

        // 失败原因
        tv_failure_reason?.setText(data.fail_reason)
        tv_failure_reason?.visibility =
            if (TextUtils.isEmpty(data.fail_reason)) View.GONE else View.VISIBLE
        // 提示语
        tv_sign_tips?.setText(data.sign_tips)
        tv_sign_tips?.visibility =
            if (TextUtils.isEmpty(data.sign_tips)) View.GONE else View.VISIBLE
        tv_btn_title?.setText(data.state_desc)
        // Submitting is possible only for states 100 and 20; for example, state 10 greys the
        // button and disables it, so it gets no clicks.
        if (data.state == 100 || data.state == 20) {
            tv_btn_title?.setEnabled(true)
            tv_btn_title?.setBackgroundResource(R.drawable.shape_fa541c_100)
        } else {
            tv_btn_title?.setEnabled(false)
            tv_btn_title?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
        }
        et_card_name?.setText(data.card_name)
        et_card_id?.setText(data.card_id)
        et_dd_auth_id?.setText(data.dd_auth_id)
        // The server's sex is applied only when present; otherwise mSex keeps the default or the
        // user's last choice, and the radio buttons are checked by comparing with their labels.
        if (!TextUtils.isEmpty(data.sex)){
            mSex = data.sex!!
            radiobutton1?.setChecked(data?.sex == "男")
            radiobutton2?.setChecked(data?.sex == "女")

        }
        // Each rule list is flattened to one string and kept in the tag of the view that shows it;
        // a null rule leaves the earlier tag unchanged.
        data.dd_auth_rule?.let {
            tv_dd_auth_id?.tag = it.listConvertString()
        }
        data.duoduo_rule?.let {
            tv_duoduo_id?.tag = it.listConvertString()
        }
        data.dh_video_rule?.let {
            tv_video_rule?.tag = it.listConvertString()
        }
        data.type_rule?.let {
            tv_single_daren?.tag = it.listConvertString()
        }
        if(!ListUtils.listIsEmpty(data.type_list)){
            subListAdapter.setData(data.type_list)
            flexBoxLayout?.setAdapter(subListAdapter)
        }
        // The chip area is hidden when type_list is empty and shown otherwise.
        flexBoxLayout?.visibility = if(ListUtils.listIsEmpty(data.type_list)) View.GONE else View.VISIBLE
        initImageDataChatInfo(data)
    }



    @SingleClick
    override fun onClick(view: View) {
        when (view?.id) {
            R.id.iv_video_image -> {
                // The tags are null until the first response arrives, so these taps are ignored
                // before then.
                if (iv_video_image?.tag == null) return
                VideoActivity.start(context, iv_video_image?.tag.toString())
            }

            R.id.tv_single_daren -> {
                if (tv_single_daren?.tag == null) return
                showRuleDialog(tv_single_daren?.tag.toString())
            }

            R.id.tv_dd_auth_id -> {
                if (tv_dd_auth_id?.tag == null) return
                showRuleDialog(tv_dd_auth_id?.tag.toString())
            }
            R.id.tv_duoduo_id -> {
                if (tv_duoduo_id?.tag == null) return
                showRuleDialog(tv_duoduo_id?.tag.toString())
            }
            R.id.tv_video_rule -> {
                if (tv_video_rule?.tag == null) return
                showRuleDialog(tv_video_rule?.tag.toString())

            }

            R.id.tv_btn_title -> {
                // A second guard that drops rapid repeated taps on submit.
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                // The three fields are checked in this order, and the first empty one shows its
                // prompt and stops; sex, video and type are not checked here.
                if(TextUtils.isEmpty(et_card_name?.text.toString() ?: "")){
                    toast("请输入真实姓名")
                    return
                }
                if(TextUtils.isEmpty(et_card_id?.text.toString() ?: "")){
                    toast("请输入真实身份证号")
                    return
                }
                if(TextUtils.isEmpty(et_dd_auth_id?.text.toString() ?: "")){
                    toast("请输入多多视频号ID")
                    return
                }

                // The keyboard is hidden and the progress dialog shown before the request; every
                // path of the upload's and writerPublish's callbacks calls hideDialog.
                hideKeyboard(currentFocus)
                showDialog("报名中")
                // A video picked on the device (it has a realPath) goes to OSS first and is sent
                // by its key; otherwise the served dh_video is sent again while it is still listed.
                val videos = mUploadVideoAdapter?.getData()
                val picked = videos?.firstOrNull { !TextUtils.isEmpty(it.realPath) }
                if (picked != null) {
                    uploadVideoFile(picked.realPath)
                } else {
                    // Position -10 marks the served dh_video item added in initImageDataChatInfo;
                    // if it has been removed, null is sent as dh_video.
                    writerPublish(videos?.firstOrNull { it.position == -10 }?.path)
                }
            }

        }

    }

    /**
     * Shows the rule text with a single button that dismisses the dialog.
     */
    private fun showRuleDialog(desc:String){
        DialogsUtil.showOneButtonDialog2(
            context, "温馨提示",desc
            , "我知道了", false) { plus, view -> plus.dismiss() }
    }

    /**
     * Sent as "sex"; overwritten by the server value in updateData and by the radio listener.
     */
    private var mSex:String = "男"
    /**
     * Fetches an OSS token, uploads the file, and passes the resulting key to writerPublish; a
     * failed token request shows the server message and closes the progress dialog.
     */
    private fun uploadVideoFile(filePath: String) {
        Rest.api().getOssToken().continueWith(object : RestContinuation<OssToken>() {
            override fun onSuccess(data: OssToken?, msg: String?) {
                // The upload reports on the SDK's thread, so the form is read back on the UI thread.
                AliOssUploadUtil.uploadFile(context, data!!, filePath,
                    AliOssUploadUtil.FunctionType.VIDEO_CREATOR,
                    onSuccessCallback = { ThreadUtils.runOnUiThread { writerPublish(it) } },
                    onFailureCallback = { hideDialog() })
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                hideDialog()
            }
        })
    }

    /**
     * Builds the request from the field text at the moment of sending; dh_video may be null when
     * no video is present.
     */
    private fun writerPublish(dh_video: String?) {
        var map = HashMap<String,Any?>()

        map["card_name"] = et_card_name?.text.toString()?:""
        map["card_id"] = et_card_id?.text.toString()?:""
        map["dd_auth_id"] = et_dd_auth_id?.text.toString() ?: ""
        map["sex"] = mSex
        map["dh_video"] = dh_video
        var lists =  subListAdapter.data
        // If several items are selected, the last one wins; for example, flags 0, 1, 1 send the
        // third item's type_id, and with none selected no type_id key is sent.
        for (list in lists){
            if(list.is_select == 1){
                map["type_id"] = list.type_id
            }
        }

        Rest.api().daihuoUserWriterPublish(map).continueWith(object :RestContinuation<CommonBean>(){
            override fun onSuccess(bean: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(bean))

                // A positive error_code is a rejection. Popup type 2 shows a dialog whose OK
                // button redirects to bean.path, and type 4 shows the QR dialog; any other type
                // only closes the progress dialog, and the form is not reloaded.
                if(bean != null && bean.error_code > 0){
                    if(bean.popup_type == 2){
                        DialogsUtil.showOneButtonDialog(context,bean.title
                            , bean.desc,  bean.ok_text, false) { plus:DialogPlus, view ->
                            if (view.id == R.id.tv_ok_text) {
                                AppRedirectManager(context,bean.path).inAppRedirect()
                                plus.dismiss()
                            }
                        }
                    }
                    if(bean.popup_type == 4){
                        DialogsUtil.showCustomerDialog(
                            context,
                            bean.title,
                            bean.desc_string,
                            bean.qr_image,
                            bean.bottom_desc
                        ) { plus, view -> }
                    }
                    hideDialog()
                }else{
                    // Covers success and a null bean: the message is shown, the form is fetched
                    // again, and a type 4 popup still shows the QR dialog.
                    toast(bean?.msg)
                    homeWriter()
                    hideDialog()
                    if(bean?.popup_type == 4){
                        DialogsUtil.showCustomerDialog(
                            context,
                            bean.title,
                            bean.desc_string,
                            bean.qr_image,
                            bean.bottom_desc
                        ) { plus, view -> }
                    }
                }


            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                hideDialog()
            }
        })
    }

    /**
     * Builds the video grid: the example video always comes first with position -1, followed by
     * the served dh_video with position -10 when it is non-empty.
     */
    private fun initImageDataChatInfo(bean:DaihuoUserWriter) {
        mUploadVideoAdapter= GridImageAdapter(context, object : GridImageAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {

                // The picker offers videos only, in single-select mode with at most one video, and
                // returns its result through MyResultCallback.
                val model = PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofVideo())
                    .setSelectorUIStyle(SelectorStyleUtils.setWeChatStyle(activity))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isOriginalControl(true)
                    .isDisplayTimeAxis(false)
                    .isFastSlidingSelect(true)
                    .setMaxVideoSelectNum(1)
                    .setCompressEngine(ImageFileCompressEngine())
                    .setGridItemSelectAnimListener { holder, select ->
                        val animatorSet = AnimatorSet()
                        // Selecting grows the grid cell from 1.0 to 1.12 on both axes and
                        // deselecting shrinks it back, over 350 ms.
                        animatorSet.playTogether(
                            ObjectAnimator.ofFloat(
                                holder,
                                "scaleX",
                                if (select) 1.0f else 1.12f,
                                if (select) 1.12f else 1.0f
                            ),
                            ObjectAnimator.ofFloat(
                                holder,
                                "scaleY",
                                if (select) 1.0f else 1.12f,
                                if (select) 1.12f else 1.0f
                            )
                        )
                        animatorSet.setDuration(350)
                        animatorSet.start()
                    }
                    .setSelectAnimListener { animationView ->
                        val animation =
                            AnimationUtils.loadAnimation(activity, R.anim.ps_anim_modal_in)
                        animationView.startAnimation(animation)
                        // The animation's duration is the lambda's return value.
                        animation.duration
                    }
                    .isMaxSelectEnabledMask(true)
                    .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                model.forResult(MyResultCallback(mUploadVideoAdapter))
            }
        })
        val manager = LinearLayoutManager(context)
        manager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rv_example_url?.layoutManager = manager
        rv_example_url?.adapter = mUploadVideoAdapter
        val selectList: MutableList<LocalMedia> = ArrayList()
        val video = LocalMedia()
        video.setPath(bean.example_video)
        video.setPosition(-1)
        selectList.add(video)
        if(!TextUtils.isEmpty(bean.dh_video)){
            val video2 = LocalMedia()
            video2.setPath(bean.dh_video)
            video2.setPosition(-10)
            selectList.add(video2)

        }

        // Two slots: the example video and one submission video.
        mUploadVideoAdapter!!.setSelectMax(2)
        mUploadVideoAdapter!!.setList(selectList)
        mUploadVideoAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val selectList = mUploadVideoAdapter?.getData()

                // Items with a realPath came from the picker and play locally in portrait through
                // VideoPlayActivity; served items, the example or dh_video, open their path in
                // VideoActivity.
                val media = selectList?.get(position)!!
                if(!TextUtils.isEmpty(media?.realPath)){
                    VideoPlayActivity.Builder()
                        .setVideoTitle("")
                        .setVideoSource(media.realPath)
                        .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .start(this@RegisteredCreatorActivity)
                }else{
                    VideoActivity.start(context,media.path)
                }

            }

        })

    }

    /**
     * Holds the adapter through a WeakReference so the picker's pending callback does not keep it
     * reachable; if the adapter has been collected, the result is ignored.
     */
    private class MyResultCallback(adapter: GridImageAdapter?) :
        OnResultCallbackListener<LocalMedia> {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter?>

        init {
            mAdapterWeakReference = WeakReference(adapter)
        }

        override fun onResult(result: ArrayList<LocalMedia>?) {
            if (mAdapterWeakReference.get() != null) {
                val imageAdapter = mAdapterWeakReference.get()
                // Only the first picked item is passed on, which fits the single-select picker.
                imageAdapter?.setData(result!![0])
            }
        }

        override fun onCancel() {}
    }

    /**
     * A refresh reloads the record, and updateData then rebuilds the whole form, including the
     * video grid.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        homeWriter()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    companion object {

        /**
         * No extras are passed; all content comes from homeWriter once the screen starts.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisteredCreatorActivity::class.java))
        }

    }

}
