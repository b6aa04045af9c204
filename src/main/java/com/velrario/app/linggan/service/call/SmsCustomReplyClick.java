/*
 * On click, passes the stored number to RingingViewType5.sendQuickReply; no reply text is taken from
 * any view.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

class SmsCustomReplyClick implements View.OnClickListener {
    final RingingViewType5 owner;
    final String phone;

    SmsCustomReplyClick(RingingViewType5 owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    public void onClick(View v) {
        this.owner.sendQuickReply(this.phone);
    }
}
