/*
 * Shows header views before a real adapter's items by installing an internal WrapAdapter. The
 * wrapper offsets every position by the header count and forwards creation and binding of
 * non-header rows to the real adapter. It also relays the real adapter's change notifications
 * through an observer with the same offset. getAdapter hides the wrapper, so callers keep working
 * with their own adapter.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持添加头部 View 的 RecyclerView：头部排在列表项之前，getAdapter() 仍返回原适配器
 */
public class WrapRecyclerView extends RecyclerView {

    private final List<View> mHeaderViews = new ArrayList<>();
    private final WrapAdapter mWrapAdapter = new WrapAdapter();
    private Adapter mRealAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Detaching the observer from the previous adapter stops that adapter's changes from
        // reaching the wrapper after it has been replaced.
        if (mRealAdapter != null) {
            mRealAdapter.unregisterAdapterDataObserver(mWrapAdapter.mObserver);
        }
        mRealAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mWrapAdapter.mObserver);
        }
        // The RecyclerView always holds the wrapper. The full refresh then shows the headers
        // followed by the new adapter's items.
        super.setAdapter(mWrapAdapter);
        mWrapAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public Adapter getAdapter() {
        return mRealAdapter;
    }

    /**
     * 添加头部 View，返回填充出的 View
     */
    public View addHeaderView(@LayoutRes int id) {
        View header = LayoutInflater.from(getContext()).inflate(id, this, false);
        // Headers are only appended. A full refresh is used because the position of every real
        // item moves up by one.
        mHeaderViews.add(header);
        mWrapAdapter.notifyDataSetChanged();
        return header;
    }

    private final class WrapAdapter extends Adapter<ViewHolder> {

        /** 头部的类型为负数，不与原适配器的类型冲突 */
        private static final int HEADER_TYPE = Integer.MIN_VALUE;

        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                // For example, with 2 headers, a change to real item 3 is reported at wrapper
                // position 5.
                notifyItemRangeChanged(mHeaderViews.size() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(mHeaderViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(mHeaderViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Each moved item is reported as a single move, with both positions shifted by the
                // header count.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(mHeaderViews.size() + fromPosition + i, mHeaderViews.size() + toPosition + i);
                }
            }
        };

        @Override
        public int getItemCount() {
            // With no real adapter, only the headers are counted.
            return mHeaderViews.size() + (mRealAdapter == null ? 0 : mRealAdapter.getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) {
                // Each header gets its own view type, counting up from Integer.MIN_VALUE, so a
                // header view is created for exactly one position. For example, header 1 has type
                // MIN_VALUE + 1.
                return HEADER_TYPE + position;
            }
            return mRealAdapter.getItemViewType(position - mHeaderViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Subtracting MIN_VALUE maps header types back to 0, 1 and so on. Ordinary item types
            // fall outside that range and go to the real adapter. For example, type 0 overflows to
            // a negative index.
            int index = viewType - HEADER_TYPE;
            if (index >= 0 && index < mHeaderViews.size()) {
                // RecyclerView.ViewHolder is abstract, so an anonymous subclass wraps the stored
                // header view itself.
                return new ViewHolder(mHeaderViews.get(index)) {};
            }
            return mRealAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header rows are not bound here. Their content is whatever the caller set on the view
            // that addHeaderView returned.
            if (position >= mHeaderViews.size()) {
                mRealAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Forwarding lets the real adapter, such as a BaseAdapter, see the RecyclerView and
            // set its layout manager.
            if (mRealAdapter != null) {
                mRealAdapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            if (mRealAdapter != null) {
                mRealAdapter.onDetachedFromRecyclerView(recyclerView);
            }
        }
    }
}
