/*
 * Backs a RecyclerView grid of picked media thumbnails, with one extra "add" cell at the end while
 * fewer than selectMax items are held. Items live in one mutable list that callers can swap with
 * setList or append to with setData. The position just past the last item is bound as the add
 * cell, which calls the add listener. Picture cells load through Glide, and negative
 * LocalMedia.position values act as markers that set the delete button, label text and play icon;
 * deleting markers -4 or -5 also posts a LiveEventBus event.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class GridImageAdapter2(context: Context, private val mOnAddPicClickListener: OnAddPicClickListener) :
    RecyclerView.Adapter<GridImageAdapter2.ViewHolder>() {

    /**
     * setList stores the caller's list reference itself, so later edits from either side are
     * shared with this adapter.
     */
    private var list: MutableList<LocalMedia>? = ArrayList()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Cap on picture cells; once the list reaches it, the add cell is no longer counted.
     */
    private var selectMax = 3

    /**
     * 点击添加图片跳转
     */
    interface OnAddPicClickListener {
        fun onAddPicClick()
    }

    /**
     * Removes an item and notifies the removal plus a range change, so later cells rebind with
     * their shifted positions; an out-of-range position is ignored.
     */
    fun delete(position: Int) {
        try {
            if (position != RecyclerView.NO_POSITION && list?.size!! > position) {
                list?.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, list?.size!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does not notify; the new cap takes effect at the next refresh.
     */
    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    /**
     * 创建ViewHolder
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mImg: AppCompatImageView = view.findViewById(R.id.fiv)
        val mIvDel: AppCompatImageView = view.findViewById(R.id.iv_del)
        val play_video_btn: AppCompatImageView = view.findViewById(R.id.play_video_btn)
        val textView: AppCompatTextView = view.findViewById(R.id.textView)

    }

    /**
     * Does not notify; the caller must refresh the grid.
     */
    fun setList(list: MutableList<LocalMedia>?) {
        this.list = list
    }

    /**
     * Appends and redraws the whole grid, which also updates whether the add cell shows.
     */
    fun setData(data: LocalMedia) {
        list?.add(data)
        notifyDataSetChanged()
    }

    fun getData(): MutableList<LocalMedia> = list ?: ArrayList()

    /**
     * Unlike delete, this sends no notification, so the caller must notify the adapter.
     */
    fun remove(position: Int) {
        if (list != null && position < list?.size!!) {
            list?.removeAt(position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    private var mItemClickListener: OnItemClickListener? = null

    /**
     * With selectMax 3, two items give three cells with the last as the add cell, while three
     * items give exactly three picture cells.
     */
    override fun getItemCount(): Int = if (list?.size!! < selectMax) {
        list?.size!! + 1
    } else {
        list?.size!!
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.gv_filter_image2, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * 是否显示添加按钮
     */
    private fun isShowAddItem(position: Int): Boolean {
        val size = if (list != null) list?.size else null
        return position == size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.ic_add_image)
            // The add cell only forwards taps to the listener; its delete button, play icon and
            // label are hidden.
            viewHolder.mImg.setOnClickListener { mOnAddPicClickListener.onAddPicClick() } // 如果是拍照，不会有删除按钮
            viewHolder.mIvDel.visibility = View.INVISIBLE
            viewHolder.play_video_btn.visibility = View.INVISIBLE // 隐藏播放视频按钮
            viewHolder.textView.visibility = View.INVISIBLE // 隐藏文字
        } else {
            // 如果是图片
            viewHolder.mIvDel.setOnClickListener {
                // Reads the live position at click time, because the bound position may be stale
                // after earlier removals.
                val position = viewHolder.adapterPosition
                if (position != RecyclerView.NO_POSITION && list?.size!! > position) {
                    val item = list!![position]
                    // Markers -4 and -5 post to different event keys before the item is removed.
                    if (item.position == -4) {
                        LiveEventBus.get<Boolean>("delete_image").post(true)
                    }
                    if (item.position == -5) {
                        LiveEventBus.get<Boolean>("delete_image_two").post(true)
                    }
                    list?.removeAt(position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(position, list?.size!!)
                }
            }
            val media = list!![position]
            // Marker rules: any negative position hides delete and shows the label, except -3,
            // which hides both. -1 also shows the play button with the label "教程", and -2 shows
            // "示例图". Lines below let -4 and -5 override this by showing delete and hiding the
            // label.
            viewHolder.mIvDel.visibility = if (media?.position!! < 0) View.GONE else View.VISIBLE
            viewHolder.textView.visibility =
                if (media?.position!! < 0 && media?.position != -3) View.VISIBLE else View.GONE
            viewHolder.play_video_btn.visibility =
                if (media?.position == -1) View.VISIBLE else View.GONE // 显示播放视频按钮
            if (media?.position == -1) {
                viewHolder.textView.text = "教程"
            }
            if (media?.position  == -2) {
                viewHolder.textView.text = "示例图"
            }

            if (media?.position  == -4 || media?.position == -5) {
                viewHolder.mIvDel.visibility = View.VISIBLE
                viewHolder.textView.visibility = View.GONE
            }
            // A missing or empty path returns before the image load and the item-click setup.
            if (media == null || TextUtils.isEmpty(media.path)) {
                return
            }
            val pictureType = media.chooseModel
            // A cut, uncompressed item uses cutPath. Any compressed item uses compressPath, since
            // the second condition reduces to isCompressed. Otherwise the original path is used.
            val completePath =
                if (media.isCut && !media.isCompressed) media.cutPath else if (media.isCompressed || media.isCut && media.isCompressed) media.compressPath else media.path

            // Audio items get no thumbnail load.
            if (pictureType != SelectMimeType.ofAudio()) {
                Glide.with(viewHolder.itemView.context)
                    .load(if (PictureMimeType.isContent(completePath) && !media.isCut && !media.isCompressed) Uri.parse(
                        completePath
                    ) else completePath)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mImg)
                // Glide clears a view's earlier request when a new one targets it, so this
                // rounded-corner load with a 300 ms crossfade is the one that shows.
                GlideApp.with(viewHolder.itemView.context)
                    .load(if (PictureMimeType.isContent(completePath) && !media.isCut && !media.isCompressed) Uri.parse(
                        completePath
                    ) else completePath)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(viewHolder.itemView.context.resources.getDimension(R.dimen.dp_8).toInt())
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(viewHolder.mImg)
            }
            // The listener is attached only if it was set before binding; a later
            // setOnItemClickListener affects only cells bound afterward.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener { v: View? ->
                    val adapterPosition = viewHolder.adapterPosition
                    // adapterPosition can be NO_POSITION while a cell is being removed, and it is
                    // passed on unchanged.
                    mItemClickListener!!.onItemClick(v, adapterPosition)
                }
            }
        }
    }

    fun setOnItemClickListener(l: OnItemClickListener?) {
        mItemClickListener = l
    }

    companion object {
        const val TYPE_PICTURE = 2
        const val TYPE_CAMERA = 1
        const val TAG = "PictureSelector"
    }
}
