/*
 * Thirty-minute reminder choice for the type-6 view: hides the picker, schedules a reminder with the
 * contact name and number, then hangs up.
 */
package com.velrario.app.linggan.service.call;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

final class Type6Remind30Click implements View.OnClickListener {
    final Context context;
    final String phoneNumber;
    final Type6RingingView ringingView;

    Type6Remind30Click(Type6RingingView ringingView, Context context, String phoneNumber) {
        this.ringingView = ringingView;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        this.ringingView.remindView.setVisibility(View.GONE);
        // 1800000 is 30 × 60 × 1000, which is thirty minutes when read as milliseconds.
        ContactUtil.scheduleRemind(this.context, this.ringingView.phoneContact, this.phoneNumber, 0L, 1800000L);
        this.ringingView.hangup();
    }
}
