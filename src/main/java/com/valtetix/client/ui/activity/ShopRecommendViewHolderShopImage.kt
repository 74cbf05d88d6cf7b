/*
 * Gives lazy access to the recommendation row's iv_shop_image view; nothing is cached, so each
 * invoke repeats the lookup.
 */
package com.valtetix.client.ui.activity

import androidx.appcompat.widget.AppCompatImageView
import com.valtetix.client.R

internal class ShopRecommendViewHolderShopImage(private val holder: ShopDetailActivity.ShopRecommendAdapter.ViewHolder) :
                () -> AppCompatImageView {
        override fun invoke() = holder.findViewById<AppCompatImageView>(R.id.iv_shop_image);
}
