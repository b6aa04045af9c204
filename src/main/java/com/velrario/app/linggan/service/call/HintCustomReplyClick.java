/*
 * On click, reads the reply text from the view's replyInput and passes it to sendReplyWithNumber
 * with the number fixed at construction.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class HintCustomReplyClick implements View.OnClickListener {
    final String phoneNumber;
    final HintRingingView ringingView;

    HintCustomReplyClick(HintRingingView ringingView, String phoneNumber) {
        this.ringingView = ringingView;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time, and empty input is passed on unchanged.
        String str = this.ringingView.replyInput.getText().toString();
        this.ringingView.sendReplyWithNumber(str, this.phoneNumber);
    }
}
