package com.valtetix.client.widget.recyclerview.decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for horizontal lists, in dp: start before the first item, middle between items, end
 * after the last item. For example (0, 10, 15) gives no leading gap, 10dp between items and 15dp
 * after the last one.
 */
public class CookStyleItemDecoration extends RecyclerView.ItemDecoration {

    private final int start;
    private final int middle;
    private final int end;

    public CookStyleItemDecoration(int start, int middle, int end) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // dp is converted once here with system density: (0, 10, 15) at density 3 gives 0, 30 and
        // 45 px.
        this.start = Math.round(start * density);
        this.middle = Math.round(middle * density);
        this.end = Math.round(end * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        // The first item gets start on the left; all other items get no left offset.
        int left = position == 0 ? start : 0;
        // A single item is both first and last, so it gets start and end.
        int right = position == last ? end : middle;
        outRect.set(left, 0, right, 0);
    }
}
