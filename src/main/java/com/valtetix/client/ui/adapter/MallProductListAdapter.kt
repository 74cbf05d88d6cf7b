/*
 * Binds GoodsList items into mall product rows. Each ViewHolder looks up its views lazily on first
 * access. onBindView then loads the product image with a centre crop and rounded corners, and
 * fills in the title, the after-coupon price and the sales count. Finally it builds a flex-box
 * label strip from the item's left and right label lists.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ButieVo
import com.valtetix.client.bean.GoodsList
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.widget.FlexBoxLayout

class MallProductListAdapter(context: Context) : AppAdapter<GoodsList>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<GoodsList>.AppViewHolder(R.layout.item_mall_product_list) {
        /**
         * Each view is looked up on first access and then kept for the life of this holder, so
         * later binds reuse the same references.
         */
        private val shopImageView by lazy { findViewById<AppCompatImageView>(R.id.iv_shop_image) }
        private val shopName by lazy { findViewById<AppCompatTextView>(R.id.shopName) }
        private val afterView by lazy { findViewById<TextView>(R.id.after_coupon_price) }
        private val tv_shop_amount by lazy { findViewById<TextView>(R.id.tv_shop_amount) }
        private val mFlexBoxLayout by lazy { findViewById<FlexBoxLayout>(R.id.mFlexBoxLayout) }

        override fun onBindView(position: Int) {
            val item = getItem(position)

            // A null item skips the whole body, leaving every view with whatever a previous bind
            // put in it.
            if (item != null) {
                GlideApp.with(context).load(item.img)
                    .transform(
                        MultiTransformation(
                            CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(shopImageView!!)

                // With no title labels, the plain title is set. Otherwise
                // TextViewUtil.addTagToTextView receives both the labels and the title.
                if (ListUtils.listIsEmpty(item.title_label)) {
                    shopName?.text = item.title
                }else{
                    TextViewUtil.addTagToTextView(shopName, item.title_label, item.title)
                }

                afterView?.text = item.after_coupon_price

                // The string template has already inserted the count, so sales_volume 12 gives
                // "已售12件".
                tv_shop_amount?.text = String.format("已售${item.sales_volume}件")

                // Left labels are added first with type 1, then right labels with type 2. For
                // example, left [A] and right [B, C] yield (1,A), (2,B), (2,C).
                val mData = arrayListOf<ButieVo>()

                if(!ListUtils.listIsEmpty(item.left_label)){
                    item.left_label?.forEach{
                        mData.add(ButieVo(1, it))
                    }
                }
                if(!ListUtils.listIsEmpty(item.right_label)){
                    item.right_label?.forEach{
                        mData.add(ButieVo(2, it))
                    }
                }

                if(!ListUtils.listIsEmpty(mData)){
                    // A new SubTitleAdapter3 is built on every bind that has at least one label.
                    val mFlexBoxAdapter = SubTitleAdapter3(context)
                    mFlexBoxAdapter.setData(mData)
                    mFlexBoxLayout?.setAdapter(mFlexBoxAdapter)
                }
                // When there are no labels, the previous adapter is not replaced; the strip is
                // only hidden with GONE.
                mFlexBoxLayout?.visibility = if(ListUtils.listIsEmpty(mData)) View.GONE else View.VISIBLE
            }

        }
    }
}
