/*
 * Hides RingingCallView's remind view on click, without scheduling anything or hanging up.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final RingingCallView owner;

    HidePanelClickListener(RingingCallView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.remindView.setVisibility(View.GONE);
    }
}
