/*
 * Gives lazy access to the process row's title text view; each invoke repeats the holder lookup.
 */
package com.valtetix.client.ui.activity

import androidx.appcompat.widget.AppCompatTextView
import com.valtetix.client.R

internal class ProcessViewHolderTitleView (private val holder: ShopDetailActivity.ProcessAdapter.ViewHolder) : () -> AppCompatTextView {
    override fun invoke() = holder.findViewById<AppCompatTextView>(R.id.title);
}
