/*
 * Sends the text of DragPanel's smsContent2 as an SMS reply to the stored number when clicked.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class FirstReplyClickListener implements View.OnClickListener {
    final DragPanel owner;
    final String number;

    FirstReplyClickListener(DragPanel owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        // 获取短信内容并发送
        String smsContent = owner.smsContent2.getText().toString();
        // The text is read at click time, not when the listener was made.
        owner.sendSmsReply(smsContent, number);
    }
}
