/*
 * Feeds a RecyclerView grid of picked LocalMedia items and adds a trailing "add" tile only while
 * the list holds fewer than selectMax entries. getItemCount and isShowAddItem both work from the
 * current list size, so the add tile always sits at index list.size. onBindViewHolder branches on
 * that tile: it either wires the add callback or renders a media tile. For media tiles, crop and
 * compress flags pick the path Glide loads, and negative position values set the delete icon,
 * label and play button and choose which LiveEventBus key a delete posts. Callers change the list
 * through setList, setData, delete or remove, and of these only remove does not notify the
 * adapter.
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
import java.util.ArrayList

/**
 * The add-tile callback is required at construction, while the item-click listener is optional and
 * set later; the context is used only to build the inflater in init.
 */
class GridImageAdapter(context: Context?, onAddPicClickListener: OnAddPicClickListener) : RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {
    /**
     * getItemCount dereferences this with !!, so it must not be null while the adapter is
     * attached.
     */
    private var list: MutableList<LocalMedia>? = ArrayList()
    private var isVisibleDelete = false
    /**
     * With the default of 4, a list of 3 items shows 4 rows (3 plus the add tile), and a list of 4
     * shows exactly 4.
     */
    private var selectMax = 4 //照片最大数长度
    private val mInflater: LayoutInflater
    private var mItemClickListener: OnItemClickListener? = null
    private val mOnAddPicClickListener: OnAddPicClickListener
    /**
     * Ignores NO_POSITION and out-of-range indexes, and exceptions are only printed; the range
     * change makes later rows rebind with their shifted positions.
     */
    fun delete(position: Int) {
        try {
            if (position != RecyclerView.NO_POSITION && list!!.size > position) {
                if (list != null) {
                    list!!.removeAt(position)
                }
                notifyItemRemoved(position)
                // The range starts at the removed index and spans the remaining list size; for
                // example, deleting index 1 from 3 items refreshes rows 1 and 2, which now include
                // the add tile.
                notifyItemRangeChanged(position, list?.size!!)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does not notify observers, so the row count follows the new limit only when the adapter is
     * next refreshed.
     */
    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun setVisibleDeleteIcon(visible: Boolean) {
        isVisibleDelete = visible
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes made through either
     * side are shared.
     */
    fun setList(list: MutableList<LocalMedia>?) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Appends only when a list is held and always triggers a full refresh.
     */
    fun setData(`data`: LocalMedia) {
        if (list != null) {
            list!!.add(`data`)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, or a fresh empty list that is not stored when none is held.
     */
    fun getData(): MutableList<LocalMedia> {
        return if (list == null) ArrayList() else list!!
    }

    /**
     * Removes without notifying, so the caller must refresh the adapter afterwards.
     */
    fun remove(position: Int) {
        if (list != null) {
            if (position < list!!.size) {
                list!!.removeAt(position)
            }
        }
    }

    override fun getItemCount(): Int {
        val listSize = list!!.size

        return if (listSize < selectMax) {
            listSize + 1
        } else {
            listSize
        }
    }

    override fun getItemViewType(position: Int): Int {
        val type: Int
        type = if (isShowAddItem(position)) {
            // 最后一个条目显示添加图片
            TYPE_CAMERA
        } else {
            // 其他为普通图片条目
            TYPE_PICTURE
        }
        return type
    }


        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * 是否显示添加图片条目
     *
     */
    private fun isShowAddItem(position: Int): Boolean {
        // Index list.size exists as a row only when getItemCount added the extra slot.
        return list != null && position == list!!.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The add tile hides the delete icon, play button and label, and a tap calls the add
        // callback.
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.ic_add_image)
            viewHolder.mImg.setOnClickListener {
                mOnAddPicClickListener.onAddPicClick()
            }
            viewHolder.mIvDel.setVisibility(View.INVISIBLE)
            viewHolder.play_video_btn.setVisibility(View.INVISIBLE)
            viewHolder.textView.setVisibility(View.INVISIBLE)
        } else {
            // Reads adapterPosition at click time rather than the bound position, because earlier
            // removals may have shifted this row.
            viewHolder.mIvDel.setOnClickListener {
                val index = viewHolder.adapterPosition
                // getAdapterPosition() 可能返回 NO_POSITION，需先判断
                if (index != RecyclerView.NO_POSITION && list!!.size > index) {
                    // The removed item's position value chooses which LiveEventBus key is posted
                    // before removal: -4, -5 or -10.
                    val remove = list!![index]
                    if (remove.getPosition() == -4) {
                        LiveEventBus.get<Boolean>("delete_image").post(true)
                    }
                    if (remove.getPosition() == -5) {
                        LiveEventBus.get<Boolean>("delete_image_two").post(true)
                    }
                    if (remove.getPosition() == -10) {
                        LiveEventBus.get<Boolean>("delete_video").post(true)
                    }
                    list!!.removeAt(index)
                    notifyItemRemoved(index)
                    notifyItemRangeChanged(index, list!!.size)
                }
            }
            // Base rules: delete shows for position >= 0, the label is hidden for >= 0, -3 and
            // -10, and play shows for -1. Later checks override these; for example, -2 ends with
            // no delete, a visible label and no play button.
            val media = list!![position]
            viewHolder.mIvDel.setVisibility(if (media.position >= 0) View.VISIBLE else View.GONE)
            viewHolder.textView.setVisibility(if (media.position >= 0 || media.position == -3 || media.position == -10) View.GONE else View.VISIBLE)
            viewHolder.play_video_btn.setVisibility(if (media.position == -1) View.VISIBLE else View.GONE)
            // Only -1 and -2 get label text here.
            if (media.position == -1) viewHolder.textView.setText("参考视频")
            if (media.position == -2) viewHolder.textView.setText("示例图")
            if (media.position == -10) {
                viewHolder.mIvDel.setVisibility(View.VISIBLE)
                viewHolder.play_video_btn.setVisibility(View.VISIBLE)
            }
            if (media.position == -4 || media.position == -5) {
                viewHolder.mIvDel.setVisibility(View.VISIBLE)
                viewHolder.textView.setVisibility(View.GONE)
            }
            // Checked after the position rules, so id 20 hides the delete icon even for -4, -5 or
            // -10.
            if (media.id == 20L) {
                viewHolder.mIvDel.setVisibility(View.GONE)
            }
            // Returning here also skips the item-click wiring below.
            if (TextUtils.isEmpty(media.path)) {
                return
            }
            // Cut but not compressed uses cutPath, any compressed item uses compressPath, and
            // anything else uses the original path.
            val pictureType = media.chooseModel
            val path: String
            if (media.isCut && !media.isCompressed) {
                // 裁剪过
                path = media.cutPath
            } else if (media.isCompressed || media.isCut && media.isCompressed) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.compressPath
            } else {
                // 原图
                path = media.path
            }
            // These run after the position rules, so chooseModel has the final say on the play
            // button.
            if (pictureType == SelectMimeType.ofVideo()) {
                viewHolder.play_video_btn.setVisibility(View.VISIBLE)
            }
            if (pictureType == SelectMimeType.ofImage()) {
                viewHolder.play_video_btn.setVisibility(View.GONE)
            }
            // For -1 with a compress path, that path is loaded instead of the one chosen above,
            // with 4dp rounded corners and a 300 ms cross-fade.
            if (media.position == -1 && !TextUtils.isEmpty(media.compressPath)) {
                GlideApp
                    .with(viewHolder.itemView.context)
                    .load(media.compressPath)
                    .transform(
                        MultiTransformation(
                            CenterCrop(), RoundedCorners(
                                viewHolder.itemView.context.resources.getDimension(R.dimen.dp_4).toInt()
                            )
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(viewHolder.mImg)
            } else {
                // Content-scheme paths are parsed to a Uri only for original media; cut or
                // compressed paths are loaded as plain strings.
                Glide.with(viewHolder.itemView.context)
                    .load(if (PictureMimeType.isContent(path) && !media.isCut && !media.isCompressed) Uri.parse(path) else path)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mImg)
                GlideApp
                    .with(viewHolder.itemView.context)
                    .load(if (PictureMimeType.isContent(path) && !media.isCut && !media.isCompressed) Uri.parse(path) else path)
                    .transform(
                        MultiTransformation(
                            CenterCrop(), RoundedCorners(
                                viewHolder.itemView.context.resources.getDimension(R.dimen.dp_4).toInt()
                            )
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(viewHolder.mImg)
            }
            // The listener is attached only if one is set at bind time, and it passes
            // adapterPosition as read at click time, which can be NO_POSITION.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener { v: View? ->
                    val index = viewHolder.adapterPosition
                    mItemClickListener?.onItemClick(v, index)
                }
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    interface OnAddPicClickListener {
        fun onAddPicClick()
    }

    /**
     * Looks up the four child views of gv_filter_image once per holder, so binding does no
     * repeated lookups.
     */
    class ViewHolder
    (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImg: AppCompatImageView = itemView.findViewById(R.id.fiv)
        val mIvDel: AppCompatImageView = itemView.findViewById(R.id.iv_del)
        val play_video_btn: AppCompatImageView = itemView.findViewById(R.id.play_video_btn)
        val textView: AppCompatTextView = itemView.findViewById(R.id.textView)
    }

    companion object {
        /**
         * Both view types inflate the same layout; only the binding differs.
         */
        const val TYPE_CAMERA = 1
        const val TYPE_PICTURE = 2
        const val TAG = "PictureSelector"
    }

    /**
     * Runs after the property initializers and assigns the two vals that are declared without
     * values.
     */
    init {
        mInflater = LayoutInflater.from(context)
        mOnAddPicClickListener = onAddPicClickListener
    }
}
