/*
 * Fills a TextView with one or more inline images, each followed by a space, and then the given
 * text. Each image is attached as a CenterImageSpan over a placeholder word, so the span is drawn
 * instead of the word. The URL variant first loads a remote image with Glide, then hands it and an
 * optional local drawable to the vararg variant.
 */
package com.valtetix.client.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valtetix.client.R

/**
 * Replaces the TextView's text with icon_close at its intrinsic minimum size, a space and str. A
 * null str is appended as the text "null".
 */
fun Context.setDrawableText(tv: TextView, str: String?) {
    tv.text = ""
    val drawable = ContextCompat.getDrawable(this, R.drawable.icon_close)?.apply {
        setBounds(0, 0, minimumWidth, minimumHeight)
    }
    val span = drawable?.let { CenterImageSpan(it) }
    val ssb = SpannableString("custom")
    ssb.setSpan(span, 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    tv.append(ssb)
    tv.append(" ")
    tv.append(str.toString())
}

fun Context.setDrawableText(@DrawableRes resId: Int, tv: TextView, str: String?) {
    tv.text = ""
    val drawable = ContextCompat.getDrawable(this, resId)?.apply {
        setBounds(0, 0, minimumWidth, minimumHeight)
    }
    val span = drawable?.let { CenterImageSpan(it) }
    val ssb = SpannableString("custom")
    ssb.setSpan(span, 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    tv.append(ssb)
    tv.append(" ")
    tv.append(str.toString())
}

/**
 * 多张小图标
 */
fun Context.setDrawableText(tv: TextView, str: String?, vararg drawables: Drawable?) {
    // Each drawable is drawn 16dp tall. Its width is scaled by the minimum width to minimum height
    // ratio, computed through NumberUtils, and falls back to the minimum width when either size is
    // zero or the arithmetic throws. In setBounds, toHeight is used as the right edge and toWidth
    // as the bottom.
    tv.text = ""
    if (drawables.isNotEmpty()) {
        for (index in drawables.indices) {
            val resource = drawables[index]
            val toWidth = SizeUtils.dp2px(16f)
            var toHeight: Int? = resource?.minimumWidth
            val spasn = resource?.let { CenterImageSpan(it) }
            val minimumWidth = resource?.minimumWidth
            val minimumHeight = resource?.minimumHeight
            // equal is an integer division used only in the log line; the zero-height check avoids
            // dividing by zero.
            val equal = resource?.let { if (it.minimumHeight != 0) it.minimumWidth / it.minimumHeight else null }
            println("setDrawableText==>$minimumWidth===$minimumHeight====$equal")
            if (resource != null) {
                try {
                    if (resource.minimumWidth > 0 && resource.minimumHeight > 0) {
                        val div = NumberUtils.div(
                            resource.minimumWidth.toString(),
                            resource.minimumHeight.toString()
                        )
                        toHeight = NumberUtils.mul(
                            toWidth.toString(),
                            div.toString()
                        ).toInt()
                    }
                } catch (e: Exception) {
                    toHeight = resource.minimumWidth
                }
            }
            resource?.setBounds(0, 0, toHeight ?: 0, toWidth)
            // The index gives each placeholder word its own text.
            val ssb = SpannableString("custom$index")
            ssb.setSpan(spasn, 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tv.append(ssb)
            tv.append(" ")
        }
    }
    tv.append(str.toString())
}

/**
 * 该方法会先加载imgUrl路径图片
 */
fun Context.setDrawableText(imgUrl: String, tv: TextView, str: String?, drawables: Drawable?) {
    // The text is set only once Glide reports back, so the TextView keeps its old content until
    // then. A cleared or failed load shows str with only the local drawables.
    Glide.with(this).load(imgUrl).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                this@setDrawableText.setDrawableText(tv, str, resource, drawables)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                this@setDrawableText.setDrawableText(tv, str, drawables)
            }

            // When the load fails, the text is shown without the remote image.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                this@setDrawableText.setDrawableText(tv, str, drawables)
            }
        })
}
