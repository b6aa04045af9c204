/*
 * Hides the Type5 view's reminder picker without scheduling anything or hanging up, unlike the timed
 * reminder listeners.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class CancelRemindClickType5 implements View.OnClickListener {
    final RingingViewType5 ringingView;

    CancelRemindClickType5(RingingViewType5 ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void onClick(View view) {
        this.ringingView.remindView.setVisibility(View.GONE);
    }
}
