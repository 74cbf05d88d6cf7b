/*
 * Callback for an image-data submission: on success it logs the returned data as JSON, shows a
 * fixed message through ToastUtils.s and reloads via requestDataList; on failure it shows the
 * response's error message.
 */
package com.valtetix.client.ui.activity

import com.valtetix.client.rest.Response
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ToastUtils
import com.google.gson.Gson

class ImageDataCreateInfoContinuation(private val activity: RefundOrderDetailActivity) : RestContinuation<Any?>() {
        override fun onSuccess(data: Any?, msg: String?) {
            LatteLogger.d(Gson().toJson(data))
            ToastUtils.s(activity.context, "提交成功")
            activity.requestDataList()
        }

        override fun onFailed(response: Response<*>?) {
            ToastUtils.s(activity.context, response?.errmsg)
        }
    }
