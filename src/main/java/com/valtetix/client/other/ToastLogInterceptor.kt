/*
 * Answers false for every toast passed in, so no toast is intercepted.
 */
package com.valtetix.client.other

import com.hjq.toast.ToastParams
import com.hjq.toast.config.IToastInterceptor

/**
 * 吐司拦截器
 */
class ToastLogInterceptor : IToastInterceptor {
    override fun intercept(params: ToastParams): Boolean {
        return false
    }
}
