/*
 * Shows GoodsList items as rows built from item_brand_sale_sub, each with a product image and a
 * coupon price. The adapter hands out a new ViewHolder per request; the holder finds its two views
 * once, then on bind loads the item's img through Glide with center crop, rounded corners and a
 * 300 ms cross-fade.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.GoodsList
import com.valtetix.client.http.glide.GlideApp

/**
 *    desc   : 专区的子适配器
 */
class SubjectSubListAdapter(context: Context) : AppAdapter<GoodsList>(context) {

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_brand_sale_sub) {
        /**
         * The image view is force-unwrapped when loading, so binding throws if the layout lacks
         * iv_shop_image.
         */
        private val shopImageView: AppCompatImageView? by lazy { findViewById(R.id.iv_shop_image) }
        private val couponView: AppCompatTextView? by lazy { findViewById(R.id.after_coupon_price) }

        override fun onBindView(position: Int) {
            // A null item binds nothing, leaving the row's previous image and text in place.
            getItem(position)?.let { item ->
                item.img.let {
                    // 加载商品图片
                    GlideApp.with(getContext())
                        .load(it)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(getContext().resources.getDimension(R.dimen.dp_4).toInt())))
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(shopImageView!!)
                }
                couponView?.text = item.coupon_price
            }
        }
    }


}
