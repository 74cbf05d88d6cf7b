/*
 * Wraps another adapter and appends one footer item whose holder, binding and state come from
 * LoadMoreHelper. Each RecyclerView callback is routed by view type. The footer type goes to the
 * helper, and every other type goes to the inner adapter with the same position, which lines up
 * because the footer is always last. Callers drive the footer through the ILoadMoreAdapter
 * methods, all passed on to the helper.
 */
package com.valtetix.client.widget.recyclerview.footer;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LoadMoreAdapter extends RecyclerView.Adapter implements LoadMoreHelper.ILoadMoreAdapter {

    private LoadMoreHelper helper;
    private RecyclerView.Adapter adapter;

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // The helper keeps this wrapper as its adapter, so its counts include the footer and its
        // notifyItemChanged calls rebind the footer row here.
        this.helper = new LoadMoreHelper(this);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inner adapter must not use the footer's view type, -100, or its rows would get a
        // footer holder.
        if (viewType == helper.getViewType()) {
            return helper.onCreateViewHolder(parent, viewType);
        } else {
            return adapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, and overriding that
     * overload replaces the default that would forward to this one.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (holder.getItemViewType() == helper.getViewType()) {
            helper.onBindViewHolder(holder, position);
        } else {
            adapter.onBindViewHolder(holder, position,payloads);
        }
    }

    @Override
    public int getItemCount() {
        int originItemCount = adapter.getItemCount();
        // With load more enabled, 20 inner items give 21, with the footer at position 20.
        return helper.getItemCount(originItemCount);
    }

    @Override
    public int getItemViewType(int position) {
        if (helper.isLoadMorePosition(position)) {
            return helper.getViewType();
        } else {
            return adapter.getItemViewType(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an id names a row slot rather than a particular item.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == helper.getViewType()) {
            helper.onViewAttachedToWindow(holder);
        } else {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == helper.getViewType()) {
            helper.onViewDetachedFromWindow(holder);
        } else {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enableLoadMore) {
        helper.setEnableLoadMore(enableLoadMore);
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        helper.setOnLoadMoreListener(listener);
    }

    @Override
    public void setMode(int mode) {
        helper.setMode(mode);
    }

    @Override
    public void loadMoreSuccess() {
        helper.loadMoreSuccess();
    }

    @Override
    public void loadMoreFailed() {
        helper.loadMoreFailed();
    }

    @Override
    public void loadMoreEnd() {
        helper.loadMoreEnd();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this;
    }
}
