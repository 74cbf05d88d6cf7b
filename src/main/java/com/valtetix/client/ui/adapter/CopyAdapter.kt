/*
 * Shows rows of the copy_item layout with nothing bound to them. The item count is fixed at ten.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup

import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter

class CopyAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.copy_item) {
        override fun onBindView(position: Int) {

        }
    }

    /**
     * Ignores the adapter's data, so ten empty rows appear even when no data is set.
     */
    override fun getItemCount(): Int {
        return 10
    }
}
