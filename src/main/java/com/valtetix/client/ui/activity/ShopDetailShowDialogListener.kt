/*
 * Handles the single-button order dialog: it closes the dialog, then routes to orderApply.path in
 * one of two ways.
 */
package com.valtetix.client.ui.activity

import com.valtetix.client.AppRedirectManager
import com.valtetix.client.bean.OrderApplyVo
import com.valtetix.client.utils.PDialog
import com.valtetix.client.utils.jumpThirdAppNavigator

class ShopDetailShowDialogListener internal constructor(private val orderApply: OrderApplyVo, private val activity: ShopDetailActivity) : PDialog.OnClickSingleBtnListener() {
    /**
     * 下单弹框消息处理
     */
    override fun onClickSingleBtn(dialog: PDialog?) {
        dialog?.dismiss()
        // A path_type above zero goes to jumpThirdAppNavigator with that type; zero or negative
        // falls back to AppRedirectManager's inAppRedirect.
        if (orderApply.path_type > 0) {
            activity.context.jumpThirdAppNavigator(orderApply.path_type, orderApply.path)
        } else {
            AppRedirectManager(activity.context, orderApply.path).inAppRedirect()
        }
    }
}
