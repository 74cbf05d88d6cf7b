// Stands in for com.hjq.toast.config.IToastInterceptor of getActivity's ToastUtils.
package com.hjq.toast.config;

import com.hjq.toast.ToastParams;

/**
 * Toast 拦截器
 */
public interface IToastInterceptor {

    /**
     * 根据显示的文本决定是否拦截该 Toast，返回 true 则不显示
     */
    boolean intercept(ToastParams params);
}
