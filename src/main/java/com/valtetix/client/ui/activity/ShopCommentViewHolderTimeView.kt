/*
 * Gives lazy access to the comment row's time text view; nothing is cached, so each invoke repeats
 * the lookup.
 */
package com.valtetix.client.ui.activity

import androidx.appcompat.widget.AppCompatTextView
import com.valtetix.client.R

internal class ShopCommentViewHolderTimeView(private val holder: ShopDetailActivity.ShopCommentAdapter.ViewHolder) : () -> AppCompatTextView{
    override fun invoke() = holder.findViewById<AppCompatTextView>(R.id.tv_comment_time)
}
