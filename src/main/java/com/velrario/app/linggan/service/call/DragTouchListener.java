/*
 * Drives the drag gesture on DragRingingView's touch image. A press shows the touch background and
 * records where the finger and the image started; a move drags the image by the finger's offset; a
 * release hides the background and snaps the image back. A move more than 110 dp from the recorded
 * start triggers one action: right answers through PhoneManager, left calls owner.hangup(), down
 * may open the reminder panel. All gesture state lives in the owner's fields, so one listener
 * instance serves one view.
 */
package com.velrario.app.linggan.service.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.velrario.app.linggan.phone.PhoneManager;
import com.velrario.app.linggan.util.FileUtil;
import com.velrario.app.linggan.util.RecordHelper;

class DragTouchListener implements View.OnTouchListener {
    final DragRingingView owner;
    final Context context;

    DragTouchListener(DragRingingView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // Any other action falls through and returns true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.owner.touchBackground.setVisibility(View.VISIBLE);
                this.owner.touchStartX = (int) event.getX();
                this.owner.touchStartY = (int) event.getY();
                this.owner.imageStartX = this.owner.touchImage.getX();
                this.owner.imageStartY = this.owner.touchImage.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.owner.touchBackground.setVisibility(View.INVISIBLE);
                this.owner.touchImage.setX(this.owner.imageStartX);
                this.owner.touchImage.setY(this.owner.imageStartY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless both recorded start coordinates are nonzero.
                if ((this.owner.touchStartX != 0) && (this.owner.touchStartY != 0)) {
                    // New position is the image start minus the finger's travel back; e.g. image
                    // at 50, finger moved from 100 to 130, gives 50 - (100 - 130) = 80.
                    this.owner.touchImage.setX(this.owner.imageStartX - (this.owner.touchStartX - event.getX()));
                    this.owner.touchImage.setY(this.owner.imageStartY - (this.owner.touchStartY - event.getY()));
                    // Horizontal thresholds are tested before vertical ones, so a diagonal drag
                    // past both answers or hangs up rather than opening reminders.
                    int i = (int) event.getX();
                    int j = (int) event.getY();
                    // Dragging 110dp right answers, left hangs up, down opens the reminder choices
                    if (i - this.owner.touchStartX > FileUtil.dpToPx(this.context, 110.0F)) {
                        try {
                            PhoneManager.getInstance(this.context.getApplicationContext()).answerCall(this.context.getApplicationContext());
                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }
                        // Moving the start point to the current x means the next MOVE must travel
                        // another full threshold, so one drag does not answer again on every
                        // event.
                        this.owner.touchStartX = i;
                        this.owner.uiHandler.sendEmptyMessageDelayed(1, 1000L);
                        return false;
                    } else if (i - this.owner.touchStartX < -FileUtil.dpToPx(this.context, 110.0F)) {
                        this.owner.touchStartX = i;
                        this.owner.hangup();
                        return false;
                    } else if (j - this.owner.touchStartY < -FileUtil.dpToPx(this.context, 110.0F)) {
                        this.owner.touchStartY = j;
                        return false;
                    } else if (j - this.owner.touchStartY > FileUtil.dpToPx(this.context, 110.0F)) {
                        this.owner.touchStartY = j;
                        // The reminder panel appears only when checkCalendarPermissions returns
                        // true; otherwise this drag just moves the start point.
                        RecordHelper localRecordHelper = new RecordHelper(this.context);
                        if (localRecordHelper.checkCalendarPermissions()) {
                            this.owner.remindView.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                }
                break;
        }
        return true;
    }
}
