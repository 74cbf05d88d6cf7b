/*
 * Handles a REST reply for the order detail screen by toasting the outcome and reloading the list
 * on success.
 */
package com.valtetix.client.ui.activity

import com.valtetix.client.rest.Response
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.google.gson.Gson

internal class InitImageDataContinuation(private val activity: OrderDetailActivity) :
    RestContinuation<Any>() {
    override fun onSuccess(data: Any?, msg: String?) {
        // Gson writes null data as the text null.
        LatteLogger.d(Gson().toJson(data))
        activity.toast("提交成功")
        activity.requestDataList()
    }

    override fun onFailed(response: Response<*>?) {
        activity.toast(response?.errmsg)
    }
}
