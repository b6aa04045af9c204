/*
 * Click handler like the A variant, bound to another reply text view. A tap passes its text and
 * the stored content to replyWithSms.
 */
package com.velrario.app.linggan.calling;

import android.view.View;
import android.widget.TextView;

class SmsTextClickListenerB implements View.OnClickListener {

    final IncomingCallView target;
    final TextView textView;
    final String content;

    SmsTextClickListenerB(IncomingCallView t, TextView tv, String c) {
        this.target = t;
        this.textView = tv;
        this.content = c;
    }

    @Override
    public void onClick(View v) {
        // The view's text is fetched on each click rather than cached, so later changes to it are
        // honoured.
        String text = textView.getText().toString();
        target.replyWithSms(text, content);
    }
}
