/*
 * Click handler that removes the service's card-selection overlay if it is present, ignoring any
 * failure, then calls cleanup on the CallingManager instance obtained for the service.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class HangupClickListener implements View.OnClickListener {
    final PhoneCallService service;

    HangupClickListener(PhoneCallService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (service.selectCardView != null) {
            try {
                service.windowManager.removeView(service.selectCardView);
                service.selectCardView = null;
            } catch (Exception e) {
            }
        }
        // This runs even when removeView threw.
        CallingManager.getInstance(service).cleanup();
    }
}
