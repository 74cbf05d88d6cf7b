/*
 * Renders each entry of an order detail's content list as a row showing its title, handle time,
 * optional content and failure reason, plus a copy action for the entry's p_order_id. The single
 * holder finds its views lazily, once per holder. onBindView then sets every visibility from the
 * item's fields and its position, so a recycled row never keeps an earlier row's state.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.DaihuoOrderDetail
import com.valtetix.client.utils.copyToClipboard

class ContentListAdapter(context: Context) : AppAdapter<DaihuoOrderDetail.ContentList>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_content_list) {

        private val tv_title by lazy { findViewById<AppCompatTextView>(R.id.tv_title) }
        private val tv_created_at by lazy { findViewById<AppCompatTextView>(R.id.tv_created_at) }
        private val tv_content by lazy { findViewById<AppCompatTextView>(R.id.tv_content) }
        private val tv_failure_reason by lazy { findViewById<AppCompatTextView>(R.id.tv_failure_reason) }
        private val tv_p_order_copy by lazy { findViewById<AppCompatTextView>(R.id.tv_p_order_copy) }
        private val line by lazy { findViewById<View>(R.id.line) }
        private val completeInfoCheck by lazy { findViewById<AppCompatImageView>(R.id.completeInfoCheck) }

        override fun onBindView(position: Int) {
            // The connecting line is hidden below the last entry
            if (getData().size - 1 == position) {
                // With 3 items, only position 2 equals size - 1 and hides the line. Both branches
                // set visibility because holders are reused.
                line?.visibility = View.GONE
            } else {
                line?.visibility = View.VISIBLE
            }
            // Only the first entry is shown as checked
            completeInfoCheck?.setImageResource(if (position == 0) R.drawable.shape_circle_check else R.drawable.shape_circle_uncheck)

            // The item is read after the position-only views are set, and both the text fields and
            // the click listener below use it.
            val item = getItem(position)

            tv_title?.text = item.title
            tv_created_at?.text = item.handle_at
            tv_content?.text = item.content
            // TextUtils.isEmpty treats null and "" alike, so a missing content or failure reason
            // collapses its view instead of leaving a blank gap.
            tv_content?.visibility = if (TextUtils.isEmpty(item.content)) View.GONE else View.VISIBLE
            tv_failure_reason?.text = item.fail_reason
            tv_failure_reason?.visibility = if (TextUtils.isEmpty(item.fail_reason)) View.GONE else View.VISIBLE

            tv_p_order_copy?.visibility = if (!TextUtils.isEmpty(item.p_order_id)) View.VISIBLE else View.GONE
            // The listener is replaced on every bind and captures this item, so a recycled row
            // copies the id of the entry it now shows.
            tv_p_order_copy?.setOnClickListener {
                context.copyToClipboard(item.p_order_id)
            }

        }
    }
}
