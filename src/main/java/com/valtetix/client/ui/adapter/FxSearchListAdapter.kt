/*
 * Binds search result items into shop cards in a list. Each card loads its cover image with
 * center-crop and rounded corners, then sets the title at once and, once the platform icon loads,
 * asynchronously redraws the title with that icon in front. The item is stored as a tag on the
 * title view so that late icon callbacks can tell whether the view still shows the same item. Left
 * and right labels are merged into one list for a flex layout, and some views are always hidden.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ButieVo
import com.valtetix.client.bean.FanxianSearchResultBean
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.widget.FlexBoxLayout

class FxSearchListAdapter(context: Context) : AppAdapter<FanxianSearchResultBean.SearchInfoVo?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * Each holder inflates item_fx_shop; the view lookups below run once on first use and are then
     * cached for that holder.
     */
    inner class ViewHolder : AppViewHolder(R.layout.item_fx_shop) {

        private val shopImageView by lazy {  findViewById<AppCompatImageView>(R.id.shopImage) }
        internal val shopName by lazy {  findViewById<AppCompatTextView>(R.id.shopName) }
        private val afterView by lazy {  findViewById<TextView>(R.id.after_coupon_price) }
        private val tv_price by lazy {  findViewById<TextView>(R.id.tv_price) }
        private val amountView by lazy {  findViewById<TextView>(R.id.tv_shop_amount) }
        private val stateView by lazy {  findViewById<AppCompatTextView>(R.id.tv_state_desc) }
        private val circleButton by lazy {  findViewById<TextView>(R.id.circleButton) }
        private val mFlexBoxLayout by lazy {  findViewById<FlexBoxLayout>(R.id.mFlexBoxLayout) }
        private val tv_sales_volume by lazy {  findViewById<AppCompatTextView>(R.id.tv_sales_volume) }

        override fun onBindView(position: Int) {
            // Marks the original price with a strike-through, since the coupon price is the one
            // shown as current.
            tv_price?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG;
            val item = getItem(position)
            if (item != null) {
                GlideApp.with(context).load(item.img).transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.dp_4).toInt()))).into(shopImageView!!);

                // Prefix the title with the platform icon once it has loaded
                shopName?.text = item.title
                // Holds the item being bound so the icon callbacks can reject results meant for an
                // earlier binding of this recycled view.
                shopName?.setTag(R.id.shopName, item)
                Glide.with(context).asDrawable()
                .load(item.platfrom_icon)
                .into(object : SimpleTarget<Drawable?>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        // Identity check: if the holder was rebound to another item before the
                        // icon arrived, the icon is dropped rather than drawn onto the wrong
                        // title.
                        if (shopName?.getTag(R.id.shopName) !== item) return
                        TextViewUtil.addTagToTextView(shopName, "", " " + item.title, resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (shopName?.getTag(R.id.shopName) !== item) return
                        // On failure the plain title stays, but only while the view still belongs
                        // to this item.
                        shopName?.text = item.title
                    }
                })


                amountView?.visibility = View.GONE
                afterView?.text = item.after_coupon_price
                tv_sales_volume?.text = item.sales_volume
                tv_price?.text = "原价" + item.price + "元"
                // A price of exactly 0.0 hides the original price line; any other value, such as
                // 12.5, shows "原价12.5元".
                tv_price?.visibility = if (item.price == 0.0) View.GONE else View.VISIBLE
                // Left labels get kind 1 and right labels kind 2, and left labels come first in
                // the combined list.
                val subTitleList: MutableList<ButieVo> = ArrayList<ButieVo>()
                if (!ListUtils.listIsEmpty(item.left_label)) {
                    item.left_label?.forEach {
                        subTitleList.add(ButieVo(1, it))
                    }
                }

                if (!ListUtils.listIsEmpty(item.right_label)) {
                    item.right_label?.forEach {
                        subTitleList.add(ButieVo(2, it))
                    }
                }

                // A fresh adapter is built on every bind; with no labels none is set and the
                // layout is simply hidden.
                if (!ListUtils.listIsEmpty(subTitleList)) {
                    val adapter2 = SubTitleAdapter3(context)
                    adapter2.setData(subTitleList)
                    mFlexBoxLayout?.setAdapter(adapter2)
                }
                mFlexBoxLayout?.visibility =
                    if (ListUtils.listIsEmpty(subTitleList)) View.GONE else View.VISIBLE
                // The state text and circle button are never used by this adapter, so they are
                // hidden on every bind.
                stateView?.visibility = View.GONE
                circleButton?.visibility = View.GONE
            }
        }
    }
}
