/*
 * Base footer holder. Each bind stores the listener, then hides the footer while the list's first
 * item is laid out with its top in view, and otherwise lets the subclass show the state.
 * triggerAutoLoadMore passes this holder to the callback set by LoadMoreHelper and does nothing if
 * none is set.
 */
package com.valtetix.client.widget.recyclerview.footer;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    protected RecyclerView recyclerView;

    protected OnLoadMoreListener listener;

    public LoadMoreViewHolder(ViewGroup parent, int layoutId) {
        super(View.inflate(parent.getContext(), layoutId, null));
        // The parent must be the RecyclerView itself, or this cast throws ClassCastException.
        this.recyclerView = (RecyclerView) parent;
    }

    public void onBindViewHolder(int state, OnLoadMoreListener listener) {
        this.listener = listener;
        if (FooterUtil.isFirstItemCompleteVisiable(recyclerView)) {
            // While hidden, onBindView is skipped, so no load starts.
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            onBindView(state);
        }
    }

    /**
     *
     * @param state {@link LoadMoreState}
     */
    public abstract void onBindView(int state);

    protected void triggerAutoLoadMore(){
        if (callback != null){
            callback.onAutoTriggerLoadMore(this);
        }
    }

    private OnAutoTriggerLoadMoreCallback callback;

    public void setCallback(OnAutoTriggerLoadMoreCallback callback) {
        this.callback = callback;
    }

    public abstract void onViewAttachedToWindow();

    public abstract void onViewDetachedFromWindow();

    public interface OnAutoTriggerLoadMoreCallback{
        void onAutoTriggerLoadMore(LoadMoreViewHolder viewHolder);
    }
}
