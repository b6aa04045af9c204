/*
 * On click, reads the current text of the owner's refuseSms4 view and passes it, with the stored
 * text, to RingingCallView.replyCustomSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SmsSendClickListenerC implements View.OnClickListener {

    final RingingCallView owner;
    final String text;

    SmsSendClickListenerC(RingingCallView o, String t) {
        this.owner = o;
        this.text = t;
    }

    @Override
    public void onClick(View v) {
        String content = owner.refuseSms4.getText().toString();
        owner.replyCustomSms(content, text);
    }
}
