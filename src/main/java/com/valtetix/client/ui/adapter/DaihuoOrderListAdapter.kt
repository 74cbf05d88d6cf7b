/*
 * Binds each order row of a list. Each row's ViewHolder looks up its views lazily, and in
 * onBindView it fills them from the OrderList item at that position. The item image loads through
 * Glide, and the title and state label go through TextViewUtil helpers when their label lists are
 * present. The numeric state picks the action button's background, text color and end arrow.
 * Holders are reused across rows, so the optional coupon and reward fields are either written or
 * cleared on every bind.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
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
import com.valtetix.client.bean.DaihuoOrderList
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.widget.HelveticaFontTextView

class DaihuoOrderListAdapter(context: Context) : AppAdapter<DaihuoOrderList.OrderList>(context) {

    /**
     * viewType is ignored, so every row uses the same holder class and the item_daihuo_order_list
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * It is an inner class so it can reach the adapter's context and getItem.
     */
    inner class ViewHolder : AppAdapter<DaihuoOrderList.OrderList>.AppViewHolder(R.layout.item_daihuo_order_list) {

        /**
         * Each lazy property calls findViewById only on first access and keeps that view for all
         * later binds of this holder. The text views are read with ?. below, so a null lookup just
         * skips that field.
         */
        private val iv_shop_image by lazy { findViewById<AppCompatImageView>(R.id.iv_shop_image) }
        private val tv_shop_name by lazy { findViewById<AppCompatTextView>(R.id.tv_shop_name) }
        private val tv_after_coupon_price by lazy { findViewById<HelveticaFontTextView>(R.id.tv_after_coupon_price) }
        private val tv_rebate_price by lazy { findViewById<HelveticaFontTextView>(R.id.tv_rebate_price) }
        private val tv_reward_point by lazy { findViewById<HelveticaFontTextView>(R.id.tv_reward_point) }
        private val tv_reward_desc_value by lazy { findViewById<HelveticaFontTextView>(R.id.tv_reward_desc_value) }
        private val tv_apply_time by lazy { findViewById<AppCompatTextView>(R.id.tv_apply_time) }
        private val tv_state_btn by lazy { findViewById<AppCompatTextView>(R.id.tv_state_btn) }
        private val tv_reward_desc_unit by lazy { findViewById<AppCompatTextView>(R.id.tv_reward_desc_unit) }
        private val tv_prefix by lazy { findViewById<AppCompatTextView>(R.id.tv_prefix) }
        private val tv_back by lazy { findViewById<AppCompatTextView>(R.id.tv_back) }
        private val tv_reward_text by lazy { findViewById<AppCompatTextView>(R.id.tv_reward_text) }
        private val tv_state_label by lazy { findViewById<AppCompatTextView>(R.id.tv_state_label) }

        override fun onBindView(position: Int) {
            // getItem returns a nullable item; for null nothing is bound and the holder keeps
            // whatever the previous row left in its views.
            val item: DaihuoOrderList.OrderList? = getItem(position)
            if (item != null) {
                // CenterCrop runs before RoundedCorners inside MultiTransformation, so the image
                // first fills the view's bounds and then has its corners rounded. The dp_8
                // dimension comes back in pixels and toInt drops any fraction, e.g. 8dp at density
                // 2.75 gives 22.0 and a radius of 22. The new image fades in over 300 ms.
                GlideApp.with(context)
                    .load(item.img)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(
                                context.resources.getDimension(R.dimen.dp_8)
                                    .toInt()
                            )
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(iv_shop_image!!)
                //标题文本
                if (ListUtils.listIsEmpty(item.title_label)) {
                    // With no title labels the plain title is shown; otherwise TextViewUtil builds
                    // the view's text from the label list and the title together.
                    tv_shop_name?.text = item.title
                } else {
                    TextViewUtil.addTagToTextView(tv_shop_name, item.title_label, item.title)
                }
                //coupon_label
                item.coupon_label?.let {
                    // prefix, value and back fill the three views that make up the price after the
                    // coupon.
                    tv_prefix?.text = it.prefix
                    tv_back?.text = it.back
                    tv_after_coupon_price?.text = it.value
                } ?: run {
                    tv_prefix?.text = ""
                    tv_back?.text = ""
                    tv_after_coupon_price?.text = ""
                }
                //标签文本
                if (!ListUtils.listIsEmpty(item.state_label)) {
                    // An empty string is passed as the text, so the view shows only what the
                    // helper builds from state_label. The else branch clears the view so a reused
                    // holder drops the old labels.
                    TextViewUtil.addTagToTextView2(
                        tv_state_label,
                        item.state_label,
                        ""
                    )
                } else {
                    tv_state_label?.text = ""
                }

                //返利价格
                tv_rebate_price?.text = item.rebate_price
                //返点
                tv_reward_point?.text = item.reward_point

                // A null reward_desc clears all three fields, so they do not keep text from the row
                // this holder showed before; the same holds for coupon_label above.
                item.reward_desc?.let {
                    tv_reward_text?.text = it.title
                    tv_reward_desc_value?.text = it.value
                    tv_reward_desc_unit?.text = it.unit
                } ?: run {
                    tv_reward_text?.text = ""
                    tv_reward_desc_value?.text = ""
                    tv_reward_desc_unit?.text = ""
                }
                //下单时间
                tv_apply_time?.text = item.apply_time
                //状态按钮样式
                when (item.state) {
                    3 -> {
                        tv_state_btn?.setBackgroundResource(R.drawable.shape_000000_100)
                        tv_state_btn?.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_FFC53D
                            )
                        )
                        TextViewUtil.setDrawableEnd(
                            context, tv_state_btn,
                            R.drawable.arrow_right_yellow_icon
                        )
                    }
                    1, 2 -> {
                        tv_state_btn?.setBackgroundResource(R.drawable.shape_ffc53d_100)
                        tv_state_btn?.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.black
                            )
                        )
                        TextViewUtil.setDrawableEnd(
                            context, tv_state_btn,
                            R.drawable.arrow_right_black_icon
                        )
                    }
                    4 -> {
                        tv_state_btn?.setBackgroundResource(R.drawable.shape_c8c8c8_100)
                        tv_state_btn?.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_66000000
                            )
                        )
                        TextViewUtil.setDrawableEnd(
                            context, tv_state_btn,
                            R.drawable.arrow_right_gray_icon
                        )
                    }
                }
                // The button text comes from state_desc for every state value, separately from the
                // style chosen above.
                tv_state_btn?.text = item.state_desc
            }
        }
    }
}
