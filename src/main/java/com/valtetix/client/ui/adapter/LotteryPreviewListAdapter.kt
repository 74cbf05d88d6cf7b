/*
 * Shows lottery preview entries of type LotteryHome.PreviewListBean in item_lottery_preview rows
 * through data binding. onCreateViewHolder inflates the row into a DataBindingHolder.
 * onBindViewHolder hands the entry to the binding's bean variable for the layout to read, then
 * loads the entry's img into ivShopImage with a 300 ms cross-fade.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.DataBindingHolder
import com.valtetix.client.R
import com.valtetix.client.bean.LotteryHome
import com.valtetix.client.databinding.ItemLotteryPreviewBinding
import com.valtetix.client.http.glide.GlideApp

class LotteryPreviewListAdapter:
    BaseQuickAdapter<LotteryHome.PreviewListBean,
                DataBindingHolder<ItemLotteryPreviewBinding>>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ItemLotteryPreviewBinding> {
        return DataBindingHolder(R.layout.item_lottery_preview, parent)
    }

    override fun onBindViewHolder(holder: DataBindingHolder<ItemLotteryPreviewBinding>, position: Int, item: LotteryHome.PreviewListBean?) {
        val binding = holder.binding
        binding.apply {
            bean=item
            // A null item still binds: bean becomes null and Glide is given a null model.
            GlideApp.with(context)
                .load(item?.img)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(ivShopImage)
        }
    }
}
