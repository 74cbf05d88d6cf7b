/*
 * Binds lottery order entries to rows of item_lottery_order_list. Each ViewHolder looks up its
 * five views lazily, and onBindView copies the entry at the given position into them. The shop
 * image is loaded through Glide with a crop and rounded corners. The entry's state value picks the
 * color of the state text.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.LotteryOrderList
import com.valtetix.client.http.glide.GlideApp

class LotteryOrderListAdapter(context: Context) : AppAdapter<LotteryOrderList.OrderList>(context) {
    /**
     * Each call builds a fresh ViewHolder; the row layout comes from the AppViewHolder constructor
     * argument, so parent and viewType are not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * Each by lazy lookup runs once per holder, so later binds of a recycled holder reuse the same
     * view references.
     */
    inner class ViewHolder : AppAdapter<LotteryOrderList.OrderList>.AppViewHolder(R.layout.item_lottery_order_list) {
        private val iv_shop_image by lazy { findViewById<AppCompatImageView>(R.id.iv_shop_image) }
        private val tv_shop_name by lazy { findViewById<AppCompatTextView>(R.id.tv_shop_name) }
        private val tv_state_desc by lazy { findViewById<AppCompatTextView>(R.id.tv_state_desc) }
        private val tv_join_time by lazy { findViewById<AppCompatTextView>(R.id.tv_join_time) }
        private val tv_join_text by lazy { findViewById<AppCompatTextView>(R.id.tv_join_text) }

        override fun onBindView(position: Int) {
            // A null item at this position updates no view. CenterCrop runs before RoundedCorners
            // inside the MultiTransformation, so the corners are cut on the already cropped
            // bitmap. The radius is dp_8 truncated to whole pixels.
            getItem(position)?.let {list ->
                GlideApp.with(context)
                    .load(list.img)
                    .transform(
                        MultiTransformation<Bitmap>(
                            CenterCrop(),
                            RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(iv_shop_image!!)
                // The four text fields are copied as they are, with no formatting.
                tv_shop_name?.text = list.title
                tv_state_desc?.text = list.state_desc
                tv_join_time?.text = list.join_time
                tv_join_text?.text = list.join_text
                // State 1 or 2 gives black text and 3 gives color_FAAD14. Any other value sets no
                // color, so the view keeps whatever color it had, including one from an earlier
                // bind of the recycled row.
                when(list.state){
                    1,2 -> tv_state_desc?.setTextColor(ContextCompat.getColor(context, R.color.black))
                    3 -> tv_state_desc?.setTextColor(ContextCompat.getColor(context, R.color.color_FAAD14))
                }
            }
        }
    }
}
