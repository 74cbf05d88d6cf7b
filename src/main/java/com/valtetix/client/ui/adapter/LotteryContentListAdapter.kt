/*
 * Binds lottery order content entries into list rows. Each ViewHolder inflates
 * item_content_list_lottery, resolves its views once, and on bind styles the row by whether it is
 * the final entry. It then fills the title and content text and shows an optional action button.
 * That button opens a destination via jumpThirdAppNavigator using the item's btn_info path_type
 * and path.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.LotteryOrderDetail
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.hjq.base.ext.util.setOnclickNoRepeat
import com.hjq.base.ext.view.visibleOrGone
import com.lihang.ShadowLayout

class LotteryContentListAdapter constructor(context: Context)  : AppAdapter<LotteryOrderDetail.ContentList>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder()

    /**
     * Each view is looked up on first use and cached for the life of the holder, so rebinding
     * reuses the same references.
     */
    inner class ViewHolder : AppViewHolder(R.layout.item_content_list_lottery) {

        private val tv_title by lazy {
            findViewById<AppCompatTextView?>(R.id.tv_title)
        }
        private val tv_content by lazy {
            findViewById<AppCompatTextView?>(R.id.tv_content)
        }
        private val tv_sub_content by lazy {
            findViewById<AppCompatTextView?>(R.id.tv_sub_content)
        }
        private val tv_btn_info by lazy {
            findViewById<AppCompatTextView?>(R.id.tv_btn_info)
        }
        private val line by lazy {
            findViewById<View?>(R.id.line)
        }
        private val shadow_layout by lazy {
            findViewById<ShadowLayout>(R.id.shadow_layout)
        }
        private val completeInfoCheck by lazy {
            findViewById<AppCompatImageView>(R.id.completeInfoCheck)
        }


        // Only the row whose position equals data.size - 1 counts as last; with three items,
        // position 2 loses its connector and shadow while positions 0 and 1 keep them.
        override fun onBindView(position: Int) {
            // The last entry hides its connector and shows the checked marker
            line?.visibility = if (data.size - 1 == position) View.GONE else View.VISIBLE
            shadow_layout?.visibility = if (data.size - 1 == position) View.GONE else View.VISIBLE
            completeInfoCheck?.setImageResource(
                if (data.size - 1 == position) R.drawable.shape_circle_check else
                    R.drawable.shape_circle_uncheck
            )
            getItem(position).apply {
                tv_title?.text = title
                tv_content?.text = content
                tv_sub_content?.text = sub_content
                tv_sub_content?.visibility = if (sub_content.isEmpty()) View.GONE else View.VISIBLE
                tv_btn_info?.visibility = if (btn_info != null) View.VISIBLE else View.GONE


                btn_info?.apply {
                    tv_btn_info?.text = btn_title
                    // This overrides the visibility set just above, so a present btn_info still
                    // hides the button unless show_state is 10; for example, show_state 5 leaves
                    // it gone.
                    tv_btn_info?.visibleOrGone(show_state == 10)
                    setOnclickNoRepeat(tv_btn_info) {
                        jumpThirdAppNavigator(
                            context, path_type, path
                        )
                    }
                }
            }
        }

    }
}
