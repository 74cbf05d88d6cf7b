/*
 * Gives lazy access to the comment row's title text view; each invoke repeats the lookup on the
 * holder.
 */
package com.valtetix.client.ui.activity

import androidx.appcompat.widget.AppCompatTextView
import com.valtetix.client.R

internal class ShopCommentViewHolderTitleView(private val holder: ShopDetailActivity.ShopCommentAdapter.ViewHolder) : () -> AppCompatTextView {

    override fun invoke() = holder.findViewById<AppCompatTextView>(R.id.tv_comment_title)

}
