/*
 * Ends the current call for RingingViewType5 through PhoneManager, fetched and called with the
 * application context; any exception is printed and swallowed.
 */
package com.velrario.app.linggan.service.call;

import com.velrario.app.linggan.phone.PhoneManager;

class SmsEndCallTask implements Runnable {
    final RingingViewType5 service;

    SmsEndCallTask(RingingViewType5 service) {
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
