/*
 * Handles the reply to an order cancel request by toasting the result, reloading the list on
 * success.
 */
package com.valtetix.client.ui.activity

import com.valtetix.client.rest.Response
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.ToastUtils

internal class CancelContinuation(private val activity: OrderDetailActivity) :
    RestContinuation<Any>() {
    /**
     * No extra step runs once the call ends.
     */
    override fun onFinished() {}
    override fun onSuccess(data: Any?, msg: String?) {
        ToastUtils.showToast(activity.context, "取消成功")
        // Reloads so the screen shows the state after cancelling.
        activity.requestDataList()
    }

    override fun onFailed(response: Response<*>?) {
        ToastUtils.showToast(activity.context, response?.errmsg)
    }
}
