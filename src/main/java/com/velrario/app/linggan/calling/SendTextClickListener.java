/*
 * Sends the current text of the given TextView as an SMS reply to the stored number through
 * IncomingCallView.replyWithSms, reading the text at click time.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class SendTextClickListener implements View.OnClickListener {
    final IncomingCallView owner;
    final TextView textView;
    final String number;

    SendTextClickListener(IncomingCallView owner, TextView textView, String number) {
        this.owner = owner;
        this.textView = textView;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        // 获取文本框中的内容并发送
        String message = textView.getText().toString();
        owner.replyWithSms(message, number);
    }
}
