/*
 * Holds the footer's state and settings and does the footer work for LoadMoreAdapter.
 * loadMoreSuccess, loadMoreFailed and loadMoreEnd store a LoadMoreState and ask the adapter to
 * rebind its last row. That rebind passes the state and listener to the footer holder. In mode 0
 * it also gives the holder a shared callback that rebinds it as LOADING, which turns a SUCCESS
 * state into a new load.
 */
package com.valtetix.client.widget.recyclerview.footer;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreHelper {
    private static final int VIEW_TYPE_LOAD_MORE = -100;

    private boolean enableLoadMore;
    /**
     * Stays 0 until the first loadMore* call; 0 is none of the LoadMoreState values, so an earlier
     * footer bind matches no state.
     */
    private int state;
    private RecyclerView.Adapter adapter;
    private OnLoadMoreListener listener;

    public LoadMoreHelper(ILoadMoreAdapter loadMoreAdapter) {
        this.adapter = loadMoreAdapter.getAdapter();
    }

    // 0: load more is triggered automatically; otherwise by pulling up the footer
    private int mode = 0;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == getViewType()) {
            // The holder class is chosen when the footer is created, so setMode must be called
            // before the footer first shows; a holder already created keeps its class.
            return mode == 0 ? AutoLoadMoreViewHolder.create(parent) : PullLoadMoreViewHolder.create(parent);
        }
        return null;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
            // In mode 0 a success rebind, or a tap on the failed footer, restarts loading; the
            // callback is created once and shared.
            if (mode == 0) {
                if (callback == null) {
                    callback = new LoadMoreViewHolder.OnAutoTriggerLoadMoreCallback() {
                        @Override
                        public void onAutoTriggerLoadMore(LoadMoreViewHolder loadMoreViewHolder) {
                            // Rebinds only the holder and leaves this.state at SUCCESS, so until
                            // the next loadMore* call, each rebind of the footer starts another
                            // load.
                            loadMoreViewHolder.onBindViewHolder(LoadMoreState.STATE_LOADING, listener);
                        }
                    };
                }
                viewHolder.setCallback(callback);
            }
            viewHolder.onBindViewHolder(state, listener);
        }
    }

    private LoadMoreViewHolder.OnAutoTriggerLoadMoreCallback callback;

    public int getItemCount(int originItemCount) {
        if (enableLoadMore) {
            return originItemCount + 1;
        } else {
            return originItemCount;
        }
    }

    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            loadMoreViewHolder.onViewDetachedFromWindow();
        }
    }

    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            loadMoreViewHolder.onViewAttachedToWindow();
        }
    }

    public boolean isLoadMorePosition(int position) {
        // adapter is the wrapper, so its count includes the footer: with 20 inner items and load
        // more on, only position 20 matches.
        return enableLoadMore && adapter.getItemCount() - 1 == position;
    }

    public void loadMoreSuccess() {
        updateState(LoadMoreState.STATE_SUCCESS);
    }

    public void loadMoreFailed() {
        updateState(LoadMoreState.STATE_FAILED);
    }

    public void loadMoreEnd() {
        updateState(LoadMoreState.STATE_END);
    }

    private void updateState(int state) {
        this.state = state;
        // A count above 1 means at least one inner item besides the footer, so with an empty inner
        // list the footer is not rebound. Example: 20 items plus the footer give 21, so position
        // 20 is rebound.
        if (adapter.getItemCount() > 1 && enableLoadMore) {
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    public int getViewType() {
        return VIEW_TYPE_LOAD_MORE;
    }

    public interface ILoadMoreAdapter {
        void setEnableLoadMore(boolean enableLoadMore);

        void setOnLoadMoreListener(OnLoadMoreListener listener);

        void setMode(int mode);

        void loadMoreSuccess();

        void loadMoreFailed();

        void loadMoreEnd();

        RecyclerView.Adapter getAdapter();
    }
}
