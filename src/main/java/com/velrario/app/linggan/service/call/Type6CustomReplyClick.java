/*
 * On click, passes the stored number to Type6RingingView.sendQuickReply, which opens the SMS
 * composer and schedules dismissal.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

class Type6CustomReplyClick implements View.OnClickListener {
    final Type6RingingView owner;
    final String phone;

    Type6CustomReplyClick(Type6RingingView owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    public void onClick(View v) {
        this.owner.sendQuickReply(this.phone);
    }
}
