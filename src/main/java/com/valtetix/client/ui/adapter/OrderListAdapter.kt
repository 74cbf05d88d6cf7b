/*
 * Binds each ProductListVo order to an item_order row. The adapter creates one inner ViewHolder
 * per row, and each holder finds its views once. On every bind, the holder loads the product image
 * with Glide, fills the title, status, time and price text, and builds a flex layout of labels.
 * Status and title are handed to TextViewUtil only when their label list is non-empty; otherwise
 * they get plain text. Holders are reused across positions, so the optional views have their
 * visibility recomputed on each bind.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.View
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ButieVo
import com.valtetix.client.bean.ProductListVo
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.TextViewUtil
import com.valtetix.client.widget.FlexBoxLayout

/**
 *    desc   : 订单列表
 */
class OrderListAdapter(context: Context) : AppAdapter<ProductListVo>(context) {

    /**
     * Every row uses the same holder type, so viewType is ignored and each holder inflates
     * item_order.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * Being an inner class lets the holder reach the adapter's getItem and context. Each lazy
     * field runs findViewById once per holder and reuses the result on later binds.
     */
    inner class ViewHolder : AppAdapter<ProductListVo>.AppViewHolder(R.layout.item_order) {
        private val shopImageView: AppCompatImageView? by lazy { findViewById(R.id.shopImage) }
        private val shopName : AppCompatTextView? by lazy { findViewById(R.id.shopName) }
        private val afterView: TextView? by lazy { findViewById(R.id.after_coupon_price) }

        private val circleButton: TextView? by lazy { findViewById(R.id.circleButton) }
        private val mFlexBoxLayout : FlexBoxLayout? by lazy { findViewById(R.id.mFlexBoxLayout) }
        private val goOrderView: AppCompatTextView? by lazy { findViewById(R.id.tv_go_order) }//订单状态
        private val applyTimeView : AppCompatTextView? by lazy { findViewById(R.id.tv_apply_time) }//订单时间
        private val  tv_btn_title: AppCompatTextView? by lazy { findViewById(R.id.tv_btn_title) }

        override fun onBindView(position: Int) {
            // When getItem yields null, the let block is skipped and the row keeps whatever its
            // views last showed.
            getItem(position)?.let {
                // The image is center-cropped first, then its corners are rounded by dp_8
                // truncated to whole pixels, and it fades in over 300 ms.
                GlideApp.with(getContext()).load(it.product_image)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(
                                context.resources.getDimension(R.dimen.dp_8).toInt()
                            )
                        )
                    )
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(shopImageView!!)


                if (ListUtils.listIsEmpty(it.title_label)){//标签内容是空的
                    shopName?.text = it.title
                }else{
                    TextViewUtil.addTagToTextView(shopName, it.title_label, it.title)
                }


                if (ListUtils.listIsEmpty(it.state_label)){//标签内容是空的
                    goOrderView?.text =  it.state_desc
                }else{
                    TextViewUtil.addTagToTextView2(goOrderView, it.state_label, it.state_desc)
                }
                applyTimeView?.text = it.apply_time
                tv_btn_title?.visibility  = if(TextUtils.isEmpty(it.btn_title)) View.GONE else View.VISIBLE
                tv_btn_title?.text = it.btn_title

                // Left labels are wrapped with type 1 and right labels with type 2, left ones
                // first, so the list keeps that order.
                val vo: MutableList<ButieVo> = mutableListOf()
                if (!ListUtils.listIsEmpty(it.left_label)){
                    it.left_label?.forEach{
                        vo.add(ButieVo(1,it))
                    }
                }
                if (!ListUtils.listIsEmpty(it.right_label)){
                    it.right_label?.forEach{
                        vo.add(ButieVo(2,it))
                    }
                }
                // A fresh SubTitleAdapter3 is attached only when there are labels. With none, the
                // reused layout keeps its previous adapter, but it is hidden below.
                if (!ListUtils.listIsEmpty(vo)) {
                    val adapter3 = SubTitleAdapter3(context)
                    adapter3.setData(vo)
                    mFlexBoxLayout?.setAdapter(adapter3)
                }
                mFlexBoxLayout?.visibility = if(ListUtils.listIsEmpty(vo)) View.GONE else View.VISIBLE


                afterView?.text = it.after_coupon_price
                circleButton?.text =  it.state_desc
                // The button repeats the status text and is shown only when state equals 3; every
                // other value hides it.
                circleButton?.visibility = if (it.state == 3) View.VISIBLE else View.GONE

            }
        }
    }

}
