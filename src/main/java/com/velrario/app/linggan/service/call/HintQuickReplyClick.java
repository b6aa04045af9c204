/*
 * On click, hands the phone number captured at construction to the ringing view's sendQuickReply;
 * the clicked view itself is ignored.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class HintQuickReplyClick implements View.OnClickListener {
    final String phoneNumber;
    final HintRingingView ringingView;

    HintQuickReplyClick(HintRingingView ringingView, String phoneNumber) {
        this.ringingView = ringingView;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        this.ringingView.sendQuickReply(this.phoneNumber);
    }
}
