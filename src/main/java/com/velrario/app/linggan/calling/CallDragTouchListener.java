/*
 * Lets the answer button be dragged in any direction while ringing: past 110dp right answers, left
 * hangs up, down opens the remind view after a calendar permission check, and up opens the quick
 * SMS replies.
 * Drag state lives in fields of the owning RingingCallView.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.velrario.app.linggan.util.FileUtil;
import com.velrario.app.linggan.util.RecordHelper;

class CallDragTouchListener implements View.OnTouchListener {
    final RingingCallView owner;
    final CallingActivity activity;


    CallDragTouchListener(RingingCallView owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // 用户第一次用手指碰到屏幕时会触发。
            case MotionEvent.ACTION_DOWN: {
                owner.backgroundImage.setVisibility(View.VISIBLE);

                // Start coordinates are truncated to whole pixels; touchLast keeps the button's
                // original spot for the snap-back on release.
                owner.touchStartX = (int) event.getX();
                owner.touchStartY = (int) event.getY();

                owner.touchLastX = owner.answerButton.getX();
                owner.touchLastY = owner.answerButton.getY();
                break;
            }
            // 当屏幕上的手指移动时会触发。
            case MotionEvent.ACTION_MOVE: {
                // A zero start coordinate counts as no drag, so a touch beginning in the first
                // pixel row or column never moves the button.
                if (owner.touchStartX != 0 && owner.touchStartY != 0) {
                    // The button follows the finger on both axes by the finger's offset from
                    // touch-down.
                    owner.answerButton.setX(owner.touchLastX - (owner.touchStartX - event.getX()));
                    owner.answerButton.setY(owner.touchLastY - (owner.touchStartY - event.getY()));

                    int endX = (int) event.getX();
                    int endY = (int) event.getY();
                    // Horizontal tests come first, so a diagonal drag past both thresholds answers
                    // or hangs up instead of taking a vertical branch.
                    if (endX - owner.touchStartX > FileUtil.dpToPx(activity, 110.0f)) {
                        activity.refreshCallView();
                        // Rebasing the start on the current point means another full 110dp is
                        // needed before a horizontal branch fires again.
                        owner.touchStartX = endX;
                        owner.dismiss();
                        return false;
                    } else if (endX - owner.touchStartX < -FileUtil.dpToPx(activity, 110.0f)) {
                        owner.touchStartX = endX;
                        owner.hangup();
                        return false;
                    } else if (endY - owner.touchStartY < -FileUtil.dpToPx(activity, 110.0f)) {
                        owner.touchStartY = endY;
                        owner.showRefuseSmsPanel();
                        return false;
                    } else if (endY - owner.touchStartY > FileUtil.dpToPx(activity, 110.0f)) {
                        owner.touchStartY = endY;

                        RecordHelper recordHelper = new RecordHelper(activity);
                        if (!recordHelper.checkCalendarPermissions()) {
                            // 请求所有缺失的日历权限
                            recordHelper.requestMissingPermissions(activity);
                            // Only requests permission; the remind view shows on a later downward
                            // drag once it is granted.
                            return false;
                        }
                        owner.remindView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
                break;
            }
            // 当手抬起时会触发。
            case MotionEvent.ACTION_UP: {
                // Release hides the background and puts the button back where it was at
                // touch-down.
                owner.backgroundImage.setVisibility(View.INVISIBLE);
                owner.answerButton.setX(owner.touchLastX);
                owner.answerButton.setY(owner.touchLastY);
            }
            break;
            default:
                break;
        }
        return true;
    }
}
