/*
 * Gives lazy access to the process row's image view; each invoke looks it up again through the
 * holder.
 */
package com.valtetix.client.ui.activity

import androidx.appcompat.widget.AppCompatImageView
import com.valtetix.client.R

internal class ProcessViewHolderImageView (private val holder: ShopDetailActivity.ProcessAdapter.ViewHolder) :
                () -> AppCompatImageView {
        override fun invoke() = holder.findViewById<AppCompatImageView>(R.id.image);
}
