/*
 * Two-hour reminder choice for the Type5 view: hides the picker, schedules a reminder with
 * phoneContact and the number, then hangs up and dismisses.
 */
package com.velrario.app.linggan.service.call;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

final class Remind120ClickType5 implements View.OnClickListener {
    final Context context;
    final String phoneNumber;
    final RingingViewType5 ringingView;

    Remind120ClickType5(RingingViewType5 ringingView, Context context, String phoneNumber) {
        this.ringingView = ringingView;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        this.ringingView.remindView.setVisibility(View.GONE);
        // 7200000 is 120 × 60 × 1000 ms, two hours.
        ContactUtil.scheduleRemind(this.context, this.ringingView.phoneContact, this.phoneNumber, 0L, 7200000L);
        this.ringingView.hangup();
    }
}
