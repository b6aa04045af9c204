package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

/**
 * Drags owner.dragImage vertically. An upward drag of more than 200 px from the touch-down point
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
                // Down coordinates are truncated to int. A touch at exactly x 0 or y 0 makes the
                // move guard below skip every later move.
                owner.touchDownX = ((int) event.getX());
                owner.touchDownY = ((int) event.getY());
                owner.imageStartX = owner.dragImage.getX();
                owner.imageStartY = owner.dragImage.getY();
                owner.dragImage.setScaleX(1.5F);
                owner.dragImage.setScaleY(1.5F);
                touchView.setVisibility(View.VISIBLE);
                owner.leftHint.setVisibility(View.INVISIBLE);
                owner.rightHint.setVisibility(View.INVISIBLE);
                owner.refreshDrag();
                break;
            }
            case MotionEvent.ACTION_UP: {
                owner.dragImage.setY(owner.imageStartY);
                owner.dragImage.setScaleX(1);
                owner.dragImage.setScaleY(1);
                touchView.setVisibility(View.INVISIBLE);
                owner.leftHint.setVisibility(View.VISIBLE);
                owner.rightHint.setVisibility(View.VISIBLE);
                owner.settle();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (owner.touchDownX != 0 && owner.touchDownY != 0) {
                    // The image follows the finger. Start y 800, down at 500 and finger at 450
                    // give y 750.
                    owner.dragImage.setY(owner.imageStartY - (owner.touchDownY - event.getY()));
                    owner.refreshDrag();
                    int y = (int) event.getY();
                    // Past 20 px upward the touch hint hides. It shows again only on ACTION_UP.
                    if (owner.touchDownY - event.getY() > 20) {
                        touchView.setVisibility(View.INVISIBLE);
                    }
                    // Down at 500 and finger at 290 give 210, which is over 200, so the panel is
                    // dismissed.
                    if (owner.touchDownY - y > 200) {
                        owner.touchDownY = -1;
                        activity.refreshCallView();
                        owner.dismiss();
                        // Returning false after dismissal stops consuming this gesture.
                        return false;
                    }
                }
                break;
            }
        }
        return true;
    }
}
