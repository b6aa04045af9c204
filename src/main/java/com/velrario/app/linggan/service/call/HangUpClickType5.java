/*
 * Hang-up button handler: calls hangup, which starts SmsEndCallTask on a new thread and dismisses
 * the screen at once.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class HangUpClickType5 implements View.OnClickListener {
    final RingingViewType5 ringingView;

    HangUpClickType5(RingingViewType5 ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void onClick(View view) {
        this.ringingView.hangup();
    }
}
