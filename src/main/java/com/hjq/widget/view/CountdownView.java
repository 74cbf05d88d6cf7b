/*
 * Text view that counts down from 60 once start() is called. It saves the current text and
 * disables itself, then run() shows the remaining seconds and reposts itself every second on a
 * main-thread handler. When the count reaches zero, stop() restores the saved text and re-enables
 * the view.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 验证码倒计时按钮：start() 后不可点，每秒显示剩余秒数（60 S … 1 S），结束后恢复原文字并可再次点击
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECOND = 60;
    private static final String TIME_UNIT = "S";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurrentSecond;
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // Removes any pending tick so that a restart does not leave two chains counting.
        mHandler.removeCallbacks(this);
        mRecordText = getText();
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        run();
    }

    private void stop() {
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        if (mCurrentSecond == 0) {
            stop();
            return;
        }
        setText(mCurrentSecond + " " + TIME_UNIT);
        // After "1 S" is shown the count is 0, so the next tick one second later restores the
        // text, 60 seconds after start.
        mCurrentSecond--;
        mHandler.postDelayed(this, 1000);
    }
}
