/*
 * Ends the current call for HintRingingView through PhoneManager, fetched and called with the
 * application context; any exception is printed and swallowed.
 */
package com.velrario.app.linggan.service.call;

import com.velrario.app.linggan.phone.PhoneManager;

class HintEndCallTask implements Runnable {
    final HintRingingView service;

    HintEndCallTask(HintRingingView service) {
        this.service = service;
    }

    public void run() {
        try {
            PhoneManager.getInstance(service.context.getApplicationContext()).endCall(service.context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
