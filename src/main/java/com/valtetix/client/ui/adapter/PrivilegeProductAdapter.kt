/*
 * Binds product entries into rows of the item_shop layout, with onCreateViewHolder making one
 * ViewHolder per row. Each bind reads the ProductListVo at the position and fills in the image,
 * the title with optional tags, the prices, the point tip, a flex row of labels and a state badge.
 * It then sets a row click that redirects to the item's path. Views are looked up lazily once per
 * holder and reused across binds, so a value set in one bind stays until a later bind overwrites
 * it.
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
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ButieVo
import com.valtetix.client.bean.ProductListVo
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.StringConvert
import com.valtetix.client.utils.loadImageCorner
import com.valtetix.client.widget.FlexBoxLayout

class PrivilegeProductAdapter(context: Context) : AppAdapter<ProductListVo>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_shop) {
        private val shopImageView: AppCompatImageView? by lazy {
            findViewById(R.id.shopImage)
        }
        private val shopName: AppCompatTextView? by lazy {
            findViewById(R.id.shopName)
        }
        private val afterView: TextView? by lazy {
            findViewById(R.id.after_coupon_price)
        }
        private val amountView: TextView? by lazy {
            findViewById(R.id.tv_shop_amount)
        }
        private val stateView by lazy { findViewById<AppCompatTextView>(R.id.tv_state_desc) }
        private val circleButton by lazy { findViewById<TextView>(R.id.circleButton) }
        private val mFlexBoxLayout by lazy { findViewById<FlexBoxLayout>(R.id.mFlexBoxLayout) }
        private val tv_point_tip by lazy { findViewById<AppCompatTextView>(R.id.tv_point_tip) }
        override fun onBindView(position: Int) {
            // If there is no item at this position, the row keeps whatever it showed before.
            val shopVo = getItem(position) ?: return
            shopImageView?.loadImageCorner(
                shopVo.img,
                R.dimen.dp_4
            )
            // Without title labels the title is set as plain text; otherwise TextViewUtil combines
            // the labels as tags with the title.
            if (ListUtils.listIsEmpty(shopVo.title_label)) {
                shopName?.text = shopVo.title
            } else TextViewUtil.addTagToTextView(shopName, shopVo.title_label, shopVo.title)
            afterView?.text = shopVo.after_coupon_price
            amountView?.text = StringConvert.convertSpannable3(
                context,
                shopVo.amount.toString(),
                shopVo.total_amount.toString()
            )
            // TextUtils.isEmpty is true for both null and empty text, so either hides the tip.
            tv_point_tip?.visibility = if(TextUtils.isEmpty(shopVo.point_tip)) View.GONE else View.VISIBLE
            tv_point_tip?.text = shopVo.point_tip
            // Left labels are tagged 1 and right labels 2, added in that order, so left ones come
            // first; for example, left ["a"] and right ["b","c"] give (1,a), (2,b), (2,c).
            val voList: MutableList<ButieVo> = ArrayList()
            if (!ListUtils.listIsEmpty(shopVo.left_label)) {
                shopVo.left_label?.forEach { l ->
                    voList.add(ButieVo(1, l))
                }
            }
            if (!ListUtils.listIsEmpty(shopVo.right_label)) {
                shopVo.right_label?.forEach { r ->
                    voList.add(ButieVo(2, r))
                }
            }
            // A new SubTitleAdapter3 is built on each non-empty bind; when the list is empty the
            // previous adapter stays attached, but the layout is hidden just below.
            if (!ListUtils.listIsEmpty(voList)) {
                val subTitleAdapter = SubTitleAdapter3(context)
                subTitleAdapter.setData(voList)
                mFlexBoxLayout?.setAdapter(subTitleAdapter)
            }
            mFlexBoxLayout?.visibility = if (ListUtils.listIsEmpty(voList)) View.GONE else View.VISIBLE
            // states 0 and 1 use the highlighted style, 2 and 3 the greyed-out one
            when (shopVo.state) {
                0, 1 -> {
                    stateView?.setBackgroundResource(R.drawable.shape_fa541c_100)
                    stateView?.setTextColor(ContextCompat.getColor(context,R.color.black))
                }
                2, 3 -> {
                    stateView?.setBackgroundResource(R.drawable.shape_c8c8c8_100)
                    stateView?.setTextColor(ContextCompat.getColor(context,R.color.color_66000000))
                }
            }
            stateView?.text = shopVo.state_desc
            circleButton?.text = shopVo.state_desc
            // Only state 3 shows the round button, and it carries the same state_desc text as the
            // badge.
            circleButton?.visibility = if (shopVo.state == 3) View.VISIBLE else View.GONE
            // The listener captures this bind's shopVo and is replaced on every rebind, so a click
            // always redirects using the path of the item currently shown.
            itemView.setOnClickListener {
                val manager =
                    AppRedirectManager(context, shopVo.path)
                manager.inAppRedirect()
            }
        }
    }
}
