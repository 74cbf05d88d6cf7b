/*
 * Lists the users of a lottery shop detail with their proof images, one item_lottery_proof row
 * each. onBindViewHolder puts the user in the binding's bean and loads the avatar as a circle. It
 * then fills a nested four-column grid with the user's image_list through a new
 * LotteryProofImageListAdapter. Tapping a grid cell calls openBigImageView, which opens a
 * full-screen ImagePreview of that list at the tapped index.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.DataBindingHolder
import com.valtetix.client.R
import com.valtetix.client.bean.LotteryShopDetail
import com.valtetix.client.databinding.ItemLotteryProofBinding
import com.valtetix.client.ext.init
import com.valtetix.client.utils.loadCircleImage

class LotteryProofListAdapter:
    BaseQuickAdapter<LotteryShopDetail.UserList,
                DataBindingHolder<ItemLotteryProofBinding>>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ItemLotteryProofBinding> {
        return DataBindingHolder(R.layout.item_lottery_proof, parent)
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemLotteryProofBinding>,
        position: Int,
        item: LotteryShopDetail.UserList?
    ) {
        val binding = holder.binding
        binding.apply {
            bean=item
            // For a null item only bean is set; the avatar and grid of a recycled row are left as
            // they were.
            item?.let {
                ivUserAvatar.loadCircleImage(it.img_url)
                // A new inner adapter is built on every bind, so its click listener captures this
                // row's user and not a user from an earlier bind.
                val adapter=LotteryProofImageListAdapter()
                rvImageList.init(GridLayoutManager(context,4, RecyclerView.VERTICAL, false),adapter).apply {
                    // The grid position is also the index into image_list, because the inner
                    // adapter holds that same list. The getItem check lets the preview open only
                    // when that position has an item.
                    adapter.setOnItemClickListener { _, _, bindingAdapterPosition ->
                        adapter.getItem(bindingAdapterPosition)?.let { _ ->
                            it.image_list?.let { imageList ->
                                openBigImageView(imageList, bindingAdapterPosition)
                            }
                        }
                    }
                }
                // A null image_list is passed through as null.
                adapter.submitList(it.image_list)
            }
        }
    }

    /**
     * 图片预览
     */
    private fun openBigImageView(
        productImages: List<String>,
        position: Int
    ) {
        // The viewer always loads original images and zooms over 300 ms. It shows no error toast
        // and no download button, closes on a click or a drag, and shows load_failed for images
        // that fail.
        ImagePreview.getInstance()
            .setContext(context)
            .setIndex(position)
            .setImageList(productImages)
            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
            .setZoomTransitionDuration(300)
            .setShowErrorToast(false)
            .setEnableClickClose(true)
            .setEnableDragClose(true)
            .setShowDownButton(false)
            .setIndicatorShapeResId(R.drawable.shape_indicator_bg)
            .setErrorPlaceHolder(R.drawable.load_failed)
            .start()
    }
}
