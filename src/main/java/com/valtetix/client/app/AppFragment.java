/*
 * Fragment base bound to an AppActivity host type, adding toast helpers that show text directly or
 * look up a string resource.
 */
package com.valtetix.client.app;

import androidx.annotation.StringRes;

import com.hjq.base.BaseFragment;
import com.hjq.toast.ToastUtils;

/**
 *    desc   : 业务 Fragment 基类
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A> {

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(getString(id));
    }
}
