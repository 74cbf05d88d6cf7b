/*
 * Supplies text tags for a FlexBoxLayout: setData copies strings into the adapter's own list,
 * getCount reports its size, and getView inflates one tag per position with the chosen background.
 * The short constructor keeps the default bordered drawable and the layout's own padding and
 * color; the long one sets all four styling values.
 */
package com.valtetix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valtetix.client.R;
import com.valtetix.client.widget.FlexBoxLayout;

import java.util.ArrayList;
import java.util.List;

public class SubTitleAdapter extends FlexBoxLayout.TagFlowAdapter {

    private final Context mContext;
    private final List<String> mList = new ArrayList<>();
    private int res = R.drawable.shape_fa541c_border_2;
    private int paddingVertical = 0;
    private int paddingHorizontal = 0;
    private int textColor = 0;

    public SubTitleAdapter(Context context) {
        this.mContext = context;
    }

    public SubTitleAdapter(Context context, int res, int paddingVertical, int paddingHorizontal, int textColor) {
        this.mContext = context;
        this.res = res;
        this.paddingVertical = paddingVertical;
        this.paddingHorizontal = paddingHorizontal;
        this.textColor = textColor;
    }

    /**
     * Copies references into the internal list, so later changes to the caller's list do not show
     * until setData runs again; a null list throws a NullPointerException from addAll.
     */
    public void setData(List<String> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position) {
        View view = View.inflate(mContext, R.layout.item_sub_title, null);
        TextView labelTitle = view.findViewById(R.id.labelTitle);
        // Padding and text color are applied together only when horizontal padding is nonzero:
        // passing (res, 6, 0, red) leaves both at the layout's values.
        if (paddingHorizontal != 0) {
            labelTitle.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            labelTitle.setTextColor(textColor);
        }
        labelTitle.setBackgroundResource(res);
        labelTitle.setText(mList.get(position));
        return view;
    }

    @Override
    public void onItemClick(int position) {

    }
}
