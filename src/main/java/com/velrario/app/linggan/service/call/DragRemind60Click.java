/*
 * Handles the 60-minute choice of DragRingingView's reminder panel: hides the panel, adds a
 * reminder for the stored number through ContactUtil.scheduleRemind with the owner's remindHelper,
 * then hangs up.
 */
package com.velrario.app.linggan.service.call;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class DragRemind60Click implements View.OnClickListener {
    final DragRingingView owner;
    final Context context;
    final String phone;

    DragRemind60Click(DragRingingView owner, Context context, String phone) {
        this.owner = owner;
        this.context = context;
        this.phone = phone;
    }

    public void onClick(View v) {
        this.owner.remindView.setVisibility(View.GONE);
        // 3600000 ms = 60 × 60 × 1000.
        ContactUtil
                .scheduleRemind(this.context, this.owner.remindHelper, this.phone, 0L,
                        3600000L);
        this.owner.hangup();
    }
}
