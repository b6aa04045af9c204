package com.velrario.app.linggan.calling;

import android.view.View;

/**
 * Click handler that sends the owner's smsContent1 text and the stored number to sendSmsReply,
 * whichever view was clicked.
 */
class SmsSendClickListener implements View.OnClickListener {
    final DragPanel owner;
    final String phoneNumber;

    SmsSendClickListener(DragPanel owner, String phoneNumber) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        // smsContent1 is read at click time, so its current text is what gets sent.
        String content = owner.smsContent1.getText().toString();
        owner.sendSmsReply(content, phoneNumber);
    }
}
