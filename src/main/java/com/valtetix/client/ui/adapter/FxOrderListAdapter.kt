/*
 * Binds each order row in a list to its item layout. Text fields are copied straight from the
 * row's bean, and the product image is loaded with rounded corners. The platform icon is fetched
 * as a drawable and set in front of the platform title once it arrives. The constructor's copy
 * flag applies to every row and decides whether the button that copies the order id is shown. Each
 * holder keeps its own icon request, so a recycled holder can cancel the request left over from
 * its previous row.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.FxOrderBean
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.utils.copyToClipboard
import com.valtetix.client.utils.loadImageCorner
import com.hjq.base.ext.view.visibleOrGone

class FxOrderListAdapter(context: Context, private val copy: Boolean) : AppAdapter<FxOrderBean.ListVo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FxOrderListAdapter.ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<FxOrderBean.ListVo>.AppViewHolder(R.layout.item_fx_order) {

        internal val tv_platfrom_title: AppCompatTextView? by lazy { findViewById(R.id.tv_platfrom_title) }
        private val tv_return_price: AppCompatTextView? by lazy { findViewById(R.id.tv_return_price) }
        private val tv_state_name: AppCompatTextView? by lazy { findViewById(R.id.tv_state_name) }
        private val tv_product_title: AppCompatTextView? by lazy { findViewById(R.id.tv_product_title) }
        private val tv_order_text: AppCompatTextView? by lazy { findViewById(R.id.tv_order_text) }
        private val tv_ordered_at_text: AppCompatTextView? by lazy { findViewById(R.id.tv_ordered_at_text) }
        private val tv_rebate_text: AppCompatTextView? by lazy { findViewById(R.id.tv_rebate_text) }
        private val iv_product_image: AppCompatImageView? by lazy { findViewById(R.id.iv_product_image) }
        private val tv_copy_btn: AppCompatTextView? by lazy { findViewById(R.id.tv_copy_btn) }
        /**
         * The pending icon request for this holder, kept so the next bind can cancel it.
         */
        private var platformIconTarget: SimpleTarget<Drawable>? = null

        override fun onBindView(position: Int) {
            // If getItem gives null, nothing is rebound, and the views keep whatever the previous
            // row left in them.
            getItem(position)?.let { data ->
                tv_return_price?.text = data.return_price
                tv_state_name?.text = data.state_name
                tv_product_title?.text = data.title
                tv_order_text?.text = data.order_text
                tv_ordered_at_text?.text = data.ordered_at_text
                tv_rebate_text?.text = data.rebate_text
                // Platform icon goes in front of the platform title; plain title until it loads or if it fails
                tv_platfrom_title?.text = data.platfrom_title
                // Cancels the request from this holder's earlier row, so a late icon for that row
                // cannot overwrite this row's title.
                platformIconTarget?.let { Glide.with(context).clear(it) }
                platformIconTarget = Glide.with(context).asDrawable().load(data.platfrom_icon).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // The title gets a leading space, which keeps it apart from the icon
                        // placed before it.
                        TextViewUtil.addTagToTextView(tv_platfrom_title, "", " " + data.platfrom_title, resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Keeps the plain title already set above, so a failed icon load still
                        // shows the text.
                        tv_platfrom_title?.text = data.platfrom_title
                    }
                })
                iv_product_image?.loadImageCorner(data.product_image, R.dimen.dp_8)
                tv_copy_btn?.visibleOrGone(copy)
                // The listener is replaced on every bind, so a click copies the id of the row
                // currently shown.
                tv_copy_btn?.setOnClickListener {
                    context.copyToClipboard(data.p_order_id)
                }
            }
        }

    }


}
