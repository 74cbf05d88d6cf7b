package com.valtetix.client.ui.activity

import android.text.TextUtils
import android.view.View
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.util.ListUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.gone
import com.hjq.base.ext.view.visible
import com.hjq.base.ext.view.visibleOrGone

class OrderDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    // 创建详情
    private fun createInfo(create_info: OrderDetailBean.CreateInfo?) {
        if (create_info == null) return
        // A show_state of 0 hides the whole create block together with its check icon and divider;
        // show_state 20 is the only value drawn as checked.
        getCreateInfoLayout()?.visibleOrGone(create_info.show_state != 0)
        getShow_title_pay()?.text = create_info.show_title
        getPayInfoCheck()?.setImageResource(if (create_info.show_state == 20) R.drawable.shape_circle_check else R.drawable.shape_circle_uncheck)
        getPayInfoCheck()?.visibleOrGone(create_info.show_state != 0)
        getLinePayInfo()?.visibleOrGone(create_info.show_state != 0)
        // The content text is set even for an empty list, then hidden when the list is empty.
        getCreate_info_content_list()?.text = create_info.content_list.listConvertString()
        getCreate_info_content_list()?.visibleOrGone(!ListUtils.listIsEmpty(create_info.content_list))
        // When upload_state is 0, every input, proof list, tips block and submit control is hidden
        // and only the header, check icon and content list set above are shown; no field text is
        // touched in that case.
        if (create_info.upload_state == 0) {
            getLl_tips_list_create_info()?.gone()
            getEt_shop_name()?.gone()
            getOrder_id_value()?.gone()
            getOrder_price_value()?.gone()
            getCreateInfoRecyclerView()?.gone()
            getRv_path_proof_list()?.gone()
            getProof_tips_createinfo()?.gone()
            getSubmitCheckCreateInfo()?.gone()
            getLogListCreateInfoRV()?.gone()
        } else {
            getTips_title_pay()?.text = create_info.tips_title
            getTips_list_pay()?.text = create_info.tips_list.listConvertString()
            // Tips text is filled before the visibility check, so an empty tips_list leaves the
            // view hidden rather than blank.
            getTips_list_pay()?.visibility =
                if (ListUtils.listIsEmpty(create_info.tips_list)) View.GONE else View.VISIBLE
            getProof_tips_createinfo()?.text = create_info.proof_tips
            // 节点信息输入框显示
            getEt_shop_name()?.visibility =
                if (TextUtils.isEmpty(create_info.shop_name?.title)) View.GONE else View.VISIBLE
            // 订单编号输入框显示
            getOrder_id_value()?.visibility =
                if (TextUtils.isEmpty(create_info.order_id?.title)) View.GONE else View.VISIBLE
            // 回显节点信息
            if (create_info.shop_name != null && !TextUtils.isEmpty(create_info.shop_name?.title)) {
                getEt_shop_name()?.hint = create_info.shop_name?.place_holder
                if (!TextUtils.isEmpty(create_info.shop_name?.value)) getEt_shop_name()?.setText(
                    create_info.shop_name?.value
                )
            }
            // 回显订单编号
            if (create_info.order_id != null && !TextUtils.isEmpty(create_info.order_id?.title)) {
                getOrder_id_value()?.hint = create_info.order_id?.place_holder
                if (!TextUtils.isEmpty(create_info.order_id?.value)) getOrder_id_value()?.setText(
                    create_info.order_id?.value
                )
            }
            // 回显入款信息
            if (create_info.order_price != null && !TextUtils.isEmpty(create_info.order_price?.title)) {
                getOrder_price_value()?.hint = create_info.order_price?.place_holder
                if (!TextUtils.isEmpty(create_info.order_price?.value)) getOrder_price_value()?.setText(
                    create_info.order_price?.value
                )
            }
            // Visibility here follows the title alone, matching the echo condition above for
            // order_price.
            getOrder_price_value()?.visibility =
                if (TextUtils.isEmpty(create_info.order_price?.title)) View.GONE else View.VISIBLE
            // The proof path list is shown only for a positive path_state, and the path images
            // below are initialised under the same check.
            getRv_path_proof_list()?.visibility =
                if (create_info.path_state > 0) View.VISIBLE else View.GONE
            // 按支付状态切换提交按钮和图片列表
            if (create_info.pay_state == 100) {
                getSubmitCheckCreateInfo()?.isEnabled = false
                getSubmitCheckCreateInfo()?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                getSubmitCheckCreateInfo()?.gone()
                initImageDataCreateInfo(create_info, 2)
                if (create_info.path_state > 0) initImageDataCreateInfoPath(create_info, 2)
            }
            // States 0 and 30 are the only ones that show and enable the submit button with the
            // active background; all other matched states hide and disable it.
            if (create_info.pay_state == 0) {
                getSubmitCheckCreateInfo()?.isEnabled = true
                getSubmitCheckCreateInfo()?.setBackgroundResource(R.drawable.shape_fa541c_100)
                getSubmitCheckCreateInfo()?.visible()
                initImageDataCreateInfo(create_info, 3)
                if (create_info.path_state > 0) initImageDataCreateInfoPath(create_info, 3)
            }
            if (create_info.pay_state == 10) {
                getSubmitCheckCreateInfo()?.isEnabled = false
                getSubmitCheckCreateInfo()?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                getSubmitCheckCreateInfo()?.gone()
                // For pay_state 10, 20 and 40 the image grid is sized to the returned proof_list,
                // so a null list leaves it uninitialised while an empty list passes 0; states 0
                // and 30 always pass 3 and state 100 passes 2.
                create_info.proof_list?.let { initImageDataCreateInfo(create_info, it.size) }
                if (create_info.path_state > 0) {
                    create_info.proof_list?.let { initImageDataCreateInfoPath(create_info, it.size) }
                }
            }
            if (create_info.pay_state == 20) {
                getSubmitCheckCreateInfo()?.isEnabled = false
                getSubmitCheckCreateInfo()?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                getSubmitCheckCreateInfo()?.gone()
                create_info.proof_list?.let { initImageDataCreateInfo(create_info, it.size) }
                if (create_info.path_state > 0) {
                    create_info.proof_list?.let { initImageDataCreateInfoPath(create_info, it.size) }
                }
            }
            if (create_info.pay_state == 30) {
                getSubmitCheckCreateInfo()?.isEnabled = true
                getSubmitCheckCreateInfo()?.setBackgroundResource(R.drawable.shape_fa541c_100)
                getSubmitCheckCreateInfo()?.visible()
                initImageDataCreateInfo(create_info, 3)
                if (create_info.path_state > 0) initImageDataCreateInfoPath(create_info, 3)
            }
            if (create_info.pay_state == 40) {
                getSubmitCheckCreateInfo()?.gone()
                getSubmitCheckCreateInfo()?.isEnabled = false
                getSubmitCheckCreateInfo()?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                create_info.proof_list?.let { initImageDataCreateInfo(create_info, it.size) }
                if (create_info.path_state > 0) {
                    create_info.proof_list?.let { initImageDataCreateInfoPath(create_info, it.size) }
                }
            }
        }
    }

}
