/*
 * Adds a gap below every list item and, unless drawing is turned off, paints a rectangle of the
 * given color into each gap, starting at the item's left edge and extending width pixels.
 */
package com.valtetix.client

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分隔：每项下方留出 height（px）的间隔，并以 color 画出宽 width（px）的色块
 */
class ItemDecoration(
    context: Context,
    @ColorInt color: Int,
    private val width: Int,
    private val height: Float
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private var onlySetItemOffsetsButNoDraw = false

    /**
     * true 时只留间隔，不画色块
     */
    fun setOnlySetItemOffsetsButNoDraw(only: Boolean) {
        onlySetItemOffsetsButNoDraw = only
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The offset truncates height to whole pixels while onDraw uses the exact float value. For
        // example, a height of 1.5 reserves 1 px but paints 1.5 px.
        outRect.set(0, 0, 0, height.toInt())
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (onlySetItemOffsetsButNoDraw) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect(child.left.toFloat(), top, (child.left + width).toFloat(), top + height, paint)
        }
    }
}
