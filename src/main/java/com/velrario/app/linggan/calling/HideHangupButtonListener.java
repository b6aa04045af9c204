/*
 * Click handler that only hides the owning SmsReplyController's remindPanel; it neither hangs up
 * nor sets a reminder.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class HideHangupButtonListener implements View.OnClickListener {

    final SmsReplyController owner;

    HideHangupButtonListener(SmsReplyController o) {
        this.owner = o;
    }

    @Override
    public void onClick(View v) {
        owner.remindPanel.setVisibility(View.GONE);
    }
}
