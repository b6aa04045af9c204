/*
 * Click handler that makes viewA GONE and viewB VISIBLE. It never reverses this, so repeated
 * clicks leave the same state.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class ToggleViewsClickListener implements View.OnClickListener {

    final SmsReplyController owner;
    final View viewA;
    final View viewB;

    ToggleViewsClickListener(SmsReplyController o, View a, View b) {
        this.owner = o;
        this.viewA = a;
        this.viewB = b;
    }

    @Override
    public void onClick(View v) {
        viewA.setVisibility(View.GONE);
        viewB.setVisibility(View.VISIBLE);
    }
}
