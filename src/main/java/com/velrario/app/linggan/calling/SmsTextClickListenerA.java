/*
 * Click handler for one reply text of an IncomingCallView. On a tap it hands the tapped text and
 * the stored content to replyWithSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class SmsTextClickListenerA implements View.OnClickListener {

    final IncomingCallView target;
    final TextView textView;
    final String content;

    SmsTextClickListenerA(IncomingCallView t, TextView tv, String c) {
        this.target = t;
        this.textView = tv;
        this.content = c;
    }

    @Override
    public void onClick(View v) {
        // The text is read at click time, so whatever the view shows at that moment is what gets
        // passed.
        String text = textView.getText().toString();
        target.replyWithSms(text, content);
    }
}
