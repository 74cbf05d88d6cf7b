/*
 * Binds each TaskVo to the item_today_task data-binding layout; the layout's bean variable carries
 * all the display logic.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.DataBindingHolder
import com.valtetix.client.R
import com.valtetix.client.bean.TaskVo
import com.valtetix.client.databinding.ItemTodayTaskBinding

/**
 * Lists today's tasks; the binding shows each task's title, amount and button.
 */
class TodayTaskAdapter : BaseQuickAdapter<TaskVo, DataBindingHolder<ItemTodayTaskBinding>>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): DataBindingHolder<ItemTodayTaskBinding> {
        return DataBindingHolder(R.layout.item_today_task, parent)
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemTodayTaskBinding>, position: Int, item: TaskVo?
    ) {
        // A null item is passed through, leaving the binding's bean null.
        holder.binding.bean = item
    }
}
