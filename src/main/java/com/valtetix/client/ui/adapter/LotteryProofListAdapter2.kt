/*
 * Lists proof users in item_lottery_proof2 rows, with the avatar loaded by Glide using a circle
 * crop and a 300 ms cross-fade. Each bind sets the user as the binding's bean. It then builds a
 * new LotteryProofImageListAdapter in a four-column grid and submits the user's image_list to it.
 * A tap on a cell opens ImagePreview over that list at the tapped index through openBigImageView.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.DataBindingHolder
import com.valtetix.client.R
import com.valtetix.client.bean.LotteryShopDetail
import com.valtetix.client.databinding.ItemLotteryProof2Binding
import com.valtetix.client.ext.init
import com.valtetix.client.http.glide.GlideApp

class LotteryProofListAdapter2:
    BaseQuickAdapter<LotteryShopDetail.UserList,
                DataBindingHolder<ItemLotteryProof2Binding>>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ItemLotteryProof2Binding> {
        return DataBindingHolder(R.layout.item_lottery_proof2, parent)
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemLotteryProof2Binding>,
        position: Int,
        item: LotteryShopDetail.UserList?
    ) {
        val binding = holder.binding
        binding.apply {
            bean=item
            // Unlike LotteryProofListAdapter, this part runs even for a null item, with Glide
            // given a null model.
            GlideApp.with(context)
                .load(item?.img_url)
                .transform(MultiTransformation<Bitmap>(CircleCrop()))
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(ivUserAvatar)

            // The inner adapter is built anew on each bind, so the click listener below refers to
            // the item of this bind.
            val adapter=LotteryProofImageListAdapter()
            rvImageList.init(GridLayoutManager(context,4, RecyclerView.VERTICAL, false),adapter).apply {
                adapter.setOnItemClickListener { _, _, bindingAdapterPosition ->
                    adapter.getItem(bindingAdapterPosition)?.let { _ ->
                        if (item!=null) {
                            item.image_list?.let { imageList ->
                                openBigImageView(imageList, bindingAdapterPosition)
                            }
                        }
                    }
                }
            }
            // With a null item or a null image_list, null is submitted to the inner adapter.
            adapter.submitList(item?.image_list)
        }
    }

    /**
     * 图片预览
     */
    private fun openBigImageView(
        productImages: List<String>,
        position: Int
    ) {
        // The preview starts at position and always loads original images, zooming over 300 ms. It
        // hides the error toast and the download button, closes on a click or a drag, and shows
        // load_failed for images that fail.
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
