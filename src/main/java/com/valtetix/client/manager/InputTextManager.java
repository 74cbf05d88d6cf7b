/*
 * Keeps a main button enabled only while every registered TextView holds text. The Builder gathers
 * the text views and the button. build registers the manager as a TextWatcher on each view and
 * sets the initial state, and from then on every edit rechecks all the views. setMain and all
 * addView calls have to come before build, since build uses what has been set so far.
 */
package com.valtetix.client.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 文本输入辅助：所有输入框都有内容时主按钮才可点击
 */
public final class InputTextManager implements TextWatcher {

    /** 主按钮 */
    private final View mView;
    /** TextView 集合 */
    private final List<TextView> mViewSet;

    private InputTextManager(View view, List<TextView> views) {
        mView = view;
        mViewSet = views;
        for (TextView textView : views) {
            textView.addTextChangedListener(this);
        }
        notifyChanged();
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * 通知更新
     */
    public void notifyChanged() {
        for (TextView view : mViewSet) {
            // Only a completely empty string disables the button, so a field holding only spaces
            // counts as filled; the first empty field found settles the result.
            if ("".equals(view.getText().toString())) {
                mView.setEnabled(false);
                return;
            }
        }
        // Also reached when no views were added, which leaves the button enabled.
        mView.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so typing into or clearing any field updates the button at once.
        notifyChanged();
    }

    public static final class Builder {

        /** 主按钮 */
        private View mView;
        /** TextView 集合 */
        private final List<TextView> mViewSet = new ArrayList<>();

        private Builder() {}

        public Builder addView(TextView view) {
            mViewSet.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mView = view;
            return this;
        }

        public InputTextManager build() {
            return new InputTextManager(mView, mViewSet);
        }
    }
}
