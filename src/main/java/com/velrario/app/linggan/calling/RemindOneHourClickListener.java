/*
 * Handles the one-hour reminder choice. It hides the owner's remindPanel and calls
 * ContactUtil.scheduleRemind for owner.phoneContact with 60*60*1000 = 3,600,000 ms as the last
 * argument. Then it hangs up through the owner.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class RemindOneHourClickListener implements View.OnClickListener {

    final SmsReplyController owner;
    final CallingActivity activity;
    final String text;

    RemindOneHourClickListener(SmsReplyController o, CallingActivity act, String t) {
        this.owner = o;
        this.activity = act;
        this.text = t;
    }

    @Override
    public void onClick(View v) {
        owner.remindPanel.setVisibility(View.GONE);
        ContactUtil.scheduleRemind(activity,
                owner.phoneContact, text, 0, 60 * 60 * 1000);
        owner.hangup();
    }
}
