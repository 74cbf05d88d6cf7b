/*
 * Function object that looks up the content TextView in a log-list row holder on each call.
 */
package com.valtetix.client.ui.activity

import android.widget.TextView
import com.valtetix.client.R

internal class ContentViewInitializer(private val holder: RefundOrderDetailActivity.LogListAdapter.ViewHolder) :
    () -> TextView {

    override fun invoke(): TextView = holder.findViewById(R.id.content)
}
