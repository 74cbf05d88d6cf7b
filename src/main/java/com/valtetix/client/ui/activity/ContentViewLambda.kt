/*
 * Returns a log-list row's content TextView on each call, looked up through the row holder.
 */
package com.valtetix.client.ui.activity

import android.widget.TextView
import com.valtetix.client.R

internal class ContentViewLambda(private val holder: OrderDetailActivity.LogListAdapter.ViewHolder) :
    () -> TextView {
    override operator fun invoke(): TextView {
        return holder.findViewById(R.id.content) as TextView
    }
}
