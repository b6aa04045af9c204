/*
 * Sends a canned reply on click by handing the TextView's text and the stored number to
 * RingingViewType5.sendReplyWithNumber.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;
import android.widget.TextView;

class SmsReplyTextClick3 implements View.OnClickListener {
    final RingingViewType5 owner;
    final TextView textView;
    final String phone;

    SmsReplyTextClick3(RingingViewType5 owner, TextView textView, String phone) {
        this.owner = owner;
        this.textView = textView;
        this.phone = phone;
    }

    public void onClick(View v) {
        // Read on each click, so the label's current text is what gets sent.
        String message = textView.getText().toString();
        this.owner.sendReplyWithNumber(message, this.phone);
    }
}
