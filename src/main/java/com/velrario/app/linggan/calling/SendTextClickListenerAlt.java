/*
 * Sends the text of RingingCallView's refuseSms1 view as a custom SMS reply to the stored number,
 * reading it at click time.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SendTextClickListenerAlt implements View.OnClickListener {
    final RingingCallView owner;
    final String number;

    SendTextClickListenerAlt(RingingCallView owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        // 获取文本框中的内容并发送
        String smsContent = owner.refuseSms1.getText().toString();
        owner.replyCustomSms(smsContent, number);
    }
}
