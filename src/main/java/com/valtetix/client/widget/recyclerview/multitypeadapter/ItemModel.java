/*
 * Every list entry reports its view type, which MultiTypeAdpater uses to pick the delegate for
 * that row.
 */
package com.valtetix.client.widget.recyclerview.multitypeadapter;

public interface ItemModel {
    int getViewType();
}
