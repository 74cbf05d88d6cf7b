// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, getActivity/XXPermissions).
package com.hjq.permissions;

import java.util.List;

/**
 * 权限请求结果回调
 */
public interface OnPermissionCallback {

    /**
     * 有权限被同意授予时回调
     *
     * @param permissions 被授予的权限
     * @param all         是否全部授予了
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * 有权限被拒绝授予时回调
     *
     * @param permissions 被拒绝的权限
     * @param never       是否有权限被永久拒绝了
     */
    default void onDenied(List<String> permissions, boolean never) {}
}
