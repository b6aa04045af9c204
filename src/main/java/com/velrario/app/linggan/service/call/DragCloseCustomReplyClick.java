/*
 * Closes the custom reply panel and brings back the preset reply panel; INVISIBLE keeps the hidden
 * panel's layout space, unlike GONE.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class DragCloseCustomReplyClick implements View.OnClickListener {
    final DragRingingView ringingView;

    DragCloseCustomReplyClick(DragRingingView ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void onClick(View view) {
        this.ringingView.customReplyPanel.setVisibility(View.INVISIBLE);
        this.ringingView.replyPanel.setVisibility(View.VISIBLE);
    }
}
