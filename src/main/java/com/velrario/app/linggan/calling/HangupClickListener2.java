/*
 * Hangs up on click through SmsReplyController.hangup, which ignores repeat calls.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class HangupClickListener2 implements View.OnClickListener {
    final SmsReplyController owner;

    HangupClickListener2(SmsReplyController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hangup();
    }
}
