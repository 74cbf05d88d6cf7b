/*
 * Merges header items, then either an empty placeholder, an error placeholder, or content items
 * plus an optional load-more footer, into one flat list. Every adapter callback is routed to a
 * Delegate keyed by the item's view type. Header delegates are looked up first, then the content
 * map, which also holds the empty, error and footer delegates under reserved negative types. Each
 * submit or state change calls updateData, which rebuilds the whole list and hands it to
 * ListAdapter.submitList to apply on the handler. A delegate must be registered for every view
 * type that reaches the list, or the lookup returns null and the call fails.
 */
package com.valtetix.client.widget.recyclerview.multitypeadapter;

import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetix.client.widget.recyclerview.footer.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MultiTypeAdpater extends ListAdapter<ItemModel, RecyclerView.ViewHolder> {


    /**
     * Reserved types share the delegates map with content types, so a content type equal to one of
     * these would overwrite it.
     */
    private static final int VIEW_TYPE_EMPTY = -110;
    private static final int VIEW_TYPE_ERROR = -120;
    private static final int VIEW_TYPE_FOOTER = -130;

    /**
     * A view type present in both maps always resolves to the header delegate.
     */
    private ArrayMap<Integer, Delegate> headers = new ArrayMap<>();
    private ArrayMap<Integer, Delegate> delegates = new ArrayMap<>();
    private List<ItemModel> headerList = new ArrayList<>();
    private List<ItemModel> contentList = new ArrayList<>();
    // 10 = loading, 11 = normal, 12 = failed, 13 = end
    private int footerState = 11;
    /**
     * The setters keep at most one of these true; each clears the other.
     */
    private boolean showEmpty;
    private boolean showError;
    /**
     * setEnableLoadMore does not rebuild the list; the change shows at the next updateData.
     */
    private boolean enableLoadMore;
    private OnLoadMoreListener onLoadMoreListener;

    private MultiTypeAdpater() {
        // Stable ids come from getItemId, which returns the position.
        setHasStableIds(true);
    }

    public static MultiTypeAdpater create() {
        return new MultiTypeAdpater();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Delegate delegate = headers.get(viewType);
        if (delegate == null) delegate = delegates.get(viewType);
        return delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        Delegate delegate = headers.get(viewType);
        if (delegate == null) delegate = delegates.get(viewType);
        delegate.onBindViewHolder(holder, position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // No payloads means a full bind through the two-argument overload; otherwise the delegate
        // gets the payloads.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int viewType = holder.getItemViewType();
            Delegate delegate = headers.get(viewType);
            if (delegate == null) delegate = delegates.get(viewType);
            delegate.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's view type comes from its model, which is what selects the delegate in every
        // callback below.
        return getItem(position).getViewType();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        Delegate delegate = headers.get(viewType);
        if (delegate == null) delegate = delegates.get(viewType);
        delegate.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        Delegate delegate = headers.get(viewType);
        if (delegate == null) delegate = delegates.get(viewType);
        delegate.onViewDetachedFromWindow(holder);
    }

    /**
     * add header delegate
     */
    public void addHeader(int viewType, Delegate delegate) {
        // The adapter is set before registering, so the delegate's getAdapter and getItem work
        // once bound.
        delegate.setAdapter(this);
        headers.put(viewType, delegate);
    }

    /**
     * add content delegate
     */
    public void addContent(int viewType, Delegate delegate) {
        delegate.setAdapter(this);
        delegates.put(viewType, delegate);
    }

    /**
     * add empty delegate
     */
    public void setEmpty(Delegate delegate) {
        delegate.setAdapter(this);
        delegates.put(VIEW_TYPE_EMPTY, delegate);
    }

    /**
     * add error delegate
     */
    public void setError(Delegate delegate) {
        delegate.setAdapter(this);
        delegates.put(VIEW_TYPE_ERROR, delegate);
    }

    /**
     * add loadmore delegate
     */
    public void setFooter(LoadMoreDelegate delegate) {
        delegate.setAdapter(this);
        // Passes whatever listener is current, possibly null; a later setOnLoadMoreListener
        // updates the delegate.
        delegate.setOnLoadMoreListener(onLoadMoreListener);
        delegates.put(VIEW_TYPE_FOOTER, delegate);
    }

    /**
     * set show empty view
     */
    public void setShowEmpty(boolean showEmpty) {
        // Ignored when no empty delegate is registered. Otherwise it also clears showError and
        // rebuilds the list.
        if (delegates.get(VIEW_TYPE_EMPTY) == null) return;
        this.showEmpty = showEmpty;
        this.showError = false;
        updateData(null);
    }

    /**
     * set show error view
     */
    public void setShowError(boolean showError) {
        // Ignored when no error delegate is registered. Otherwise it also clears showEmpty and
        // rebuilds the list.
        if (delegates.get(VIEW_TYPE_ERROR) == null) return;
        this.showError = showError;
        this.showEmpty = false;
        updateData(null);
    }

    public boolean isShowEmpty() {
        return showEmpty;
    }

    public boolean isShowError() {
        return showError;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;

        // Keeps an already registered footer delegate in sync with the new listener.
        Delegate delegate = delegates.get(VIEW_TYPE_FOOTER);
        if (delegate != null && delegate instanceof LoadMoreDelegate) {
            ((LoadMoreDelegate) delegate).setOnLoadMoreListener(onLoadMoreListener);
        }
    }

    public void loadMoreSuccess() {
        // Each loadMore method stores the footer state and rebuilds the list so the footer rebinds
        // with it.
        submitFooter(11);
    }

    public void loadMoreFailed() {
        submitFooter(12);
    }

    public void loadMoreEnd() {
        submitFooter(13);
    }

    public <T extends ItemModel> void submitHeader(List<T> list) {
        submitHeader(list, null);
    }

    public <T extends ItemModel> void submitHeader(List<T> list, ListAdapter.OnDataChangeFinishedListener listener) {
        // The list is copied immediately, so later caller changes are not seen; a null list makes
        // addAll throw.
        headerList.clear();
        headerList.addAll(list);
        updateData(listener);
    }


    public <T extends ItemModel> void submitContent(List<T> list) {
        submitContent(list, null);
    }

    public <T extends ItemModel> void submitContent(List<T> list, ListAdapter.OnDataChangeFinishedListener listener) {
        contentList.clear();
        contentList.addAll(list);
        updateData(listener);
    }

    public void submitFooter(int state) {
        footerState = state;
        updateData(null);
    }

    /**
     * Example: headers [H1], content [C1, C2], load-more enabled, footerState 10 gives [H1, C1,
     * C2, Footer(10)]. With showEmpty it gives [H1, Empty]. With empty content and no flags it
     * gives [H1] with no footer.
     */
    private void updateData(ListAdapter.OnDataChangeFinishedListener listener) {
        List<ItemModel> resultList = new ArrayList<>();
        resultList.addAll(headerList);
        if (showEmpty) {
            resultList.add(new EmptyItemModel());
        } else if (showError) {
            resultList.add(new ErrorItemModel());
        } else {
            resultList.addAll(contentList);
            if (enableLoadMore) {
                if (contentList.size() > 0) {
                    FooterItemModel footer = new FooterItemModel();
                    footer.setState(footerState);
                    resultList.add(footer);
                }
            }
        }
        super.submitList(resultList, listener);
    }

    /**
     * Positions passed to a delegate index the adapter's flat list, so they count headers too.
     */
    public abstract static class Delegate<T extends ItemModel, VH extends RecyclerView.ViewHolder> {
        private MultiTypeAdpater adapter;

        public MultiTypeAdpater getAdapter() {
            return adapter;
        }

        void setAdapter(MultiTypeAdpater adapter) {
            this.adapter = adapter;
        }

        public T getItem(int position) {
            // An unchecked cast; if the row at position is not a T, it fails at the caller.
            return (T) getAdapter().getItem(position);
        }

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            // The default ignores payloads and does a full bind.
            onBindViewHolder(holder, position);
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, final int position);

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }
    }

    public abstract static class LoadMoreDelegate<T extends ItemModel, VH extends RecyclerView.ViewHolder> extends Delegate<T, VH> {
        public abstract void setOnLoadMoreListener(OnLoadMoreListener listener);
    }

    public static class EmptyItemModel implements ItemModel {

        @Override
        public final int getViewType() {
            return VIEW_TYPE_EMPTY;
        }
    }

    public static class ErrorItemModel implements ItemModel {

        @Override
        public final int getViewType() {
            return VIEW_TYPE_ERROR;
        }
    }

    public static class FooterItemModel implements ItemModel {
        /**
         * Starts as normal (11); updateData overwrites it with footerState.
         */
        private int state = 11;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FooterItemModel that = (FooterItemModel) o;
            return state == that.state;
        }

        @Override
        public int hashCode() {
            return Objects.hash(state);
        }

        @Override
        public final int getViewType() {
            return VIEW_TYPE_FOOTER;
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
}
