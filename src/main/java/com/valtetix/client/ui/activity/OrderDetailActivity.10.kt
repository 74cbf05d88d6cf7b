package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cc.shinichi.library.ImagePreview
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ButieVo
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.bean.OssToken
import com.valtetix.client.bean.ProductListVo
import com.valtetix.client.bean.TopInfo
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.ui.adapter.SubTitleAdapter3
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.AliOssUploadUtil
import com.valtetix.client.widget.StatusLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.google.gson.Gson
import com.hjq.base.ext.view.visibleOrGone
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.PictureFileUtils
import java.lang.ref.WeakReference
import java.util.ArrayList

class OrderDetailActivity :
    AppActivity(),
    StatusAction,
    OnRefreshLoadMoreListener {

    companion object {
        @CheckNet
        @Log
        fun start(context: Context, rightId: Int) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("rightId", rightId)
            // Starting from a non-Activity context such as an Application needs a new task, or
            // startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * A show_state of 10 means shown; any other value, or a missing button, hides it. The chat
     * icon falls back to resource 0, which clears the toolbar's right icon.
     */
    private fun buttonInfo(buttonInfo: OrderDetailBean.ButtonInfo?) {
        getToolbar()?.setRightIcon(
            if (buttonInfo?.chat_btn?.show_state == 10) {
                R.drawable.icon_order_detail_kefu
            } else {
                0
            }
        )

        getOrderBtnView()?.visibility =
            if (buttonInfo?.order_btn?.show_state == 10) View.VISIBLE else View.GONE
        getCloseBtnView()?.visibility =
            if (buttonInfo?.close_btn?.show_state == 10) View.VISIBLE else View.GONE
        getCompleteBtnView()?.visibility =
            if (buttonInfo?.complete_btn?.show_state == 10) View.VISIBLE else View.GONE
        getOrderBtnView()?.text = buttonInfo?.order_btn?.btn_title
        getCloseBtnView()?.text = buttonInfo?.close_btn?.btn_title
        getCompleteBtnView()?.text = buttonInfo?.complete_btn?.btn_title

    }

    /* 需求信息 */
    private fun requireInfo(requireInfo: OrderDetailBean.RequireInfo?) {
        if (requireInfo == null) {
            return
        }

        val helpInfo = requireInfo.help_info
        // Without help_info the help view keeps whatever state the layout or an earlier bind gave
        // it.
        if (helpInfo != null) {
            getTv_help_video_url()?.visibleOrGone(helpInfo.show_state == 10)
            getTv_help_video_url()?.text = helpInfo.btn_title
            // The video address rides on the view's tag so a click handler can read it without
            // keeping the bean.
            getTv_help_video_url()?.tag = helpInfo.video_url
        }

        // The block is shown only when there are tips, even if a title is present.
        getRequireInfoLayout()?.visibility = if (TextUtils.isEmpty(requireInfo.require_tips)) View.GONE else View.VISIBLE
        getRequireTitle()?.text = requireInfo.require_title
        getRequireTips()?.text = requireInfo.require_tips
        // is_red() equal to 1 draws the tips in red; every other value uses the muted colour.
        getRequireTips()?.setTextColor(ContextCompat.getColor(this, if (requireInfo.is_red() == 1) R.color.color_F5222D else R.color.color_99000000))
    }

    private fun productInfo(productInfo: ProductListVo?) {
        // The shop image view must exist; a missing view throws. The image is centre-cropped
        // first, then the corners are rounded by 8dp.
        GlideApp.with(context)
            .load(productInfo?.img)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())
                )
            )
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(getShopImageView()!!)

        // Without title labels the plain title is shown; otherwise the labels are drawn in front
        // of the title text.
        if (ListUtils.listIsEmpty(productInfo?.title_label)) {
            getShopName()?.text = productInfo?.title
        } else {
            TextViewUtil.addTagToTextView(
                getShopName(),
                productInfo?.title_label,
                productInfo?.title
            )
        }

        getAfterView()?.text = "${productInfo?.after_coupon_price}"

        // Left labels come before right labels, tagged 1 and 2, so the adapter can style each
        // side; for example 2 left and 1 right give [1,1,2].
        val label = ArrayList<ButieVo>()
        if (!ListUtils.listIsEmpty(productInfo?.left_label)) {
            productInfo?.left_label?.forEach {
                label.add(ButieVo(1, it))
            }
        }
        if (!ListUtils.listIsEmpty(productInfo?.right_label)) {
            productInfo?.right_label?.forEach {
                label.add(ButieVo(2, it))
            }
        }
        // The adapter is replaced only when there are labels; with none the old adapter stays but
        // the layout is hidden.
        if (!ListUtils.listIsEmpty(label)) {
            val mTitleAdapter = SubTitleAdapter3(context)
            mTitleAdapter.setData(label)
            getMFlexBoxLayout()?.setAdapter(mTitleAdapter)
        }
        getMFlexBoxLayout()?.visibility =
            if (ListUtils.listIsEmpty(label)) View.GONE else View.VISIBLE
    }

    /* 顶部信息 */
    private fun topInfo(topInfo: TopInfo?) {
        getStateInfoView()?.text = topInfo?.state_info
        getExchangeView()?.text =
            String.format("兑换时间：" + topInfo?.exchange_at)

        getNoticeView()?.text = topInfo?.notice
        getNoticeView()?.visibility =
            if (TextUtils.isEmpty(topInfo?.notice)) View.GONE else View.VISIBLE
        // Focus is requested on the notice, which lets a marquee-style TextView scroll its text.
        getNoticeView()?.requestFocus()

        // count_down must be present; null throws. Zero or a negative value hides the timer, but
        // startTime is still called with it.
        getTv_time_count()?.visibility =
            if (topInfo?.count_down!! <= 0) View.GONE else View.VISIBLE
        getTv_time_count()?.startTime(topInfo!!.count_down)
    }

    private fun openBigImageView(imagePath: String) {
        ImagePreview.getInstance()
            .setContext(context)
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
     * 上传图片到阿里云
     */
    private fun uploadImageFile(
        path: String,
        mAdapterWeakReference: WeakReference<GridImageAdapter>,
        uploadType: AliOssUploadUtil.FunctionType
    ) {
        // The adapter data is captured before the token request, so the upload callback writes
        // into this list even if the adapter is collected meanwhile; a cleared reference throws
        // here.
        val data = mAdapterWeakReference.get()!!.data

        Rest.api().getOssToken().continueWith(object : RestContinuation<OssToken>() {
            // The OSS token is fetched fresh for every upload; a null token throws before any
            // upload starts.
            override fun onSuccess(token: OssToken?, msg: String?) {
                LatteLogger.d(Gson().toJson(token))
                AliOssUploadUtil.uploadFile(
                    context, token!!, path, uploadType, null, null,
                    { url: Any? ->
                        // keep the uploaded address on the picked image
                        (data.firstOrNull() as? LocalMedia)?.customData = url?.toString()
                    },
                    { hideDialog() },
                    { _: Any?, _: Any? -> }
                )
            }
        })
    }

    override fun getStatusLayout(): StatusLayout? {
        return getHintLayout()
    }

    /**
     * Pull to refresh reloads the whole detail; load more does nothing, since the page is a single
     * record.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestDataList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * 日志列表
     */
    internal class LogListAdapter(context: Context) :
        AppAdapter<OrderDetailBean.SceneProof.LogList>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppAdapter<OrderDetailBean.SceneProof.LogList>.AppViewHolder(R.layout.item_log_list) {

            private val actionView by lazy { findViewById<TextView>(R.id.tv_action) }
            private val timeView by lazy { findViewById<TextView>(R.id.tv_time) }
            private val contentView by lazy { findViewById<TextView>(R.id.tv_content) }

            override fun onBindView(position: Int) {
                val item = getItem(position)
                // A full-width colon is added after the action, so a line reads like "action：".
                actionView?.text = String.format("${item.action}：")
                timeView?.text = item.time
                contentView?.text = item.content
            }
        }
    }

    private class MyResultCallback(
        private val context: OrderDetailActivity,
        adapter: GridImageAdapter?,
        private val uploadType: AliOssUploadUtil.FunctionType
    ) : OnResultCallbackListener<LocalMedia> {

        /**
         * Held weakly so a pending picker callback does not keep the adapter alive.
         */
        private val mAdapterWeakReference: WeakReference<GridImageAdapter> = WeakReference(adapter)

        /**
         * Only the first result is used; a null or empty result list throws. Nothing happens once
         * the adapter has been collected.
         */
        override fun onResult(result: ArrayList<LocalMedia>?) {
            if (mAdapterWeakReference.get() != null) {
                val mAdapter = mAdapterWeakReference.get()

                if (mAdapter != null) {
                    mAdapter.setData(result!![0])
                }
                // Prefers the compressed file; when there is none, the original path is used and
                // written back into compressPath, so later readers of compressPath find a usable
                // path.
                var path = result!![0].compressPath
                if (TextUtils.isEmpty(path)) {
                    path = result[0].path
                    result[0].compressPath = path
                }
                if (PictureMimeType.isContent(path)) {
                    if (PictureMimeType.isContent(path)) {
                        path =
                            PictureFileUtils.getPath(context, Uri.parse(path))!!
                    }
                }

                context.uploadImageFile(path, mAdapterWeakReference, uploadType)
            }
        }

        override fun onCancel() {

        }
    }
}
