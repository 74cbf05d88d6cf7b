// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions, getActivity/XXPermissions):
// with(activity).permission(..).request(callback).
package com.hjq.permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限请求入口：向系统申请权限，并把系统的结果交给回调
 */
public final class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        // No manifest check here; the real library, in debug builds, throws when a requested
        // permission is not declared in the manifest.
        PermissionFragment.request(mActivity, new ArrayList<>(mPermissions), callback);
    }
}
