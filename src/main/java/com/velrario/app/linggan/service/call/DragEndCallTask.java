package com.velrario.app.linggan.service.call;

import com.velrario.app.linggan.phone.PhoneManager;

/**
 * Ends the current call for DragRingingView: gets PhoneManager with the application context and
 * calls endCall with it; any exception is printed and swallowed.
 */
class DragEndCallTask implements Runnable {
    final DragRingingView owner;

    DragEndCallTask(DragRingingView owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            PhoneManager.getInstance(owner.context.getApplicationContext()).endCall(owner.context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
