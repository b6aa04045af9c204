/*
 * On click, hides the remind panel, schedules a reminder for the caller 30 minutes out through
 * ContactUtil, then hangs up.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class Remind30ClickListener2 implements View.OnClickListener {
    final IncomingCallView owner;
    final CallingActivity activity;
    final String number;


    Remind30ClickListener2(IncomingCallView owner, CallingActivity activity, String number) {
        this.owner = owner;
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        // 隐藏面板并设置30分钟提醒
        owner.remindPanel.setVisibility(View.GONE);
        // The last argument is 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
        ContactUtil.scheduleRemind(activity, owner.contactName, number, 0, 30 * 60 * 1000);
        owner.hangup();

    }
}
