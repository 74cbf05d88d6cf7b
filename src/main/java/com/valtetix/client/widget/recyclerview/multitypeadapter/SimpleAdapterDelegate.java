/*
 * A delegate for static rows: it inflates a fixed layout and binds nothing. Its holder caches
 * findViewById results by view id.
 */
package com.valtetix.client.widget.recyclerview.multitypeadapter;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleAdapterDelegate extends MultiTypeAdpater.Delegate<ItemModel, SimpleAdapterDelegate.SimpleViewHolder> {
    private int layoutId;

    public SimpleAdapterDelegate(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout attributes are not applied as layout
        // params.
        View itemView = View.inflate(parent.getContext(), layoutId, null);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {

    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        private ArrayMap<Integer, View> views = new ArrayMap<>();

        public SimpleViewHolder(View itemView) {
            super(itemView);
        }

        public <T extends View> T getView(int viewId) {
            // A missing id is stored as null, so it is searched again on every call.
            View v = views.get(viewId);
            if (v == null) {
                v = itemView.findViewById(viewId);
                views.put(viewId, v);
            }
            // An unchecked cast; asking for the wrong view type throws ClassCastException at the
            // caller.
            return (T) v;
        }

    }
}
