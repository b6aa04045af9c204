/*
 * Sends the text currently in the type-1 view's replyInput4 to the number captured at construction
 * through sendReplyWithNumber; the text is read at click time.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class DragReplyInputClickD implements View.OnClickListener {
    final String phoneNumber;
    final DragRingingView ringingView;

    DragReplyInputClickD(DragRingingView ringingView, String phoneNumber) {
        this.ringingView = ringingView;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        String str = this.ringingView.replyInput4.getText().toString();
        this.ringingView.sendReplyWithNumber(str, this.phoneNumber);
    }
}
