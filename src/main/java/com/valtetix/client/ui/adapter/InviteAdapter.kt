/*
 * Fills one row per invited user with a circular avatar, nickname, creation date, a money amount
 * with a 元 suffix, and a points value. Each holder looks up its five views lazily on first bind
 * and keeps them for later positions.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.InviteUserVo
import com.valtetix.client.utils.loadCircleImage

class InviteAdapter(context: Context) : AppAdapter<InviteUserVo>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<InviteUserVo>.AppViewHolder(R.layout.item_invite) {
        private val avatarView by lazy { findViewById<AppCompatImageView>(R.id.iv_user_avatar) }
        private val nameView by lazy { findViewById<AppCompatTextView>(R.id.tv_user_name) }
        private val dateView by lazy { findViewById<AppCompatTextView>(R.id.tv_invite_date) }
        private val moneyView by lazy { findViewById<AppCompatTextView>(R.id.tv_balance_count) }
        private val coinView by lazy { findViewById<AppCompatTextView>(R.id.tv_coin_count) }
        override fun onBindView(position: Int) {
            // When the item is null the block is skipped and no view is written.
            getItem(position)?.let {
                avatarView?.loadCircleImage(it.avatar)
                nameView?.text = it.nick_name
                dateView?.text = it.created_at
                // The value is turned into text by string templating, so a value of 12.5 shows as
                // "12.5元".
                moneyView?.text = "${it.credit_money}元"
                coinView?.text = it.credit_point
            }
        }

    }
}
