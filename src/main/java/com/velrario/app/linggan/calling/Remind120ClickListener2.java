/*
 * On click, hides the remind panel, schedules a reminder for the caller two hours out through
 * ContactUtil, then hangs up.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class Remind120ClickListener2 implements View.OnClickListener {
    final IncomingCallView owner;
    final CallingActivity activity;
    final String number;

    Remind120ClickListener2(IncomingCallView owner, CallingActivity activity, String number) {
        this.owner = owner;
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        // 隐藏面板并设置120分钟提醒
        owner.remindPanel.setVisibility(View.GONE);
        // 120 * 60 * 1000 = 7,200,000 milliseconds, well within int range.
        ContactUtil.scheduleRemind(activity, owner.contactName, number, 0, 120 * 60 * 1000);
        owner.hangup();

    }
}
