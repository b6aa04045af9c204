/*
 * Sends the text of DragPanel's smsContent3 as an SMS reply to the stored number, read at click
 * time.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SecondReplyClickListener implements View.OnClickListener {
    final DragPanel owner;
    final String number;

    SecondReplyClickListener(DragPanel owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        String smsContent = owner.smsContent3.getText().toString();
        owner.sendSmsReply(smsContent, number);
    }
}
