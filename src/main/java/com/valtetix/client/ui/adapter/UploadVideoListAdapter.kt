/*
 * Shows each DaihuoOrderDetail.VideoList item as a row with its title, a failure reason that is
 * hidden when empty, and a horizontal strip of media driven by a GridImageAdapter3. On every bind,
 * initRvVideoInfo rebuilds that strip from the bean's fields, choosing by upload_type between
 * video entries and image entries and setting a selection cap. Tapping the strip's add tile opens
 * the picker for one video or image, and its result goes to MyResultCallback. The callback
 * validates the pick, hands it to the strip's adapter, fetches an OSS token, uploads the file, and
 * then writes the url and upload_status back into the same bean. The bean is the state shared
 * between binding and uploading, so a later rebind shows what the callback stored.
 */
package com.valtetix.client.ui.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.bean.DaihuoOrderDetail
import com.valtetix.client.bean.OssToken
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.activity.VideoActivity
import com.valtetix.client.ui.activity.VideoPlayActivity
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.widget.recyclerview.decoration.CookStyleItemDecoration
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnGridItemSelectAnimListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.interfaces.OnSelectAnimListener
import com.xiuyuan.pictureselector.GlideEngine
import com.xiuyuan.pictureselector.engine.ImageFileCompressEngine
import com.xiuyuan.pictureselector.utils.SelectorStyleUtils
import java.lang.ref.WeakReference

class UploadVideoListAdapter(context: AppCompatActivity) : AppAdapter<DaihuoOrderDetail.VideoList>(context) {

    /**
     * Keeps the activity so that ViewHolder.onBindView can pass it on to initRvVideoInfo, which
     * needs an AppCompatActivity to start the picker.
     */
    private var context = context

