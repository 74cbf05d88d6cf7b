/*
 * Shows proof image URLs as square cells in item_lottery_proof_image rows; both proof list
 * adapters use it inside a four-column grid. Each bind sizes the cardView and loads the URL into
 * ivImageView with a 300 ms cross-fade.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.DataBindingHolder
import com.valtetix.client.R
import com.valtetix.client.databinding.ItemLotteryProofImageBinding
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.utils.DM

class LotteryProofImageListAdapter:
    BaseQuickAdapter<String,
                DataBindingHolder<ItemLotteryProofImageBinding>>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): DataBindingHolder<ItemLotteryProofImageBinding> {
        return DataBindingHolder(R.layout.item_lottery_proof_image, parent)
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemLotteryProofImageBinding>,
        position: Int,
        item: String?
    ) {
        val binding = holder.binding
        // The screen width less 40 dp and 24 dp, split four ways. For example, if DM.widthPixels
        // is 1080 and the dpToPx calls return 120 and 72, width is (1080 - 120 - 72) / 4 = 222.
        val width=(DM.widthPixels- DM.dpToPx(40F)- DM.dpToPx(24F))/4
        binding.apply {
            // Width and height take the same value so each cell is square; toInt drops any
            // fraction.
            cardView.layoutParams.width=width.toInt()
            cardView.layoutParams.height=width.toInt()
            GlideApp.with(context)
                .load(item)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(ivImageView)
        }
    }
}
