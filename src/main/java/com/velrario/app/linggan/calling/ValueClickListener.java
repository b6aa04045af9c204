/*
 * Click handler that passes a string fixed at construction to DragPanel.replyQuick, ignoring the
 * clicked view.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class ValueClickListener implements View.OnClickListener {
    final DragPanel target;
    final String value;

    ValueClickListener(DragPanel target, String value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        target.replyQuick(value);
    }
}
