/*
 * Base callback for permission requests: subclasses handle the grant, while any denial, permanent
 * or not, shows the same toast.
 */
package com.valtetix.client.other;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 *    desc   : 权限申请回调封装：被拒绝时提示用户
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        ToastUtils.show("获取权限失败，请手动授予权限");
    }
}
