/*
 * Shows toasts through com.hjq.toast.ToastUtils; s() drops any message that arrives within 1800 ms
 * of the last one let through.
 */
package com.valtetix.client.util;

import android.content.Context;

public class ToastUtils {
    private static final long TIME=1800;
    private  static long lastToastTime=0;
    public static void showToast(Context context, int i){
        showToast(context,context.getString(i));
    }

    public static void showToast(Context context, String s){
        com.hjq.toast.ToastUtils.show(s);
    }


    public static void s(Context context, String s){
         if (!isShowToast()){
             showToast(context,s);
         }
    }

    public static boolean isShowToast(){
        long current = System.currentTimeMillis();
        // Example: a toast shown at 0 ms, a call at 1000 ms is dropped, a call at 1800 ms passes
        // and restarts the window.
        if (current - lastToastTime < TIME){
            return true;
        }else {
            lastToastTime = current;
            return false;
        }
    }
}
