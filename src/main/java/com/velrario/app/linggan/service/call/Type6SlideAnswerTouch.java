/*
 * Turns a horizontal drag on the slide button into answering or hanging up. ACTION_DOWN records
 * the finger X and the button's position. ACTION_MOVE drags the button by the finger offset while
 * that offset stays within the value FileUtil.dpToPx returns for 125; past it, a rightward drag
 * answers and a leftward drag hangs up. ACTION_UP puts the button and both icons back. The ringing
 * view's hasResource flag is shared state that keeps answerCall from running more than once.
 */
package com.velrario.app.linggan.service.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velrario.app.linggan.phone.PhoneManager;
import com.velrario.app.linggan.util.FileUtil;

final class Type6SlideAnswerTouch implements View.OnTouchListener {
    /**
     * Button position at ACTION_DOWN, restored on ACTION_UP.
     */
    private float startViewX;
    private float startViewY;
    final ImageView answerIcon;
    final Context context;
    final ImageView handupIcon;
    final ImageView slideButton;
    private float touchStartX;
    final Type6RingingView ringingView;

    Type6SlideAnswerTouch(Type6RingingView ringingView, ImageView slideButton, Context context, ImageView answerIcon, ImageView handupIcon) {
        this.ringingView = ringingView;
        this.slideButton = slideButton;
        this.context = context;
        this.answerIcon = answerIcon;
        this.handupIcon = handupIcon;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
            // Every later offset is measured from this touch.
            case MotionEvent.ACTION_DOWN:
                this.touchStartX = event.getX();
                this.startViewX = this.slideButton.getX();
                this.startViewY = this.slideButton.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The button reappears at its ACTION_DOWN position even after a threshold crossing
                // hid it.
                this.slideButton.setVisibility(View.VISIBLE);
                this.answerIcon.setScaleX(1.0f);
                this.answerIcon.setScaleY(1.0f);
                this.handupIcon.setScaleX(1.0f);
                this.handupIcon.setScaleY(1.0f);
                this.slideButton.setX(startViewX);
                this.slideButton.setY(startViewY);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                // Example: with a threshold of 250 px, a touch at 100 and a finger at 300 give an
                // offset of 200, so the button moves to startViewX + 200; an offset of exactly
                // ±250 still lands here, not in the answer or hang-up branch.
                if ((moveX - this.touchStartX <= FileUtil.dpToPx(this.context, 125.0F)) && (moveX - this.touchStartX >= -FileUtil.dpToPx(this.context, 125.0F))) {
                    float newX = startViewX - (touchStartX - event.getX());
                    this.slideButton.setX(newX);
                } else {
                    // Slid far enough to the right: answer the call
                    if (moveX - this.touchStartX >= FileUtil.dpToPx(this.context, 125.0F)) {
                        this.slideButton.setVisibility(View.INVISIBLE);
                        this.answerIcon.setScaleX(1.2F);
                        this.answerIcon.setScaleY(1.2F);
                        // Later MOVE events past the threshold skip this block because the flag is
                        // already set, though the hidden button and scaled icon are reapplied.
                        if (!this.ringingView.hasResource) {
                            this.ringingView.hasResource = true;
                            try {
                                PhoneManager.getInstance(context.getApplicationContext()).answerCall(context.getApplicationContext());
                                Log.d("bobowa", "测试");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("bobowa", "测试" + e);
                            }
                            // Message 1 is sent after the answer attempt even if answerCall threw.
                            this.ringingView.uiHandler.sendEmptyMessageDelayed(1, 1000L);
                        }
                    }
                    // Slid far enough to the left: hang up
                    if (moveX - this.touchStartX <= -FileUtil.dpToPx(this.context, 125.0F)) {
                        this.slideButton.setVisibility(View.INVISIBLE);
                        this.handupIcon.setScaleX(1.2F);
                        this.handupIcon.setScaleY(1.2F);
                        this.ringingView.hangup();
                    }
                }
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
