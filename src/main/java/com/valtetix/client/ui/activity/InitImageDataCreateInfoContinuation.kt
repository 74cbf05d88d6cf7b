/*
 * Handles a REST reply for the order detail screen: success logs the payload as JSON, toasts a
 * submit-success message and reloads the list.
 */
package com.valtetix.client.ui.activity

import com.valtetix.client.rest.Response
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ToastUtils
import com.google.gson.Gson

internal class InitImageDataCreateInfoContinuation(private val activity: OrderDetailActivity) :
    RestContinuation<Any>() {
    override fun onSuccess(data: Any?, msg: String?) {
        LatteLogger.d(Gson().toJson(data))
        ToastUtils.s(activity.context, "提交成功")
        activity.requestDataList()
    }

    override fun onFailed(response: Response<*>?) {
        // Failure toasts the error without reloading the list.
        ToastUtils.s(activity.context, response?.errmsg)
    }
}
