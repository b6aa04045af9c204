/*
 * Opens the calling screen for CallingManager's first call on any message, ignoring what the
 * message holds.
 */
package com.velrario.app.linggan.calling;

import android.os.Handler;
import android.os.Message;

class ServiceMessageHandler implements Handler.Callback {
    final PhoneCallService service;

    ServiceMessageHandler(PhoneCallService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        service.goToCallingActivity(CallingManager.getInstance(service).calls.get(0));
        // False lets the Handler's own handleMessage run as well.
        return false;
    }
}
