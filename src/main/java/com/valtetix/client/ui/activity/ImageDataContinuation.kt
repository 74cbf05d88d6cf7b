/*
 * Callback for an image-data submission: success logs the returned data as JSON, toasts a fixed
 * message and reloads through requestDataList; failure toasts the error message, which may be
 * null.
 */
package com.valtetix.client.ui.activity

import com.valtetix.client.rest.Response
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.google.gson.Gson

class ImageDataContinuation(private val activity: RefundOrderDetailActivity) :
    RestContinuation<Any?>() {

    override fun onSuccess(data: Any?, msg: String?) {
        LatteLogger.d(Gson().toJson(data))
        activity.toast("提交成功")
        activity.requestDataList()
    }

    override fun onFailed(response: Response<*>?) {
        activity.toast(response?.errmsg)
    }
}
