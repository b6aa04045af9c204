/*
 * Tells one tap from two by counting ACTION_DOWN events, where each press posts a check 300 ms
 * later. The first check to run reports a click if one press was counted, or otherwise a double
 * click at the first press's coordinates. It then drops the other pending checks and resets the
 * count.
 */
package com.solveren.videos.calls.linggan.widget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class DoubleClickTouchListener implements View.OnTouchListener {
    private static int CLICK_DELAY_MS = 300;
    private Handler handler;
    private int clickCount = 0;
    private DoubleClickListener callback;

    public interface DoubleClickListener {
        void onClick();

        void onDoubleClick(float x, float y);
    }

    public DoubleClickTouchListener(DoubleClickListener callback) {
        this.callback = callback;
        handler = new Handler();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            final float downX = event.getX();
            final float downY = event.getY();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickCount == 1) {
                        callback.onClick();
                    } else {
                        callback.onDoubleClick(downX, downY);
                    }
                    handler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                }
            }, CLICK_DELAY_MS);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A parent (the pager) took the gesture: its presses report nothing.
            handler.removeCallbacksAndMessages(null);
            clickCount = 0;
        }
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }
}
