/*
 * Click handler that only hides the owner's reminder panel; it schedules nothing and leaves the
 * call as it is.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class RemindCloseClickListener implements View.OnClickListener {
    final DragPanel owner;

    RemindCloseClickListener(DragPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.remindPanel.setVisibility(View.GONE);
    }
}
