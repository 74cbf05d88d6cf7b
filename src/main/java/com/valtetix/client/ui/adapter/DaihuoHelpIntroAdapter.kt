/*
 * Renders help intro entries in which each entry's type picks one of three views: an image loaded
 * by Glide from the content, a title or a body text. The holder finds its views lazily, once per
 * holder. Each bind hides all three views before showing the matching one, so a reused row never
 * shows an earlier entry's view. An entry whose type is not img, title or text binds as a row with
 * every view hidden.
 */
package com.valtetix.client.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.DaihuoHelpIntro
import com.valtetix.client.http.glide.GlideApp

class DaihuoHelpIntroAdapter(context: Context) : AppAdapter<DaihuoHelpIntro.ContentList>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_help_intro) {

        private val iv_intro_image by lazy { findViewById<AppCompatImageView>(R.id.iv_intro_image) }
        private val tv_intro_title by lazy { findViewById<AppCompatTextView>(R.id.tv_intro_title) }
        private val tv_intro_content by lazy { findViewById<AppCompatTextView>(R.id.tv_intro_content) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // Hide everything first, then show only the view matching the entry type
            tv_intro_title?.visibility = View.GONE
            iv_intro_image?.visibility = View.GONE
            tv_intro_content?.visibility = View.GONE
            // The match is an exact, case-sensitive string comparison against the three type
            // values.
            when (item.type) {
                "img" -> {
                    iv_intro_image?.visibility = View.VISIBLE
                    // The content is loaded with a 300 ms cross-fade, and Glide caches it on disk
                    // under DiskCacheStrategy.ALL. The !! throws if item_help_intro has no
                    // iv_intro_image.
                    GlideApp.with(context).load(item.content)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_intro_image!!)
                }
                "title" -> {
                    // Text is set only in the matching branch, so the other views keep old text,
                    // but they stay hidden.
                    tv_intro_title?.text = item.content
                    tv_intro_title?.visibility = View.VISIBLE
                }
                "text" -> {
                    tv_intro_content?.text = item.content
                    tv_intro_content?.visibility = View.VISIBLE
                }
            }
        }
    }
}
