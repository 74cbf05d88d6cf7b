/*
 * Gives lazy access to the recommendation row's after_coupon_price HelveticaFontTextView; each
 * invoke repeats the holder lookup.
 */
package com.valtetix.client.ui.activity

import com.valtetix.client.R
import com.valtetix.client.widget.HelveticaFontTextView

internal class ShopRecommendViewHolderAfterView(private val holder: ShopDetailActivity.ShopRecommendAdapter.ViewHolder) :
                () -> HelveticaFontTextView {
        override fun invoke() = holder.findViewById<HelveticaFontTextView>(R.id.after_coupon_price);
}
