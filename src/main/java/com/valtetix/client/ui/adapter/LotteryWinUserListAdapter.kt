/*
 * Shows LotteryShopDetail.UserList entries as cells whose width depends on how many items the
 * adapter holds. onBindViewHolder sets the binding's bean, resizes the root view's layout params,
 * and then loads the avatar as a circle that fades in.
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
import com.valtetix.client.bean.LotteryShopDetail
import com.valtetix.client.databinding.ItemLotteryWinUserListBinding
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.utils.DM

class LotteryWinUserListAdapter : BaseQuickAdapter<LotteryShopDetail.UserList, DataBindingHolder<ItemLotteryWinUserListBinding>>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ItemLotteryWinUserListBinding> {
        return DataBindingHolder(R.layout.item_lottery_win_user_list, parent)
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemLotteryWinUserListBinding>,
        position: Int,
        item: LotteryShopDetail.UserList?
    ) {
        val view = holder.binding
        view.bean = item

        // Share the screen width (minus 40dp margins) among up to three columns
        if (itemCount == 1) {
            // The width is recomputed on every bind from itemCount at that moment. For example, if
            // DM.getWidthPixels() returns 1080 and DM.dpToPx(40f) returns 120, a single item gets
            // 960, two get 480 each and three or more get 320, with toInt() dropping any fraction.
            view.rootView.layoutParams.width =
                ((DM.getWidthPixels() - DM.dpToPx(40f)) / 1).toInt()
        }

        if (itemCount == 2) {
            view.rootView.layoutParams.width =
                ((DM.getWidthPixels() - DM.dpToPx(40f)) / 2).toInt()
        }

        // Any count above three still divides by 3, so each cell keeps a third of the width no
        // matter how many items follow.
        if (itemCount >= 3) {
            view.rootView.layoutParams.width =
                ((DM.getWidthPixels() - DM.dpToPx(40f)) / 3).toInt()
        }

        // A null item gives a null img_url to Glide.
        GlideApp.with(context).load(item?.img_url)
            .transform(MultiTransformation(CircleCrop()))
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(view.ivUserAvatar)
    }

}
