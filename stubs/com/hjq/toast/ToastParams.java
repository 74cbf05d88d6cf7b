// Stands in for com.hjq.toast.ToastParams of getActivity's ToastUtils: what one toast is to show.
package com.hjq.toast;

/**
 * Toast 参数
 */
public class ToastParams {

    /** 显示的文本 */
    public CharSequence text;
}
