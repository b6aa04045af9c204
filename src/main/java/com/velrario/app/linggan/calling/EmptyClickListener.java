/*
 * Handles a click by doing nothing, so a view given this listener reacts to taps without any
 * effect.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final CallingActivity activity;

    EmptyClickListener(CallingActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // Do nothing.
    }
}
