/*
 * Runnable that hangs up through PhoneManager, passing the ringing view's application context to
 * both getInstance and hangUp.
 */
package com.velrario.app.linggan.service.call;

import com.velrario.app.linggan.phone.PhoneManager;

final class HangUpTaskO0A implements Runnable {
    final RingingViewO0 ringingView;

    HangUpTaskO0A(RingingViewO0 ringingView) {
        this.ringingView = ringingView;
    }

    @Override
    public void run() {
        try {
            PhoneManager.getInstance(this.ringingView.context.getApplicationContext()).hangUp(this.ringingView.context.getApplicationContext());
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
