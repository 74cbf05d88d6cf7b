// Stands in for com.hjq.bar.TitleBar of getActivity's TitleBar library: a bar with a back button, a
// title and a right title or icon, whose clicks go to an OnTitleBarListener. The layout gives them through
// the app's TitleBar attributes (src/main/res/values/attrs.xml): title, rightTitle, leftIcon, rightIcon.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.valtetix.client.R;

/**
 * 标题栏
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // Only the app's own title, rightTitle, leftIcon and rightIcon attributes are read here.
        // The library's styling attributes, such as item colours and the bottom line, have no
        // effect in this stub.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mLeftView = newItem(context, Gravity.START | Gravity.CENTER_VERTICAL, padding);
        // 没有 leftIcon 时为返回图标，leftIcon 为 @null 时不显示（TypedArray 分不出 @null 与未设置，故读 AttributeSet）
        int leftIcon = androidx.appcompat.R.drawable.abc_ic_ab_back_material;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) == R.attr.leftIcon) {
                leftIcon = attrs.getAttributeResourceValue(i, 0);
            }
        }
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                leftIcon == 0 ? null : AppCompatResources.getDrawable(context, leftIcon), null, null, null);
        mTitleView = newItem(context, Gravity.CENTER, padding);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mRightView = newItem(context, Gravity.END | Gravity.CENTER_VERTICAL, padding);
        setTitle(array.getString(R.styleable.TitleBar_title));
        setRightTitle(array.getString(R.styleable.TitleBar_rightTitle));
        setRightIcon(array.getResourceId(R.styleable.TitleBar_rightIcon, 0));
        array.recycle();
        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        if (getMinimumHeight() == 0) {
            setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        }
    }

    private TextView newItem(Context context, int gravity, int padding) {
        TextView view = new TextView(context);
        // Item text here is always black, with a fixed padding, whereas the library takes these
        // from its styles and attributes.
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, 0, padding, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setRightTitle(CharSequence text) {
        mRightView.setText(text);
    }

    /**
     * 设置右边的图标，0 为清除
     */
    public void setRightIcon(@DrawableRes int id) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, id == 0 ? null : AppCompatResources.getDrawable(getContext(), id), null);
    }

    public TextView getRightView() {
        return mRightView;
    }
}
