/*
 * Binds each BrandList into the item_brand_sale row layout: a logo with rounded corners, a title,
 * a wrapping row of subtitles and a three-column grid of the brand's goods. The holder's views are
 * found lazily on first access. Each bind builds fresh adapters and a fresh layout manager from
 * the item's lists.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.BrandList
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.loadImageCorner
import com.valtetix.client.widget.FlexBoxLayout

class SubjectListAdapter(context: Context) : AppAdapter<BrandList>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<BrandList>.AppViewHolder(R.layout.item_brand_sale) {

        private val shopImageView: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.iv_shop_image) }
        private val shopName: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_shop_name) }
        private val mFlexBoxLayout: FlexBoxLayout? by lazy { findViewById<FlexBoxLayout>(R.id.flexBoxLayout) }
        private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
        override fun onBindView(position: Int) {
            // A null item leaves the recycled row's views exactly as they were last bound.
            getItem(position)?.let { item ->
                //图片
                shopImageView?.loadImageCorner(item.logo_img, R.dimen.dp_4)
                shopName?.text = item.title
                //副标题
                val adapter = SubTitleAdapter(context)
                adapter.setData(item.sub_title)
                mFlexBoxLayout?.setAdapter(adapter)
                mFlexBoxLayout?.visibility = if (ListUtils.listIsEmpty(item.sub_title)) View.GONE else View.VISIBLE
                val goodAdapter = SubjectSubListAdapter(context)
                goodAdapter.setData(item.goods_list)
                // Sets a new three-column GridLayoutManager and a new goods adapter on every bind,
                // so each row's grid reflects only the current item's goods_list.
                recyclerView?.layoutManager = GridLayoutManager(context, 3)
                recyclerView?.adapter = goodAdapter
            }
        }
    }

}
