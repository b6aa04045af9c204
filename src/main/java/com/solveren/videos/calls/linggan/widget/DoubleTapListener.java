/*
 * Detects a double tap when two ACTION_DOWN events arrive less than 250 ms apart, timed with
 * System.currentTimeMillis. A second press that comes later counts as a new first press, so
 * presses at 0, 400 and 550 ms fire once, on the third.
 */
package com.solveren.videos.calls.linggan.widget;

import android.view.MotionEvent;
import android.view.View;

public class DoubleTapListener implements View.OnTouchListener {
    private final String tag = getClass().getSimpleName();

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    private int tapCount = 0;
    private long firstTapTime = 0;
    private long lastTapTime = 0;
    private final int DOUBLE_TAP_INTERVAL_MS = 250;
    private OnDoubleTapListener callback;

    public DoubleTapListener(OnDoubleTapListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tapCount++;
                if(1 == tapCount){
                    firstTapTime = System.currentTimeMillis();
                } else if (2 == tapCount) {
                    lastTapTime = System.currentTimeMillis();
                    if (lastTapTime - firstTapTime < DOUBLE_TAP_INTERVAL_MS) {
                        if (this.callback != null) {
                            callback.onDoubleTap();
                        }
                        // reset state
                        tapCount = 0;
                        firstTapTime = 0;
                    } else {
                        // 前后两次点击相差大于一定时间，当成第一次点击事件
                        firstTapTime = lastTapTime;
                        tapCount = 1;
                    }
                    lastTapTime = 0;
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view's own click handling never sees these touches.
        return true;
    }
}
