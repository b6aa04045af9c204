/*
 * Sends one canned reply on click: the TextView's text and the stored number go to
 * Type6RingingView.sendReplyWithNumber.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;
import android.widget.TextView;

class Type6ReplyTextClick1 implements View.OnClickListener {
    final Type6RingingView owner;
    final TextView textView;
    final String phone;

    Type6ReplyTextClick1(Type6RingingView owner, TextView textView, String phone) {
        this.owner = owner;
        this.textView = textView;
        this.phone = phone;
    }

    public void onClick(View v) {
        // The text is read on each click, not at construction, so label changes are picked up.
        String message = textView.getText().toString();
        this.owner.sendReplyWithNumber(message, this.phone);
    }
}
