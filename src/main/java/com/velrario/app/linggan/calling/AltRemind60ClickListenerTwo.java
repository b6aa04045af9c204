/*
 * On click, hides the ringing view's remind view, schedules a reminder for the caller's
 * contactName one hour out, then hangs up.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class AltRemind60ClickListenerTwo implements View.OnClickListener {
    final RingingCallView owner;
    final CallingActivity activity;
    final String number;


    AltRemind60ClickListenerTwo(RingingCallView owner, CallingActivity activity, String number) {
        this.owner = owner;
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        // 隐藏面板并设置60分钟提醒
        owner.remindView.setVisibility(View.GONE);
        // 60 * 60 * 1000 = 3,600,000 milliseconds.
        ContactUtil.scheduleRemind(activity, owner.contactName, number, 0, 60 * 60 * 1000);
        owner.hangup();

    }
}
