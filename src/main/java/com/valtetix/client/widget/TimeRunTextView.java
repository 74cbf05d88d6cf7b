/*
 * A countdown driven by one main-looper Handler and one self-reposting Runnable. Each tick lowers
 * remain by one second, redraws, and reposts only while time is left. startTime and attach both
 * clear any pending tick before posting, so at most one tick is queued at a time. Detaching
 * removes that tick and pauses the count with remain kept.
 */
package com.valtetix.client.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 倒计时文本：每秒减一，显示为 时:分:秒（各两位），到 0 停止
 */
public class TimeRunTextView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remain;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remain > 0) {
                remain--;
                showTime();
                if (remain > 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public TimeRunTextView(Context context) {
        super(context);
    }

    public TimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRunTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param time 时间 单位s，如 3725 显示 01:02:05
     */
    public void startTime(int time) {
        handler.removeCallbacks(tick);
        // Negative input is clamped, so startTime(-5) shows 00:00:00 and schedules nothing.
        remain = Math.max(time, 0);
        showTime();
        if (remain > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(tick);
        if (remain > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void showTime() {
        // %02d is a minimum width, so hours past 99 grow wider: 360000 s shows 100:00:00. A fixed
        // locale keeps the format independent of the device's locale.
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", remain / 3600, remain % 3600 / 60, remain % 60));
    }
}
