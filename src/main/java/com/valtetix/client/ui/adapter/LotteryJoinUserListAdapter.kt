/*
 * Shows the users who joined a lottery. Each item is bound to a data-bound row layout, and its
 * avatar is loaded as a circle with Glide.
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
import com.valtetix.client.bean.LotteryJoinUserList
import com.valtetix.client.databinding.ItemLotteryJoinUserListBinding
import com.valtetix.client.http.glide.GlideApp

class LotteryJoinUserListAdapter() :
    BaseQuickAdapter<LotteryJoinUserList.UserList, DataBindingHolder<ItemLotteryJoinUserListBinding>>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): DataBindingHolder<ItemLotteryJoinUserListBinding> {
        return DataBindingHolder(R.layout.item_lottery_join_user_list, parent)
    }


    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemLotteryJoinUserListBinding>,
        position: Int,
        item: LotteryJoinUserList.UserList?
    ) {
        // The row's text comes from the layout's binding expressions on bean; item may be null,
        // and then bean is set to null too.
        holder.binding.bean = item
        // The avatar request is tied to the adapter's context, crops to a circle and cross-fades
        // over 300 ms; a null item gives a null img_url model.
        GlideApp.with(context).load(item?.img_url).transform(MultiTransformation(CircleCrop()))
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(holder.binding.ivUserAvatar)
    }
}
