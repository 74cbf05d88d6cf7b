/*
 * The adapter delegate for the footer view type that uses PullLoadMoreViewHolder. It binds the
 * footer state and listener and forwards attach and detach. It sets no trigger callback: the
 * holder shows loading itself and calls the listener, while the adapter's footerState stays
 * unchanged until loadMoreSuccess, loadMoreFailed or loadMoreEnd.
 */
package com.valtetix.client.widget.recyclerview.multitypeadapter;

import android.view.ViewGroup;

import com.valtetix.client.R;
import com.valtetix.client.widget.recyclerview.footer.OnLoadMoreListener;
import com.valtetix.client.widget.recyclerview.footer.PullLoadMoreViewHolder;

public class PullLoadMoreDelegate extends MultiTypeAdpater.LoadMoreDelegate<MultiTypeAdpater.FooterItemModel, PullLoadMoreViewHolder> {

    private OnLoadMoreListener listener;

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public PullLoadMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds the same holder and layout as PullLoadMoreViewHolder.create.
        return new PullLoadMoreViewHolder(parent, R.layout.pull_loadmore_layout);
    }

    @Override
    public void onBindViewHolder(PullLoadMoreViewHolder holder, int position) {
        // The holder keeps the listener and calls it from its own pull or tap trigger.
        holder.onBindViewHolder(getItem(position).getState(), listener);
    }

    @Override
    public void onViewDetachedFromWindow(PullLoadMoreViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewAttachedToWindow(PullLoadMoreViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attach restarts the spinner when loading and registers the holder with its PullHelper;
        // detach undoes both.
        holder.onViewAttachedToWindow();
    }
}
