/*
 * Click handler that reads the TextView's text at the moment of the tap and passes it, with a tag
 * fixed at construction, to SmsReplyController.hangupWithCustomSms, so later edits are picked up.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class TextClickListener2 implements View.OnClickListener {
    final SmsReplyController owner;
    final TextView textView;
    final String tag;

    TextClickListener2(SmsReplyController owner, TextView textView, String tag) {
        this.owner = owner;
        this.textView = textView;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        String value = textView.getText().toString();
        owner.hangupWithCustomSms(value, tag);
    }
}
