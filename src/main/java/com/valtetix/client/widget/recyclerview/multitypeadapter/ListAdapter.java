/*
 * A RecyclerView adapter base that keeps its own item list and replaces it asynchronously.
 * submitList posts a runnable to a Handler; only when that runs is the list replaced,
 * notifyDataSetChanged called and the optional completion listener fired. Until then, getItemCount
 * and getItem still reflect the old list.
 */
package com.valtetix.client.widget.recyclerview.multitypeadapter;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<T> mList = new ArrayList<>();

    /**
     * Bound to the Looper of the thread that constructs the adapter, so construct it on a thread
     * with a Looper, normally the main thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    protected void submitList(List<T> list) {
        submitList(list, null);
    }

    protected void submitList(List<T> list, OnDataChangeFinishedListener listener) {
        // Copying happens when the runnable runs, so changes the caller makes to list before then
        // are seen. Posts from several calls run in order, and the last one wins.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mList.clear();
                mList.addAll(list);
                notifyDataSetChanged();
                if (listener != null) listener.onDataChangeFinished();
            }
        });
    }

    protected T getItem(int position) {
        // position must be within the current size, or ArrayList throws IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the superclass default unless a subclass overrides it.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public interface OnDataChangeFinishedListener {
        void onDataChangeFinished();
    }
}
