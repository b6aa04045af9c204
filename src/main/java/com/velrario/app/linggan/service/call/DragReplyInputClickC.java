/*
 * Sends the text currently in the type-1 view's replyInput3 to the number captured at construction
 * through sendReplyWithNumber; the text is read at click time.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class DragReplyInputClickC implements View.OnClickListener {
    final String phoneNumber;
    final DragRingingView ringingView;

    DragReplyInputClickC(DragRingingView ringingView, String phoneNumber) {
        this.ringingView = ringingView;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        String str = this.ringingView.replyInput3.getText().toString();
        this.ringingView.sendReplyWithNumber(str, this.phoneNumber);
    }
}
