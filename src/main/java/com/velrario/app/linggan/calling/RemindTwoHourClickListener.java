/*
 * Handles the two-hour reminder choice. It hides the owner's remindPanel and calls
 * ContactUtil.scheduleRemind for owner.phoneContact with 2*60*60*1000 = 7,200,000 ms as the last
 * argument. Then it hangs up through the owner.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class RemindTwoHourClickListener implements View.OnClickListener {

    final SmsReplyController owner;
    final CallingActivity activity;
    final String text;

    RemindTwoHourClickListener(SmsReplyController o, CallingActivity act, String t) {
        this.owner = o;
        this.activity = act;
        this.text = t;
    }

    @Override
    public void onClick(View v) {
        owner.remindPanel.setVisibility(View.GONE);
        ContactUtil.scheduleRemind(activity,
                owner.phoneContact, text, 0, 2 * 60 * 60 * 1000);
        owner.hangup();
    }
}
