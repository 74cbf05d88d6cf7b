// Stands in for com.hjq.bar.OnTitleBarListener of getActivity's TitleBar (the old View-parameter callbacks).
package com.hjq.bar;

import android.view.View;

/**
 * 标题栏点击监听
 */
public interface OnTitleBarListener {

    /** 左项被点击 */
    void onLeftClick(View view);

    /** 右项被点击 */
    void onRightClick(View view);
}
