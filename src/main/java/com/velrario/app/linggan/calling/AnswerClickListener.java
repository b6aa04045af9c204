/*
 * Click handler that removes the service's card-selection overlay from the window manager if one
 * is showing, then calls selectPhoneAccount with 0 and the held call.
 */
package com.velrario.app.linggan.calling;

import android.telecom.Call;
import android.view.View;

class AnswerClickListener implements View.OnClickListener {
    final PhoneCallService service;
    final Call call;

    AnswerClickListener(PhoneCallService service, Call call) {
        this.service = service;
        this.call = call;
    }

    @Override
    public void onClick(View v) {
        if (service.selectCardView != null) {
            // A failed removeView is swallowed, so selectPhoneAccount still runs and
            // selectCardView keeps its old value.
            try {
                service.windowManager.removeView(service.selectCardView);
                service.selectCardView = null;
            } catch (Exception e) {
            }
        }
        service.selectPhoneAccount(0, call);
    }
}
