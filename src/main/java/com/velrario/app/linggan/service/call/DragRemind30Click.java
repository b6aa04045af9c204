/*
 * Handles the 30-minute choice of DragRingingView's reminder panel: hides the panel, adds a
 * reminder for the stored number through ContactUtil.scheduleRemind with the owner's remindHelper,
 * then hangs up.
 */
package com.velrario.app.linggan.service.call;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.ContactUtil;

class DragRemind30Click implements View.OnClickListener {
    final DragRingingView owner;
    final Context context;
    final String phone;

    DragRemind30Click(DragRingingView owner, Context context, String phone) {
        this.owner = owner;
        this.context = context;
        this.phone = phone;
    }

    public void onClick(View v) {
        this.owner.remindView.setVisibility(View.GONE);
        // 1800000 ms = 30 × 60 × 1000.
        ContactUtil
                .scheduleRemind(this.context, this.owner.remindHelper, this.phone, 0L,
                        1800000L);
        this.owner.hangup();
    }
}