    /**
     * Every row uses the same holder and layout, whatever viewType is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * Runs on every bind, so a recycled RecyclerView gets a fresh adapter, layout manager and
     * entry list each time. The listeners close over this bean, so picks, deletions and uploads
     * write to the item currently bound.
     */
    private fun initRvVideoInfo(
        context: AppCompatActivity,
        view: RecyclerView?,
        bean: DaihuoOrderDetail.VideoList
    ) {
        //GridImageAdapter3  实例化一个Adapter
        val adapter = GridImageAdapter3(getContext(), object : GridImageAdapter3.OnAddPicClickListener {
            // Only upload_type 1 (video) and 2 (image) open a picker; any other value makes the
            // add tile do nothing.
            override fun onAddPicClick(adapter3: GridImageAdapter3?) {
                // Opens single-choice video selection with at most one video. The clicked adapter
                // and this bean go to MyResultCallback, so the result lands in this row's strip.
                if (bean.upload_type == 1) {
                    val selectorStyle = SelectorStyleUtils.setWeChatStyle(context)
                    val mode = SelectMimeType.ofVideo()
                    PictureSelector.create(context).openGallery(mode)
                        .setSelectorUIStyle(selectorStyle)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .isOriginalControl(true)
                        .isDisplayTimeAxis(false)
                        .isFastSlidingSelect(true)
                        .setMaxVideoSelectNum(1)
                        .setCompressEngine(ImageFileCompressEngine())
                        .setGridItemSelectAnimListener(object : OnGridItemSelectAnimListener {
                            // Scales the grid cell on both axes together over 350 ms. Selecting
                            // grows it from 1 to 1.12, and deselecting shrinks it from 1.12 back
                            // to 1.
                            override fun onSelectItemAnim(view: View?, isSelected: Boolean) {
                                val set = AnimatorSet()
                                val first = ObjectAnimator.ofFloat(
                                    view,
                                    "scaleX",
                                    if (isSelected) 1f else 1.12f,
                                    if (isSelected) 1.12f else 1f
                                )
                                val last = ObjectAnimator.ofFloat(
                                    view,
                                    "scaleY",
                                    if (isSelected) 1f else 1.12f,
                                    if (isSelected) 1.12f else 1f
                                )
                                set.playTogether(first, last)
                                set.duration = 350
                                set.start()
                            }
                        })
                        .setSelectAnimListener(object : OnSelectAnimListener {
                            // Plays the modal-in animation on the view and returns its duration in
                            // milliseconds to the picker.
                            override fun onSelectAnim(view: View?): Long {
                                val animation = AnimationUtils.loadAnimation(context, R.anim.ps_anim_modal_in)
                                view?.startAnimation(animation)
                                return animation.duration
                            }
                        })
                        .isMaxSelectEnabledMask(true)
                        .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                        .forResult(MyResultCallback(context,adapter3,bean))
                }
                // This is the same picker setup as the video branch, but for images and without a
                // video count limit. Both ifs are checked separately, and at most one matches.
                if (bean.upload_type == 2) {
                    val selectorStyle = SelectorStyleUtils.setWeChatStyle(context)
                    val mode = SelectMimeType.ofImage()
                    PictureSelector.create(context).openGallery(mode)
                        .setSelectorUIStyle(selectorStyle)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .isOriginalControl(true)
                        .isDisplayTimeAxis(false)
                        .isFastSlidingSelect(true)
                        .setCompressEngine(ImageFileCompressEngine())
                        .setGridItemSelectAnimListener(object : OnGridItemSelectAnimListener {
                            override fun onSelectItemAnim(view: View?, isSelected: Boolean) {
                                val set = AnimatorSet()
                                val first = ObjectAnimator.ofFloat(
                                    view,
                                    "scaleX",
                                    if (isSelected) 1f else 1.12f,
                                    if (isSelected) 1.12f else 1f
                                )
                                val last = ObjectAnimator.ofFloat(
                                    view,
                                    "scaleY",
                                    if (isSelected) 1f else 1.12f,
                                    if (isSelected) 1.12f else 1f
                                )
                                set.playTogether(first, last)
                                set.duration = 350
                                set.start()
                            }
                        })
                        .setSelectAnimListener(object : OnSelectAnimListener {
                            override fun onSelectAnim(view: View?): Long {
                                val animation = AnimationUtils.loadAnimation(context, R.anim.ps_anim_modal_in)
                                view?.startAnimation(animation)
                                return animation.duration
                            }
                        })
                        .isMaxSelectEnabledMask(true)
                        .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)
                        .forResult(MyResultCallback(context,adapter3,bean))
                }
            }

            // For image rows, the adapter's position is used directly as the index into
            // bean.image_list. For video rows, a delete leaves the bean unchanged.
            override fun onDeleteImage(position: Int) {
                if (bean.upload_type == 2){
                    bean.image_list?.removeAt(position)
                }

            }

        })


