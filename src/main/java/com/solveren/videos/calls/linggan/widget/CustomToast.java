/*
 * Shows toast-styled views one at a time by adding them straight to the WindowManager instead of
 * going through the platform Toast. show() appends a toast to a static queue and, when no chain is
 * running, posts showNext on a shared Handler. showNext shows the head, then after the head's
 * duration posts its hide, which removes the view and dequeues it, followed by the next showNext.
 * The queue, handler and pendingCount are shared by every instance, so view, duration and gravity
 * must be set before show().
 */
package com.solveren.videos.calls.linggan.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class CustomToast implements IToast {
    private Context context;

    private View view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private long duration;

    private static Handler handler = new Handler();
    private static BlockingQueue<CustomToast> queue = new LinkedBlockingDeque<>();
    /**
     * This is 0 while no showNext chain is pending. show() raises it to 1 to start a chain, and
     * showNext lowers it back when it finds the queue empty.
     */
    private static AtomicInteger pendingCount = new AtomicInteger(0);
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show2();
        }
    };
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private static final Runnable showNextRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    /**
     * hide and the next showNext are posted with the same delay, so hide runs first and dequeues
     * the head before the following peek. For example, two 2000 ms toasts appear at 0 and 2000 ms,
     * and the chain ends at 4000 ms.
     */
    private static void showNext() {
        CustomToast toast = queue.peek();
        if (toast == null) {
            pendingCount.decrementAndGet();
        } else {
            handler.post(toast.showRunnable);
            handler.postDelayed(toast.hideRunnable, toast.duration);
            handler.postDelayed(showNextRunnable, toast.duration);
        }
    }

    /**
     * The head is dequeued only while this toast is still the head. Clearing view and that check
     * make a second hide a no-op.
     */
    private void hide() {
        if (view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            view = null;
        }
        if (this.equals(queue.peek())) queue.poll();
    }

    private void show2() {
        if (view != null) {
            // Removing the view first lets an attached view be shown again, since WindowManager
            // rejects adding a view that is already attached.
            if (view.isAttachedToWindow()) windowManager.removeView(view);
            windowManager.addView(view, params);
        }
    }

    public static IToast makeText(Context context, String text, long duration) {
        // setGravity runs after setText, so START or END is resolved with the new view's layout
        // direction; the toast sits 30 px above the bottom.
        return new CustomToast(context).setText(text)
                .setDuration(duration)
                .setGravity(Gravity.BOTTOM, 0, 30);
    }

    public CustomToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void show() {
        queue.offer(this);
        // A chain is started only when none is running; otherwise the running chain reaches this
        // toast in its turn.
        if (pendingCount.get() == 0) {
            pendingCount.incrementAndGet();
            handler.post(showNextRunnable);
        }
    }

    @Override
    public IToast setMargin(float horizontalMargin, float verticalMargin) {
        params.horizontalMargin = horizontalMargin;
        params.verticalMargin = verticalMargin;
        return this;
    }

    @Override
    public void showText(String text, long duration) {
        // This builds and queues a new toast from this one's context; this instance's own view and
        // settings are not used.
        new CustomToast(context).setText(text)
                .setDuration(duration)
                .setGravity(Gravity.BOTTOM, 0, 30)
                .show();
    }

    @Override
    public void cancel() {
        if (pendingCount.get() == 0 && queue.isEmpty()) return;
        // Only the head, which is the toast on screen, is affected. Its timed showNext is dropped,
        // and hide and showNext are posted now so the next toast appears at once; the earlier
        // timed hide becomes a no-op.
        if (this.equals(queue.peek())) {
            handler.removeCallbacks(showNextRunnable);
            handler.post(hideRunnable);
            handler.post(showNextRunnable);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public IToast setGravity(int gravity, int x, int y) {
        // Turns START/END into LEFT/RIGHT for the view's layout direction. Without a view set by
        // setText or setView, the gravity is kept as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && view != null) {
            gravity = Gravity.getAbsoluteGravity(gravity,
                    view.getContext().getResources().getConfiguration().getLayoutDirection());
        }

        params.gravity = gravity;
        // A fill gravity also sets the matching weight to 1 so the window stretches; a weight once
        // set is not reset by later calls.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL)
            params.horizontalWeight = 1.0f;
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL)
            params.verticalWeight = 1.0f;
        params.y = y;
        params.x = x;
        return this;
    }

    @Override
    public IToast setDuration(long durationMsec) {
        if (durationMsec < 0) duration = Toast.LENGTH_SHORT;
        // LENGTH_SHORT maps to 2000 ms and LENGTH_LONG to 3500 ms, and any other value is taken as
        // milliseconds, so 1 gives 3500 and 5000 gives 5000.
        if (durationMsec == Toast.LENGTH_SHORT)
            duration = 2000;
        else if (durationMsec == Toast.LENGTH_LONG)
            duration = 3500;
        else
            duration = durationMsec;
        return this;
    }

    @Override
    public IToast setText(String text) {
        // This borrows the platform toast's default layout and fills its message TextView. If
        // getView returns null, the view stays as it was.
        View v = Toast.makeText(context, text, Toast.LENGTH_SHORT).getView();
        if (v != null) {
            TextView textView = v.findViewById(android.R.id.message);
            textView.setText(text);
            setView(v);
        }
        return this;
    }

    @Override
    public IToast setView(View view) {
        this.view = view;
        return this;
    }
}
