/*
 * Feeds a FlexBoxLayout tag flow from a private copy of the label list; setData refills the copy
 * and notifies the layout, and getView inflates a fresh view on every call.
 */
package com.valtetix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valtetix.client.R;
import com.valtetix.client.widget.FlexBoxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的兑换标签（exchange_labels），每个标签一个 item_sub_title。
 */
public class AttributeLabelsAdapter extends FlexBoxLayout.TagFlowAdapter {

    private final Context mContext;
    private final List<String> mList = new ArrayList<>();

    public AttributeLabelsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list leaves the adapter empty; the detail may come without labels.
     */
    public void setData(List<String> list) {
        // Copying into mList means later changes to the caller's list are not seen until setData
        // runs again.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a label across setData calls.
        return position;
    }

    @Override
    public View getView(int position) {
        // No view is reused; each request gets a newly inflated row.
        View view = View.inflate(mContext, R.layout.item_sub_title, null);
        TextView labelTitle = view.findViewById(R.id.labelTitle);
        labelTitle.setText(mList.get(position));
        return view;
    }

    @Override
    public void onItemClick(int position) {

    }
}
