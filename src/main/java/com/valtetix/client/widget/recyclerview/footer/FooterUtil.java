/*
 * Helpers for the load-more footer: a check on whether the list's first item is in view, and the
 * endless spin used by the loading image.
 */
package com.valtetix.client.widget.recyclerview.footer;

import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class FooterUtil {

    public static boolean isFirstItemCompleteVisiable(RecyclerView recyclerView){
        if (recyclerView == null) return false;

        View firstChild = recyclerView.getLayoutManager().findViewByPosition(0);
        // Null when position 0 has no laid-out view; a top of 0 or more means its top edge is not
        // scrolled above the list.
        return firstChild != null && firstChild.getTop() >= 0;
    }

    public static ObjectAnimator createRotateAnim(View view){
        // Turns from the current rotation to 359 degrees past it every 500 ms at a linear rate,
        // restarting without end (repeat count -1).
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"rotation",ViewHelper.getRotation(view),ViewHelper.getRotation(view) + 359);
        animator.setDuration(500);
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
}
