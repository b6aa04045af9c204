/*
 * Hides the type-6 view's reminder picker without scheduling anything or hanging up, unlike the timed
 * reminder listeners.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class Type6CloseRemindClick implements View.OnClickListener {
    final Type6RingingView ringingView;

    Type6CloseRemindClick(Type6RingingView ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void onClick(View view) {
        this.ringingView.remindView.setVisibility(View.GONE);
    }
}
