/*
 * Sends HintRingingView's second canned reply on click: the text is read from owner.replyContent2
 * at click time and sent with the stored number.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

class HintReplyTextClick2 implements View.OnClickListener {
    final HintRingingView owner;
    final String phone;

    HintReplyTextClick2(HintRingingView owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    public void onClick(View v) {
        String message = owner.replyContent2.getText().toString();
        this.owner.sendReplyWithNumber(message, this.phone);
    }
}
