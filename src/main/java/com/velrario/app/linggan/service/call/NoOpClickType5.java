/*
 * Empty click handler; Type5 attaches it to the SMS button, which therefore takes taps and does
 * nothing with them.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class NoOpClickType5 implements View.OnClickListener {
    final RingingViewType5 ringingView;

    NoOpClickType5(RingingViewType5 ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void onClick(View view) {
    }
}
