/*
 * Shows a list of partner records as rows built from the item_partner layout. The adapter creates
 * one kind of holder. The holder finds its views once and then, on each bind, fills them from the
 * record at that position: the avatar image, the text fields, and a mark whose visibility follows
 * the is_partner flag.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.PartnerBean
import com.valtetix.client.http.glide.GlideApp

class PartnerAdapter(context: Context) : AppAdapter<PartnerBean.PartnerList>(context) {

    /**
     * viewType is ignored, so every row gets the same holder and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_partner) {
        /**
         * Each view is looked up on first use and then reused for later binds of this holder; a
         * missing id gives null, so that field is simply skipped.
         */
        private val avatarView: AppCompatImageView? by lazy { findViewById(R.id.iv_user_avatar) }
        private val nameView: AppCompatTextView? by lazy { findViewById(R.id.tv_user_name) }
        private val dateView: AppCompatTextView? by lazy { findViewById(R.id.tv_invite_date) }
        private val moneyView: AppCompatTextView? by lazy { findViewById(R.id.tv_balance_count) }
        private val coinView: AppCompatTextView? by lazy { findViewById(R.id.tv_coin_count) }
        private val tv_mark_icon: AppCompatTextView? by lazy { findViewById(R.id.tv_mark_icon) }
        private val tv_user_id: AppCompatTextView? by lazy { findViewById(R.id.tv_user_id) }

        override fun onBindView(position: Int) {
            // Nothing is bound when the item at this position is null.
            getItem(position).let { item ->
                if (item != null) {
                    avatarView?.let {
                        // CenterCrop runs before CircleCrop, so the image fills a square before it
                        // is masked to a circle.
                        GlideApp.with(context).load(item.avatar)
                            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                            .into(it)
                    }
                    nameView?.text = item.nick_name
                    dateView?.text = item.created_at
                    moneyView?.text = item.today_price
                    coinView?.text = item.month_price
                    tv_user_id?.text = "用户id：${item.user_id}"

                    // The mark is hidden only when is_partner is exactly 0; any other value, such
                    // as 1, shows it.
                    tv_mark_icon?.visibility =
                        if (item.is_partner == 0) View.GONE else View.VISIBLE


                }
            }

        }
    }
}
