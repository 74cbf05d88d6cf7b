/*
 * Provides a dialog that fans one dismiss event out to many listeners, plus a fluent builder. In
 * its constructor, BaseDialog registers one platform dismiss listener that forwards to every
 * listener added through addOnDismissListener. Builder collects a content view and listeners, and
 * creates the dialog on the first show unless create was called earlier. It keeps that dialog so
 * that dismiss and getDialog refer to it. The generic B lets subclass builders chain their own
 * methods.
 */
package com.hjq.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Dialog 技术基类
 */
public class BaseDialog extends AppCompatDialog {

    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context);
        // This forwarder is the dialog's only platform dismiss listener. Calling
        // setOnDismissListener on the dialog again replaces it, and the added listeners would then
        // stop receiving events.
        setOnDismissListener(dialog -> {
            for (OnDismissListener listener : mDismissListeners) {
                listener.onDismiss(this);
            }
        });
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    /**
     * B is the concrete builder type. The unchecked casts return this as B, so chained calls keep
     * the subclass type.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        /**
         * A single main-looper handler is shared by all builders, so runnables passed to
         * postDelayed run on the UI thread.
         */
        private static final Handler HANDLER = new Handler(Looper.getMainLooper());

        /** 上下文对象 */
        private final Context mContext;
        /** Dialog 对象 */
        private BaseDialog mDialog;
        /** Dialog 布局 */
        private View mContentView;
        /** Dialog 销毁监听 */
        private final List<OnDismissListener> mOnDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // A throwaway FrameLayout parent gives the inflated root its layout params without
            // attaching it anywhere.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        /**
         * 添加销毁监听
         */
        public B addOnDismissListener(OnDismissListener listener) {
            mOnDismissListeners.add(listener);
            return (B) this;
        }

        /**
         * 创建
         */
        public BaseDialog create() {
            // Every call builds a new dialog and replaces mDialog. setContentView must be called
            // before this, so that there is a view to place.
            mDialog = new BaseDialog(mContext);
            mDialog.setContentView(mContentView);
            for (OnDismissListener listener : mOnDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            return mDialog;
        }

        /**
         * 显示
         */
        public void show() {
            // show reuses any dialog made earlier, so listeners added to the builder after that
            // point are not applied.
            if (mDialog == null) {
                create();
            }
            mDialog.show();
        }

        /**
         * 销毁当前 Dialog
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public Context getContext() {
            return mContext;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        /**
         * 根据 id 查找 View
         */
        public <V extends View> V findViewById(@IdRes int id) {
            // Searches the inflated content view, so it works before create, but only after
            // setContentView.
            return mContentView.findViewById(id);
        }

        /**
         * 延迟执行
         */
        public void postDelayed(Runnable runnable, long delayMillis) {
            HANDLER.postDelayed(runnable, delayMillis);
        }

        @Override
        public void onClick(View view) {
            // 默认不实现，让子类实现
        }
    }

    /**
     * 销毁监听器
     */
    public interface OnDismissListener {

        /**
         * Dialog 销毁了
         */
        void onDismiss(BaseDialog dialog);
    }
}
