/*
 * Runnable that hangs up through PhoneManager, passing the ringing view's application context to
 * both getInstance and hangUp.
 */
package com.velrario.app.linggan.service.call;

import com.velrario.app.linggan.phone.PhoneManager;

final class Type6HangUpTaskA implements Runnable {
    final Type6RingingView ringingView;

    Type6HangUpTaskA(Type6RingingView ringingView) {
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
