/*
 * Drives the hang-up drag on a DragPanel by reading and writing the panel's drag fields and
 * buttons directly. A press enlarges the hang-up button, shows hintView and hides the other two
 * buttons. Moves drag the button vertically, and release or cancel restores everything and
 * restarts the ring animation.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical drag control for panel.hangupButton. An upward drag of more than 200 px hangs up;
 * releasing puts the image back.
 */
class SlideTouchListener2 implements View.OnTouchListener {

    final DragPanel panel;
    final View hintView;

    SlideTouchListener2(DragPanel panel, View hintView) {
        this.panel = panel;
        this.hintView = hintView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // 按下
            case MotionEvent.ACTION_DOWN: {
                panel.downX = (int) event.getX();
                panel.downY = (int) event.getY();
                panel.startX = panel.hangupButton.getX();
                panel.startY = panel.hangupButton.getY();
                panel.hangupButton.setScaleX(1.5f);
                panel.hangupButton.setScaleY(1.5f);

                hintView.setVisibility(View.VISIBLE);
                panel.smsButton.setVisibility(View.INVISIBLE);
                panel.answerButton.setVisibility(View.INVISIBLE);
                panel.stopAnimations();
                break;
            }
            // 移动
            case MotionEvent.ACTION_MOVE: {
                // A press coordinate of 0 on either axis counts as no press recorded, so such
                // moves are ignored.
                if (panel.downX == 0 || panel.downY == 0) {
                    break;
                }
                panel.stopAnimations();
                // The button follows the finger: pressed at y 500 and now at 380, it sits 120 px
                // above startY.
                panel.hangupButton.setY(panel.startY - (panel.downY - event.getY()));

                // The hint disappears once the finger has risen more than 20 px.
                if (panel.downY - event.getY() > 20) {
                    hintView.setVisibility(View.INVISIBLE);
                }

                int lenX = (int) event.getY();
                // downY is set to -1 before hangup, so later moves in the same gesture can never
                // pass the threshold again and hangup runs once per press.
                if (panel.downY - lenX > 200) {
                    // 上滑超过阈值
                    panel.downY = -1;
                    panel.hangup();
                    return false;
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                hintView.setVisibility(View.INVISIBLE);
                {// 还原原来位置
                    // Puts the button back at the y saved on press and restores its 1.5x scale to
                    // normal.
                    panel.hangupButton.setY(panel.startY);
                    panel.hangupButton.setScaleX(1f);
                    panel.hangupButton.setScaleY(1f);
                }
                panel.smsButton.setVisibility(View.VISIBLE);
                panel.answerButton.setVisibility(View.VISIBLE);
                panel.playRingAnimation();
                break;
            }
            default:
                break;
        }
        // Returning true keeps the move and up events coming to this listener.
        return true;
    }
}
