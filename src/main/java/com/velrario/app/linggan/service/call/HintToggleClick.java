/*
 * On click, hides HintRingingView's reply-SMS window (GONE) and shows its touch area again
 * (VISIBLE).
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

class HintToggleClick implements View.OnClickListener {
    final HintRingingView owner;

    HintToggleClick(HintRingingView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.refuseSmsWindow.setVisibility(View.GONE);
        this.owner.touchArea.setVisibility(View.VISIBLE);
    }
}
