/*
 * A three-level picker that reads province data from a JSON asset and redraws one list container
 * for provinces, then cities, then districts. Each row click saves the chosen name and draws the
 * next level with a nested handler that still sees the arrays above it. The province and city sit
 * in builder fields until finish passes them, with the district, to the listener; with
 * setIgnoreArea the flow stops at the city and the district is empty.
 */
package com.valtetix.client.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.valtetix.client.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 省市区选择对话框：依次选省、市、区（assets/province.json）
 */
public final class AddressDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final LinearLayout mListView;
        private boolean mIgnoreArea;
        private OnListener mListener;
        /**
         * Set by the province and city clicks and read by finish.
         */
        private String mProvince;
        private String mCity;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.address_dialog);
            mTitleView = findViewById(R.id.tv_address_title);
            mListView = findViewById(R.id.ll_address_list);
            findViewById(R.id.tv_address_cancel).setOnClickListener(this);
        }

        /**
         * 只选到城市
         */
        public Builder setIgnoreArea() {
            mIgnoreArea = true;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void show() {
            // An unreadable or malformed asset yields an empty array, so the dialog opens with no
            // provinces.
            JSONArray provinces = readProvinces();
            showList("选择省份", provinces, "name", index -> {
                JSONObject province = provinces.optJSONObject(index);
                mProvince = province.optString("name");
                JSONArray cities = province.optJSONArray("city");
                showList("选择城市", cities, "name", cityIndex -> {
                    JSONObject city = cities.optJSONObject(cityIndex);
                    mCity = city.optString("name");
                    if (mIgnoreArea) {
                        finish("");
                        return;
                    }
                    JSONArray areas = city.optJSONArray("area");
                    // Districts are plain strings, hence the null key; the shape read is [{name,
                    // city:[{name, area:[strings]}]}].
                    showList("选择区县", areas, null, areaIndex -> finish(areas.optString(areaIndex)));
                });
            });
            // The province list is drawn before the dialog appears; later levels replace it in
            // place.
            super.show();
        }

        private void showList(String title, JSONArray items, String key, OnItemListener listener) {
            mTitleView.setText(title);
            mListView.removeAllViews();
            for (int i = 0; i < items.length(); i++) {
                TextView view = (TextView) LayoutInflater.from(getContext())
                        .inflate(android.R.layout.simple_list_item_1, mListView, false);
                view.setText(key == null ? items.optString(i) : items.optJSONObject(i).optString(key));
                // A per-row copy, so each click handler reports its own row rather than the loop's
                // final count.
                int index = i;
                view.setOnClickListener(v -> listener.onItem(index));
                mListView.addView(view);
            }
        }

        private void finish(String area) {
            // Read before dismiss and passed to the listener along with the three names.
            BaseDialog dialog = getDialog();
            dismiss();
            if (mListener != null) {
                mListener.onSelected(dialog, mProvince, mCity, area);
            }
        }

        private JSONArray readProvinces() {
            try (InputStream in = getContext().getAssets().open("province.json")) {
                // One read into a buffer sized by available(), then decoded as UTF-8 before
                // parsing.
                byte[] data = new byte[in.available()];
                in.read(data);
                return new JSONArray(new String(data, StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                return new JSONArray();
            }
        }

        /**
         * The constructor registers only the cancel text here, so this handler reports a cancel.
         */
        @Override
        public void onClick(View view) {
            BaseDialog dialog = getDialog();
            dismiss();
            if (mListener != null) {
                mListener.onCancel(dialog);
            }
        }

        private interface OnItemListener {
            void onItem(int index);
        }
    }

    /**
     * onCancel has an empty default, so implementing onSelected alone is enough.
     */
    public interface OnListener {

        /**
         * 选择完成
         */
        void onSelected(BaseDialog dialog, String province, String city, String area);

        /**
         * 点击了取消
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
