/*
 * On click, hides the remind panel, schedules a reminder for the caller one hour out through
 * ContactUtil, then hangs up.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class Remind60ClickListener2 implements View.OnClickListener {
    final IncomingCallView owner;
    final CallingActivity activity;
    final String number;

    Remind60ClickListener2(IncomingCallView owner, CallingActivity activity, String number) {
        this.owner = owner;
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        // 隐藏面板并设置60分钟提醒
        owner.remindPanel.setVisibility(View.GONE);
        // 60 * 60 * 1000 = 3,600,000 milliseconds, one hour.
        ContactUtil.scheduleRemind(activity, owner.contactName, number, 0, 60 * 60 * 1000);
        owner.hangup();

    }
}
