/*
 * Glide extensions for AppCompatImageView, all loading through GlideApp with a 300 ms crossfade.
 * They differ in shape, in placeholder handling and in disk caching.
 */
package com.valtetix.client.utils

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.http.glide.GlideApp

/**
 * 加载圆形图片
 * GlideApp
 */
fun AppCompatImageView.loadCircleImage(url: String) {
    // Disk caching is off here and in the overload below, so the image is never stored on disk.
    GlideApp.with(this.context)
        .load(url)
        .circleCrop()
        .transition(DrawableTransitionOptions.withCrossFade(300))
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(this)
}

/**
 * A call with only url resolves to the single-argument version above, because Kotlin prefers the
 * overload that needs no defaults. Pass placeholderRes to get the default avatar.
 */
fun AppCompatImageView.loadCircleImage(
    url: String,
    placeholderRes: Int = R.drawable.icon_default_avatar,
    errorRes: Int = R.drawable.icon_default_avatar
) {
    GlideApp.with(this.context)
        .load(url)
        .circleCrop()
        .placeholder(placeholderRes)  // 设置占位图
        .error(errorRes)             // 设置错误图
        .fallback(errorRes)          // 设置回退图
        .transition(DrawableTransitionOptions.withCrossFade(300))
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(this)
}

/**
 * 加载图片 圆角
 * GlideApp
 */
fun AppCompatImageView.loadImageCorner(url: String?, radius: Int) {
    GlideApp.with(this.context)
        .load(url)
        .transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(radius).toInt())))
        .transition(DrawableTransitionOptions.withCrossFade(300))
        .into(this)
}

/**
 * 加载图片 centerCrop
 * GlideApp
 */
fun AppCompatImageView.loadCenterImage(url: String?) {
    GlideApp.with(this.context)
        .load(url)
        .transform(MultiTransformation(CenterCrop()))
        .transition(DrawableTransitionOptions.withCrossFade(300))
        .into(this)
}

/**
 * 加载图片
 */
fun AppCompatImageView.loadImage(url: String?) {
    GlideApp.with(this.context)
        .load(url)
        .transition(DrawableTransitionOptions.withCrossFade(300))
        .into(this)
}
