/*
 * Binds each ProductListVo into the item_shop row layout: a rounded, cross-faded product image, a
 * title with optional tags, a point tip, a wrapping row of subtitle labels, amount and
 * coupon-price text, and a state badge styled by item.state. ShopListAdapter only creates holders,
 * and the inner ViewHolder does all the binding in onBindView. The row's views are looked up
 * lazily on first access and reused on every later bind of the same holder. Every visible property
 * is reset on each bind, so a recycled row never keeps text or visibility from the item it showed
 * before.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ButieVo
import com.valtetix.client.bean.ProductListVo
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.StringConvert
import com.valtetix.client.widget.FlexBoxLayout

class ShopListAdapter(context: Context) : AppAdapter<ProductListVo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<ProductListVo>.AppViewHolder(R.layout.item_shop) {
        private val shopImageView: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.shopImage) }
        private val shopName: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.shopName) }
        private val afterView: TextView? by lazy { findViewById<TextView>(R.id.after_coupon_price) }
        private val stateView: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_state_desc) }
        private val circleButton: TextView? by lazy { findViewById<TextView>(R.id.circleButton) }
        private val mFlexBoxLayout: FlexBoxLayout? by lazy { findViewById<FlexBoxLayout>(R.id.mFlexBoxLayout) }
        private val amountView: TextView? by lazy { findViewById<TextView>(R.id.tv_shop_amount) }
        private val tv_point_tip: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_point_tip) }

        /**
         * Returns without touching any view when getItem yields null for this position.
         */
        override fun onBindView(position: Int) {
            val item = getItem(position) ?: return
            // Center-crops the image first and then rounds its corners by the dp_4 dimension, with
            // a 300 ms cross-fade. The !! throws if the layout has no shopImage view.
            GlideApp.with(context)
                .load(item.img)
                .transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.dp_4).toInt())))
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(shopImageView!!)

            // With no title labels the plain title is shown; otherwise TextViewUtil draws the
            // labels together with the title.
            if (ListUtils.listIsEmpty(item.title_label)) {
                shopName?.text = item.title
            } else {
                TextViewUtil.addTagToTextView(shopName, item.title_label, item.title)
            }

            // Visibility and text are both set on every bind, so an empty tip hides the view
            // instead of leaving an earlier item's tip showing.
            tv_point_tip?.visibility = if (TextUtils.isEmpty(item.point_tip)) View.GONE else View.VISIBLE
            tv_point_tip?.text = item.point_tip
            // Merges both label lists into one list, tagging left labels with 1 and right labels
            // with 2. For example, left ["a","b"] and right ["c"] give [(1,"a"), (1,"b"), (2,"c")]
            // in that order.
            val subtitle: MutableList<ButieVo> = ArrayList()
            if (!ListUtils.listIsEmpty(item.left_label)) {
                item.left_label?.forEach {
                    subtitle.add(ButieVo(1, it))
                }
            }
            if (!ListUtils.listIsEmpty(item.right_label)) {
                item.right_label?.forEach {
                    subtitle.add(ButieVo(2, it))
                }
            }
            //副标题
            if (!ListUtils.listIsEmpty(subtitle)) {
                // A new SubTitleAdapter3 is built only when there is at least one label; with
                // none, the flex box is just hidden.
                val adapter = SubTitleAdapter3(context)
                adapter.setData(subtitle)
                mFlexBoxLayout?.setAdapter(adapter)
            }
            mFlexBoxLayout?.visibility = if (ListUtils.listIsEmpty(subtitle)) View.GONE else View.VISIBLE

            amountView?.text = StringConvert.convertSpannable3(context, java.lang.String.valueOf(item.amount), java.lang.String.valueOf(item.total_amount))
            afterView?.text = item.after_coupon_price
            stateView?.text = item.state_desc
            // States 0 and 1 each get their own background and text color, while states 2 and 3
            // share the grey style.
            when (item.state) {
                0 -> {
                    stateView?.setBackgroundResource(R.drawable.shape_fa541c_100)
                    stateView?.setTextColor(ContextCompat.getColor(context, R.color.black))
                }
                1 -> {
                    stateView?.setBackgroundResource(R.drawable.shape_52c41c_100)
                    stateView?.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                2, 3 -> {
                    stateView?.setBackgroundResource(R.drawable.shape_c8c8c8_100)
                    stateView?.setTextColor(ContextCompat.getColor(context, R.color.color_66000000))
                }
            }

            // The badge depends only on state_desc being non-empty, but circleButton reuses the
            // same text and is shown only when state is 3.
            stateView?.visibility = if (TextUtils.isEmpty(item.state_desc)) View.GONE else View.VISIBLE
            circleButton?.text = item.state_desc
            circleButton?.visibility = if (item.state == 3) View.VISIBLE else View.GONE
        }
    }

}
