/*
 * Shows image paths in a three-column grid, loading each path as a bitmap and ticking its checkbox
 * when the path is in the selection list given to the constructor. That list is read again on
 * every bind, so checkbox state follows its contents at the moment a row is bound.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.http.glide.GlideApp

/**
 * desc   : 图片选择适配器
 */
class ImageSelectAdapter(context: Context, private val mSelectImages: List<String>) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.image_select_item) {
        /**
         * Both lookups run once per holder, on first use, and are reused when the holder is
         * recycled for other positions.
         */
        private val imageView: ImageView? by lazy { findViewById(R.id.iv_image_select_image) }
        private val checkBox: CheckBox? by lazy { findViewById(R.id.cb_image_select_check) }

        override fun onBindView(position: Int) {
            val imagePath: String = getItem(position)
            imageView?.let { GlideApp.with(context).asBitmap().load(imagePath).into(it) }
            // Matches by string equality, so only an identical path string ticks the box.
            checkBox?.isChecked = mSelectImages.contains(imagePath)
        }
    }
}
