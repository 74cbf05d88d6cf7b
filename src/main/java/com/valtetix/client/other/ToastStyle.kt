/*
 * Builds the toast look on top of the library's black style: a rounded dark background plus text
 * size and padding, each resolved from app resources against the given context.
 */
package com.valtetix.client.other

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat

import com.valtetix.client.R
import com.hjq.toast.style.BlackToastStyle

class ToastStyle : BlackToastStyle() {
    override fun getBackgroundDrawable(context: Context): Drawable {
        // A new drawable is built on each call, so no drawable state is shared between toasts.
        val gd = GradientDrawable()
        gd.setColor(ContextCompat.getColor(context, R.color.color_CC000000)) // 内部颜色
        gd.cornerRadius = context.resources.getDimension(R.dimen.dp_8) //设置角半径
        return gd
    }

    override fun getTextSize(context: Context): Float {
        return context.resources.getDimension(R.dimen.sp_14) //设置字体大小
    }

    override fun getHorizontalPadding(context: Context): Int {
        // getDimension returns pixels as a float, and toInt truncates it, e.g. 36.75 becomes 36.
        return context.resources.getDimension(R.dimen.sp_24).toInt() //设置内部水平边距
    }

    override fun getVerticalPadding(context: Context): Int {
        return context.resources.getDimension(R.dimen.sp_10).toInt() //设置内部垂直边距
    }
}
