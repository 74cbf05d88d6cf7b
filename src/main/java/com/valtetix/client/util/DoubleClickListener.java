/*
 * Base click listener that passes a click to onDoubleClick only when INTERVAL has passed since the
 * last one passed.
 */
package com.valtetix.client.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：间隔内的再次点击被忽略
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    private static final long INTERVAL = 1000;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        // elapsedRealtime is unaffected by wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= INTERVAL) {
            lastClickTime = now;
            onDoubleClick(v);
        }
    }

    protected abstract void onDoubleClick(View v);
}
