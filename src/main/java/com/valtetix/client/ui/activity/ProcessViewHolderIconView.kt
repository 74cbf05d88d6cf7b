/*
 * Gives lazy access to the process row's image2 view; every invoke runs a fresh findViewById on
 * the holder.
 */
package com.valtetix.client.ui.activity

import androidx.appcompat.widget.AppCompatImageView
import com.valtetix.client.R

internal class ProcessViewHolderIconView(private val holder: ShopDetailActivity.ProcessAdapter.ViewHolder) :
                () -> AppCompatImageView {
        override fun invoke() = holder.findViewById<AppCompatImageView>(R.id.image2);
}
