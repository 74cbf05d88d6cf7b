/*
 * Backs a single-choice tag group in a FlexBoxLayout2 built from DaihuoUserWriter.TypeList items.
 * Each item's is_select flag drives its look in getView, and onItemClick rewrites those flags so
 * only the tapped position is marked before notifying. getData exposes the same list, so callers
 * read the current choice from it.
 */
package com.valtetix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtetix.client.R;
import com.valtetix.client.bean.DaihuoUserWriter;
import com.valtetix.client.util.ListUtils;
import com.valtetix.client.widget.FlexBoxLayout2;

import java.util.ArrayList;
import java.util.List;

public class SubTitleAdapter5 extends FlexBoxLayout2.TagFlowAdapter {

    private final Context mContext;
    private final List<DaihuoUserWriter.TypeList> mList = new ArrayList<>();
    private int paddingVertical = 0;
    private int paddingHorizontal = 0;
    private int textColor = 0;

    public SubTitleAdapter5(Context context) {
        this.mContext = context;
    }

    public void setData(List<DaihuoUserWriter.TypeList> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy; edits made through it change what getView draws
     * the next time tags are built.
     */
    public List<DaihuoUserWriter.TypeList> getData() {
        return mList;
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
        View view = View.inflate(mContext, R.layout.item_sub_title5, null);
        TextView labelTitle = view.findViewById(R.id.labelTitle);
        if (paddingHorizontal != 0) {
            labelTitle.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            labelTitle.setTextColor(textColor);
        }
        int is_select = mList.get(position).is_select();
        // An is_select of 1 picks the select border and black text; any other value uses the
        // unselect border and color_99000000 text.
        labelTitle.setBackgroundResource(is_select == 1 ? R.drawable.shape_select_border_2 : R.drawable.shape_unselect_border_2);
        labelTitle.setTextColor(ContextCompat.getColor(mContext, is_select == 1 ? R.color.black : R.color.color_99000000));
        labelTitle.setText(mList.get(position).getName());
        return view;
    }

    @Override
    public void onItemClick(int position) {
        if (ListUtils.listIsEmpty(mList)) {
            return;
        }
        //单选
        for (int i = 0; i < mList.size(); i++) {
            if (position == i) {
                mList.get(i).set_select(1);
            } else {
                mList.get(i).set_select(0);
            }
        }
        notifyDataSetChanged();
    }
}
