/*
 * Shows a countdown of whole seconds in the text view inflated from layout_timer_count_two, driven
 * by a java.util.Timer that ticks once a second. startTime splits the seconds into hour, minute
 * and second fields. Each tick either steps them down through ComputeTime and sends the formatted
 * text to the handler, which sets it on tv_time_left, or, once all three are zero, calls stopTime
 * to cancel the timer and post onTimeEnd. Detaching cancels the timer silently, and attaching
 * again resumes from the fields. MODE chooses the text format.
 */
package com.valtetix.client.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.valtetix.client.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeRunTextView2 extends LinearLayoutCompat {
    /**
     * ComputeTime picks its format from this value: "1" gives each field with a unit character,
     * "2" gives zero-padded minutes and seconds, and any other value gives minutes and seconds
     * joined by a comma. The value is kept for later startTime(long) calls.
     */
    private String MODE = "2";
    /**
     * The time left is written on the Timer thread at each tick and read by onAttachedToWindow to
     * resume. For a non-negative start, mMin and mSecond stay within 0..59.
     */
    private long mHour, mMin, mSecond;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private OnTimeViewListener timeViewListener;
    private AppCompatTextView tv_time_left;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view, so text
     * updates and onTimeEnd run there and not on the Timer thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String string = (String) msg.obj;
            tv_time_left.setText(string);
        }
    };

    public TimeRunTextView2(Context context) {
        this(context, null);
    }

    public TimeRunTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = inflate(context, R.layout.layout_timer_count_two, this);
        tv_time_left = inflate.findViewById(R.id.tv_time_left);
    }

    public TimeRunTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = inflate(context, R.layout.layout_timer_count_two, this);
        tv_time_left = inflate.findViewById(R.id.tv_time_left);
    }

    public void setTimeViewListener(OnTimeViewListener timeViewListener) {
        this.timeViewListener = timeViewListener;
    }

    /**
     * @param time 时间 单位s
     */
    public void startTime(long time, String mode) {
        initTime();
        // A null or empty mode keeps the previous MODE.
        if (!TextUtils.isEmpty(mode)) {
            MODE = mode;
        }
        startTime(time);
    }

    /**
     * @param time 时间 单位s
     */
    public void startTime(long time) {
        // Any running countdown is cancelled first, so a second call restarts the count instead of
        // adding another task.
        initTime();
        // For example, 3725 s gives mHour 1, mMin 125 / 60 = 2, and mSecond 125 % 60 = 5.
        mHour = time / (60 * 60);
        mMin = (time % (60 * 60)) / 60;
        mSecond = (time % (60 * 60)) % 60;

        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    // This runs on the Timer thread. When the count reaches zero, the next tick
                    // calls stopTime(), which posts onTimeEnd to the handler's thread.
                    if (mHour + mMin + mSecond > 0) {
                        ComputeTime();
                    } else {
                        stopTime();
                    }
                }
            };
        }
        // With a delay of 0 the first tick runs at once and already counts down one second, so a
        // start of 10 first shows "00:09". A start of 0, or a negative start such as -5 (which
        // leaves mSecond at -5), reaches stopTime on that first tick.
        timer.schedule(timerTask, 0, 1000);

        if (timeViewListener != null) {
            // The caller's thread gets onTimeStart synchronously. It is sent again each time
            // onAttachedToWindow resumes the count.
            timeViewListener.onTimeStart();
        }
    }

    /**
     * Unlike initTime(), this always posts onTimeEnd to the handler's thread, even when no timer was
     * running.
     */
    public void stopTime() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeViewListener != null) {
            handler.post(timeViewListener::onTimeEnd);
        }
    }

    /**
     * Cancels and drops the Timer and its task without telling the listener, so startTime and
     * onDetachedFromWindow can reset quietly.
     */
    public void initTime() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The countdown stops at detach and goes on from the time left when the view is attached
     * again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check avoids scheduling twice while running, and a count that has reached zero
        // is not restarted.
        if (timer == null && mHour + mMin + mSecond > 0) {
            startTime(mHour * 3600 + mMin * 60 + mSecond);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        initTime();
        super.onDetachedFromWindow();
    }

    private void ComputeTime() {
        if (mSecond == 0 && mMin == 0 && mHour == 0) {
            Log.e("mcy--", "时间结束");
        } else {
            // A zero field borrows from the next field up: 1:00:00 becomes 0:59:59, and 0:02:00
            // becomes 0:01:59.
            if (mSecond == 0) {
                if (mMin == 0) {
                    mHour = mHour - 1;
                    mMin = 59;
                    mSecond = 59;
                } else {
                    mMin = mMin - 1;
                    mSecond = 59;
                }
            } else {
                mSecond = mSecond - 1;
            }
        }

        String string;
        switch (MODE) {
            case "1":
                string = mHour + "时" + mMin + "分" + mSecond + "秒";
                break;
            case "2":
                // Hours are left out here, so 1:02:04 shows "02:04".
                string = (mMin >= 10 ? mMin : ("0" + mMin)) + ":" + (mSecond >= 10 ? mSecond : ("0" + mSecond));
                break;
            default:
                string = mMin + "," + mSecond;
                break;
        }
        Message message = Message.obtain();
        // The text reaches the handler's thread through obj, and handleMessage casts it back to
        // String.
        message.obj = string;
        handler.sendMessage(message);
    }

    public interface OnTimeViewListener {
        void onTimeStart();

        void onTimeEnd();
    }
}
