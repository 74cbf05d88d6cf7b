/*
 * Switches a RecyclerView's item animator between a set of animation durations in milliseconds and
 * zero durations. Both methods assume getItemAnimator returns a non-null SimpleItemAnimator;
 * otherwise the call or the cast fails.
 */
package com.valtetix.client.widget.recyclerview.multitypeadapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class Util {

    public static void openDefaultAnimator(RecyclerView recyclerView) {
        // Add and remove take 120 ms, while change and move take 250 ms.
        recyclerView.getItemAnimator().setAddDuration(120);
        recyclerView.getItemAnimator().setChangeDuration(250);
        recyclerView.getItemAnimator().setMoveDuration(250);
        recyclerView.getItemAnimator().setRemoveDuration(120);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
    }

    public static void closeDefaultAnimator(RecyclerView recyclerView) {
        // Zero durations and no change animations, so changed rows rebind in place instead of
        // crossfading old and new holders.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }
}
