/*
 * Click listener that does nothing; setting it still makes SmsReplyController's SMS button
 * clickable.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final SmsReplyController owner;

    NoOpClickListener(SmsReplyController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // No action - empty click handler
    }
}
