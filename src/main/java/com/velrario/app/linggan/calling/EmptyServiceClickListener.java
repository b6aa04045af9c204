package com.velrario.app.linggan.calling;

import android.view.View;

/**
 * Click listener that keeps a PhoneCallService reference but performs no action when clicked.
 */
class EmptyServiceClickListener implements View.OnClickListener {
    final PhoneCallService service;

    EmptyServiceClickListener(PhoneCallService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
    }
}
