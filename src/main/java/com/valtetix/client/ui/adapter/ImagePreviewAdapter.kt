/*
 * Shows a list of image strings as zoomable PhotoView pages, each loaded by Glide.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.ViewGroup

import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.http.glide.GlideApp
import com.github.chrisbanes.photoview.PhotoView

class ImagePreviewAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.image_preview_item) {

        /**
         * The root of image_preview_item is cast to PhotoView on first use, so that layout's root
         * must be a PhotoView.
         */
        private val photoView by lazy { itemView as PhotoView }

        override fun onBindView(position: Int) {
            // Uses the adapter's context for the request and loads the string at this position.
            GlideApp.with(this@ImagePreviewAdapter.context)
                .load(getItem(position))
                .into(photoView)
        }
    }
}
