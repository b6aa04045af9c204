package com.velrario.app.linggan.calling;

import android.view.View;

/**
 * Click listener that holds an IncomingCallView but does nothing when clicked.
 */
class SmsAreaClickListener implements View.OnClickListener {
    final IncomingCallView owner;

    SmsAreaClickListener(IncomingCallView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
