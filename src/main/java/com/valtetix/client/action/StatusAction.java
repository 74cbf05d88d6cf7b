/*
 * Mixin for screens that own a StatusLayout. The defaults funnel into two full setters, one for
 * the loading state and one for an icon-and-hint state. Each setter shows the layout and resets
 * every field it touches, so no value carries over from the previous state.
 */
package com.valtetix.client.action;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.valtetix.client.R;
import com.valtetix.client.widget.StatusLayout;

/**
 *    desc   : 状态意图：让界面通过 StatusLayout 显示加载中、空数据等状态
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        showLoading(0);
    }

    /**
     * 显示加载中，background 为状态背景颜色，0 为默认背景
     */
    default void showLoading(@ColorRes int background) {
        // getStatusLayout must return a layout here; only showComplete accepts a null one.
        StatusLayout layout = getStatusLayout();
        layout.show();
        layout.setLoading(true);
        layout.setHint("");
        layout.setHintColor(0);
        layout.setStatusBackground(background);
        // Clearing the retry listener stops a retry handler left by an earlier error state from
        // firing during loading.
        layout.setOnRetryListener(null);
    }

    /**
     * 显示加载完成
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout == null || !layout.isShow()) {
            return;
        }
        layout.hide();
    }

    /**
     * 显示空提示
     */
    default void showEmpty() {
        // Passes no retry listener and uses the default text color and background.
        showLayout(R.drawable.icon_no_data, R.string.status_layout_no_data, null);
    }

    /**
     * 显示自定义提示
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener listener) {
        showLayout(drawableId, stringId, 0, 0, listener);
    }

    /**
     * 显示自定义提示，textColor 为提示文字颜色，background 为状态背景颜色，0 为默认
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, @ColorRes int textColor,
                            @ColorRes int background, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        layout.show();
        layout.setLoading(false);
        layout.setIcon(drawableId);
        layout.setHint(stringId);
        layout.setHintColor(textColor);
        layout.setStatusBackground(background);
        layout.setOnRetryListener(listener);
    }
}
