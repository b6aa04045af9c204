/*
 * Tap handler that calls replySms on the owning RingingCallView with the text fixed when the
 * listener was built.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class SendSmsClickListener implements View.OnClickListener {

    final RingingCallView owner;
    final String text;

    SendSmsClickListener(RingingCallView o, String t) {
        this.owner = o;
        this.text = t;
    }

    @Override
    public void onClick(View v) {
        owner.replySms(text);
    }
}
