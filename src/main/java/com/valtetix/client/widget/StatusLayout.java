/*
 * A FrameLayout that inflates widget_status_layout on the first show() and adds it as a child over
 * the content. After that, show and hide only toggle its visibility. The view fields stay null
 * until that first show, so the loading, icon, hint, color and background setters need it to have
 * run. Only setOnRetryListener may safely come earlier, because initLayout applies the stored
 * listener.
 */
package com.valtetix.client.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.valtetix.client.R;

/**
 *    desc   : 状态布局：在内容之上显示加载中、空数据、错误等状态
 */
public final class StatusLayout extends FrameLayout {

    /** 主布局 */
    private ViewGroup mMainLayout;
    /** 加载中的进度条 */
    private View mProgressView;
    /** 提示图标 */
    private ImageView mIconView;
    /** 提示文本 */
    private TextView mTextView;
    /** 重试按钮 */
    private View mRetryView;
    /** 重试监听 */
    private OnRetryListener mListener;

    /** 布局里的默认背景和文字颜色，颜色参数为 0 时使用 */
    private Drawable mDefaultBackground;
    private ColorStateList mDefaultTextColor;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示
     */
    public void show() {
        // Inflation happens only once; later calls reuse the same child.
        if (mMainLayout == null) {
            initLayout();
        }
        mMainLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (mMainLayout == null) {
            return;
        }
        // INVISIBLE rather than GONE, so the overlay keeps its layout space while hidden.
        mMainLayout.setVisibility(INVISIBLE);
    }

    /**
     * 是否显示了
     */
    public boolean isShow() {
        // False before the first show(), because no overlay exists yet.
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    /**
     * 显示或隐藏加载中的进度条，显示时不显示图标
     */
    public void setLoading(boolean loading) {
        // Hiding the progress bar does not bring the icon back; call setIcon again for that.
        mProgressView.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            mIconView.setVisibility(GONE);
        }
    }

    /**
     * 设置提示图标，0 为不显示
     */
    public void setIcon(@DrawableRes int id) {
        if (id == 0) {
            mIconView.setVisibility(GONE);
            return;
        }
        mIconView.setImageResource(id);
        mIconView.setVisibility(VISIBLE);
    }

    public void setHint(@StringRes int id) {
        setHint(getResources().getString(id));
    }

    public void setHint(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * 设置提示文字颜色，0 为默认颜色
     */
    public void setHintColor(@ColorRes int id) {
        if (id == 0) {
            // Restores the ColorStateList captured at inflation, including any state-dependent
            // colors.
            mTextView.setTextColor(mDefaultTextColor);
        } else {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), id));
        }
    }

    /**
     * 设置状态背景颜色，0 为默认背景
     */
    public void setStatusBackground(@ColorRes int id) {
        if (id == 0) {
            // Restores the drawable the inflated root had, which is null if the layout set none.
            mMainLayout.setBackground(mDefaultBackground);
        } else {
            mMainLayout.setBackgroundColor(ContextCompat.getColor(getContext(), id));
        }
    }

    /**
     * 设置重试监听器，为空时不显示重试按钮
     */
    public void setOnRetryListener(OnRetryListener listener) {
        mListener = listener;
        // Before the first show() the listener is only stored. initLayout reads it when it sets up
        // the retry view.
        if (mRetryView == null) {
            return;
        }
        mRetryView.setVisibility(mListener == null ? GONE : VISIBLE);
    }

    private void initLayout() {
        // Inflating without attaching makes the layout params get resolved against this
        // FrameLayout. The view is added only after its fields are wired.
        mMainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
        mProgressView = mMainLayout.findViewById(R.id.pb_status_loading);
        mIconView = mMainLayout.findViewById(R.id.iv_status_icon);
        mTextView = mMainLayout.findViewById(R.id.tv_status_text);
        mRetryView = mMainLayout.findViewById(R.id.tv_status_retry);
        // The defaults are captured before any setter can change them, so the 0 cases restore the
        // layout's own look.
        mDefaultBackground = mMainLayout.getBackground();
        mDefaultTextColor = mTextView.getTextColors();
        mRetryView.setVisibility(mListener == null ? GONE : VISIBLE);
        // The handler reads mListener at click time, so a later setOnRetryListener takes effect
        // without rebinding. A null listener makes the click do nothing.
        mRetryView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onRetry(this);
            }
        });
        addView(mMainLayout);
    }

    /**
     * 重试监听器
     */
    public interface OnRetryListener {

        /**
         * 点击了重试
         */
        void onRetry(StatusLayout layout);
    }
}
