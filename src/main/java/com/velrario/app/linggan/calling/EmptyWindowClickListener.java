package com.velrario.app.linggan.calling;

import android.view.View;

/**
 * Closes the quick SMS reply window and brings back the drag buttons.
 */
class EmptyWindowClickListener implements View.OnClickListener {
    final DragPanel owner;

    EmptyWindowClickListener(DragPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refuseSmsWindow.setVisibility(View.GONE);
        owner.touchArea.setVisibility(View.VISIBLE);
    }
}
