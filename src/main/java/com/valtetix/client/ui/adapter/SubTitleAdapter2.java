/*
 * Renders string tags for a FlexBoxLayout from the item_sub_title2 layout, with the background,
 * padding and text color given to the single constructor. setData replaces the adapter's list and
 * notifies; getCount and getView read that list by position.
 */
package com.valtetix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valtetix.client.R;
import com.valtetix.client.widget.FlexBoxLayout;

import java.util.ArrayList;
import java.util.List;

public class SubTitleAdapter2 extends FlexBoxLayout.TagFlowAdapter {

    private final Context mContext;
    private final List<String> mList = new ArrayList<>();
    private int res = R.drawable.shape_fa541c_border_2;
    private int paddingVertical = 0;
    private int paddingHorizontal = 0;
    private int textColor = 0;

    public SubTitleAdapter2(Context context, int res, int paddingVertical, int paddingHorizontal, int textColor) {
        this.mContext = context;
        this.res = res;
        this.paddingVertical = paddingVertical;
        this.paddingHorizontal = paddingHorizontal;
        this.textColor = textColor;
    }

    /**
     * Clears and then refills in one call, so an empty list leaves zero tags; references are
     * copied into the adapter's own list.
     */
    public void setData(List<String> list){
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
        View view = View.inflate(mContext, R.layout.item_sub_title2, null);
        TextView labelTitle = view.findViewById(R.id.labelTitle);
        // A zero horizontal padding skips both padding and text color, so a caller wanting only a
        // color must also pass a nonzero horizontal padding.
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
