/*
 * Binds HomeEnjoyList.ProductVo rows to the item_home_enjoy data-binding layout through
 * BaseQuickAdapter. Each row gets the product image with dp_4 corners, three reward-label texts
 * and the point tip, which is hidden when empty.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.DataBindingHolder
import com.valtetix.client.R
import com.valtetix.client.bean.HomeEnjoyList
import com.valtetix.client.databinding.ItemHomeEnjoyBinding
import com.valtetix.client.utils.loadImageCorner
import com.hjq.base.ext.view.visibleOrGone

class HomeEnjoyListAdapter : BaseQuickAdapter<HomeEnjoyList.ProductVo, DataBindingHolder<ItemHomeEnjoyBinding>>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): DataBindingHolder<ItemHomeEnjoyBinding> {
        return DataBindingHolder(R.layout.item_home_enjoy, parent)
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemHomeEnjoyBinding>, position: Int, item: HomeEnjoyList.ProductVo?
    ) {
        var binding: ViewDataBinding = holder.binding
        // The cast narrows the binding so the layout's typed views can be used.
        binding as ItemHomeEnjoyBinding
        // A null item returns early, so the recycled row keeps its previous content.
        var item = item ?: return
        binding.apply {
            ivShopImage.loadImageCorner(item.img, R.dimen.dp_4);
            // When there is no reward_label, the three label fields are cleared so a recycled
            // row keeps no old text.
            item.reward_label?.apply {//标签的显示
                tvFuhao.setText(left)
                afterCouponPrice.setText(num)
                tvQuanhou.setText(right)
            } ?: run {
                tvFuhao.setText("")
                afterCouponPrice.setText("")
                tvQuanhou.setText("")
            }
            tvPointTip.setText(item.point_tip)
            // The tip view is gone for an empty point_tip string.
            tvPointTip.visibleOrGone(item.point_tip.length > 0)

        }


    }


}
