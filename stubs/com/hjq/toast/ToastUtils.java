// Stands in for com.hjq.toast.ToastUtils of getActivity's ToastUtils: shows text as an Android Toast
// in the registered style, unless the registered interceptor takes it.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.style.BlackToastStyle;

/**
 * Toast 框架
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application sApplication;
    private static BlackToastStyle sStyle;
    private static IToastInterceptor sInterceptor;

    private ToastUtils() {}

    /**
     * 初始化 Toast，需要在 Application.create 中初始化
     */
    public static void init(Application application) {
        init(application, new BlackToastStyle());
    }

    public static void init(Application application, BlackToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    /**
     * 显示一个吐司，空文本不显示；可在任意线程调用
     */
    public static void show(CharSequence text) {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastParams params = new ToastParams();
        params.text = text;
        if (sInterceptor != null && sInterceptor.intercept(params)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(params.text);
        } else {
            HANDLER.post(() -> showToast(params.text));
        }
    }

    @SuppressWarnings("deprecation")
    private static void showToast(CharSequence text) {
        // Every toast here is LENGTH_SHORT whatever its length, while the library's ToastUtils
        // gives longer text a long duration.
        Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        TextView view = sStyle.createView(sApplication);
        view.setText(text);
        toast.setView(view);
        toast.show();
    }
}
