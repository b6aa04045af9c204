/*
 * Click listener whose onClick does nothing; attaching it still makes the view clickable and
 * swallows its taps.
 */
package com.velrario.app.linggan.service.call;

import android.view.View;

final class Type6NoOpClick implements View.OnClickListener {
    final Type6RingingView ringingView;

    Type6NoOpClick(Type6RingingView ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void onClick(View view) {
    }
}
