/*
 * Handles the reply to an order-cancel request. On success it shows a toast and reloads the detail
 * activity's data. On failure it shows the server's error message.
 */
package com.valtetix.client.ui.activity

import com.valtetix.client.bean.CommonBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.ToastUtils

class CancelOrderCallback(private val activity: DaihuoOrderDetailActivity) : RestContinuation<CommonBean>() {

    override fun onSuccess(data: CommonBean?, msg: String?) {
        ToastUtils.showToast(activity.context, "取消成功")
        // Refetches the activity's data once the cancel has succeeded.
        activity.requestDataList()
    }

    override fun onFailed(response: Response<*>?) {
        ToastUtils.showToast(activity.context, response?.errmsg)
    }

    override fun onFinished() {

    }

}
