/*
 * The adapter delegate for the footer view type that uses AutoLoadMoreViewHolder. It binds each
 * holder with the footer model's state and the stored OnLoadMoreListener, and forwards attach and
 * detach events. When the holder reports an automatic trigger, the callback asks the owning
 * adapter for submitFooter(10), which rebuilds the list with a loading footer. MultiTypeAdpater
 * pushes the listener in through both setFooter and its own setOnLoadMoreListener, so it stays
 * current whichever is called first.
 */
package com.valtetix.client.widget.recyclerview.multitypeadapter;

import android.view.ViewGroup;

import com.valtetix.client.widget.recyclerview.footer.AutoLoadMoreViewHolder;
import com.valtetix.client.widget.recyclerview.footer.LoadMoreViewHolder;
import com.valtetix.client.widget.recyclerview.footer.OnLoadMoreListener;

public class AutoLoadMoreDelegate extends MultiTypeAdpater.LoadMoreDelegate<MultiTypeAdpater.FooterItemModel, AutoLoadMoreViewHolder> {


    private OnLoadMoreListener listener;

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * getAdapter is only non-null after MultiTypeAdpater.setFooter has registered this delegate,
     * so the callback relies on that.
     */
    private LoadMoreViewHolder.OnAutoTriggerLoadMoreCallback mOnTriggerAutoLoadMoreCallback = new LoadMoreViewHolder.OnAutoTriggerLoadMoreCallback() {
        @Override
        public void onAutoTriggerLoadMore(LoadMoreViewHolder viewHolder) {
            // switch the footer to the loading state
            getAdapter().submitFooter(10);
        }
    };

    @Override
    public AutoLoadMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AutoLoadMoreViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(AutoLoadMoreViewHolder holder, int position) {
        // The callback is set on every bind, before the state and listener are pushed to the
        // holder.
        holder.setCallback(mOnTriggerAutoLoadMoreCallback);
        // getItem(position) indexes the adapter's flat list, where the footer is the last entry.
        holder.onBindViewHolder(getItem(position).getState(), listener);
    }


    @Override
    public void onViewAttachedToWindow(AutoLoadMoreViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder uses attach and detach to resume or stop its own animation and trigger
        // handling.
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(AutoLoadMoreViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }
}
