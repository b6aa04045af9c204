/*
 * Click handler for a third reply text view of an IncomingCallView. A tap sends its text, with the
 * stored content, to replyWithSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class SmsTextClickListenerC implements View.OnClickListener {

    final IncomingCallView target;
    final TextView textView;
    final String content;

    SmsTextClickListenerC(IncomingCallView t, TextView tv, String c) {
        this.target = t;
        this.textView = tv;
        this.content = c;
    }

    @Override
    public void onClick(View v) {
        // Taken from the view when clicked, so it reflects the text shown at that moment rather
        // than at construction.
        String text = textView.getText().toString();
        target.replyWithSms(text, content);
    }
}