        // The strip scrolls horizontally.
        val layoutManager = LinearLayoutManager(getContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view?.layoutManager = layoutManager
        view?.adapter = adapter
        // The entries come only from the bean. A picked but not yet uploaded item shows only
        // through the callback's setData on this adapter.
        val list = ArrayList<LocalMedia>()

        // Position -1 marks the example video, with its cover in compressPath. With an example
        // video the cap is 2. Without one, state 30 gives 2, states 10 and 20 give 1, and any
        // other state sets no cap here. For example, state 20 and an empty example_video_url give
        // setSelectMax(1).
        if (bean.upload_type == 1) {
            if (!TextUtils.isEmpty(bean.example_video_url)) {
                val media = LocalMedia()
                media?.path = bean.example_video_url
                media?.compressPath = bean.example_cover_url
                media?.position = -1
                list.add(media)
                adapter.setSelectMax(2)
            } else {
                if (bean.state == 30) {
                    adapter.setSelectMax(2)
                }
                if (bean.state == 20) {
                    adapter.setSelectMax(1)
                }
                if (bean.state == 10) {
                    adapter.setSelectMax(1)
                }

            }

            // Position -10 marks the uploaded video, and id carries the bean's state. The url is
            // also stored on the RecyclerView's tag.
            if (!TextUtils.isEmpty(bean.video_url)) {
                val media2 = LocalMedia()
                media2?.path = bean.video_url
                media2?.compressPath = bean.video_cover_url
                media2?.id = bean.state.toLong()
                media2?.position = -10
                list.add(media2)
                view?.tag = bean.video_url
            }

        } //type==2
        // Image rows always get a cap of 3. Each url in image_list becomes its own entry, marked
        // with position -20 and with id set to the state.
        if (bean.upload_type == 2) {

            if (!ListUtils.listIsEmpty(bean.image_list)) {
            adapter.setSelectMax(3)
                val list1 = bean.image_list
                if (list1 != null) {
                    for (i in list1) {
                        var media2 = LocalMedia()
                        media2?.path = i
                        media2?.id = bean.state.toLong()

                        media2?.position = -20
                        list.add(media2)
                    }
                }

            }else {
                adapter.setSelectMax(3)
            }

        }


        // Replaces the adapter's data with the built list and redraws the whole strip.
        adapter.setList(list)
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener(object : GridImageAdapter3.OnItemClickListener {
            // The checks run in order. A non-empty realPath is checked first; entries built above
            // set only path. Next comes position -20 for server images. Everything else, such as
            // the -1 and -10 video entries, falls through to VideoActivity.
            override fun onItemClick(v: View?, position: Int) {
                val media = adapter.data[position]
                    // For a media with a realPath, the mime type picks the viewer: videos play in
                    // portrait in VideoPlayActivity, and images open in the preview.
                    if (!TextUtils.isEmpty(media.realPath)) {
                        if (PictureMimeType.isHasVideo(media.mimeType)) {
                            //如果是视频
                            VideoPlayActivity.Builder()
                                .setVideoTitle("")
                                .setVideoSource( media?.realPath!!)
                                .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .start(context)




                        }
                        if (PictureMimeType.isHasImage(media.mimeType)) {
                            //如果是图片
                            val path = media?.realPath
                            openBigImageView(path!!)
                        }
                    }  else   if(media.position==-20){
                            //如果是图片
                            val path = media?.path
                            openBigImageView(path!!)
                    }

                else {
                        // Remote videos are played from their url path.
                        val mVideo = media.path
                        VideoActivity.start(getContext(), mVideo)

                    }

            }

        })

        // The RecyclerView is reused across binds, so the spacing decoration is added only the
        // first time. Without this check, each rebind would stack another decoration and widen the
        // gaps.
        if (view != null && view.itemDecorationCount == 0) {
            view.addItemDecoration(
                CookStyleItemDecoration(
                    0, 10, 15
                )
            )
        }
    }

    /**
     * Opens a full-screen preview of a single image from index 0, always loading the original. The
     * download button is hidden and error toasts are off.
     */
    fun openBigImageView(imagePath:String){
        ImagePreview
            .getInstance()
            // 上下文，必须是activity，不需要担心内存泄漏，本框架已经处理好；
            .setContext(getContext())
            // 设置从第几张开始看（索引从0开始）
            .setIndex(0)
            // 设置图片地址

            .setImage(imagePath)
            // 加载策略(默认只加载原图)
            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
            // 缩放动画时长，单位ms
            .setZoomTransitionDuration(300)
            // 加载失败时不显示Toast
            .setShowErrorToast(false)
            // 是否开启点击图片关闭，默认开启
            .setEnableClickClose(true)
            // 是否开启下拉图片关闭，默认开启
            .setEnableDragClose(true)

            // 是否显示下载按钮
            .setShowDownButton(false)

            // 设置指示器样式资源
            .setIndicatorShapeResId(R.drawable.shape_indicator_bg)
            // 设置他加载图片失败占位符图片
            .setErrorPlaceHolder(R.drawable.load_failed)
            // 启动预览
            .start()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_upload_video) {
        /**
         * Each view lookup runs once per holder and is cached by lazy. A missing view gives null,
         * and the ?. calls then skip it.
         */
        private val tvTitle: AppCompatTextView? by lazy { findViewById<View>(R.id.tv_title) as AppCompatTextView? }
        private val tvFailureReason: AppCompatTextView? by lazy { findViewById<View>(R.id.tv_failure_reason) as AppCompatTextView? }
        private val rvVideoInfo: RecyclerView? by lazy { findViewById<View>(R.id.rv_video_list) as RecyclerView? }
        /**
         * Fills the text fields and then rebuilds the media strip for the item at this position.
         */
        override fun onBindView(position: Int) {

            val videoListBean = getItem(position)
            tvTitle?.text = videoListBean.title
            tvFailureReason?.text = videoListBean.failure_reason
            // An empty or null failure_reason hides the text view, so it takes no space.
            tvFailureReason?.visibility =
                if (TextUtils.isEmpty(videoListBean.failure_reason)) View.GONE else View.VISIBLE
            initRvVideoInfo(context, rvVideoInfo, videoListBean)
        }
    }

