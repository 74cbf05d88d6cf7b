/*
 * A list dialog whose rows are checked from a map of position to item. show inflates one row per
 * item, radio-style in single-select mode and checkbox-style otherwise. A row click toggles its
 * entry, clearing the rest first when single-select adds one, then rechecks every row. Confirm and
 * cancel both dismiss first; confirm hands the listener a copy of the map through onSelfSelected,
 * and cancel calls onCancel.
 */
package com.valtetix.client.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.valtetix.client.R;
import com.valtetix.client.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择对话框：列表单选或多选，确定后把选中的位置和条目交给监听
 */
public final class SelectDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListView;
        private final List<Object> mData = new ArrayList<>();
        /**
         * Keys are positions in mData and values the items at them, so the listener gets both.
         */
        private final HashMap<Integer, Object> mSelection = new HashMap<>();
        private boolean mSingleSelect;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.select_dialog);
            mListView = findViewById(R.id.ll_select_list);
            findViewById(R.id.tv_select_confirm).setOnClickListener(this);
            findViewById(R.id.tv_select_cancel).setOnClickListener(this);
        }

        /**
         * Earlier selections are kept; call it before setSelect, which checks positions against
         * the current list.
         */
        public Builder setList(List<?> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            return this;
        }

        public Builder setSingleSelect() {
            mSingleSelect = true;
            return this;
        }

        /**
         * Out-of-range positions are skipped, e.g. setSelect(0, 5) on three items selects only 0;
         * nothing is cleared, so several can be preset even in single-select mode.
         */
        public Builder setSelect(int... positions) {
            for (int position : positions) {
                if (position >= 0 && position < mData.size()) {
                    mSelection.put(position, mData.get(position));
                }
            }
            return this;
        }

        public Builder setTitle(CharSequence title) {
            return setText(R.id.tv_select_title, title);
        }

        public Builder setDesc(CharSequence desc) {
            return setText(R.id.tv_select_desc, desc);
        }

        private Builder setText(int id, CharSequence text) {
            TextView view = findViewById(id);
            view.setText(text);
            // Passing empty or null text hides that line.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void show() {
            mListView.removeAllViews();
            int item = mSingleSelect ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice;
            for (int i = 0; i < mData.size(); i++) {
                CheckedTextView view = (CheckedTextView) LayoutInflater.from(getContext()).inflate(item, mListView, false);
                Object data = mData.get(i);
                // RadioItems show their value; other items show String.valueOf, so a null item
                // shows as null.
                view.setText(data instanceof OrderDetailBean.RadioItems ? ((OrderDetailBean.RadioItems) data).getValue() : String.valueOf(data));
                view.setChecked(mSelection.containsKey(i));
                int position = i;
                view.setOnClickListener(v -> select(position));
                mListView.addView(view);
            }
            super.show();
        }

        private void select(int position) {
            // Clicking a chosen row deselects it in both modes, e.g. single-select {1}: click 2
            // gives {2}, click 2 again gives {}, and confirm then sends an empty map.
            if (mSelection.containsKey(position)) {
                mSelection.remove(position);
            } else {
                if (mSingleSelect) {
                    mSelection.clear();
                }
                mSelection.put(position, mData.get(position));
            }
            // Every row is rechecked because single-select may have cleared a row other than the
            // one clicked.
            for (int i = 0; i < mListView.getChildCount(); i++) {
                ((CheckedTextView) mListView.getChildAt(i)).setChecked(mSelection.containsKey(i));
            }
        }

        @Override
        public void onClick(View view) {
            BaseDialog dialog = getDialog();
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_select_confirm) {
                // A copy, so the listener's map does not change with later clicks on this builder.
                mListener.onSelfSelected(dialog, new HashMap<>(mSelection));
            } else {
                mListener.onCancel(dialog);
            }
        }
    }

    public interface OnListener<T> {

        /**
         * 选择了条目（键为位置）
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * Unchecked cast: the values are whatever setList held, so T must match the list's element
         * type.
         */
        @SuppressWarnings("unchecked")
        default void onSelfSelected(BaseDialog dialog, HashMap<Integer, ?> data) {
            onSelected(dialog, (HashMap<Integer, T>) data);
        }

        /**
         * 点击了取消
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
