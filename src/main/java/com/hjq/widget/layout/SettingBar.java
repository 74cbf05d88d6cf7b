/*
 * A FrameLayout that builds a two-label row in code: the left label takes the remaining width and
 * the right label wraps its text and aligns to the end. Both texts come from XML attributes and
 * can be changed later through the chaining setters.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetix.client.R;

/**
 * 设置栏：左边标题，右边说明文字（XML 属性 bar_leftText / bar_rightText）
 */
public class SettingBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView = new TextView(context);
        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 makes the left label absorb all free space, which pushes the right
        // label to the edge. Long left text is squeezed rather than the right text.
        mainLayout.addView(mLeftView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mainLayout.addView(mRightView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));

        // When the view is built from code, attrs is null, so both attributes read as null and the
        // labels start empty.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        setLeftText(array.getString(R.styleable.SettingBar_bar_leftText));
        setRightText(array.getString(R.styleable.SettingBar_bar_rightText));
        // TypedArray instances are pooled, so this one must be recycled once the values have been
        // read.
        array.recycle();
    }

    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }
}
