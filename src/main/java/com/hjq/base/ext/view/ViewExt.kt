package com.hjq.base.ext.view

import android.view.View

/**
 * 设置 view 显示
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * 设置 view 隐藏
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * 根据条件设置 view 显示或隐藏：true 显示，false 隐藏
 */
fun View.visibleOrGone(flag: Boolean) {
    visibility = if (flag) View.VISIBLE else View.GONE
}

/**
 * The extension compiles to the same JVM signature, so this Java-facing overload needs its own
 * name.
 */
@JvmName("visibleOrGoneOf")
fun visibleOrGone(view: View, flag: Boolean) = view.visibleOrGone(flag)

/**
 * 根据条件设置 view 隐藏或显示：true 隐藏，false 显示
 */
fun View.goneOrVisible(flag: Boolean) {
    visibility = if (flag) View.GONE else View.VISIBLE
}

@JvmName("goneOrVisibleOf")
fun goneOrVisible(view: View, flag: Boolean) = view.goneOrVisible(flag)
