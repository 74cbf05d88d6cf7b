/*
 * Shows a list of image URL strings as round thumbnails: onCreateViewHolder inflates
 * item_lottery_user_list, and onBindViewHolder loads each string into ivImageView through Glide.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.DataBindingHolder
import com.valtetix.client.R
import com.valtetix.client.databinding.ItemLotteryUserListBinding
import com.valtetix.client.http.glide.GlideApp

class LotteryUserListAdapter : BaseQuickAdapter<String, DataBindingHolder<ItemLotteryUserListBinding>>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ItemLotteryUserListBinding> {
        return DataBindingHolder(R.layout.item_lottery_user_list, parent)
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemLotteryUserListBinding>,
        position: Int,
        item: String?
    ) {
        val userListBinding = holder.binding
        // The string item is itself the load model, so a null item reaches Glide as a null model.
        // CircleCrop cuts the image to a circle, and the result fades in over 300 ms.
        GlideApp.with(context).load(item)
            .transform(MultiTransformation(CircleCrop()))
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(userListBinding.ivImageView)
    }

}
