/*
 * Shows each LotteryHome.TodayListBean as a data-bound row. onCreateViewHolder inflates
 * item_lottery_today, and onBindViewHolder sets the binding's bean, passes count_down to the date
 * view, loads a cross-faded image and sets the submit button's alpha from the item's state.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.DataBindingHolder
import com.valtetix.client.R
import com.valtetix.client.bean.LotteryHome
import com.valtetix.client.databinding.ItemLotteryTodayBinding
import com.valtetix.client.http.glide.GlideApp

class LotteryTodayListAdapter : BaseQuickAdapter<LotteryHome.TodayListBean, DataBindingHolder<ItemLotteryTodayBinding>>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ItemLotteryTodayBinding> {
        return DataBindingHolder(R.layout.item_lottery_today, parent)
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemLotteryTodayBinding>,
        position: Int,
        item: LotteryHome.TodayListBean?
    ) {
        val todayBinding = holder.binding
        todayBinding.bean = item
        item?.let {
            // count_down is widened to Long before being passed to startTime; a null item skips
            // this call.
            todayBinding.tvOpenLotteryDate.startTime(it.count_down.toLong())
        }

        // Only a count_down of exactly 0 hides the view, and INVISIBLE keeps its space. A null
        // item makes the comparison false, so the view stays VISIBLE.
        todayBinding.tvOpenLotteryDate.visibility =
            if (item?.count_down == 0) View.INVISIBLE else View.VISIBLE

        GlideApp.with(context).load(item?.img)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(todayBinding.ivShopImage)

        // State 20 dims the button to half opacity, and 0, 10 and 30 set full opacity. Any other
        // state, or a null item, leaves whatever alpha the recycled holder last had.
        when(item?.state){
            0 -> todayBinding.tvSubmitBtn.alpha = 1F
            10 -> todayBinding.tvSubmitBtn.alpha = 1F
            20 -> todayBinding.tvSubmitBtn.alpha = 0.5F
            30 -> todayBinding.tvSubmitBtn.alpha = 1F
        }

    }

}