    /**
     * 自定义回调处理
     */
    private class MyResultCallback(private var context: AppCompatActivity,adapter: GridImageAdapter3?, var bean: DaihuoOrderDetail.VideoList) :
        OnResultCallbackListener<LocalMedia> {

        /**
         * The adapter is held weakly so that a running upload does not keep the strip alive. If it
         * has been collected, get() returns null and every later UI update is skipped through ?.
         */
        val mAdapterWeakReference: WeakReference<GridImageAdapter3>

        init {
            mAdapterWeakReference = WeakReference(adapter)

        }

        /**
         * Runs once with the picker's selection, of which only the first item is used. Each branch
         * first shows the pick with bucketId 1 and sets upload_status to 1. After a successful
         * upload it stores the url, sets upload_status to 2 and moves the new entry's bucketId to
         * 2 for video or 3 for image. A failed upload undoes both the entry and the status.
         */
        override fun onResult(result: ArrayList<LocalMedia>?) {

            if (bean.upload_type == 1) {
                // Builds the toast text that names the allowed min_second to max_second range, for
                // use when the length check fails.
                var msgFormat = "视频时长限制为" + bean.min_second.toString() + "～" +  bean.max_second.toString() + "秒，请重新选择视频上传"


                Log.d("json", "onResult: "+result!![0]!!.duration)

                // The duration is divided by 1000 with integer division, and both bounds are
                // inclusive. For example, 15800 becomes 15, which passes when min_second is 5 and
                // max_second is 15, while 16000 becomes 16 and is rejected before anything is
                // uploaded.
                if (result!![0]!!.duration/1000> bean.max_second|| result!![0]!!.duration/1000< bean.min_second){
                    ToastUtils.show(msgFormat)
                    return
                }
                // Saved so the failure branch can restore the status it had before this pick.
                val prevStatus = bean.upload_status
                    // The entry is marked with bucketId 1 before it is handed to the adapter. It
                    // keeps that value until the upload succeeds.
                    result!![0]!!.bucketId = 1
                mAdapterWeakReference.get()?.setData(result!![0])
                // These flags are written into the shared bean, so a rebind during the upload sees
                // is_local set and upload_status 1.
                bean.is_local = true;
                bean.upload_status = 1;

                // The upload starts only after an OSS token arrives. If the token request does not
                // succeed, onSuccess never runs, and the entry and status stay as they were just
                // set.
                Rest.api().ossToken.continueWith(object : RestContinuation<OssToken>() {
                    override fun onSuccess(token: OssToken?, message: String?) {
                        LatteLogger.d(Gson().toJson(token))

                        // Uploads the picked file's realPath with FunctionType NONE, using
                        // bean.video_path as the target.
                        AliOssUploadUtil.uploadFile(
                            context,
                            token!!,
                            result!![0]!!.realPath,
                            AliOssUploadUtil.FunctionType.NONE,
                            bean.video_path,
                            "",
                            { url ->
                                bean.video_url=url;
                                // The url and status are written before the delayed adapter
                                // changes, so the bean is current even if the adapter is gone.
                                bean.upload_status = 2

                                // The new entry's bucketId is updated 200 ms later, depending on
                                // how many entries the strip holds. With one entry, the picked
                                // media itself is given bucketId 2 and passed to setData2. With
                                // two entries, which happens when the example video sits first,
                                // index 1 is set to 2 and the strip redrawn.
                                if (mAdapterWeakReference.get()?.data != null && mAdapterWeakReference.get()?.data!!.size == 1) {
                                    BaseApplication.getInstance().postDelayed({
                                        result!![0]!!.bucketId = 2;
                                        mAdapterWeakReference.get()?.setData2(result!![0])
                                    }, 200)

                                }

                                if (mAdapterWeakReference.get()?.data != null && mAdapterWeakReference.get()?.data!!.size == 2) {
                                    BaseApplication.getInstance().postDelayed({
                                        mAdapterWeakReference.get()?.data?.get(1)?.bucketId = 2
                                        mAdapterWeakReference.get()?.notifyDataSetChanged()
                                    }, 200)

                                }
                            },
                            {
                                // The failure handler is posted with no delay. It restores the
                                // saved status, removes the picked media from the strip, redraws,
                                // and shows a retry toast.
                                BaseApplication.getInstance().postDelayed({
                                    bean.upload_status = prevStatus
                                    mAdapterWeakReference.get()?.data?.remove(result!![0])
                                    mAdapterWeakReference.get()?.notifyDataSetChanged()
                                    ToastUtils.show("上传失败，请重试")
                                }, 0)
                            },
                            {_,_->})


                    }

                })
            }
            /**
             * 多图
             */
            if (bean.upload_type == 2) {
                // The image branch follows the same sequence as the video branch, but it has no
                // length check.
                val prevStatus = bean.upload_status
                result?.get(0)?.bucketId=1

                mAdapterWeakReference.get()?.setData(result!![0])
                bean.is_local = true;
                bean.upload_status = 1;

                Rest.api().ossToken.continueWith(object : RestContinuation<OssToken>() {
                    override fun onSuccess(token: OssToken?, message: String?) {
                        LatteLogger.d(Gson().toJson(token))

                        // Images upload with FunctionType THREE_IMAGE, also using bean.video_path
                        // as the target.
                        AliOssUploadUtil.uploadFile(
                            context,
                            token!!,
                            result?.get(0)?.realPath!!,
                            AliOssUploadUtil.FunctionType.THREE_IMAGE,
                            bean.video_path,
                            "",
                            { url ->
                                bean.image_list?.add(url);
                                // The url is appended to image_list, which is the list that
                                // initRvVideoInfo reads on the next bind and that onDeleteImage
                                // removes from.
                                bean.upload_status = 2
                                // With one entry, the picked image is given bucketId 3 and passed
                                // to setData2. With two or three entries, the last one (index 1 or
                                // 2) is set to 3 instead. For example, two server images plus the
                                // new pick give size 3, so index 2 is changed.
                                if (mAdapterWeakReference.get()?.data != null && mAdapterWeakReference.get()?.data!!.size == 1) {
                                    BaseApplication.getInstance().postDelayed({
                                    result!![0]!!.bucketId = 3;

                                    mAdapterWeakReference.get()?.setData2(result[0])
                                    }, 200);

                                }
                                if (mAdapterWeakReference.get()?.data != null && mAdapterWeakReference.get()?.data!!.size == 2) {
                                    BaseApplication.getInstance().postDelayed({
                                    mAdapterWeakReference.get()?.data?.get(1)?.bucketId = 3;
                                mAdapterWeakReference.get()?.notifyDataSetChanged();

                                    },200);

                                }
                                if (mAdapterWeakReference.get()?.data != null && mAdapterWeakReference.get()?.data!!.size == 3) {
                                    BaseApplication.getInstance().postDelayed({
                                    mAdapterWeakReference.get()?.data?.get(2)?.bucketId = 3;
                                mAdapterWeakReference.get()?.notifyDataSetChanged();
                                    }, 200);

                                }

                            },
                            {
                                // On failure the status rolls back and the picked entry is
                                // removed, just as in the video branch. image_list is left as it
                                // was, because urls are added only on success.
                                BaseApplication.getInstance().postDelayed({
                                    bean.upload_status = prevStatus
                                    mAdapterWeakReference.get()?.data?.remove(result!![0])
                                    mAdapterWeakReference.get()?.notifyDataSetChanged()
                                    ToastUtils.show("上传失败，请重试")
                                }, 0)
                            },
                            {_,_->})


                    }

                })

            }
        }


        /**
         * Cancelling the picker leaves the bean and the strip unchanged.
         */
        override fun onCancel() {}
    }

}
