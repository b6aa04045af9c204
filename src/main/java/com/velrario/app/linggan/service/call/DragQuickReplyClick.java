/*
 * On click, passes the phone number captured at construction to the type-1 view's sendQuickReply; the
 * clicked view itself is ignored.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class DragQuickReplyClick implements View.OnClickListener {
    final String phoneNumber;
    final DragRingingView ringingView;

    DragQuickReplyClick(DragRingingView ringingView, String phoneNumber) {
        this.ringingView = ringingView;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        this.ringingView.sendQuickReply(this.phoneNumber);
    }
}
