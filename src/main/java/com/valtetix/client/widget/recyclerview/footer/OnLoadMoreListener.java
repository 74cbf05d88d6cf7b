/*
 * Receives the footer's request to load the next page.
 */
package com.valtetix.client.widget.recyclerview.footer;

/**
 * 加载更多回调
 *
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
