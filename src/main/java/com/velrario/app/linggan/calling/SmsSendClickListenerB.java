/*
 * On click, reads the current text of the owner's refuseSms3 view and passes it, with the stored
 * text, to RingingCallView.replyCustomSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SmsSendClickListenerB implements View.OnClickListener {

    final RingingCallView owner;
    final String text;

    SmsSendClickListenerB(RingingCallView o, String t) {
        this.owner = o;
        this.text = t;
    }

    @Override
    public void onClick(View v) {
        String content = owner.refuseSms3.getText().toString();
        owner.replyCustomSms(content, text);
    }
}
