/*
 * Shows tags built from ButieVo entries in a FlexBoxLayout, each tag's look picked from its type.
 * setData replaces the internal list; getView inflates item_sub_title and styles it from the entry
 * at that position.
 */
package com.valtetix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtetix.client.R;
import com.valtetix.client.bean.ButieVo;
import com.valtetix.client.widget.FlexBoxLayout;

import java.util.ArrayList;
import java.util.List;

public class SubTitleAdapter3 extends FlexBoxLayout.TagFlowAdapter {

    private final Context mContext;
    private final List<ButieVo> mList = new ArrayList<>();
    private int paddingVertical = 0;
    private int paddingHorizontal = 0;
    private int textColor = 0;

    public SubTitleAdapter3(Context context) {
        this.mContext = context;
    }

    /**
     * Takes a snapshot of the list references; a later setData fully replaces it rather than
     * appending.
     */
    public void setData(List<ButieVo> list) {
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
        if (paddingHorizontal != 0) {
            labelTitle.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            labelTitle.setTextColor(textColor);
        }
        int type = mList.get(position).getType();
        // Type 1 gets the filled shape_f5222d_2 background with white text; every other type, such
        // as 0 or 2, gets the bordered shape with color_F5222D text.
        labelTitle.setBackgroundResource(type == 1 ? R.drawable.shape_f5222d_2 : R.drawable.shape_fa541c_border_2);
        // This color is set after the padding branch, so it decides the final text color whatever
        // textColor holds.
        labelTitle.setTextColor(ContextCompat.getColor(mContext, type == 1 ? R.color.white : R.color.color_F5222D));
        labelTitle.setText(mList.get(position).getContent());
        return view;
    }

    @Override
    public void onItemClick(int position) {

    }
}
