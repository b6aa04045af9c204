/*
 * On click, passes the phone number captured at construction to the B0 view's sendQuickReply; the
 * clicked view itself is ignored.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class QuickReplyClickB0 implements View.OnClickListener {
    final String phoneNumber;
    final RingingViewB0 ringingView;

    QuickReplyClickB0(RingingViewB0 ringingView, String phoneNumber) {
        this.ringingView = ringingView;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        this.ringingView.sendQuickReply(this.phoneNumber);
    }
}
