/*
 * Hides IncomingCallView's remind panel on click, without scheduling anything or hanging up.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class HideDialogClickListener implements View.OnClickListener {
    final IncomingCallView owner;

    HideDialogClickListener(IncomingCallView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.remindPanel.setVisibility(View.GONE);
    }
}
