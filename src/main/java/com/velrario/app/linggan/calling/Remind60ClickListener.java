/*
 * Click handler that hides the reminder panel and calls ContactUtil.scheduleRemind with
 * owner.contactLabel, the number, 0 and 3600000 ms (60 × 60 × 1000), then hangs up through the
 * owner.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class Remind60ClickListener implements View.OnClickListener {
    final DragPanel owner;
    final CallingActivity activity;
    final String phoneNumber;

    Remind60ClickListener(DragPanel owner, CallingActivity activity, String phoneNumber) {
        this.owner = owner;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        owner.remindPanel.setVisibility(View.GONE);
        // remind in 60 minutes
        ContactUtil.scheduleRemind(activity, owner.contactLabel, phoneNumber, 0L, 3600000L);
        // Hangup comes last, so the panel is already hidden and the reminder scheduled before the
        // owner tears down.
        owner.hangup();
    }
}
