/*
 * On click, hides the ringing view's remind view, schedules a reminder for the caller's
 * contactName two hours out, then hangs up.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class Remind120ClickListenerAlt implements View.OnClickListener {
    final RingingCallView owner;
    final CallingActivity activity;
    final String number;


    Remind120ClickListenerAlt(RingingCallView owner, CallingActivity activity, String number) {
        this.owner = owner;
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        // 隐藏面板并设置120分钟提醒
        owner.remindView.setVisibility(View.GONE);
        // 120 * 60 * 1000 = 7,200,000 milliseconds.
        ContactUtil.scheduleRemind(activity, owner.contactName, number, 0, 120 * 60 * 1000);
        owner.hangup();

    }
}
