/*
 * Tracks one drag gesture through fields on the DragPanel: the touch-down point and the answer
 * button's starting position are written there on down and read on each move. On down the button
 * grows to 1.5× scale, the touch hint shows, and the other two buttons and the animations stop. On
 * up or cancel the button returns to its start height and size and the ring animation restarts.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

/**
 * Drags owner.answerButton vertically. An upward drag of more than 200 px from the touch-down point
 * dismisses the panel.
 */
class SlideTouchListener implements View.OnTouchListener {
    final DragPanel owner;
    final View touchView;
    final CallingActivity activity;

    SlideTouchListener(DragPanel owner, View touchView, CallingActivity activity) {
        this.owner = owner;
        this.touchView = touchView;
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Coordinates are truncated to int and kept on the owner, so they are state shared
                // with it rather than local to this listener.
                owner.touchDownX = ((int) event.getX());
                owner.touchDownY = ((int) event.getY());
                owner.imageStartX = owner.answerButton.getX();
                owner.imageStartY = owner.answerButton.getY();
                owner.answerButton.setScaleX(1.5F);
                owner.answerButton.setScaleY(1.5F);
                touchView.setVisibility(View.VISIBLE);
                owner.hangupButton.setVisibility(View.INVISIBLE);
                owner.smsButton.setVisibility(View.INVISIBLE);
                owner.stopAnimations();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                owner.answerButton.setY(owner.imageStartY);
                owner.answerButton.setScaleX(1);
                owner.answerButton.setScaleY(1);
                touchView.setVisibility(View.INVISIBLE);
                owner.hangupButton.setVisibility(View.VISIBLE);
                owner.smsButton.setVisibility(View.VISIBLE);
                owner.playRingAnimation();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Zero in either field counts as no recorded touch-down, so the move is ignored; a
                // touch-down exactly at x or y equal to 0 therefore disables dragging.
                if (owner.touchDownX != 0 && owner.touchDownY != 0) {
                    // The button follows the finger's vertical travel. For example, imageStartY
                    // 800, touchDownY 600 and a current y of 450 give 800 - 150 = 650.
                    owner.answerButton.setY(owner.imageStartY - (owner.touchDownY - event.getY()));
                    owner.stopAnimations();
                    int y = (int) event.getY();
                    // Upward travel of more than 20 px hides the touch hint.
                    if (owner.touchDownY - event.getY() > 20) {
                        touchView.setVisibility(View.INVISIBLE);
                    }
                    if (owner.touchDownY - y > 200) {
                        // Setting touchDownY to -1 keeps later moves from passing the 200 px test
                        // again, because -1 - y is negative for any y of 0 or more.
                        owner.touchDownY = -1;
                        activity.refreshCallView();
                        owner.dismiss();
                        // Returning false leaves this move event unconsumed once the panel has
                        // been dismissed.
                        return false;
                    }
                }
                break;
            }
        }
        return true;
    }
}
