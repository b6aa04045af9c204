package com.velrario.app.linggan.calling;

import android.view.View;

/**
 * Click handler that passes the stored phone number to the owner's hangupWithSms; it does not use
 * the clicked view or any text.
 */
class SmsRejectClickListener implements View.OnClickListener {
    final SmsReplyController owner;
    final String phoneNumber;

    SmsRejectClickListener(SmsReplyController owner, String phoneNumber) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        owner.hangupWithSms(phoneNumber);
    }
}
