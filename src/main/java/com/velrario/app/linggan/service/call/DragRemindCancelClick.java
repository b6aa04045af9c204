/*
 * Closes DragRingingView's reminder panel by setting it GONE; unlike the time choices, it adds no
 * reminder and does not hang up.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

class DragRemindCancelClick implements View.OnClickListener {
    final DragRingingView owner;

    DragRemindCancelClick(DragRingingView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.remindView.setVisibility(View.GONE);
    }
}
