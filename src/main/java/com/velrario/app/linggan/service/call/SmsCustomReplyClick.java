/*
 * On click, passes the stored number to SmsRingingView.sendQuickReply; no reply text is taken from
 * any view.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

class SmsCustomReplyClick implements View.OnClickListener {
    final SmsRingingView owner;
    final String phone;

    SmsCustomReplyClick(SmsRingingView owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    public void onClick(View v) {
        this.owner.sendQuickReply(this.phone);
    }
}
