/*
 * Click handler that reads its TextView's current text and passes it, with the stored phone
 * number, to the owner's hangupWithCustomSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class CustomSmsClickListener implements View.OnClickListener {
    final SmsReplyController owner;
    final TextView textView;
    final String phoneNumber;

    CustomSmsClickListener(SmsReplyController owner, TextView textView, String phoneNumber) {
        this.owner = owner;
        this.textView = textView;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        // The text is read at click time, not at construction, so any later change to the view is
        // what gets sent.
        String content = textView.getText().toString();
        owner.hangupWithCustomSms(content, phoneNumber);
    }
}
