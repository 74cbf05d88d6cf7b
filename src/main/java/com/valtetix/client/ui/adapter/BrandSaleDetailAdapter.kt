/*
 * Binds each GoodsList item into an item_shop row for a RecyclerView-style adapter, with view
 * lookups cached lazily per holder. Each bind sets the image, title and price, then gathers left
 * and right labels into one ButieVo list. That list feeds a nested SubTitleAdapter3 inside the
 * FlexBoxLayout. Finally, the item's state picks the styling for the state badge and decides
 * whether the circle button shows.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ButieVo
import com.valtetix.client.bean.GoodsList
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.loadImageCorner
import com.valtetix.client.widget.FlexBoxLayout
import com.hjq.base.ext.view.visibleOrGone

class BrandSaleDetailAdapter(context: Context) : AppAdapter<GoodsList>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_shop) {
        private val shopImageView by lazy { findViewById<AppCompatImageView>(R.id.shopImage) }
        private val shopName by lazy { findViewById<AppCompatTextView>(R.id.shopName) }
        private val afterView by lazy { findViewById<TextView>(R.id.after_coupon_price) }
        private val amountView by lazy { findViewById<TextView>(R.id.tv_shop_amount) }
        private val stateView by lazy { findViewById<AppCompatTextView>(R.id.tv_state_desc) }
        private val circleButton by lazy { findViewById<TextView>(R.id.circleButton) }
        private val mFlexBoxLayout by lazy { findViewById<FlexBoxLayout>(R.id.mFlexBoxLayout) }
        override fun onBindView(position: Int) {
            getItem(position)?.let { item ->
                shopImageView?.let { shopImageView.loadImageCorner(item.img, R.dimen.dp_4) }
                // With no title labels the plain title is set; otherwise TextViewUtil builds the
                // title text with the labels as tags.
                if (ListUtils.listIsEmpty(item.title_label)) {
                    shopName?.setText(item.title)
                } else {
                    TextViewUtil.addTagToTextView(shopName, item.title_label, item.title)
                }
                afterView?.setText(item.after_coupon_price)
                // The amount view is hidden on every bind, so this row never shows it.
                amountView?.setVisibility(View.GONE)
                // Labels are tagged by side: left labels get type 1 and right labels type 2. Left
                // labels come first, so two left and one right give types 1, 1, 2.
                val datas: MutableList<ButieVo> = ArrayList()
                if (!ListUtils.listIsEmpty(item.left_label)) {
                    item.left_label?.forEach {
                        datas.add(ButieVo(1, it))
                    }
                }
                if (!ListUtils.listIsEmpty(item.right_label)) {
                    item.right_label?.forEach {
                        datas.add(ButieVo(2, it))
                    }
                }
                // When no labels exist, the previous nested adapter is kept, but the flexbox is
                // hidden on the next line.
                if (!ListUtils.listIsEmpty(datas)) {
                    // A new SubTitleAdapter3 is built on every bind rather than reused across
                    // rows.
                    val adapter3 = SubTitleAdapter3(context)
                    adapter3.setData(datas)
                    mFlexBoxLayout?.setAdapter(adapter3)
                }
                mFlexBoxLayout?.setVisibility(if (ListUtils.listIsEmpty(datas)) View.GONE else View.VISIBLE)
                stateView?.setText(item.state_desc)
                stateView?.setVisibility(if (item.state_desc != "") View.VISIBLE else View.GONE)
                // States 0–1 and 2–3 each get their own badge style. Any other state leaves the
                // badge styling as it was last set on this recycled holder.
                when (item.state) {
                    0, 1 -> {
                        stateView?.setBackgroundResource(R.drawable.shape_fa541c_100)
                        stateView?.setTextColor(ContextCompat.getColor(context, R.color.black))
                    }
                    2, 3 -> {
                        stateView?.setBackgroundResource(R.drawable.shape_c8c8c8_100)
                        stateView?.setTextColor(ContextCompat.getColor(context, R.color.color_66000000))
                    }
                }
                circleButton?.setText(item.state_desc)
                // The circle button repeats the state text but shows only when state is 3.
                circleButton?.visibleOrGone(item.state == 3)
            }
        }
    }
}
