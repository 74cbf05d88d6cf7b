/*
 * Shows a grid of picked media (LocalMedia) plus a trailing add cell while fewer than selectMax
 * items are held; tapping the add cell calls OnAddPicClickListener.onAddPicClick, and tapping a
 * picture cell calls OnItemClickListener. For each picture cell, onBindViewHolder sets the delete
 * icon, play icon, spinner, label and status badge from the media's position, chooseModel,
 * bucketId and id fields. It then loads the thumbnail with Glide from the cropped, compressed or
 * original path. setList stores the caller's list itself, and the delete icon removes from that
 * same list after calling onDeleteImage. setList, remove and setSelectMax send no RecyclerView
 * notification, so callers must refresh the adapter themselves.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.http.glide.GlideApp
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia

class GridImageAdapter3(context: Context, private val mOnAddPicClickListener: OnAddPicClickListener) : RecyclerView.Adapter<GridImageAdapter3.ViewHolder>() {
    /**
     * Holds the shown media; setList may set it to null, and then setData and setData2 add nothing
     * while data returns a new empty list.
     */
    private var list: MutableList<LocalMedia>? = ArrayList()
    /**
     * Cap at which the add cell disappears: with 3 items getItemCount is 4 (3 plus the add cell),
     * and with 4 items it is also 4 (no add cell).
     */
    private var selectMax = 4
    private var mItemClickListener: OnItemClickListener? = null
    private val mInflater: LayoutInflater
    private var isVisibleDelete = false
    /**
     * Removes one in-range item and animates the change; -1 is RecyclerView's no-position value
     * and is ignored, and any exception is printed and swallowed.
     */
    fun delete(position: Int) {
        try {
            //删除相应位置，并刷新数据
            if (position != -1 && list!!.size > position) {
                list!!.removeAt(position)
                notifyItemRemoved(position)
                // Rebinds cells from the removed index onward so shifted cells and the add cell
                // redraw; the count given is the new list size, which covers every cell after the
                // index.
                notifyItemRangeChanged(position, list!!.size)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun setVisibleDeleteIcon(visibleDeleteIcon: Boolean) {
        this.isVisibleDelete = visibleDeleteIcon
    }

    /**
     * 设置图片数据
     */
    fun setList(list: MutableList<LocalMedia>?) {
        // Keeps the reference without notifying, so the caller must refresh the adapter
        // afterwards.
        this.list = list
    }

    /**
     * Appends one item and redraws everything; with a null list nothing is added but the redraw
     * still happens.
     */
    fun setData(data: LocalMedia) {
        if (this.list != null) {
            this.list!!.add(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces all current items with the single given item, then redraws.
     */
    fun setData2(data: LocalMedia) {
        if (this.list != null) {
            this.list!!.clear()
            this.list!!.add(data)
        }
        notifyDataSetChanged()
    }

    /**
     * 获取图片数据
     */
    val data: MutableList<LocalMedia>
        get() = list ?: ArrayList()

    /**
     * Only the upper bound is checked here, and unlike delete this sends no notification, so the
     * caller must refresh the adapter.
     */
    fun remove(position: Int) {
        if (list!=null){
            if (position < list!!.size) {
                list!!.removeAt(position)
            }
        }
    }

    override fun getItemCount(): Int {
        // Adds one extra slot for the add cell while below selectMax.
        return if (list!!.size < selectMax) {
            list!!.size + 1
        } else {
            list!!.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The add cell sits at index list.size, which exists only while size < selectMax; with 2
        // items, index 2 is TYPE_CAMERA.
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // Both view types use the same layout; onBindViewHolder tells them apart by hiding or
        // filling views.
        val view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * 创建ViewHolder
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mImg: AppCompatImageView = view.findViewById(R.id.fiv)
        val mIvDel: AppCompatImageView = view.findViewById(R.id.iv_del)
        val play_video_btn: AppCompatImageView = view.findViewById(R.id.play_video_btn)
        val textView: AppCompatTextView = view.findViewById(R.id.textView)
        val tv_state_btn: AppCompatTextView = view.findViewById(R.id.tv_state_btn)
        val progress_loading: ProgressBar = view.findViewById(R.id.progress_loading)

    }

    private fun isShowAddItem(position: Int): Boolean {
        // With a null list this returns false for every position.
        return list != null && position == list!!.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, positionStart: Int) {
        // The add cell shows a fixed icon and hands this adapter to the listener, which can then
        // append results through setData.
        if (getItemViewType(positionStart) == TYPE_CAMERA) {

            viewHolder.mImg.setImageResource(R.drawable.ic_add_image)
            viewHolder.mImg.setOnClickListener {
                mOnAddPicClickListener.onAddPicClick(this)
            }
            // Hides the overlays a recycled picture cell may have left visible.
            viewHolder.mIvDel.visibility = View.INVISIBLE
            viewHolder.play_video_btn.visibility = View.INVISIBLE
            viewHolder.textView.visibility = View.INVISIBLE
        } else {
            //加载数据需要注意的程序健壮性。
            viewHolder.mIvDel.setOnClickListener {
                //删除相应位置，并刷新数据
                val adapterPosition = viewHolder.adapterPosition
                // Uses the index at tap time, not the bound index, because earlier removals may
                // have shifted this cell.
                if (adapterPosition != -1 && list!!.size > adapterPosition) {
                    val delete = list!![adapterPosition]
                    // Posts a LiveEventBus event chosen by the position value before removing: -4
                    // posts delete_image, -5 delete_image_two, -10 delete_video.
                    if (delete.position == -4)//点击的是人脸识别 视频
                        LiveEventBus.get<Boolean>("delete_image").post(true)
                    if (delete.position == -5)//点击的是人脸识别 图片
                        LiveEventBus.get<Boolean>("delete_image_two").post(true)
                    if (delete.position == -10) { //点击的是视频删除
                        LiveEventBus.get<Boolean>("delete_video").post(true)
                    }


                    // Called before removal so the listener can still read the item at this index
                    // through data.
                    mOnAddPicClickListener.onDeleteImage(adapterPosition)
                    list!!.removeAt(adapterPosition)
                    notifyItemRemoved(adapterPosition)
                    notifyItemRangeChanged(adapterPosition, list!!.size)
                }
            }
            val media = list!![positionStart]
            // A negative position hides the delete icon; the label shows for negatives except -3,
            // -10 and -20, so -2 gets a label with the sample-image text set below.
            viewHolder.mIvDel.visibility = if (media.position < 0) View.GONE else View.VISIBLE
            viewHolder.textView.visibility =
                if (media.position < 0 && media.position != -3 && media.position != -10 && media.position != -20) View.VISIBLE else View.GONE
            // Later rules overwrite the play icon in order: chooseModel, then bucketId, then
            // positions -10 and -20, so position -1 with an image chooseModel ends with the icon
            // hidden.
            viewHolder.play_video_btn.visibility = if (media.position == -1) View.VISIBLE else View.GONE
            if (media.position == -1) {
                viewHolder.textView.text = "参考视频"
            }
            if (media.position == -2) {
                viewHolder.textView.text = "示例图"
            }
            val mimeType = media.chooseModel
            if (mimeType == SelectMimeType.ofVideo()) {
                viewHolder.play_video_btn.visibility = View.VISIBLE
            }
            if (mimeType == SelectMimeType.ofImage()) {
                viewHolder.play_video_btn.visibility = View.GONE
            }

            // bucketId 1 shows the spinner and hides play, 2 shows play, 3 hides both; any other
            // value keeps the earlier choices.
            viewHolder.progress_loading.visibility = View.GONE
            if (media.bucketId == 1L) {
                viewHolder.play_video_btn.visibility = View.GONE
                viewHolder.progress_loading.visibility = View.VISIBLE
            }
            if (media.bucketId == 2L) {
                viewHolder.play_video_btn.visibility = View.VISIBLE
                viewHolder.progress_loading.visibility = View.GONE
            }
            if (media.bucketId == 3L) {
                viewHolder.play_video_btn.visibility = View.GONE
                viewHolder.progress_loading.visibility = View.GONE
            }



            // The status badge stays hidden unless position is -10 or -20 and id is 20 or 30.
            viewHolder.tv_state_btn.visibility = View.GONE
            // For -10 the delete icon is hidden whatever the id, and the play icon is shown.
            if (media.position == -10) { //类型是视频挑战
                if (media.id == 20L) {//类型是审核通过，
                    viewHolder.mIvDel.visibility = View.GONE
                } else {
                    viewHolder.mIvDel.visibility = View.GONE
                }
                if (media.id == 20L) {//类型是审核通过，
                    viewHolder.tv_state_btn.text = "通过"
                    viewHolder.tv_state_btn.setBackgroundResource(R.drawable.shape_f5222d_green)
                    viewHolder.tv_state_btn.visibility = View.VISIBLE
                }
                if (media.id == 30L) { //类型是审核失败
                    viewHolder.tv_state_btn.text = "未通过"
                    viewHolder.tv_state_btn.setBackgroundResource(R.drawable.shape_f5222d_shop)
                    viewHolder.tv_state_btn.visibility = View.VISIBLE
                }
                viewHolder.play_video_btn.visibility = View.VISIBLE
            }
            // For -20 the delete icon hides only when id is 20, and the play icon is hidden.
            if (media.position == -20) { //类型是视频挑战
                if (media.id == 20L) {//类型是审核通过，

                    viewHolder.mIvDel.visibility = View.GONE
                } else {
                    viewHolder.mIvDel.visibility = View.VISIBLE
                }
                if (media.id == 20L) {//类型是审核通过，
                    viewHolder.tv_state_btn.text = "通过"
                    viewHolder.tv_state_btn.setBackgroundResource(R.drawable.shape_f5222d_green)
                    viewHolder.tv_state_btn.visibility = View.VISIBLE
                }
                if (media.id == 30L) { //类型是审核失败
                    viewHolder.tv_state_btn.text = "未通过"
                    viewHolder.tv_state_btn.setBackgroundResource(R.drawable.shape_f5222d_shop)
                    viewHolder.tv_state_btn.visibility = View.VISIBLE
                }
                viewHolder.play_video_btn.visibility = View.GONE
            }

            //如果是人脸识别 的 图片，删除按钮要显示
            if (media.position == -4 || media.position == -5) {
                // Overrides the negative-position rule above: -4 and -5 show the delete icon and
                // hide the label.
                viewHolder.mIvDel.visibility = View.VISIBLE
                viewHolder.textView.visibility = View.GONE
            }


            // An empty path returns here, so this bind loads no image and sets no item click
            // listener.
            val path = media.path
            if (TextUtils.isEmpty(path)) {
                return
            }
            var realPath: String
            // Chooses the file source: cut but not compressed uses cutPath, any compressed item
            // uses compressPath, and otherwise path; cut plus compressed gives compressPath.
            realPath = if (media.isCut && !media.isCompressed) {
                // 裁剪过
                media.cutPath
            } else {
                if (media.isCompressed || media.isCut && media.isCompressed) {
                    // 压缩过
                    media.compressPath
                } else {
                    // 原图
                    media.path
                }
            }
            // 判断以content://形式的Uri是否为原图
            val isContent = PictureMimeType.isContent(realPath)
            // Audio items get no thumbnail load.
            if (mimeType == SelectMimeType.ofAudio()) {

            } else {
                //视频加载首图
                if (media.position == -1 && !TextUtils.isEmpty(media.compressPath)) {
                    // Position -1 with a compressPath loads that path, center-cropped with dp_8
                    // rounded corners and a 300 ms cross-fade.
                    GlideApp.with(viewHolder.itemView.context).load(media.compressPath).transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(viewHolder.itemView.context.resources.getDimension(R.dimen.dp_8).toInt())
                        )

                    ) // 圆角
                        .transition(DrawableTransitionOptions.withCrossFade(300)).into(viewHolder.mImg)

                } else {
                    // Position -10 with a compressPath gets the same rounded, cross-faded load
                    // from compressPath.
                    if (media.position == -10 && !TextUtils.isEmpty(media.compressPath)) {
                        //我的挑战
                        GlideApp.with(viewHolder.itemView.context).load(media.compressPath).transform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(viewHolder.itemView.context.resources.getDimension(R.dimen.dp_8).toInt())
                            )

                        ) // 圆角
                            .transition(DrawableTransitionOptions.withCrossFade(300)).into(viewHolder.mImg)
                    } else {
                        Glide.with(viewHolder.itemView.context).load(
                            if (isContent && !media.isCut && !media.isCompressed)
                                Uri.parse(realPath)
                            else
                                realPath
                        ).centerCrop().diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        ).into(viewHolder.mImg)

                        // A new Glide request into the same ImageView replaces the earlier one, so
                        // this rounded, cross-faded load is the one shown.
                        GlideApp.with(viewHolder.itemView.context).load(
                            if (isContent && !media.isCut && !media.isCompressed)
                                Uri.parse(realPath)
                            else
                                realPath
                        ).transform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(viewHolder.itemView.context.resources.getDimension(R.dimen.dp_8).toInt())
                            )

                        ) // 圆角 centerCrop()

                            .transition(DrawableTransitionOptions.withCrossFade(300)).into(viewHolder.mImg)
                    }

                }
            }
            // Reads the index at tap time; it can be -1 while the cell is being removed, and it is
            // passed on unchanged.
            viewHolder.itemView.setOnClickListener { v ->
                val adapterPosition = viewHolder.adapterPosition
                mItemClickListener?.onItemClick(v, adapterPosition)
            }
        }
    }

    /**
     * Callback for taps on picture cells, set through setOnItemClickListener.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    fun setOnItemClickListener(l: OnItemClickListener?) {
        this.mItemClickListener = l
    }

    /**
     * Callback from the adapter: onAddPicClick comes from the add cell, and onDeleteImage comes
     * from a delete icon before the item is removed.
     */
    interface OnAddPicClickListener {
        fun onAddPicClick(adapter3: GridImageAdapter3?)
        fun onDeleteImage(position: Int)

    }

    companion object {
        const val TYPE_CAMERA = 1
        const val TYPE_PICTURE = 2
        const val TAG: String = "PictureSelector"
    }

    init {
        // The inflater is built once from the constructor context and reused for every cell.
        mInflater = LayoutInflater.from(context)
    }
}
