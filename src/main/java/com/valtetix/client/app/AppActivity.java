/*
 * Activity base built on the library BaseActivity. Once the layout is set up, it finds the first
 * TitleBar under the content view, routes its clicks here and initializes the status bar from a
 * lazily built config. It also holds one reusable, non-cancelable loading dialog, which showDialog
 * creates on first use and onDestroy dismisses, plus toast helpers.
 */
package com.valtetix.client.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.toast.ToastUtils;
import com.valtetix.client.R;

/**
 *    desc   : 业务 Activity 基类：标题栏、沉浸式状态栏、加载对话框和吐司
 */
public abstract class AppActivity extends BaseActivity implements OnTitleBarListener {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;
    /** 加载对话框 */
    private AppCompatDialog mDialog;

    @Override
    protected void initLayout() {
        super.initLayout();
        // The search runs after super.initLayout(), so it sees whatever content that call
        // attached.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        // init() runs before setTitleBar, and both use the config that subclasses can change
        // through createStatusBarConfig.
        getStatusBarConfig().init();
        if (titleBar != null) {
            ImmersionBar.setTitleBar(this, titleBar);
        }
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(true);
    }

    /**
     * 获取内容中的第一个标题栏，没有则为空
     */
    public TitleBar getTitleBar() {
        // Only a found bar is cached; while none has been found, each call searches the content
        // view again.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(findViewById(Window.ID_ANDROID_CONTENT));
        }
        return mTitleBar;
    }

    /**
     * Searches depth-first over the children of group, not group itself, and returns the first
     * TitleBar in child order.
     */
    private static TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * 设置标题栏的标题
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    /**
     * 标题栏左边的 View 被点击了
     */
    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    /**
     * 标题栏右边的 View 被点击了
     */
    @Override
    public void onRightClick(View view) {}

    /**
     * 显示加载对话框
     */
    public void showDialog(String message) {
        // A finishing or destroyed activity cannot show a dialog window, so the call is ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new AppCompatDialog(this);
            mDialog.setContentView(R.layout.wait_dialog);
            mDialog.setCancelable(false);
        }
        // R.layout.wait_dialog must contain tv_wait_message. The message is replaced even when the
        // dialog is already showing.
        TextView messageView = mDialog.findViewById(R.id.tv_wait_message);
        messageView.setText(message);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(getString(id));
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the superclass tears the activity down, so it does not
        // outlive the window it belongs to.
        hideDialog();
        super.onDestroy();
    }
}
