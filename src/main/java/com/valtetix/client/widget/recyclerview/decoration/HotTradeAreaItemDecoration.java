/*
 * Reserves a gap of deviderWidth pixels to the right of each item except the adapter's last, then
 * fills the gaps between visible children with the paint. getItemOffsets makes the space, and
 * onDraw paints it beneath the item views, so the fill shows only inside those gaps.
 */
package com.valtetix.client.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HotTradeAreaItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    private int deviderWidth = 0;
    private Paint paint = new Paint();

    public HotTradeAreaItemDecoration(Context context, int deviderWidth) {
        // Color.parseColor with a #RRGGBB string gives an opaque colour, here white.
        paint.setColor(Color.parseColor("#FFFFFF"));
        this.deviderWidth = deviderWidth;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        // The final adapter item gets no right gap, so the row ends flush with its content.
        if (childPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, deviderWidth, 0);
    }

    /*
     * 只需要分割竖直方向
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        // The loop stops one short, so no rectangle is drawn after the last visible child.
        // Example: with deviderWidth 8 and a child whose right edge is 300 and right margin 0, the
        // rectangle spans x 300 to 308. It runs from the child's top down to the parent's height
        // minus its bottom padding.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();

            final int thisleft = child.getRight() + params.rightMargin;
            final int thisRight = thisleft + deviderWidth;
            top = child.getTop();
            Rect rect = new Rect(thisleft, top, thisRight, bottom);

            c.drawRect(rect, paint);
        }
    }
}
