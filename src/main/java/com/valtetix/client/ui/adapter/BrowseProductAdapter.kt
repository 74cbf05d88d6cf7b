/*
 * Binds each ProductListVo into an item_shop row. The row shows a rounded image, a title with
 * optional tags, a reward line, a flex row of labels, an amount text and a state badge styled by
 * the state code. The adapter only creates ViewHolder instances, and each holder resolves its
 * views lazily through findViewById the first time they are used. Every view is reached by a safe
 * call, so a missing view is skipped, except the image view, which is asserted non-null.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ButieVo
import com.valtetix.client.bean.ProductListVo
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.StringConvert
import com.valtetix.client.widget.FlexBoxLayout

class BrowseProductAdapter(context: Context) : AppAdapter<ProductListVo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrowseProductAdapter.ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<ProductListVo>.AppViewHolder(R.layout.item_shop) {

        private val shopImageView: AppCompatImageView? by lazy { findViewById(R.id.shopImage) }

        private val shopName: AppCompatTextView? by lazy { findViewById(R.id.shopName) }

        private val afterView: TextView? by lazy { findViewById(R.id.after_coupon_price) }

        private val amountView: TextView? by lazy { findViewById(R.id.tv_shop_amount) }

        private val stateView: AppCompatTextView? by lazy { findViewById(R.id.tv_state_desc) }

        private val tv_commission_txt: AppCompatTextView? by lazy { findViewById(R.id.tv_commission_txt) }

        private val circleButton: TextView? by lazy { findViewById(R.id.circleButton) }

        private val fuhaoView: TextView? by lazy { findViewById(R.id.tv_fuhao) }

        private val quanhouView: TextView? by lazy { findViewById(R.id.tv_quanhou) }

        private val mFlexBoxLayout: FlexBoxLayout? by lazy { findViewById(R.id.mFlexBoxLayout) }

        /**
         * Overwrites the row's texts and visibilities for the item at position, since a recycled
         * holder still shows the previous item's values.
         */
        override fun onBindView(position: Int) {
            // When getItem returns null nothing is bound and the views keep their earlier content.
            getItem(position)?.run {
                GlideApp.with(context).load(img)
                    .transform(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.dp_4).toInt()))
                    .into(shopImageView!!)
                // With no tag labels the title is set as plain text; otherwise TextViewUtil builds
                // the title together with title_label.
                if (ListUtils.listIsEmpty(title_label)) {
                    shopName?.text = title
                } else {
                    TextViewUtil.addTagToTextView(shopName, title_label, title)
                }
                tv_commission_txt?.text = commission_txt
                // The commission line collapses entirely when commission_txt is empty rather than
                // leaving a blank gap.
                tv_commission_txt?.visibility = if (TextUtils.isEmpty(commission_txt)) View.GONE else View.VISIBLE
                afterView?.text = reward_point.toString()
                fuhaoView?.text = "+"
                quanhouView?.text = reward_unit
                fuhaoView?.setTextColor(ContextCompat.getColor(context, R.color.color_F5222D))
                quanhouView?.setTextColor(ContextCompat.getColor(context, R.color.color_F5222D))
                afterView?.setTextColor(ContextCompat.getColor(context, R.color.color_F5222D))
                // A reward_point of 0 hides the sign, number and unit together, so a row never
                // reads "+0" followed by the unit.
                afterView?.visibility = if (reward_point == 0) View.GONE else View.VISIBLE
                fuhaoView?.visibility = if (reward_point == 0) View.GONE else View.VISIBLE
                quanhouView?.visibility = if (reward_point == 0) View.GONE else View.VISIBLE
                // Left labels are wrapped with type 1 and right labels with type 2, left first.
                // For example, left [a] and right [b, c] give (1,a), (2,b), (2,c) for
                // SubTitleAdapter3.
                val list: MutableList<ButieVo> = mutableListOf()
                if (!ListUtils.listIsEmpty(left_label)) {
                    left_label?.forEach {
                        list.add(ButieVo(1, it))
                    }
                }
                if (!ListUtils.listIsEmpty(right_label)) {
                    right_label?.forEach {
                        list.add(ButieVo(2, it))
                    }
                }
                // A new adapter is attached only when there is at least one label; an empty list
                // just hides the layout on the next step.
                if (!ListUtils.listIsEmpty(list)) {
                    val adapter = SubTitleAdapter3(context).apply { setData(list) }
                    mFlexBoxLayout?.apply { setAdapter(adapter) }
                }
                mFlexBoxLayout?.visibility = if (ListUtils.listIsEmpty(list)) View.GONE else View.VISIBLE
                // amount and total_amount are passed as strings, and StringConvert decides how the
                // two are combined and styled.
                amountView?.text = StringConvert.convertSpannable3(context, amount.toString(), total_amount.toString())
                // States 2 and 3 share one style, and any state outside 0 to 3 leaves the badge's
                // background and text color as set by the previous bind.
                when(state){
                    0 -> {
                        stateView?.setBackgroundResource(R.drawable.shape_fa541c_100)
                        stateView?.setTextColor(ContextCompat.getColor(context, R.color.black))
                    }
                    1 -> {
                        stateView?.setBackgroundResource(R.drawable.shape_52c41c_100)
                        stateView?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    }
                    2,3 -> {
                        stateView?.setBackgroundResource(R.drawable.shape_c8c8c8_100)
                        stateView?.setTextColor(ContextCompat.getColor(context, R.color.color_66000000))
                    }
                }
                stateView?.text = state_desc
                // The circle button repeats the badge text but is visible only for state 2.
                circleButton?.text = state_desc
                circleButton?.visibility = if (state == 2) View.VISIBLE else View.GONE
            }
        }
    }
}
