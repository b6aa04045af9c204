/*
 * On tap, asks the IncomingCallView to reject the call with an SMS, passing the text given at
 * construction.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class DismissSmsClickListener implements View.OnClickListener {

    final IncomingCallView target;
    final String text;

    DismissSmsClickListener(IncomingCallView t, String c) {
        this.target = t;
        this.text = c;
    }

    @Override
    public void onClick(View v) {
        target.rejectWithSms(text);
    }
}
