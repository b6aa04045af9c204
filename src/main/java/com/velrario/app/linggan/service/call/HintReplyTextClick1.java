/*
 * Sends HintRingingView's first canned reply on click: the text is read from owner.replyContent1
 * at click time and sent with the stored number.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

class HintReplyTextClick1 implements View.OnClickListener {
    final HintRingingView owner;
    final String phone;

    HintReplyTextClick1(HintRingingView owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    public void onClick(View v) {
        String message = owner.replyContent1.getText().toString();
        owner.sendReplyWithNumber(message, this.phone);
    }
}
