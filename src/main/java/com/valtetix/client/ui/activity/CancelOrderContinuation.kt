/*
 * Callback for the cancel-order request: on success it toasts a fixed message and calls the
 * activity's requestDataList to reload, and on failure it toasts the server's error message.
 */
package com.valtetix.client.ui.activity

import com.valtetix.client.rest.Response
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.ToastUtils

class CancelOrderContinuation(private val activity: RefundOrderDetailActivity) :
    RestContinuation<Any?>() {

    override fun onSuccess(data: Any?, msg: String?) {
        ToastUtils.showToast(activity.context, "取消成功")
        activity.requestDataList()
    }

    override fun onFailed(response: Response<*>?) {

        ToastUtils.showToast(activity.context, response?.errmsg)
    }
}
